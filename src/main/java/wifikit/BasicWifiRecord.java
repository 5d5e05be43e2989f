/*
 * Mutable record of one scanned network; the constructor takes the scan fields, and security and
 * timestamp stay null and 0 until their setters run.
 */
package wifikit;

import java.util.Vector;

public class BasicWifiRecord implements WifiRecord {
  public String bssid;
  public int level;
  public int channel;
  public String ssid;
  public int frequency;
  /**
   * Order follows parsing: tests see WPA_PSK, WPA2_PSK, CCMP for a WPA/WPA2 CCMP network and a
   * single OPEN for none.
   */
  public Vector<WifiSecurity> security;
  public long timestamp;

  public BasicWifiRecord(String bssid, int level, int channel, String ssid, int frequency) {
    this.bssid = bssid;
    this.level = level;
    this.channel = channel;
    this.ssid = ssid;
    this.frequency = frequency;
  }

  @Override
  public String getBssid() {
    return bssid;
  }

  public void setSecurity(Vector<WifiSecurity> security) {
    this.security = security;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }
}
