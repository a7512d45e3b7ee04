/*
 * A plain holder of a scanned device's name and address; both start null.
 */
package app.model;

/** A device found by the BLE scan. */
public final class BleDevice {
    public String name;
    public String address;
}
