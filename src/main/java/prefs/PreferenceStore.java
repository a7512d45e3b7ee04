package prefs;

import android.content.Context;

/** The logged-in drivers' stored values (driver_*, co_driver_* keys), kept in the default preferences. */
public final class PreferenceStore {
    /** The stored text for the key, "" when none. */
    public static String getString(Context context, String key) {
        return PrefsHelper.getPreferences(context).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        PrefsHelper.getPreferences(context).edit().putString(key, value).apply();
    }
}
