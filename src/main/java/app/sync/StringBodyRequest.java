/*
 * Volley POST that sends an already serialised string as a UTF-8 JSON body. Its constructor
 * accepts only the listeners that ignore both the reply and the error, so the sender never learns
 * the outcome.
 */
package app.sync;

import com.android.volley.toolbox.StringRequest;

import com.android.volley.VolleyLog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class StringBodyRequest extends StringRequest {
    public final String body;
    public StringBodyRequest(String url, StringResponseListener2 listener, EmptyErrorListener errorListener, String body, String apiName) {
        super(1, url, listener, errorListener);
        this.body = body;
    }
    @Override
    public byte[] getBody() {
        try {
         // The string is sent as given, without any check that it is valid JSON.
         return body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", body, "utf-8");
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> headers = new HashMap<>();
        return headers;
    }


}
