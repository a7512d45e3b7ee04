/*
 * Writes one debug line to Android's log, with the prefix joined to the message.
 */
package app.ble;

import android.util.Log;

/** Debug log of the BLE link. */
public final class BleLog {

    /** Logs "prefix message" under the tag. */
    public static void debug(String prefix, String message, String tag) {
        Log.d(tag, prefix + message);
    }
}
