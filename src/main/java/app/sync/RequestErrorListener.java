package app.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Passes a Volley error's text to the client's errorCallback under the request type. The success
 * flag and request id given to the constructor are not stored.
 */
public final class RequestErrorListener implements Response.ErrorListener {
    public final ApiClient2 manager;
    public final int requestType;

    public RequestErrorListener(ApiClient2 manager, boolean success, int requestId, int requestType) {
        this.manager = manager;
        this.requestType = requestType;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        manager.errorCallback.onError(requestType, error.toString());
    }
}
