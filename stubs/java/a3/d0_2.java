package a3;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;

import app.client.api.GoogleApiManager;

/**
 * Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): the disconnected state of app.client.api.GoogleApiManager. Calls queued now wait in queued;
 * running a call needs a connection and is refused. Connecting needs the Play services host, which
 * is not rebuilt here, so connect() leaves the state as it is.
 */
public final class d0_2 implements g0_2 {
    public final GoogleApiManager manager;
    public final ArrayList<com.google.android.gms.common.api.internal.a_2> queued = new ArrayList<>();

    public d0_2(GoogleApiManager manager) {
        this.manager = manager;
    }

    @Override
    public void l() {
        queued.clear();
    }

    @Override
    public void g(ConnectionResult result, z2.a_2<?> api, boolean optional) {
    }

    @Override
    public boolean n() {
        return true;
    }

    @Override
    public void d(int cause) {
    }

    @Override
    public com.google.android.gms.common.api.internal.a_2 k(m3.v_2 call) {
        queued.add(call);
        return call;
    }

    @Override
    public <A, T extends com.google.android.gms.common.api.internal.a_2<? extends z2.g_2, A>> T m(T call) {
        throw new IllegalStateException("GoogleApiClient is not connected yet.");
    }

    @Override
    public void j(Bundle bundle) {
    }

    @Override
    public void e() {
    }
}
