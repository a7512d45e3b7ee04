/*
 * Mutable bundle of a register call, an unregister call and the listener holder they act on.
 */
package app.client.api;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ListenerRegistrar<A, L> {
    public RemoteCall<A, TaskCompletionSource<Void>> registerMethod;
    public RemoteCall<A, TaskCompletionSource<Boolean>> unregisterMethod;
    public ListenerHolder<L> listenerHolder;
}
