/*
 * Stand-in for the vendor BLE SDK (not served): the GATT service of the ELD device, its two
 * characteristics (c[0] the phone writes, c[1] the device notifies on) and the notification
 * descriptor.
 */
package y1;

import java.util.UUID;

public final class a_2 {
    public static final UUID a = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID b = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final UUID[] c = {
            UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"),
            UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb")
    };
}
