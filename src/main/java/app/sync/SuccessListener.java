/*
 * Forwards a Volley reply to a RequestSender.ResultCallback, adding the request id and the extra
 * string fixed when the request was sent, so one callback can tell requests apart.
 */
package app.sync;

import com.android.volley.Response;

public final class SuccessListener implements Response.Listener<String> {
    public final int requestId;
    public final RequestSender.ResultCallback resultCallback;
    public final String extra;

    public SuccessListener(int requestId, RequestSender.ResultCallback resultCallback, String extra) {
        this.requestId = requestId;
        this.resultCallback = resultCallback;
        this.extra = extra;
    }

    @Override
    public void onResponse(String o) {
        int status = requestId;
        String res = (String) o;
           resultCallback.onResponse(status, res,extra);
    }
}
