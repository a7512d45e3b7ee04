/*
 * Stateless static checks: isEldConnected passes through the link flag AppSettings keeps,
 * isDeviceSupported asks the package manager for the Bluetooth LE feature, and logEvent writes an
 * info line under the "DeviceUtils" tag.
 */
package app.sync;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/** Device checks used before a logout: the ELD link and the device's Bluetooth LE support. */
public final class DeviceUtils {

    /** Whether the ELD device is connected (the link state the BLE code stores). */
    public static boolean isEldConnected(Context context) {
        return AppSettings.isDeviceConnected(context);
    }

    /** Whether this device can talk to an ELD over Bluetooth LE. */
    public static boolean isDeviceSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /** Records an app event in the device log. */
    public static void logEvent(Context context, String event) {
        Log.i("DeviceUtils", event);
    }
}
