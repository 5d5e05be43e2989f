package com.tallano.location;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import ei.LocationExtra;
import ei.NodeInfo;
import ei.PlaceInfo;
import ei.ItemInfo;
import ei.TrackMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ji.BytesCodec;

import xh.WzLocationCreator;
import xh.LocationPoint;
import xh.LocationItem;

/**
 *
 * WzLocation extends android.location.Location.
 * WzLocation separates its information into three modules: location, POI information, and routing (driving information).
 * the location information are include,
 *      <br>
 *      <b>getLatitude()</b><br>
 *      <b>getLongitude()</b><br>
 *      <b>getAccuracy()</b><br>
 *      <b>getAltitude()</b><br>
 *      <b>getTime()</b><br>
 *      <b>getSpeed()</b><br>
 *      <b>getBearing()</b><br>
 *      <b>getDirection()</b><br>
 *      <br>
 *      WzLocation extends position information,
 *      <br>
 *      <b>getCountry()</b><br>
 *      <b>getRegion()</b><br>
 *      <b>getSubRegion()</b><br>
 *      <b>getCityCode()</b><br>
 *      <b>getStreet()</b><br>
 *      <b>getRoad()</b><br>
 *      <b>getRoadNumber()</b><br>
 *      <b>getBuilding()</b><br>
 *      <b>getCategory()</b><br>
 *      <b>getMatchedPoint()</b><br>
 *      <br>
 *      WzLocation contains shop information,
 *      <br>
 *      <b>getFloor()</b> return the current user floor <br>
 *      <b>getPoiName()</b> POI name <br>
 *      <b>getPlaceName()</b> location name <br>
 *      <b>getPlaceId()</b> POI id <br>
 *      <b>getRemark()</b> POI description <br>
 *      <b>getTag()</b> POI tag <br>

 * To obtain the direction information of WzLocation,
 *      you cannot use the getBearing()
 *      you need use getDirection(),
 *  <p>
 *  If the requested information does not exist, the return value will be an empty string, null or 0.0. It is recommended that you use the method provided by WzLocation
 *  <p>
 *
 */
public final class WzLocation extends Location implements Serializable,Cloneable {

	/**
	 * Android finds this static field by name when it rebuilds a WzLocation from a Parcel.
	 */
	public static final Parcelable.Creator<WzLocation> CREATOR = new WzLocationCreator();
	/**
	 * Moving direction in degrees, kept apart from the Location bearing; the TrackMessage
	 * constructor sets this but never the bearing.
	 */
	public float direction = 0.0f;															// direction
	/**
	 * Starts non-null, and the constructors only replace it with a non-null value, so the string
	 * getters return "" only until a source gives no extra at all.
	 */
	public LocationExtra extra = new LocationExtra();                  					// extra information
	public String trackId = "";                                            				// track id
	public PlaceInfo startPoint;                                                   		// start point
	public PlaceInfo originPoint;                                                  		// origin point
	public PlaceInfo destPoint;                                                    		// destination point
	public List<LocationPoint> waypoints;                                                   // waypoints
	public List<LocationItem> items;                                               		// items
	public String token;                                                           		// token
	public List<LocationPoint> points;                                                      // points

	/**
	 * Every constructor except the Location copy uses the provider name "WZ".
	 */
	public WzLocation() {
		super("WZ");
	}

	public WzLocation(String trackId) {
		super("WZ");
		this.trackId = trackId;
	}

	public WzLocation(Bundle data){
		super("WZ");
		// A missing or undecodable array leaves all fields at their defaults, because every step
		// below runs only when decoding returns non-null.
		TrackMessage message = BytesCodec.decode(data.getByteArray("BUNDLE_TRACK_BYTE_ARRAY"), TrackMessage.class);
		if(message != null){
			this.trackId = message.id;
			if(message.data != null){
				if(message.data.point != null && message.data.point.coordinate != null){
					setLatitude(message.data.point.coordinate.latitude);
					setLongitude(message.data.point.coordinate.longitude);
					setAltitude(message.data.point.coordinate.altitude);
					setBearing((float) message.data.point.bearing);
					setSpeed((float) message.data.point.speed);
					// A zero point time means the point has no time of its own, so the message
					// timestamp is used instead. For example, time 0 with timestamp 1700 gives
					// 1700.
					setTime(message.data.point.time == 0?message.data.timestamp:message.data.point.time);
					setAccuracy((float) message.data.point.accuracy);
					direction = (float) message.data.point.direction;
				}
				if(message.data.extra != null){
					this.extra = message.data.extra;
				}
				if(message.data.origin != null){
					this.originPoint = message.data.origin;
				}
				if(message.data.start != null){
					this.startPoint = message.data.start;
				}
				if(message.data.destination != null){
					this.destPoint = message.data.destination;
				}
				// An absent or empty list leaves items null, not empty, so getItems returns null
				// in both cases.
				if(message.items != null && message.items.size() > 0){
					this.items = new ArrayList<LocationItem>();
					for (ItemInfo itemInfo : message.items){
						this.items.add(new LocationItem(itemInfo.name,itemInfo.value));
					}
				}
				if(message.data.nodes != null && message.data.nodes.size() > 0){
					this.waypoints = new ArrayList<LocationPoint>();
					for (NodeInfo nodeInfo : message.data.nodes){
						// Only the first tag counts. A node with no tags gets type 0 and name "".
						this.waypoints.add(new LocationPoint("",nodeInfo.id,
								nodeInfo.tags != null && nodeInfo.tags.size() > 0 ? nodeInfo.tags.get(0).type:0,
								nodeInfo.tags != null && nodeInfo.tags.size() > 0 ? nodeInfo.tags.get(0).name:"",nodeInfo.position));
					}
				}
				// The token is only set when data is present. Without data it stays null.
				this.token = message.token;
			}
		}
	}

	public WzLocation(TrackMessage message) {
		super("WZ");
		if (message == null)
			return;
		// Any Throwable below is swallowed, so a failing message can leave this object partly
		// filled.
		try {
			if (message.data == null)
				return;
			// extra information
			if (message.data.extra != null)
				extra = message.data.extra;

			// origin, start and destination points
			if (message.data.origin != null)
				originPoint = message.data.origin;
			if (message.data.start != null)
				startPoint = message.data.start;
			if (message.data.destination != null)
				destPoint = message.data.destination;

			// track points
			if (message.data.point != null) {
				// Zero counts as absent here, so a direction or accuracy of exactly 0 leaves the
				// current value as it is.
				if (message.data.point.direction != 0)
					direction = (float) message.data.point.direction;         // direction
				if (message.data.point.accuracy != 0)
					setAccuracy((float) message.data.point.accuracy);        // accuracy
				if (message.data.point.coordinate != null) {                   // latitude and longitude
					setLongitude(message.data.point.coordinate.longitude);
					setLatitude(message.data.point.coordinate.latitude);
					setAltitude(message.data.point.coordinate.altitude);
				}
				if (message.data.point.time != 0)                          // the track point's timestamp takes priority
					setTime(message.data.point.time);
				else
					setTime(message.data.timestamp);
			}

			// An empty or null id keeps the default "" rather than overwriting it.
			if (!TextUtils.isEmpty(message.id)) {
				trackId = message.id;
			}

			// waypoints
			if (message.data.nodes != null && message.data.nodes.size() > 0) {
				waypoints = new ArrayList<>();
				for (int i = 0; i < message.data.nodes.size(); i++) {
					NodeInfo node = message.data.nodes.get(i);
					waypoints.add(new LocationPoint("", node.id, node.tags != null && node.tags.size() > 0 ? node.tags.get(0).type : 0, node.tags != null && node.tags.size() > 0 ? node.tags.get(0).name : "", node.position));
				}
			}
			token = message.token;
		} catch (Throwable e) {
		}
	}

	public WzLocation(Location l) {
		super(l);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Location state first, then the fields of this class, read back in this order by CREATOR.
		super.writeToParcel(dest, flags);
		dest.writeFloat(direction);
		dest.writeSerializable(extra);
		dest.writeString(trackId);
		dest.writeSerializable(startPoint);
		dest.writeSerializable(originPoint);
		dest.writeSerializable(destPoint);
		dest.writeList(waypoints);
		dest.writeList(items);
		dest.writeString(token);
		dest.writeList(points);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * instead of using {@link #getBearing()}
	 *
	 * @return {@link WzLocation} moving direction
	 */
	public float getDirection() {
		return this.direction;
	}

	/**
	 * Get the accuracy of current location
	 *
	 * @return The unit is meter.<br/>
	 */
	@Override
	public float getAccuracy() {
		return super.getAccuracy();
	}

	/**
	 * Gets the altitude of the position
	 *
	 * @return {@link WzLocation} get altitude information
	 */
	@Override
	public double getAltitude() {
		return super.getAltitude();
	}

	/**
	 * Get the speed of current location
	 *
	 * @return The unit is m/s.<br/>
	 */
	@Override
	public float getSpeed() {
		return super.getSpeed();
	}

	/**
	 * Get the direction of current location
	 *
	 * @return The unit is degree.<br/>
	 */
	@Override
	public float getBearing() {
		return super.getBearing();
	}

	@Override
	public double getLatitude() {
		return super.getLatitude();
	}

	@Override
	public double getLongitude() {
		return super.getLongitude();
	}

	@Override
	public String getProvider() {
		return super.getProvider();
	}

	/**
	 * Gets the country where the location is located<br/>
	 *
	 * @return String Returns the country<br/>
	 * Returns an empty string (not null) when the information is not available <br/>
	 */
	public String getCountry() {
		// The "" default applies only when extra is null. Otherwise the field is returned exactly
		// as stored.
		if (extra == null)
			return "";
		return extra.country;
	}

	/**
	 * region
	 *
	 * @return String
	 */
	public String getRegion() {
		if (extra == null)
			return "";
		return extra.region;
	}

	/**
	 * Gets sub-regional information<br/>
	 *
	 * @return String Returns sub-regional information
	 * Returns an empty string (not null) when the information is not available <br/>
	 */
	public String getSubRegion() {
		if (extra == null)
			return "";
		return extra.subRegion;
	}

	/**
	 * Get the area or city<br/>
	 *
	 * @return String Returns area information
	 * Returns an empty string (not null) when the information is not available <br/>
	 */
	public String getAreaName() {
		if (extra == null)
			return "";
		return extra.areaName;
	}

	/**
	 * Get the address of the current position<br/>
	 *
	 * @return String Return address information
	 * Returns an empty string (not null) when the information is not available <br/>
	 */
	public String getAddress() {
		if (extra == null)
			return "";
		return extra.address;
	}

	/**
	 * Get the street<br/>
	 * generally refers to the name of the street where the address is located<br>
	 *
	 * @return String Return street information
	 * Returns an empty string (not null) when the information is not available <br/>
	 */
	public String getStreet() {
		if (extra == null)
			return "";
		return extra.street;
	}

	/**
	 * Get the current route<br/>
	 * a particular road in the street, including the refined name
	 *
	 * @return String Return road information
	 * Returns an empty string (not null) when the information is not available <br/>
	 */
	public String getRoad() {
		if (extra == null)
			return "";
		return extra.road;
	}

	/**
	 * Gets a specific road number<br/>
	 * a particular road on the road, including the road number, intersection information
	 *
	 * @return String Return road information
	 * Returns an empty string (not null) when the information is not available <br/>
	 */
	public String getRoadNumber() {
		if (extra == null)
			return "";
		return extra.roadNumber;
	}

	/**
	 * Gets the POI information indicating the location of the POI<br/>
	 *
	 * @return String Returns the name of the POI information
	 * Returns an empty string (not null) when the information is not available <br/>
	 */
	public String getPoiName() {
		if (extra == null)
			return "";
		return extra.poiName;
	}

	/**
	 * Gets the floor information in which the user is located<br/>
	 *
	 * @return String Returns the floor information
	 * Returns an empty string (not null) when the information is not available <br/>
	 */
	public String getFloor() {
		if (extra == null)
			return "";
		return extra.floor;
	}

	/**
	 * Get the building information<br/>
	 *
	 * @return String Returns the building information<br/>
	 * Returns an empty string (not null) when the information is not available <br/>
	 */
	public String getBuilding() {
		if (extra == null)
			return "";
		return extra.building;
	}

	/**
	 * Get a location ID
	 *
	 * @return Return locationid
	 */
	public String getId() {
		// Maps a null trackId to "", so callers never get null from this method.
		if (TextUtils.isEmpty(trackId))
			return "";
		else {
			return trackId;
		}
	}

	/**
	 * Return to the point ID
	 *
	 * @return String Returns a point ID, returns an empty string when the information is not available (not null) <br/>
	 */
	public String getPlaceId() {
		if (extra == null || extra.place == null)
			return "";
		return extra.place.id;
	}

	/**
	 * Gets the place name of the location<br/>
	 *
	 * @return String Returns the place name information
	 * Returns an empty string (not null) when the information is not available <br/>
	 */
	public String getPlaceName() {
		if (extra == null || extra.place == null)
			return "";
		return extra.place.name;
	}

	/**
	 * Get WzLocation category
	 *
	 * @return String Gets the category information, and returns an empty string (not null) when there is no data <br/>
	 */
	public String getCategory() {
		if (extra == null)
			return "";
		return extra.category;
	}

	/**
	 * Gets the description information of poi<br/>
	 *
	 * @return String Returns the description information<br/>
	 * Returns an empty string (not null) when the information is not available <br/>
	 */
	public String getDescription() {
		if (extra == null)
			return "";
		return extra.description;
	}

	/**
	 * Gets the remark information of poi<br/>
	 *
	 * @return String Returns the remark information<br/>
	 * Returns an empty string (not null) when the information is not available <br/>
	 */
	public String getRemark() {
		if (extra == null)
			return "";
		return extra.remark;
	}

	/**
	 * Gets tag information for a point<br/>
	 *
	 * @return String Returns the tag information<br/>
	 * Returns an empty string (not null) when the information is not available <br/>
	 */
	public String getTag() {
		if (extra == null)
			return "";
		return extra.tag;
	}

	/**
	 * Gets the city code information for a point<br/>
	 *
	 * @return String Returns the city code information
	 * Returns an empty string (not null) when the information is not available <br/>
	 */
	public String getCityCode() {
		if (extra == null)
			return "";
		return extra.cityCode;
	}

	/**
	 * @return List<LocationPoint> Gets point list information
	 * Returns null when the information is not available <br/>
	 */
	public List<LocationPoint> getPoints() {
		return points;
	}

	/**
	 * Gets the stop information<br/>
	 *
	 * @return Returns the stop point information.
	 * Returns null when the information is not available
	 */
	public List<LocationPoint> getWaypoints() {
		return waypoints;
	}

	/**
	 * Returns the origin location
	 *
	 * @return LocationPoint Returns the origin point. Returns null when there is no data.
	 */
	public LocationPoint getOriginPoint() {
		try {
			// Builds a new LocationPoint on each call. A missing tag gives type 0 and name "", and
			// any failure while building gives null.
			return originPoint == null ? null : new LocationPoint(this.originPoint.name, this.originPoint.id, this.originPoint.tag == null ? 0 : this.originPoint.tag.type, this.originPoint.tag == null ? "" : this.originPoint.tag.name, this.originPoint.position);
		} catch (Throwable e) {
			return null;
		}
	}

	/**
	 * Gets the destination location
	 *
	 * @return LocationPoint Returns the destination location. Returns null when there is no data.
	 */
	public LocationPoint getDestPoint() {
		try {
			return destPoint == null ? null : new LocationPoint(this.destPoint.name, this.destPoint.id, this.destPoint.tag == null ? 0 : this.destPoint.tag.type, this.destPoint.tag == null ? "" : this.destPoint.tag.name, this.destPoint.position);
		} catch (Throwable e) {
			return null;
		}
	}

	/**
	 * Gets the matching point information<br/>
	 *
	 * @return LocationPoint Returns matching point information. Returns null when there is no data.
	 */
	public LocationPoint getMatchedPoint() {
		try {
			// If extra is null, the dereference throws, and the catch turns that into null.
			return extra.matchedPoint == null ? null : new LocationPoint(this.extra.matchedPoint.name, this.extra.matchedPoint.id, this.extra.matchedPoint.tag != null ? this.extra.matchedPoint.tag.type : 0, this.extra.matchedPoint.tag != null ? this.extra.matchedPoint.tag.name : "", this.extra.matchedPoint.position);
		} catch (Throwable e) {
			return null;
		}
	}

	/**
	 * Gets the starting position of the monitoring.<br/>
	 *
	 * @return LocationPoint Returns the start point. Returns null when there is no data.
	 */
	public LocationPoint getStartPoint() {
		try {
			return startPoint == null ? null : new LocationPoint(this.startPoint.name, this.startPoint.id, this.startPoint.tag == null ? 0 : this.startPoint.tag.type, this.startPoint.tag == null ? "" : this.startPoint.tag.name, this.startPoint.position);
		} catch (Throwable e) {
			return null;
		}
	}

	/**
	 * Get the starting point of the monitor
	 *
	 * @return LocationPoint Returns the start point.Returns null when there is no data.
	 */
	@Deprecated
	public LocationPoint getLegacyStartPoint() {
		try {
			// Builds exactly the same point as getStartPoint.
			return startPoint == null ? null : new LocationPoint(this.startPoint.name, this.startPoint.id, this.startPoint.tag == null ? 0 : this.startPoint.tag.type, this.startPoint.tag == null ? "" : this.startPoint.tag.name, this.startPoint.position);
		} catch (Throwable e) {
			return null;
		}
	}

	/**
	 * @return List<LocationItem> Gets items information
	 * Returns null when the information is not available <br/>
	 */
	public List<LocationItem> getItems() {
		return items;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	/**
	 * Get a shallow copy, the object fields and properties.
	 */
	@Override
	public WzLocation clone() {
		Object newLocation = null;
		try {
			// Object.clone copies every field, those of Location and of this class alike.
			newLocation = super.clone();
		} catch (Throwable ignored) {
		}
		return (WzLocation) newLocation;
	}
}
