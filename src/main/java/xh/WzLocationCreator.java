/*
 * Reads a WzLocation back from a parcel: the base Location fields come first through
 * Location.CREATOR, then the extra fields one by one.
 */
package xh;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.tallano.location.WzLocation;

import ei.LocationExtra;
import ei.PlaceInfo;

/**
 * Rebuilds a WzLocation from what WzLocation.writeToParcel wrote: the Location state, then its own
 * fields in the same order.
 */
public class WzLocationCreator implements Parcelable.Creator<WzLocation> {

	@Override
	@SuppressWarnings({"deprecation", "unchecked"})
	public WzLocation createFromParcel(Parcel source) {
		// Consumes exactly the Location part, leaving the parcel positioned at direction, the
		// first extra field.
		WzLocation location = new WzLocation(Location.CREATOR.createFromParcel(source));
		// The list reads need a class loader that can resolve their element classes; the one that
		// loaded WzLocation is used.
		ClassLoader loader = WzLocation.class.getClassLoader();
		// Each read must match writeToParcel's type and position; a swapped or missing read shifts
		// every later field and corrupts or throws.
		location.direction = source.readFloat();
		location.extra = (LocationExtra) source.readSerializable();
		location.trackId = source.readString();
		location.startPoint = (PlaceInfo) source.readSerializable();
		location.originPoint = (PlaceInfo) source.readSerializable();
		location.destPoint = (PlaceInfo) source.readSerializable();
		// readArrayList is deprecated but still returns the elements in written order.
		location.waypoints = source.readArrayList(loader);
		location.items = source.readArrayList(loader);
		location.token = source.readString();
		location.points = source.readArrayList(loader);
		return location;
	}

	@Override
	public WzLocation[] newArray(int size) {
		return new WzLocation[size];
	}
}
