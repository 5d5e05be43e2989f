/*
 * Serializable latitude, longitude and altitude, shared by track points, places and waypoint
 * nodes.
 */
package ei;

import java.io.Serializable;

public class Coordinate implements Serializable {
	public double latitude;
	public double longitude;
	public double altitude;
}
