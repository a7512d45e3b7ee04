/*
 * Volley POST request (method 1) that sends a JSONArray as a UTF-8 JSON body and hands the raw
 * response string to the given listener.
 */
package app.sync;

import com.android.volley.VolleyLog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public final class JsonArrayPostRequest extends StringRequest {
    public final JSONArray mBody;

    public JsonArrayPostRequest(String str, Response.Listener<String> logoutRecordResponse, Response.ErrorListener logoutResponseListener, String str2, JSONArray jSONArray) {
        super(1, str, logoutRecordResponse, logoutResponseListener);
        this.mBody = jSONArray;
    }

    @Override
    public final byte[] getBody() {
        try {
            // The body is the array's toString form. Every Java platform supports UTF-8, so the
            // null branch is not reached in practice.
            return this.mBody.toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException unused) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", this.mBody, "utf-8");
            return null;
        }
    }

    @Override
    public final String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public final Map<String, String> getHeaders() {
        // A fresh empty map is returned each time, so no custom headers are added.
        return new HashMap<>();
    }
}
