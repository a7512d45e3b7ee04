/*
 * Forwards a Volley error to a RequestSender.ErrorCallback with the request id fixed at
 * construction, so one callback can tell concurrent requests apart.
 */
package app.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorListener implements Response.ErrorListener {

    public final int requestId;
    public final RequestSender.ErrorCallback errorCallback;

    public ErrorListener(int requestId, RequestSender.ErrorCallback errorCallback) {
        this.requestId = requestId;
        this.errorCallback = errorCallback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
            errorCallback.onError(error, requestId);

    }
}
