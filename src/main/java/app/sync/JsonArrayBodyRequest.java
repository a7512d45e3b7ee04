/*
 * Volley string request that sends the stored JSONArray as its body and hands the reply text to
 * the given listeners.
 */
package app.sync;

import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/*  Posts a JSON array as the request body */
public final class JsonArrayBodyRequest extends StringRequest {

    public final JSONArray body ;

    public JsonArrayBodyRequest(String url, ArraySuccessAdapter callback, ArrayErrorAdapter errorFn, String desc, JSONArray json) {
        // Method code 1 is Volley's POST; desc is not used.
        super(1, url, callback, errorFn);
        this.body = json;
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
        // The array is serialized when Volley asks for the body, so edits made to it before
        // dispatch are sent.
        String str = this.body.toString() ;
        return str.getBytes(StandardCharsets.UTF_8);
    }
}
