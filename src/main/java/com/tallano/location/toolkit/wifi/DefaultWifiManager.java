/*
 * Wraps the platform Wi-Fi service behind the WifiController interface so callers can start scans,
 * read results as WifiRecord vectors and query adapter state. A caller registers a
 * WifiScanListener, calls startListening so this receiver gets scan-complete broadcasts, then
 * startScan. When the broadcast arrives, onReceive stamps the scan time, converts the platform
 * results and hands them to the listener. The scanning flag and the two timestamps are shared
 * between the scan request, the broadcast handler and the timing queries. On an emulator build a
 * fixed fake list replaces real results.
 */
package com.tallano.location.toolkit.wifi;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;
import java.util.Vector;

import wifikit.BasicWifiRecord;
import wifikit.WifiController;
import wifikit.WifiRecord;
import wifikit.WifiScanListener;
import wifikit.WifiSecurity;
import wifikit.WifiSecurityEntry;
import wifikit.WifiState;

public class DefaultWifiManager extends BroadcastReceiver implements WifiController {
  public WifiManager wifiManager;
  /**
   * Notified from onReceive; it stays null until setListener is called, and nothing is notified
   * while it is null.
   */
  public WifiScanListener listener = null;
  public Context context = null;
  /**
   * Wall-clock milliseconds of the last scan-complete broadcast, copied onto every record built by
   * toWifiList; zero until the first broadcast.
   */
  public long lastScanTime = 0;
  public long scanStartTime = 0;
  /**
   * Set once in the constructor; when true, the list, state and enabled queries answer without
   * touching the platform service.
   */
  public boolean emulated = false;
  /**
   * Raised by startScan and lowered by onReceive or clearScanning.
   */
  public boolean scanning = false;

  public DefaultWifiManager(Context context) {
    try {
      // "google_sdk" and "sdk" are the product names of stock emulator images.
      if ("google_sdk".equals(Build.PRODUCT) || "sdk".equals(Build.PRODUCT)) {
        emulated = true;
      }

      this.context = context;
      // Any exception is swallowed, so wifiManager may stay null; every method that uses it checks
      // for null first.
      wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    } catch (Exception e) {
    }
  }

  private Vector<WifiRecord> getFakeWifiList() {
    Vector<WifiRecord> list = new Vector<WifiRecord>();

    list.add(new BasicWifiRecord("00:13:5f:55:95:21", -61, 0, "fake wifi 1", -1111));
    list.add(new BasicWifiRecord("00:13:5f:55:95:20", -62, 0, "fake wifi 2", -2222));
    list.add(new BasicWifiRecord("00:13:5f:55:95:21", -63, 0, "fake wifi 3", -3333));
    list.add(new BasicWifiRecord("00:21:55:ac:6b:61", -64, 0, "fake wifi 4", -4444));
    list.add(new BasicWifiRecord("00:21:55:ac:6b:60", -65, 0, "fake wifi 5", -5555));
    list.add(new BasicWifiRecord("00:13:5f:55:9c:d0", -62, 0, "fake wifi 6", -2222));
    list.add(new BasicWifiRecord("00:11:50:2f:3b:68", -62, 0, "fake wifi 7", -2222));

    return list;
  }

  /**
   * Returns an empty vector for null or empty input, never null.
   */
  private Vector<WifiRecord> toWifiList(List<ScanResult> scanResults) {
    Vector<WifiRecord> result = new Vector<WifiRecord>();

    if (scanResults == null || scanResults.isEmpty()) {
      return result;
    }

    for (ScanResult scanResult : scanResults) {

      // Omit IBSS networks.
      if (scanResult.capabilities.contains("[IBSS]")) {
        continue;
      }

      BasicWifiRecord wifi =
          new BasicWifiRecord(scanResult.BSSID, scanResult.level, 0, scanResult.SSID, scanResult.frequency);

      Vector<WifiSecurity> securityEntries = new Vector<WifiSecurity>();

      String capabilities =  scanResult.capabilities;

      // An empty capability string means no security, recorded as a single OPEN authentication
      // entry.
      if (capabilities.length() == 0) {
        addSecurityEntry(securityEntries, "authentication", "OPEN");
        wifi.setSecurity(securityEntries);
      } else {
        // Figure out the authentication mechanisms and ciphers supported.
        if (capabilities.contains("WEP")) {
          addSecurityEntry(securityEntries, "authentication", "WEP");
        }

        if (capabilities.contains("WPA-EAP")) {
          addSecurityEntry(securityEntries, "authentication", "WPA_ENTERPRISE");
        }

        if (capabilities.contains("WPA2-EAP")) {
          addSecurityEntry(securityEntries, "authentication", "WPA2_ENTERPRISE");
        }

        if (capabilities.contains("WPA-PSK")) {
          addSecurityEntry(securityEntries, "authentication", "WPA_PSK");
        }

        if (capabilities.contains("WPA2-PSK")) {
          addSecurityEntry(securityEntries, "authentication", "WPA2_PSK");
        }

        if (capabilities.contains("CCMP")) {
          addSecurityEntry(securityEntries, "cipher", "CCMP");
        }

        if (capabilities.contains("TKIP")) {
          addSecurityEntry(securityEntries, "cipher", "TKIP");
        }
      }

      wifi.setSecurity(securityEntries);

      wifi.setTimestamp(lastScanTime);

      result.add(wifi);
    }

    return result;
  }

  private void addSecurityEntry(Vector<WifiSecurity> entries,
      String type,
      String value) {
    if (entries != null) {
      entries.addElement(new WifiSecurityEntry(type, value));
    }
  }

  @SuppressLint("MissingPermission")
  public static boolean isWifiConnected(Context context) {
    // The result is false whenever the service is missing, the lookup throws, no Wi-Fi network
    // info exists or it is not connected.
    boolean connected = true;
    NetworkInfo wifiNetwork = null;

    try {
      ConnectivityManager connectivityManager =
          (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connectivityManager != null) {
        wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      }
    } catch (Exception e) {
    }

    if (wifiNetwork == null || !wifiNetwork.isConnected()) {
      connected = false;
    }

    return connected;
  }

  /*
   * (non-Javadoc)
   * @see wifikit.WifiController#startListening()
   */
  @Override
  public void startListening() {
    // Must precede startScan for onReceive to see the results; stopListening undoes it.
    context.registerReceiver(this,
        new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
  }

  /*
   * (non-Javadoc)
   * @see wifikit.WifiController#getWifiList()
   */
  @SuppressLint("MissingPermission")
  @Override
  public Vector<WifiRecord> getWifiList() {

    // Returns null when the service is missing or reading results throws, and an empty vector when
    // the scan found nothing.
    if (emulated) {
      return getFakeWifiList();
    }

    if (wifiManager != null) {
      try {
        return toWifiList(wifiManager.getScanResults());
      } catch (Exception e) {
      }
    }
    return null;
  }

  /*
   * (non-Javadoc)
   * @see wifikit.WifiController#setListener(wifikit.WifiScanListener)
   */
  @Override
  public void setListener(WifiScanListener listener) {
    this.listener = listener;
  }

  /*
   * (non-Javadoc)
   * @see wifikit.WifiController#getConnectedWifi(java.util.Vector)
   */
  @SuppressLint("MissingPermission")
  @Override
  public String getConnectedWifi(Vector<WifiRecord> wifiList) {

    // Returns the connected BSSID only if it also appears in wifiList; otherwise, or when
    // connection info is unavailable, it returns an empty string.
    String connectedWifi = "";

    if (wifiManager != null) {
      WifiInfo wifiInfo = null;

      try {
        wifiInfo = wifiManager.getConnectionInfo();
      } catch (Exception e) {
      }

      if (wifiInfo == null) {
        return connectedWifi;
      }

      String connectedBssid = wifiInfo.getBSSID();

      if (TextUtils.isEmpty(connectedBssid)) {
        return connectedWifi;
      }

      if (wifiList != null) {
        for (int i = 0; i < wifiList.size(); ++i) {
          WifiRecord wifiRecord = wifiList.get(i);

          if (connectedBssid.equals(wifiRecord.getBssid())) {
            connectedWifi = wifiRecord.getBssid();
          }
        }
      }
    }
    return connectedWifi;
  }

  @Override
  public long getScanStartTime() {
    return scanStartTime;
  }

  /*
   * (non-Javadoc)
   * @see wifikit.WifiController#getWifiState()
   */
  @SuppressLint("MissingPermission")
  @Override
  public WifiState getWifiState() {

    if (emulated) {
      return WifiState.ENABLED;
    }

    if (wifiManager != null) {
      try {
        int wifiState = wifiManager.getWifiState();
        // Maps the platform state constants one to one; any other value becomes UNKNOWN, as does a
        // missing service or an exception.
        switch (wifiState) {
          case WifiManager.WIFI_STATE_DISABLED:
            return WifiState.DISABLED;
          case WifiManager.WIFI_STATE_DISABLING:
            return WifiState.DISABLING;
          case WifiManager.WIFI_STATE_ENABLED:
            return WifiState.ENABLED;
          case WifiManager.WIFI_STATE_ENABLING:
            return WifiState.ENABLING;
          default:
            return WifiState.UNKNOWN;
        }
      } catch (Exception e) {
      }
    }

    return WifiState.UNKNOWN;
  }

  /*
   * (non-Javadoc)
   * @see wifikit.WifiController#clearScanning()
   */
  @Override
  public void clearScanning() {
    scanning = false;
  }

  /*
   * (non-Javadoc)
   * @see wifikit.WifiController#fetchWifiList()
   */
  @SuppressLint("MissingPermission")
  @Override
  public Vector<WifiRecord> fetchWifiList() {

    if (emulated) {
      return getFakeWifiList();
    }

    if (wifiManager != null) {
      try {
        // Same behavior as getWifiList: null on a missing service or an exception, fake list on an
        // emulator build.
        return toWifiList(wifiManager.getScanResults());
      } catch (Exception e) {
      }
    }
    return null;
  }

  /*
   * (non-Javadoc)
   * @see wifikit.WifiController#setWifiEnabled(boolean)
   */
  @SuppressLint("MissingPermission")
  @Override
  public boolean setWifiEnabled(boolean enabled) {
    if (wifiManager != null) {
      try {
        // The platform call's own result is passed through, and an exception yields false.
        return wifiManager.setWifiEnabled(enabled);
      } catch (Exception e) {
        return false;
      }
    }
    return false;
  }

  /*
   * (non-Javadoc)
   * @see wifikit.WifiController#isScanWithin(long)
   */
  @Override
  public boolean isScanWithin(long timeInMillis) {
    // Example: with now at 100000 and timeInMillis 30000, the threshold is 70000; a last scan at
    // 80000 returns true, one at 60000 returns false.
    long elapsedTime = System.currentTimeMillis() - timeInMillis;
    return getLastScanTime() >= elapsedTime;
  }

  /*
   * (non-Javadoc)
   * @see wifikit.WifiController#isWifiEnabled()
   */
  @Override
  public boolean isWifiEnabled() {
    if (emulated) {
      return true;
    }

    if (wifiManager != null) {
      try {
        return wifiManager.isWifiEnabled();
      } catch (Exception e) {
        return false;
      }
    }

    return false;
  }

  /*
   * (non-Javadoc)
   * @see wifikit.WifiController#getLastScanTime()
   */
  @Override
  public long getLastScanTime() {

    // On an emulator build each query stamps the current time, so isScanWithin always reports a
    // fresh scan.
    if (emulated) {
      lastScanTime = System.currentTimeMillis();
    }

    return lastScanTime;
  }

  /*
   * (non-Javadoc)
   * @see wifikit.WifiController#isScanning()
   */
  @Override
  public boolean isScanning() {
    return scanning;
  }

  /*
   * (non-Javadoc)
   * @see wifikit.WifiController#stopListening()
   */
  @Override
  public void stopListening() {
    if (context != null) {
      try {
        // Unregistering a receiver that is not registered throws IllegalArgumentException; it is
        // swallowed, so repeated calls are harmless.
        context.unregisterReceiver(this);
      } catch (Exception e) {
      }
    }
  }

  /*
   * (non-Javadoc)
   * @see wifikit.WifiController#startScan()
   */
  @SuppressLint("MissingPermission")
  @Override
  public boolean startScan() {
    if (wifiManager != null) {
      try {
        // The flag and start time are set before the platform request. They are cleared only by a
        // scan-complete broadcast or clearScanning, not by a failed request.
        scanning = true;
        scanStartTime = System.currentTimeMillis();
        return wifiManager.startScan();
      } catch (Exception e) {
        return false;
      }
    }
    return false;
  }

  /*
   * (non-Javadoc)
   * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
   */
  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent == null) {
      return;
    }

    if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
      // lastScanTime is updated before fetchWifiList so the records built from these results carry
      // this broadcast's time.
      scanning = false;
      lastScanTime = System.currentTimeMillis();
      Vector<WifiRecord> wifiList = fetchWifiList();

      // wifiList can be null here; the listener receives it unchanged, but only when the platform
      // service exists.
      if (listener != null && wifiManager != null) {
        listener.onWifiListChanged(wifiList);
      }
    }
  }

  public WifiScanListener getListener() {
    return listener;
  }
}
