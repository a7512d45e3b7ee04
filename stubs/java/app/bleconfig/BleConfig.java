/* Stand-in for the vendor BLE SDK (not served): its log level setting. */
package app.bleconfig;

public final class BleConfig {
    public static int level;
}
