package app.sync;

import org.json.JSONArray;

public final class StringSuccessAdapter implements r1.p.b_2 {

    public final int requestId;

    public final StringApiClient owner;

    /**
     * The array argument is accepted but not stored.
     */
    public StringSuccessAdapter(StringApiClient owner, int requestId, JSONArray array) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public final void a(Object obj) {
        this.owner.callback.onSuccess(this.requestId, (String) obj);
    }
}
