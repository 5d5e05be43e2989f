/*
 * Platform-independent wifi state; each value matches one WifiManager WIFI_STATE constant in
 * order.
 */
package wifikit;

public enum WifiState {
  DISABLED,
  DISABLING,
  ENABLED,
  ENABLING,
  UNKNOWN
}
