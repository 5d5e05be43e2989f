/*
 * Exercises DefaultWifiManager against Robolectric's shadow WifiManager. Shadow scan results
 * become BasicWifiRecords delivered once to the listener, with parsed security lists and the scan
 * time. Platform wifi state codes map one to one onto WifiState. getConnectedWifi returns the
 * connected bssid only when it appears in the given list. The shadow comes from the same
 * application context the manager uses, so values set on it are the ones the manager reads.
 */
package com.tallano.location.toolkit.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiManager;

import wifikit.BasicWifiRecord;
import wifikit.WifiRecord;
import wifikit.WifiSecurity;
import wifikit.WifiSecurityEntry;
import wifikit.WifiState;

@RunWith(RobolectricTestRunner.class)
public class DefaultWifiManagerTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final ShadowWifiManager shadowWifi =
      shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE));

  /**
   * Collects each entry's value in order; the casts hold because the manager builds
   * WifiSecurityEntry objects.
   */
  private static List<String> values(Vector<WifiSecurity> security) {
    List<String> values = new ArrayList<>();
    for (WifiSecurity entry : security) {
      values.add(((WifiSecurityEntry) entry).value);
    }
    return values;
  }

  @Test
  public void scanResultsReachTheListenerAsRecords() {
    // Three results: one with both WPA and WPA2 PSK with CCMP, one open, and one IBSS.
    shadowWifi.setScanResults(List.of(
        ShadowScanResult.newInstance("home", "aa:bb:cc:00:00:01", "[WPA-PSK-CCMP][WPA2-PSK-CCMP]", -50, 2412),
        ShadowScanResult.newInstance("cafe", "aa:bb:cc:00:00:02", "", -70, 5180),
        ShadowScanResult.newInstance("adhoc", "aa:bb:cc:00:00:03", "[IBSS]", -60, 2437)));
    List<Vector<WifiRecord>> received = new ArrayList<>();
    DefaultWifiManager manager = new DefaultWifiManager(context);
    // The method reference stores every delivery, so the test can prove exactly one call.
    manager.setListener(received::add);
    manager.startListening();

    // startScan returns true and marks a scan in progress until the results broadcast is handled.
    assertTrue(manager.startScan());
    assertTrue(manager.isScanning());
    // Idling delivers the results broadcast, which clears isScanning and calls the listener.
    shadowOf(Looper.getMainLooper()).idle();

    assertFalse(manager.isScanning());
    assertEquals(1, received.size());
    Vector<WifiRecord> records = received.get(0);
    // Three results give two records: the IBSS network is left out and the others keep their input
    // order.
    assertEquals(2, records.size());
    BasicWifiRecord secured = (BasicWifiRecord) records.get(0);
    assertEquals("aa:bb:cc:00:00:01", secured.getBssid());
    assertEquals("home", secured.ssid);
    assertEquals(-50, secured.level);
    assertEquals(2412, secured.frequency);
    // CCMP appears once, after both key-management entries, even though both bracket groups name
    // it.
    assertEquals(List.of("WPA_PSK", "WPA2_PSK", "CCMP"), values(secured.security));
    BasicWifiRecord open = (BasicWifiRecord) records.get(1);
    // An empty capability string yields a single OPEN entry.
    assertEquals(List.of("OPEN"), values(open.security));
    assertTrue(manager.getLastScanTime() > 0);
    // Every record carries the manager's last scan time rather than a time of its own.
    assertEquals(manager.getLastScanTime(), secured.timestamp);
    assertEquals(manager.getLastScanTime(), open.timestamp);
    manager.stopListening();
  }

  @Test
  public void wifiStateMapsThePlatformStates() {
    DefaultWifiManager manager = new DefaultWifiManager(context);
    int[] platform = {WifiManager.WIFI_STATE_DISABLED, WifiManager.WIFI_STATE_DISABLING,
        WifiManager.WIFI_STATE_ENABLED, WifiManager.WIFI_STATE_ENABLING, WifiManager.WIFI_STATE_UNKNOWN};
    WifiState[] expected = {WifiState.DISABLED, WifiState.DISABLING,
        WifiState.ENABLED, WifiState.ENABLING, WifiState.UNKNOWN};

    // Sets each platform code on the shadow and checks the mapped value at the same index, 5 pairs
    // in all.
    for (int i = 0; i < platform.length; i++) {
      shadowWifi.setWifiState(platform[i]);
      assertEquals(expected[i], manager.getWifiState());
    }
  }

  @Test
  public void connectedWifiIsTheMatchingRecordOrEmpty() {
    DefaultWifiManager manager = new DefaultWifiManager(context);
    Vector<WifiRecord> records = new Vector<>();
    records.add(new BasicWifiRecord("aa:bb:cc:00:00:01", -50, 0, "home", 2412));
    records.add(new BasicWifiRecord("aa:bb:cc:00:00:02", -70, 0, "cafe", 5180));

    shadowWifi.setConnectionInfo(new WifiInfo.Builder().setBssid("aa:bb:cc:00:00:02").build());
    // The connected bssid matches the second record, so it is returned as is.
    assertEquals("aa:bb:cc:00:00:02", manager.getConnectedWifi(records));

    shadowWifi.setConnectionInfo(new WifiInfo.Builder().setBssid("aa:bb:cc:00:00:09").build());
    // A connected bssid missing from the list gives an empty string, not null.
    assertEquals("", manager.getConnectedWifi(records));
  }
}
