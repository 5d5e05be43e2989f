/*
 * Top-level payload whose id, item list and token surface in WzLocation as getId, getItems and
 * getToken.
 */
package ei;

import java.io.Serializable;
import java.util.List;

/**
 * A track message as it arrives, serialized, under "BUNDLE_TRACK_BYTE_ARRAY".
 */
public class TrackMessage implements Serializable {
	public String id;
	public TrackData data;
	public List<ItemInfo> items;
	public String token;
}
