/*
 * Serializable fix; when time is 0, WzLocation takes TrackData.timestamp instead.
 */
package ei;

import java.io.Serializable;

public class TrackPoint implements Serializable {
	public Coordinate coordinate;
	public double bearing;
	public double speed;
	public double accuracy;
	public double direction;
	public long time;
}
