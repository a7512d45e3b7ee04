package app.client.api;

/**
 * Required features are always null here; automatic decides whether the call is reported as
 * supported.
 */
public abstract class ListenerRegistration<A, L> {
    public final ListenerHolder<L> listenerHolder;
    public final y2.d_2[] requiredFeatures;
    public final boolean automatic;

    public ListenerRegistration(ListenerHolder listenerHolder, boolean automatic) {
        this.listenerHolder = listenerHolder;
        this.requiredFeatures = null;
        this.automatic = automatic;
    }
}
