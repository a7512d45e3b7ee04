/*
 * Passes a successful Volley response body to the owning ArrayApiClient's listener, along with the
 * values captured when the request was built.
 */
package app.sync;

import com.android.volley.Response;

import org.json.JSONArray;

public final class ArraySuccessAdapter implements Response.Listener<String> {

    public final  int requestId;

    public final  int statusCode;

    public final  JSONArray payload;

    public final  ArrayApiClient owner;

    /**
     * requestId and status come from the i2 and i3 given to postArray; z is not stored.
     */
    public ArraySuccessAdapter(ArrayApiClient owner, boolean z, int requestId, int status, JSONArray json) {
        this.owner = owner;
        this.requestId = requestId;
        this.statusCode = status;
        this.payload = json;
    }

    @Override
    public final void onResponse(String obj) {
        this.owner.callback.onSuccess(this.requestId, this.statusCode, (String) obj, this.payload);
    }
}
