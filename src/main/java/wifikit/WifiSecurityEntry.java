/*
 * One security attribute, held as a type string and a value string.
 */
package wifikit;

public class WifiSecurityEntry implements WifiSecurity {
  public String type;
  public String value;

  public WifiSecurityEntry(String type, String value) {
    this.type = type;
    this.value = value;
  }
}
