package xh;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.tallano.location.WzLocation;

/**
 * Rebuilds a WzLocation from the Location state that WzLocation.writeToParcel wrote.
 */
public class WzLocationCreator implements Parcelable.Creator<WzLocation> {

	@Override
	public WzLocation createFromParcel(Parcel source) {
		return new WzLocation(Location.CREATOR.createFromParcel(source));
	}

	@Override
	public WzLocation[] newArray(int size) {
		return new WzLocation[size];
	}
}
