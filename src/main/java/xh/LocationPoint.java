/*
 * Flattened form of a place or waypoint node, with the tag split into type and tagName.
 */
package xh;

import ei.Coordinate;

import java.io.Serializable;

/**
 * A point of a WzLocation: origin, start, destination, matched point or waypoint.
 */
public class LocationPoint implements Serializable {
	public String name;
	public String id;
	/**
	 * A place or node without a tag shows up in the tests as type 0 with an empty tagName.
	 */
	public int type;
	public String tagName;
	public Coordinate position;

	public LocationPoint(String name, String id, int type, String tagName, Coordinate position) {
		this.name = name;
		this.id = id;
		this.type = type;
		this.tagName = tagName;
		this.position = position;
	}
}
