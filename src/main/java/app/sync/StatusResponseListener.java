/*
 * Handles a successful Volley reply for ApiClient2. When the reply's Status is "true" it marks the
 * API through checkApiStatus, then passes the raw reply and the request payload, as a JSON array,
 * to the client's errorCallback.onSuccess.
 */
package app.sync;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatusResponseListener implements Response.Listener<String> {
    public final ApiClient2 manager;
    public final String apiName;
    public final JSONObject payload;
    public final int requestId;
    public final int requestType;

    public StatusResponseListener(ApiClient2 manager, String apiName, JSONObject payload, boolean success, int requestId, int requestType) {
        this.manager = manager;
        this.apiName = apiName;
        this.payload = payload;
        this.requestId = requestId;
        this.requestType = requestType;
    }

    @Override
    public void onResponse(String o) {
        String response = (String) o;
        boolean success;
        try {
            // An exact, case-sensitive match; text that is not JSON or a missing Status counts as
            // failure.
            success = new JSONObject(response).getString("Status").equals("true");
        } catch (Exception e) {
            e.fillInStackTrace();
            success = false;
        }

        if (success) {
            manager.sessionHelper.checkApiStatus(manager.context, manager.deviceInfo, manager.dbHelper, apiName, true);
        }

        JSONArray payloadArray = new JSONArray();
        try {
            // A JSONObject's text begins with "{", so for example {"a":1} becomes [{"a":1}] and
            // parses as a one-element array.
            String payloadStr = payload.toString();
            // Wrap a single object so that it parses as an array
            if (payloadStr.length() > 0 && !payloadStr.substring(0, 1).equals("[")) {
                payloadStr = "[" + payload + "]";
            }
            payloadArray = new JSONArray(payloadStr);
        } catch (JSONException e) {
            e.fillInStackTrace();
        }

        // Called whether or not Status was "true"; if parsing failed, the array is empty.
        manager.errorCallback.onSuccess(requestId, requestType, response, payloadArray);
    }
}
