/*
 * Serializable address and place text for one track, plus two place records.
 */
package ei;

import java.io.Serializable;

/**
 * The place fields of a location. Each String starts as "", so a location without data returns "".
 */
public class LocationExtra implements Serializable {
	public String country = "";
	public String region = "";
	public String subRegion = "";
	public String areaName = "";
	public String address = "";
	public String street = "";
	public String road = "";
	public String roadNumber = "";
	public String poiName = "";
	public String floor = "";
	public String building = "";
	public String category = "";
	public String description = "";
	public String remark = "";
	public String tag = "";
	public String cityCode = "";
	/**
	 * Unlike the strings, place and matchedPoint start null; in the tests, place alone supplies
	 * getPlaceId and getPlaceName.
	 */
	public PlaceInfo place;
	public PlaceInfo matchedPoint;
}
