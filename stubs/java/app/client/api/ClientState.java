package app.client.api;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import api.ApiDescriptor;
import api.CallResult;
import calls.QueuedCall;

/**
 * Stand-in for a Play services internal that this copy of the API client names but does not hold: a state of GoogleApiManager under the readable names that ApiCallbackHandler (the connected
 * state) implements. The manager calls the R8 names of a3.g0_2, which lead to these.
 */
public interface ClientState extends a3.g0_2 {
    <A, T extends com.google.android.gms.common.api.internal.a_2<? extends CallResult, A>> T execute(T call);

    void begin();

    com.google.android.gms.common.api.internal.a_2 enqueue(QueuedCall call);

    void onConnected(Bundle bundle);

    void connect();

    void onClientFailure(ConnectionResult result, ApiDescriptor<?> api, boolean optional);

    void onConnectionSuspended(int cause);

    boolean onSignOut();

    @Override
    default void l() {
        begin();
    }

    @Override
    default void g(ConnectionResult result, z2.a_2<?> api, boolean optional) {
        onClientFailure(result, api, optional);
    }

    @Override
    default boolean n() {
        return onSignOut();
    }

    @Override
    default void d(int cause) {
        onConnectionSuspended(cause);
    }

    @Override
    default com.google.android.gms.common.api.internal.a_2 k(m3.v_2 call) {
        return enqueue(call);
    }

    @Override
    default <A, T extends com.google.android.gms.common.api.internal.a_2<? extends z2.g_2, A>> T m(T call) {
        return execute(call);
    }

    @Override
    default void j(Bundle bundle) {
        onConnected(bundle);
    }

    @Override
    default void e() {
        connect();
    }
}
