/*
 * Api call with status code 4 that undoes a registration looked up by listener key in the
 * connection's h map. The feature and support checks read that map without changing it, giving
 * null features and false when no registration is recorded.
 */
package app.client.api;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.TaskCompletionSource;

import android.os.RemoteException;

public final class UnregisterCall
        extends a3.d1_2<Boolean> {
    public final ListenerHolder.ListenerKey<?> listenerKey;

    public UnregisterCall(ListenerHolder.ListenerKey<?> listenerKey, TaskCompletionSource<Boolean> source) {
        super(4, source);
        this.listenerKey = listenerKey;
    }

    @Override
    public final Feature[] getRequiredFeatures(a3.e_2.a_2<?> connection) {
        a3.z0_2 registration = (a3.z0_2) connection.h.get(this.listenerKey);
        if (registration == null) {
            return null;
        }
        return registration.a.requiredFeatures;
    }

    @Override
    public final boolean isSupported(a3.e_2.a_2<?> connection) {
        a3.z0_2 registration = (a3.z0_2) connection.h.get(this.listenerKey);
        if (registration != null) {
            if (registration.a.automatic) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void h(a3.e_2.a_2<?> connection) throws RemoteException {
        // Removing the entry first means a repeated unregister for the same key finds nothing and
        // gets false.
        a3.z0_2 registration = (a3.z0_2) connection.h.remove(this.listenerKey);
        if (registration != null) {
            // Invokes the unregister method held by the registration's b with the connection's
            // client and this call's task source.
            ListenerRegistrationBase unregistration = registration.b;
            z2.a_2.e_2 client = connection.c;
            TaskCompletionSource<Boolean> source = this.b;
            ((a3.b1) unregistration).a.unregisterMethod.invoke(client, source);
            ListenerHolder listenerHolder = registration.a.listenerHolder;
            // Clearing both fields makes any queued notification reach the notifier's onFailure
            // instead of the listener.
            listenerHolder.listener = null;
            listenerHolder.holder = null;
            return;
        }
        // With no recorded registration, the task source completes with false and no remote call
        // is made.
        this.b.setResult(Boolean.FALSE);
    }

    @Override
    public final void notifyListener(a3.s1_2 holder, boolean flag) {
    }
}
