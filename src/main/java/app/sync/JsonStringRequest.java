/*
 * Volley POST request (method 1) that sends a caller-supplied string unchanged as a UTF-8 body
 * labelled as JSON, with no custom headers.
 */
package app.sync;

import com.android.volley.VolleyLog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public final class JsonStringRequest extends StringRequest {
    public final String mBody;

    public JsonStringRequest(String str, Response.Listener<String> stringResponseListener3, Response.ErrorListener noOpErrorListener, String str2, String str3) {
        super(1, str, stringResponseListener3, noOpErrorListener);
        // mBody must be non-null, because getBody calls getBytes on it when Volley writes the
        // request.
        this.mBody = str2;
    }

    @Override
    public final byte[] getBody() {
        try {
            return this.mBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException unused) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", this.mBody, "utf-8");
            return null;
        }
    }

    @Override
    public final String getBodyContentType() {
        // The content type says JSON, but the string is never checked, so callers must pass valid
        // JSON text.
        return "application/json; charset=utf-8";
    }

    @Override
    public final Map<String, String> getHeaders() {
        return new HashMap<>();
    }
}
