package app.sync;

import android.content.Context;

import com.als.logistic.TabAct;

import java.util.Map;

/**
 * Like RequestSender but on its own queue, with a fixed extra of "0" and callbacks skipped when
 * context is null.
 */
public final class TrackedRequestSender {
    public Context context;
    public TrackedRequestSender(Context ctx) {
        this.context = ctx;
    }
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
        // As in RequestSender, the value is handed to r1.f without conversion.
        int timeoutMillis = timeoutSeconds;
        lastUrl = url;

        if (TabAct.trackedRequestQueue == null) {
            TabAct.trackedRequestQueue = s1.k_2.a(context);

        }


        s1.i_2 request = new s1.i_2(
                method,
                url,
                new r1.p.b_2() {
                    @Override
                    public void a(Object o) {
                        int status = requestId;
                        String res = (String) o;
                        // Context is never cleared in this class, so the check only matters if a
                        // caller sets it to null.
                        if (context != null) {
                            resultCallback.onResponse(status, res, "0");
                        }
                    }

                },
                new r1.p.a_2() {
                    @Override
                    public void a(r1.s error) {
                        if (context != null) {
                            errorCallback.onRequestError(error, requestId);
                        }

                    }
                }
        ) {
            @Override
            public Map<String, String> r() {
                return params;
            }
        };

        request.l = new r1.f(timeoutMillis, 0);

        TabAct.trackedRequestQueue.a(request);

    }
}
