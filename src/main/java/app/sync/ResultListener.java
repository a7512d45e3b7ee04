/*
 * Callback contract that delivers an int, two strings and a JSONArray in a single call.
 */
package app.sync;

import org.json.JSONArray;

public interface ResultListener {
    void onResult(int i, String str, String str2, JSONArray jSONArray);
}
