/*
 * Turns a Volley failure into onError on the owning ArrayApiClient's listener, passing the stored
 * code and the error's text.
 */
package app.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Objects;

public final class ArrayErrorAdapter implements Response.ErrorListener {

    public final ArrayApiClient owner ;

    public final int statusCode ;

    /**
     * Only responseCode is kept, so onError receives the i3 given to postArray; z and type are
     * dropped.
     */
    public ArrayErrorAdapter(ArrayApiClient owner, boolean z, int type, int responseCode) {
        this.owner = owner;
        this.statusCode = responseCode;
    }

    @Override
    public final void onErrorResponse(VolleyError apiError) {
        Objects.toString(apiError);
        ArrayResponseListener callback = this.owner.callback;
        String apiError_ = apiError.toString();
        callback.onError(this.statusCode, apiError_);
    }
}
