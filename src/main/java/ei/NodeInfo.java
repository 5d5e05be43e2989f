/*
 * Serializable waypoint node: an id, a tag list that may be null, and a position.
 */
package ei;

import java.io.Serializable;
import java.util.List;

public class NodeInfo implements Serializable {
	public String id;
	public List<TagInfo> tags;
	public Coordinate position;
}
