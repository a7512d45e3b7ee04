package app.sync;

import android.content.Context;

import com.als.logistic.TabAct;

import java.util.Map;

/**
 * Queues a request whose form params come from the supplied map and reports through the given
 * callbacks.
 */
public final class RequestSender {
    public Context context;
    public RequestSender(Context ctx) {
        this.context = ctx;
    }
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
        // The value is passed unchanged to r1.f, so callers must supply the unit that r1.f expects
        // despite the parameter name.
        int timeoutMillis = timeoutSeconds;
        lastUrl = url;

        // The queue is created lazily and shared application-wide through TabAct.
        if (TabAct.requestQueue == null) {
            TabAct.requestQueue = s1.k_2.a(context);

        }


        s1.i_2 request = new s1.i_2(
                method,
                url,
                new SuccessListener(requestId, resultCallback,extra),
                new ErrorListener(requestId, errorCallback)
        ) {
            @Override
            public Map<String, String> r() {
                return params;
            }
        };

        // The second argument 0 is passed to r1.f together with the timeout.
        request.l = new r1.f(timeoutMillis, 0);

        TabAct.requestQueue.a(request);
    }

    public interface ResultCallback {
        void onResponse(int requestId, String response, String extra);
    }

    public interface ErrorCallback {
        void onRequestError(r1.s error, int requestId);
    }
}
