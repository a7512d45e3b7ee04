package app.sync;

/**
 * Adapts a response to ResultCallback, adding the request id and caller-supplied extra.
 */
public final class SuccessListener implements r1.p.b_2 {
    public final int requestId;
    public final RequestSender.ResultCallback resultCallback;
    public final String extra;

    public SuccessListener(int requestId, RequestSender.ResultCallback resultCallback, String extra) {
        this.requestId = requestId;
        this.resultCallback = resultCallback;
        this.extra = extra;
    }

    @Override
    public void a(Object o) {
        int status = requestId;
        String res = (String) o;
           resultCallback.onResponse(status, res,extra);
    }
}
