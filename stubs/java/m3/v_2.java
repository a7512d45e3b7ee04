package m3;

/** Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): an API call queued on a client state, as GoogleApiManager names it. */
public abstract class v_2 extends calls.QueuedCall {
    protected v_2(Object clientKey) {
        super(clientKey);
    }
}
