/*
 * Builds a fully populated TrackMessage, serializes it into a Bundle, and checks how WzLocation
 * maps it: coordinates, times, address extras, tagged and untagged places, waypoints, items and
 * token. Further cases cover a zero point time, an empty item list, zero direction or accuracy
 * with an empty id, undecodable or wrong-typed bundles, and the parcel and clone copies. The
 * static builders are package-visible so Example prints the same data.
 */
package com.tallano.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.os.Parcel;

import ei.Coordinate;
import ei.ItemInfo;
import ei.LocationExtra;
import ei.NodeInfo;
import ei.PlaceInfo;
import ei.TagInfo;
import ei.TrackData;
import ei.TrackMessage;
import ei.TrackPoint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xh.LocationPoint;

@RunWith(RobolectricTestRunner.class)
public class WzLocationTest {

	static Coordinate coordinate(double latitude, double longitude, double altitude) {
		Coordinate c = new Coordinate();
		c.latitude = latitude;
		c.longitude = longitude;
		c.altitude = altitude;
		return c;
	}

	static TagInfo tag(int type, String name) {
		TagInfo t = new TagInfo();
		t.type = type;
		t.name = name;
		return t;
	}

	static PlaceInfo place(String id, String name, TagInfo tag) {
		PlaceInfo p = new PlaceInfo();
		p.id = id;
		p.name = name;
		p.tag = tag;
		// Every place sits at 1,2,3, which is why the destination latitude is asserted as 1.
		p.position = coordinate(1, 2, 3);
		return p;
	}

	static NodeInfo node(String id, TagInfo... tags) {
		NodeInfo n = new NodeInfo();
		n.id = id;
		// A call without tags leaves tags null rather than an empty list; that is the node that
		// maps to type 0 and an empty tagName.
		n.tags = tags.length == 0 ? null : Arrays.asList(tags);
		// Every node sits at 4,5,6.
		n.position = coordinate(4, 5, 6);
		return n;
	}

	static TrackMessage message() {
		TrackMessage message = new TrackMessage();
		message.id = "track-1";
		message.token = "token-1";
		message.data = new TrackData();
		message.data.timestamp = 1700L;
		message.data.point = new TrackPoint();
		message.data.point.coordinate = coordinate(31.5, 121.25, 12);
		message.data.point.bearing = 45;
		message.data.point.speed = 3;
		message.data.point.accuracy = 8;
		message.data.point.direction = 90;
		message.data.point.time = 1234L;
		message.data.extra = new LocationExtra();
		message.data.extra.country = "CN";
		message.data.extra.street = "Main Street";
		// The place carries no tag and is only checked through getPlaceId p1 and getPlaceName
		// Mall.
		message.data.extra.place = place("p1", "Mall", null);
		// A tagged place: type 2 and name home come back as the origin point's type and tagName.
		message.data.origin = place("o1", "Origin", tag(2, "home"));
		// The untagged start maps to type 0 with an empty tagName.
		message.data.start = place("s1", "Start", null);
		message.data.destination = place("d1", "Dest", tag(3, "work"));
		// n1 has two tags, but only the first, type 7 stop, shows on the waypoint; n2 has none.
		message.data.nodes = Arrays.asList(node("n1", tag(7, "stop"), tag(8, "other")), node("n2"));
		// A mutable list of two items, read back in order at index 0 and 1.
		message.items = new ArrayList<>(Arrays.asList(item("color", "red"), item("size", "L")));
		return message;
	}

	static ItemInfo item(String name, String value) {
		ItemInfo item = new ItemInfo();
		item.name = name;
		item.value = value;
		return item;
	}

	static Bundle bundle(Object value) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// try-with-resources closes, and so flushes, the stream before toByteArray; reading
		// earlier could miss buffered bytes.
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(value);
		}
		Bundle bundle = new Bundle();
		// WzLocation reads the payload under this exact key; a Bundle without it gives the
		// defaults checked below.
		bundle.putByteArray("BUNDLE_TRACK_BYTE_ARRAY", bytes.toByteArray());
		return bundle;
	}

	@Test
	public void bundleWithTrackMessageFillsTheLocation() throws IOException {
		WzLocation location = new WzLocation(bundle(message()));

		// The provider is WZ no matter what the message holds.
		assertEquals("WZ", location.getProvider());
		assertEquals(31.5, location.getLatitude(), 0);
		assertEquals(121.25, location.getLongitude(), 0);
		assertEquals(12, location.getAltitude(), 0);
		// Doubles in TrackPoint come back as floats: 45, 3, 8 and 90.
		assertEquals(45f, location.getBearing(), 0);
		assertEquals(3f, location.getSpeed(), 0);
		assertEquals(8f, location.getAccuracy(), 0);
		assertEquals(90f, location.getDirection(), 0);
		assertEquals(1234L, location.getTime());
		assertEquals("track-1", location.getId());
		assertEquals("CN", location.getCountry());
		assertEquals("Main Street", location.getStreet());
		// road is never set, so its default from LocationExtra comes through.
		assertEquals("", location.getRoad());
		assertEquals("p1", location.getPlaceId());
		assertEquals("Mall", location.getPlaceName());

		LocationPoint origin = location.getOriginPoint();
		assertEquals("Origin", origin.name);
		assertEquals(2, origin.type);
		assertEquals("home", origin.tagName);
		LocationPoint start = location.getStartPoint();
		assertEquals("s1", start.id);
		assertEquals(0, start.type);
		assertEquals("", start.tagName);
		assertEquals("work", location.getDestPoint().tagName);
		assertEquals(1, location.getDestPoint().position.latitude, 0);

		assertEquals(2, location.getWaypoints().size());
		LocationPoint first = location.getWaypoints().get(0);
		assertEquals("n1", first.id);
		assertEquals(7, first.type);
		assertEquals("stop", first.tagName);
		LocationPoint second = location.getWaypoints().get(1);
		assertEquals(0, second.type);
		assertEquals("", second.tagName);

		assertEquals(2, location.getItems().size());
		assertEquals("color", location.getItems().get(0).name);
		assertEquals("red", location.getItems().get(0).value);
		assertEquals("L", location.getItems().get(1).value);
		assertEquals("token-1", location.getToken());
	}

	@Test
	public void pointWithoutTimeTakesTheTimestampAndEmptyItemsStayNull() throws IOException {
		TrackMessage message = message();
		// A point time of 0 makes the location fall back to data.timestamp, so getTime gives 1700
		// instead of 0.
		message.data.point.time = 0;
		// An empty item list yields getItems null, not an empty list.
		message.items = new ArrayList<>();

		WzLocation location = new WzLocation(bundle(message));

		assertEquals(1700L, location.getTime());
		assertNull(location.getItems());
	}

	@Test
	public void bundleWithoutATrackMessageGivesDefaults() throws IOException {
		Bundle garbage = new Bundle();
		garbage.putByteArray("BUNDLE_TRACK_BYTE_ARRAY", new byte[] {1, 2, 3});
		// Three bundles: no key at all, bytes that do not decode, and a serialized String that
		// decodes but is not a TrackMessage.
		Bundle[] bundles = {new Bundle(), garbage, bundle("not a message")};

		// Each case must give the same defaults: zero position and time, empty id and text, null
		// points, waypoints and token.
		for (Bundle bundle : bundles) {
			WzLocation location = new WzLocation(bundle);
			assertEquals(0, location.getLatitude(), 0);
			assertEquals(0L, location.getTime());
			assertEquals("", location.getId());
			assertEquals("", location.getCountry());
			assertEquals("", location.getPlaceName());
			assertNull(location.getStartPoint());
			assertNull(location.getWaypoints());
			assertNull(location.getToken());
		}
	}

	@Test
	public void trackMessageConstructorFillsTheLocation() {
		// The TrackMessage constructor skips serialization but must map the same fields as the
		// Bundle path.
		WzLocation location = new WzLocation(message());

		assertEquals("Origin", location.getOriginPoint().name);
		assertEquals("Start", location.getStartPoint().name);
		assertEquals("Dest", location.getDestPoint().name);
		assertEquals(31.5, location.getLatitude(), 0);
		assertEquals(90f, location.getDirection(), 0);
		assertEquals(8f, location.getAccuracy(), 0);
		assertEquals(1234L, location.getTime());
		assertEquals("track-1", location.getId());
		assertEquals("stop", location.getWaypoints().get(0).tagName);
		assertEquals("token-1", location.getToken());
	}

	@Test
	public void zeroDirectionOrAccuracyAndEmptyIdKeepTheCurrentValues() {
		TrackMessage message = message();
		message.id = "";
		// A zero direction or accuracy and an empty id are not applied, so direction stays 0,
		// hasAccuracy stays false and id stays empty.
		message.data.point.direction = 0;
		message.data.point.accuracy = 0;

		WzLocation location = new WzLocation(message);

		assertEquals(0f, location.getDirection(), 0);
		assertFalse(location.hasAccuracy());
		assertEquals("", location.getId());
	}

	@Test
	public void parcelRoundTripAndCloneKeepEveryField() {
		WzLocation location = new WzLocation(message());

		Parcel parcel = Parcel.obtain();
		location.writeToParcel(parcel, 0);
		// Rewinds before reading, as a parcel read from its end yields nothing.
		parcel.setDataPosition(0);
		WzLocation read = WzLocation.CREATOR.createFromParcel(parcel);
		parcel.recycle();

		for (WzLocation copy : new WzLocation[] {read, location.clone()}) {
			// Guards that neither copy falls back to a plain Location, which would lose the extra
			// fields.
			assertSame(WzLocation.class, copy.getClass());
			assertEquals("WZ", copy.getProvider());
			assertEquals(31.5, copy.getLatitude(), 0);
			assertEquals(121.25, copy.getLongitude(), 0);
			assertEquals(1234L, copy.getTime());
			assertEquals(90f, copy.getDirection(), 0);
			assertEquals("CN", copy.getCountry());
			assertEquals("track-1", copy.getId());
			assertEquals("Origin", copy.getOriginPoint().name);
			assertEquals("Start", copy.getStartPoint().name);
			assertEquals("work", copy.getDestPoint().tagName);
			assertEquals("stop", copy.getWaypoints().get(0).tagName);
			assertEquals("token-1", copy.getToken());
		}
	}
}
