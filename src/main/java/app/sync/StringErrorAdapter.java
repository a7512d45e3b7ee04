package app.sync;

import java.util.Objects;

public final class StringErrorAdapter implements r1.p.a_2 {

    public final  int requestId;

    public final  StringApiClient owner;

    public StringErrorAdapter(StringApiClient owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    /**
     * The error detail is dropped; the listener gets only the request id.
     */
    @Override
    public final void a(r1.s apiError) {
        Objects.toString(apiError);
        StringResponseListener listener = this.owner.callback;
        apiError.toString();
        listener.onError(this.requestId);
    }
}
