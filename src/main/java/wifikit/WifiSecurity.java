package wifikit;

/**
 * An authentication mechanism or cipher that a network supports.
 */
public interface WifiSecurity {
}
