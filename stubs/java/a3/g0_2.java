package a3;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): a state of app.client.api.GoogleApiManager (disconnected, connecting or connected); the
 * manager hands every event to the current state.
 */
public interface g0_2 {
    /** Begins the state. */
    void l();

    /** A client failed to connect. */
    void g(ConnectionResult result, z2.a_2<?> api, boolean optional);

    /** Disconnects; true when pending results may be dropped. */
    boolean n();

    /** The connection was suspended. */
    void d(int cause);

    /** Queues a call. */
    com.google.android.gms.common.api.internal.a_2 k(m3.v_2 call);

    /** Runs a call. */
    <A, T extends com.google.android.gms.common.api.internal.a_2<? extends z2.g_2, A>> T m(T call);

    /** Connected. */
    void j(Bundle bundle);

    /** Connects. */
    void e();
}
