/*
 * Callback that receives the complete record list after each finished scan.
 */
package wifikit;

import java.util.Vector;

public interface WifiScanListener {
  void onWifiListChanged(Vector<WifiRecord> wifiList);
}
