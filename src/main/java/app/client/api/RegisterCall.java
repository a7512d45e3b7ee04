/*
 * Api call with status code 3 that registers a listener on a connection. It invokes the
 * registration's register method with the connection's client and this call's task source, then
 * records the registration under the listener key in the connection's h map, where UnregisterCall
 * looks it up.
 */
package app.client.api;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.TaskCompletionSource;

import android.os.RemoteException;

public final class RegisterCall
        extends a3.d1_2<Void> {
    public final a3.z0_2 registration;

    public RegisterCall(a3.z0_2 registration, TaskCompletionSource<Void> source) {
        super(3, source);
        this.registration = registration;
    }

    @Override
    public final Feature[] getRequiredFeatures(a3.e_2.a_2<?> connection) {
        return this.registration.a.requiredFeatures;
    }

    @Override
    public final boolean isSupported(a3.e_2.a_2<?> connection) {
        // Support is simply the registration's automatic flag.
        return this.registration.a.automatic;
    }

    @Override
    public final void h(a3.e_2.a_2<?> connection) throws RemoteException {
        ListenerRegistration listenerRegistration = this.registration.a;
        z2.a_2.e_2 client = connection.c;
        TaskCompletionSource<Void> source = this.b;
        ((a3.c1_2) listenerRegistration).d.registerMethod.invoke(client, source);
        ListenerHolder.ListenerKey listenerKey = this.registration.a.listenerHolder.holder;
        // The key is null once an unregister has cleared the holder; in that case nothing is
        // recorded, so a later UnregisterCall finds no entry.
        if (listenerKey != null) {
            connection.h.put(listenerKey, this.registration);
        }
    }

    @Override
    public final void notifyListener(a3.s1_2 holder, boolean flag) {
    }
}
