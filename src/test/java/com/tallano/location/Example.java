/*
 * Walks each piece of the library once under Robolectric and prints results instead of asserting.
 * It builds a WzLocation from a serialized track bundle and copies it through a parcel, drives
 * WzService through its lifecycle, lets ScreenManager react to screen broadcasts, and feeds
 * DefaultWifiManager shadow scan results. Each broadcast is followed by idling the main looper,
 * because receivers run there and nothing would print otherwise. The matching tests hold the
 * assertions for the same data.
 */
package com.tallano.location;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Parcel;

import bi.TaskListener;

import com.tallano.location.toolkit.control.ScreenManager;
import com.tallano.location.toolkit.wifi.DefaultWifiManager;

import ei.ControlConfig;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowScanResult;

import wifikit.BasicWifiRecord;
import wifikit.WifiRecord;
import wifikit.WifiSecurity;
import wifikit.WifiSecurityEntry;
import xh.LocationItem;
import xh.LocationPoint;

/**
 * Runs each part of the library as a caller and the Android host would, and prints what it gives
 * back: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	/**
	 * Prints the common getters first, then destination, waypoints and items only when present,
	 * since a location from an empty bundle leaves them null.
	 */
	static void print(String label, WzLocation l) {
		System.out.println(label + ": " + l.getProvider() + " " + l.getLatitude() + "," + l.getLongitude()
				+ " alt " + l.getAltitude() + " time " + l.getTime() + " direction " + l.getDirection()
				+ " id '" + l.getId() + "' country '" + l.getCountry() + "' street '" + l.getStreet()
				+ "' place '" + l.getPlaceName() + "' token " + l.getToken());
		LocationPoint dest = l.getDestPoint();
		// position is read without a check; every place built by WzLocationTest.place has one.
		if (dest != null)
			System.out.println("  destination " + dest.name + " (" + dest.tagName + ") at "
					+ dest.position.latitude + "," + dest.position.longitude);
		if (l.getWaypoints() != null)
			for (LocationPoint p : l.getWaypoints())
				System.out.println("  waypoint " + p.id + " type " + p.type + " tag '" + p.tagName + "'");
		if (l.getItems() != null)
			for (LocationItem item : l.getItems())
				System.out.println("  item " + item.name + "=" + item.value);
	}

	@Test
	public void run() throws Exception {
		Context context = RuntimeEnvironment.getApplication();

		System.out.println("== 1. WzLocation");
		// Reuses WzLocationTest's builders, so this prints 31.5,121.25, time 1234, direction 90,
		// id track-1 and token token-1.
		WzLocation location = new WzLocation(WzLocationTest.bundle(WzLocationTest.message()));
		print("from the bundle", location);
		Parcel parcel = Parcel.obtain();
		location.writeToParcel(parcel, 0);
		// Rewinds before reading; without it createFromParcel would start past the written data.
		parcel.setDataPosition(0);
		print("after a parcel", WzLocation.CREATOR.createFromParcel(parcel));
		parcel.recycle();

		System.out.println("== 2. WzService");
		ServiceController<WzService> service = Robolectric.buildService(WzService.class);
		service.create();
		// The class name shows which delegate WzService chose; here it is FallbackService, whose
		// attach has already set running to true.
		System.out.println("created: delegate " + service.get().delegate.getClass().getName() + ", running " + WzService.running);
		// Flags 0 and startId 1; FallbackService answers START_STICKY and leaves running
		// unchanged.
		service.startCommand(0, 1);
		System.out.println("started: running " + WzService.running);
		service.bind();
		System.out.println("bound: running " + WzService.running);
		// After destroy, running reads false.
		service.destroy();
		System.out.println("destroyed: running " + WzService.running);

		System.out.println("== 3. ScreenManager");
		ScreenManager screen = new ScreenManager();
		// A default ControlConfig has disabled false, so the task below gets its stop and start
		// calls.
		screen.register(context, new ControlConfig());
		screen.registerTask(new TaskListener() {
			@Override
			public void start(int gpsInterval, int wifiInterval, ControlConfig config) {
				System.out.println("task start: gps " + gpsInterval + " ms, wifi " + wifiInterval + " ms");
			}

			@Override
			public void stop() {
				System.out.println("task stop");
			}
		}, 5000, 10000);
		// Screen off first, then on, prints task stop, then task start with gps 5000 ms and wifi
		// 10000 ms; registering alone starts nothing.
		for (String action : new String[] {Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON}) {
			context.sendBroadcast(new Intent(action));
			// Broadcast receivers run on the main looper, so idling it delivers the intent before
			// isScreenOn is printed.
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println(action + ": screen on " + screen.isScreenOn());
		}

		System.out.println("== 4. DefaultWifiManager");
		// Three networks: WPA2 with CCMP, open, and IBSS; the manager yields only the first two as
		// records, so adhoc never prints.
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(List.of(
				ShadowScanResult.newInstance("home", "aa:bb:cc:00:00:01", "[WPA2-PSK-CCMP]", -50, 2412),
				ShadowScanResult.newInstance("cafe", "aa:bb:cc:00:00:02", "", -70, 5180),
				ShadowScanResult.newInstance("adhoc", "aa:bb:cc:00:00:03", "[IBSS]", -60, 2437)));
		DefaultWifiManager wifi = new DefaultWifiManager(context);
		wifi.setListener(records -> {
			for (WifiRecord record : records) {
				BasicWifiRecord r = (BasicWifiRecord) record;
				StringBuilder security = new StringBuilder();
				// Every record the manager builds has a security vector, the open one holding a
				// single OPEN entry, so no null check is needed.
				for (WifiSecurity s : r.security)
					security.append(' ').append(((WifiSecurityEntry) s).type).append('=').append(((WifiSecurityEntry) s).value);
				System.out.println("record " + r.getBssid() + " '" + r.ssid + "' level " + r.level + " freq " + r.frequency
						+ " at " + r.timestamp + ":" + security);
			}
		});
		wifi.startListening();
		// Sends the results broadcast directly instead of calling startScan; the listener prints
		// once the looper runs.
		context.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		// Pairs with startListening, which is called before the broadcast.
		wifi.stopListening();
	}
}
