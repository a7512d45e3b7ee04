/*
 * Volley POST request for the StringApiClient adapters that carries the stored JSONArray as a
 * UTF-8 JSON body and returns the reply as text.
 */
package app.sync;

import com.android.volley.toolbox.StringRequest;

import com.android.volley.VolleyLog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;

public final class JsonBodyRequest extends StringRequest {

    public final JSONArray body ;

    public JsonBodyRequest(String url, StringSuccessAdapter callback, StringErrorAdapter errorFn, String desc, JSONArray json)
    {
        // Method code 1 is Volley's POST; desc is not used.
        super(1, url, callback, errorFn);
        body = json;
    }
    @Override
    public final Map<String, String> getParams()
    {
        return new HashMap<>();
    }
    @Override
    public final String getBodyContentType()
    {
        return "application/json; charset=utf-8";
    }
    @Override
    public final byte[] getBody() {
        byte[] bytes;
        try {
            Objects.toString(this.body);
            // The overload that takes a charset name declares UnsupportedEncodingException, which
            // the catch must handle; on that path the body is null.
            bytes = body.toString().getBytes("utf-8");
        }  catch (UnsupportedEncodingException ex) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", this.body, "utf-8");
            bytes = null ;
        }
        return bytes;
    }
}
