/*
 * Callbacks through which ArrayApiClient reports a posted array's result.
 */
package app.sync;

import org.json.JSONArray;

public interface ArrayResponseListener {
    void onSuccess(int type, int status, String message, JSONArray array);
    void onError(int type, String error);
}
