package r3;

import android.content.SharedPreferences;

/** Stand-in for the analytics uploader's stored time values: one long in shared preferences. */
public final class LongPreference {
    private final SharedPreferences prefs;
    private final String key;

    public LongPreference(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    public void set(long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
