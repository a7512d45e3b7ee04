/*
 * Base type for an unregistration; its constructor ignores the given listener key.
 */
package app.client.api;

public abstract class ListenerRegistrationBase<A, L> {
    public ListenerRegistrationBase(ListenerHolder.ListenerKey<L> listenerKey) {
    }
}
