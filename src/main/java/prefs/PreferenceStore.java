/*
 * Reads and writes driver settings as strings in the default shared preferences; slot 0 keys start
 * with driver_ and slot 1 keys with co_driver_. The active slot follows AppSettings.getDriverType:
 * only "main_driver" maps to the main driver, and any other value maps to the co-driver.
 */
package prefs;

import android.content.Context;

/** The logged-in drivers' stored values (driver_*, co_driver_* keys), kept in the default preferences. */
public final class PreferenceStore {
    /** The stored text for the key, "" when none. */
    public static String getString(Context context, String key) {
        return PrefsHelper.getPreferences(context).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after this sees the new value.
        PrefsHelper.getPreferences(context).edit().putString(key, value).apply();
    }

    /** The cycle rule's name (e.g. "C 70/7", "USA 70/8") of slot 0 (the main driver) or 1 (the co-driver); "" before one is stored. */
    public static String getCycleName(Context context, int slot) {
        return getString(context, slot == 0 ? "driver_cycle_name" : "co_driver_cycle_name");
    }

    /** The key of the active driver's cycle id (driver_cycle_id or co_driver_cycle_id). */
    public static String getAccountTypeSharePre(Context context) {
        return app.sync.AppSettings.getDriverType(context).equals("main_driver") ? "driver_cycle_id" : "co_driver_cycle_id";
    }

    /** 0 while the main driver is active, 1 for the co-driver. */
    public static int getActiveDriverIndex(Context context) {
        // Any driver type other than "main_driver" counts as the co-driver.
        return app.sync.AppSettings.getDriverType(context).equals("main_driver") ? 0 : 1;
    }

    /** The cycle rule's id of slot 0 (the main driver) or 1 (the co-driver). */
    public static String getCycleId(Context context, int slot) {
        return getString(context, slot == 0 ? "driver_cycle_id" : "co_driver_cycle_id");
    }
}
