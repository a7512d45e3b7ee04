/*
 * Sends a Volley string request on its own shared queue, TabAct.trackedRequestQueue, which is
 * separate from RequestSender's. Inline listeners deliver the reply or error with the request id
 * to RequestSender's callback types.
 */
package app.sync;

import android.content.Context;

import com.als.logistic.TabAct;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

public final class TrackedRequestSender {
    public Context context;
    public TrackedRequestSender(Context ctx) {
        this.context = ctx;
    }
    /**
     * Overwritten by each call before queuing, so it names the latest URL, not necessarily the one
     * a reply belongs to.
     */
    public String lastUrl = "";
    public void sendRequest(
            int method,
            final String url,
            final Map<String, String> params,
            final int requestId,
            int timeoutSeconds,
            RequestSender.ResultCallback resultCallback,
           RequestSender.ErrorCallback errorCallback
    ) {
        // As in RequestSender, the value is handed to the retry policy without conversion.
        int timeoutMillis = timeoutSeconds;
        lastUrl = url;

        if (TabAct.trackedRequestQueue == null) {
            TabAct.trackedRequestQueue = Volley.newRequestQueue(context);

        }


        StringRequest request = new StringRequest(
                method,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String o) {
                        int status = requestId;
                        String res = (String) o;
                        // The callbacks run only while the public context field is non-null, so
                        // setting it to null after sending silences both listeners. The extra
                        // argument is always "0".
                        if (context != null) {
                            resultCallback.onResponse(status, res, "0");
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (context != null) {
                            errorCallback.onError(error, requestId);
                        }

                    }
                }
        ) {
            // As in RequestSender, Volley form-encodes this map as the body for POST and PUT.
            @Override
            public Map<String, String> getParams() {
                return params;
            }
        };

        // Zero retries, so the first timeout or error goes straight to the error callback.
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMillis, 0, 1f));

        TabAct.trackedRequestQueue.add(request);

    }
}
