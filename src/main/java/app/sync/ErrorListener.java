package app.sync;

/**
 * Adapts an error to ErrorCallback, adding the request id.
 */
public final class ErrorListener implements r1.p.a_2 {

    public final int requestId;
    public final RequestSender.ErrorCallback errorCallback;

    public ErrorListener(int requestId, RequestSender.ErrorCallback errorCallback) {
        this.requestId = requestId;
        this.errorCallback = errorCallback;
    }

    @Override
    public void a(r1.s error) {
            errorCallback.onRequestError(error, requestId);

    }
}
