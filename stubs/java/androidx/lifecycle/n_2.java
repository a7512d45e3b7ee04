package androidx.lifecycle;

/**
 * Stand-in for an R8-merged callback that app.client.api.DispatchTask hands to measurement.FetchTask:
 * the kind of callback (type) and what it reports to (target).
 */
public final class n_2 {
    public final int type;
    public final Object target;

    public n_2(int type, Object target) {
        this.type = type;
        this.target = target;
    }
}
