/*
 * Implements the manager's client state by running calls immediately. execute registers each call,
 * looks up its service client by key and runs the call against that client, turning remote errors
 * into failure statuses on the call. A dead remote service also posts a SuspendCallback, which
 * comes back to onConnectionSuspended and resets the manager. Most other lifecycle callbacks do
 * nothing.
 */
package app.client.api;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.Preconditions;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import api.ApiDescriptor;
import api.CallResult;
import calls.QueuedCall;
import common.ClientAdapter;

public final class ApiCallbackHandler implements ClientState {
    public final GoogleApiManager client;

    @Override
    public final <A, T extends com.google.android.gms.common.api.internal.a_2<? extends CallResult, A>> T execute(T call) {
        try {
            // The call is added to the host's tracker and given the tracker's release callback
            // before any lookup, so it is tracked even if it fails early.
            PendingCallTracker tracker = client.host.callTracker;
            tracker.calls.add(call);
            ResultRemovalCallback releaseCallback = tracker.releaseCallback;
            call.g.set(releaseCallback);
            a3.e0_2 host = client.host;
            ApiDescriptor.ServiceClient serviceClient = host.clients.get(call.n);
            // Throws with this message when no client was registered for the call's key.
            Preconditions.checkNotNull(serviceClient, "Appropriate Api was not requested.");
            // A disconnected client whose key still has a pending entry in the manager fails the
            // call at once with status code 17 instead of running it.
            if (!serviceClient.isConnected() && client.pendingResults.containsKey(call.n)) {
                call.l(new Status(17, null));
            } else {
                if (serviceClient instanceof ClientAdapter) {
                    ClientAdapter adapter = (ClientAdapter) serviceClient;
                    throw new NoSuchMethodError();
                }
                if (serviceClient instanceof ClientAdapter) {
                    ClientAdapter adapter = (ClientAdapter) serviceClient;
                    throw new NoSuchMethodError();
                }
                try {
                    call.k(serviceClient);
                } catch (DeadObjectException e) {
                    call.l(new Status(8, e.getLocalizedMessage()));
                    throw e;
                } catch (RemoteException e) {
                    call.l(new Status(8, e.getLocalizedMessage()));
                }
            }
        } catch (DeadObjectException e) {
            // The remote service died: report the connection as suspended
            client.post(new SuspendCallback(this, this));
        }
        return call;
    }

    public ApiCallbackHandler(GoogleApiManager manager) {
        this.client = manager;
    }

    @Override
    public final void begin() {
    }

    /**
     * Nothing is queued: the call runs immediately and is returned as given.
     */
    @Override
    public final com.google.android.gms.common.api.internal.a_2 enqueue(QueuedCall call) {
        execute(call);
        return call;
    }

    @Override
    public final void onConnected(Bundle bundle) {
    }

    @Override
    public final void connect() {
    }

    @Override
    public final void onClientFailure(ConnectionResult outcome, ApiDescriptor<?> api, boolean has) {
    }

    /**
     * Clears manager state with no error, then forwards the cause to the registered listeners.
     */
    @Override
    public final void onConnectionSuspended(int cause) {
        client.resetWithError(null);
        client.listeners.onConnectionSuspended(cause);
    }

    /**
     * Always resets the manager with no error and reports the sign-out as handled.
     */
    @Override
    public final boolean onSignOut() {
        a3.e0_2 host = client.host;
        host.getClass();
        GoogleApiManager client = this.client;
        client.resetWithError(null);
        return true;
    }
}
