package androidx.activity.result;

/** Stand-in for an R8-merged callback base that app.client.api.WeakLockReleaser extends; y() is the callback. */
public abstract class c_2 {
    public abstract void y();
}
