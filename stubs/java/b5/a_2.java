package b5;

import androidx.lifecycle.ListFragment;

import app.cycle.DriverDataStore;
import app.session.SimpleStateHolder;
import app.settings.SettingsParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for a Firebase Crashlytics internal (the settings_version 3 JSON transform, R8-renamed,
 * not served): the version 3 settings are read like the default ones (DriverDataStore).
 */
public final class a_2 implements SettingsParser {
    @Override
    public SimpleStateHolder buildFromJson(ListFragment repository, JSONObject json) throws JSONException {
        return new DriverDataStore(5).buildFromJson(repository, json);
    }
}
