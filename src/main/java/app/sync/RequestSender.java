/*
 * Queues a Volley string request on the app-wide TabAct.requestQueue. Its outcome, tagged with the
 * caller's request id, goes to a ResultCallback or an ErrorCallback through SuccessListener and
 * ErrorListener.
 */
package app.sync;

import android.content.Context;

import com.als.logistic.TabAct;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

public final class RequestSender {
    public Context context;
    public RequestSender(Context ctx) {
        this.context = ctx;
    }
    /**
     * Set by each sendRequest before queuing, so it holds the most recent URL even while earlier
     * requests are still in flight.
     */
    public String lastUrl = "";
    public void sendRequest(
            int method,
            final String url,
            final Map<String, String> params,
            final int requestId,
            int timeoutSeconds,
            String extra,
            ResultCallback resultCallback,
            ErrorCallback errorCallback
    ) {
        // The value is passed unchanged to the retry policy, which takes milliseconds despite the
        // parameter name.
        int timeoutMillis = timeoutSeconds;
        lastUrl = url;

        // The shared queue is built from the context of whichever sender runs first, then reused
        // by every later call.
        if (TabAct.requestQueue == null) {
            TabAct.requestQueue = Volley.newRequestQueue(context);

        }


        StringRequest request = new StringRequest(
                method,
                url,
                new SuccessListener(requestId, resultCallback,extra),
                new ErrorListener(requestId, errorCallback)
        ) {
            // Volley form-encodes this map as the body of POST and PUT requests; a null or empty
            // map sends no body.
            @Override
            public Map<String, String> getParams() {
                return params;
            }
        };

        // No retries: a failed call goes once to the error callback.
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMillis, 0, 1f));

        TabAct.requestQueue.add(request);
    }

    public interface ResultCallback {
        void onResponse(int requestId, String response, String extra);
    }

    public interface ErrorCallback {
        void onError(VolleyError error, int requestId);
    }
}
