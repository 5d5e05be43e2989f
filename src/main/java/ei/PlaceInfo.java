/*
 * Serializable named place with an id, an optional tag and a position.
 */
package ei;

import java.io.Serializable;

public class PlaceInfo implements Serializable {
	public String id;
	public String name;
	public TagInfo tag;
	public Coordinate position;
}
