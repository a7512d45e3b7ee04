/*
 * Forwards a successful response body to the owning StringApiClient's listener with the request
 * id.
 */
package app.sync;

import com.android.volley.Response;

import org.json.JSONArray;

public final class StringSuccessAdapter implements Response.Listener<String> {

    public final int requestId;

    public final StringApiClient owner;

    /**
     * The array argument is accepted but not stored.
     */
    public StringSuccessAdapter(StringApiClient owner, int requestId, JSONArray array) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public final void onResponse(String obj) {
        this.owner.callback.onSuccess(this.requestId, (String) obj);
    }
}
