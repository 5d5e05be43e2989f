/*
 * Serializable numeric type and name that label a place or a waypoint node.
 */
package ei;

import java.io.Serializable;

public class TagInfo implements Serializable {
	public int type;
	public String name;
}
