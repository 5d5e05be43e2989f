/*
 * Name and value pair that WzLocation returns from getItems, holding each ItemInfo's name and
 * value.
 */
package xh;

import java.io.Serializable;

public class LocationItem implements Serializable {
	public String name;
	public String value;

	public LocationItem(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
