/*
 * Serializable name and value pair, carried in a track message's item list.
 */
package ei;

import java.io.Serializable;

public class ItemInfo implements Serializable {
	public String name;
	public String value;
}
