package calls;

/** Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): an API call queued on a client state. */
public abstract class QueuedCall extends com.google.android.gms.common.api.internal.a_2<api.CallResult, Object> {
    protected QueuedCall(Object clientKey) {
        super(clientKey);
    }
}
