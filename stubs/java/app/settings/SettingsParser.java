package app.settings;

import androidx.lifecycle.ListFragment;

import app.session.SimpleStateHolder;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for a Firebase Crashlytics internal (the settings JSON parser contract); only what the app's code calls. */
public interface SettingsParser {
    SimpleStateHolder buildFromJson(ListFragment clock, JSONObject json) throws JSONException;
}
