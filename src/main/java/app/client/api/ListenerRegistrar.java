package app.client.api;

/**
 * Mutable holder of the register and unregister calls and their listener.
 */
public final class ListenerRegistrar<A, L> {
    public RemoteCall<A, u3.i_2<Void>> registerMethod;
    public RemoteCall<A, u3.i_2<Boolean>> unregisterMethod;
    public ListenerHolder<L> listenerHolder;
}
