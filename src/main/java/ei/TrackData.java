/*
 * Serializable body of a track: a timestamp, the current point, address extras, origin, start and
 * destination places, and waypoint nodes.
 */
package ei;

import java.io.Serializable;
import java.util.List;

public class TrackData implements Serializable {
	public long timestamp;
	public TrackPoint point;
	public LocationExtra extra;
	public PlaceInfo origin;
	public PlaceInfo start;
	public PlaceInfo destination;
	public List<NodeInfo> nodes;
}
