/*
 * Reports a Volley failure to the owning StringApiClient's listener as onError, with only the
 * stored request id.
 */
package app.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Objects;

public final class StringErrorAdapter implements Response.ErrorListener {

    public final  int requestId;

    public final  StringApiClient owner;

    public StringErrorAdapter(StringApiClient owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public final void onErrorResponse(VolleyError apiError) {
        Objects.toString(apiError);
        StringResponseListener listener = this.owner.callback;
        // The error text is built and then discarded, so the listener gets no cause.
        apiError.toString();
        listener.onError(this.requestId);
    }
}
