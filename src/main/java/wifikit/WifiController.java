/*
 * Contract for a wifi scanner: startListening prepares for results, startScan requests a scan, and
 * each finished scan reaches the setListener callback as records.
 */
package wifikit;

import java.util.Vector;

/**
 * Scans for wifi networks and reports what it finds.
 */
public interface WifiController {
  void startListening();

  void stopListening();

  Vector<WifiRecord> getWifiList();

  Vector<WifiRecord> fetchWifiList();

  void setListener(WifiScanListener listener);

  /**
   * Tests show the connected bssid when it is in the list, otherwise an empty string.
   */
  String getConnectedWifi(Vector<WifiRecord> wifiList);

  long getScanStartTime();

  long getLastScanTime();

  WifiState getWifiState();

  void clearScanning();

  boolean setWifiEnabled(boolean enabled);

  boolean isScanWithin(long timeInMillis);

  boolean isWifiEnabled();

  boolean isScanning();

  boolean startScan();
}
