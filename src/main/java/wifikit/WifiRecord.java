/*
 * Minimal view of a scanned network, identified only by its bssid.
 */
package wifikit;

/**
 * One network seen in a scan.
 */
public interface WifiRecord {
  String getBssid();
}
