package app.sync;

/**
 * Forwards a request failure to the client's callback with the request type and the error text.
 */
public final class RequestErrorListener implements r1.p.a_2 {
    public final ApiClient2 manager;
    public final int requestType;

    public RequestErrorListener(ApiClient2 manager, boolean success, int requestId, int requestType) {
        this.manager = manager;
        this.requestType = requestType;
    }

    @Override
    public void a(r1.s error) {
        manager.errorCallback.onError(requestType, error.toString());
    }
}
