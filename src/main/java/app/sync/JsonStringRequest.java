package app.sync;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import network.LogFormatter;
import network.toolbox.BaseRequest;

public final class JsonStringRequest extends BaseRequest {
    public final String mBody;

    /**
     * str2 is sent as-is, so it must already be JSON text to match the content type. str3 is not
     * used, and a null str2 makes getBody throw.
     */
    public JsonStringRequest(String str, StringResponseListener3 stringResponseListener3, NoOpErrorListener noOpErrorListener, String str2, String str3) {
        super(1, str, stringResponseListener3, noOpErrorListener);
        this.mBody = str2;
    }

    @Override // network.toolbox.BaseRequest
    public final byte[] getBody() {
        try {
            return this.mBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException unused) {
            Log.wtf("Volley", LogFormatter.format("Unsupported Encoding while trying to get the bytes of %s using %s", this.mBody, "utf-8"));
            return null;
        }
    }

    @Override // network.toolbox.BaseRequest
    public final String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override // network.toolbox.BaseRequest
    public final Map<String, String> getHeaders() {
        return new HashMap<>();
    }
}
