package h5;

/** Stand-in for the Crashlytics task result that CloudSyncHelper.notifyResult hands on. */
public final class TaskOutcome {
    public final Object value;

    public TaskOutcome(Object value) {
        this.value = value;
    }
}
