/*
 * Volley POST (method code 1) whose body is the JSON object's text, encoded as UTF-8 and sent with
 * a JSON content type.
 */
package app.sync;

import com.android.volley.toolbox.StringRequest;

import com.android.volley.VolleyLog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class JsonBodyRequest2 extends StringRequest {
    public final JSONObject body;

    public JsonBodyRequest2(String url, StatusResponseListener listener, RequestErrorListener errorListener, String apiName, JSONObject body) {
        super(1, url, listener, errorListener);
        this.body = body;
    }
    @Override
    public byte[] getBody() {
        try {
            // The object is serialised only when Volley asks for the body, so changes made to it
            // after construction but before sending are included.
            return body.toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", body, "utf-8");
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    /**
     * Returns an empty map; because getBody is overridden, these params do not feed the body.
     */
    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> headers = new HashMap<>();
        return headers;
    }


}
