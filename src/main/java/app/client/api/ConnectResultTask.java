/*
 * Handles the outcome of a connection attempt for one API key. It looks up the manager's
 * connection for the callback's key and stops if none is left. A failed result is passed to that
 * connection. A success marks the service bound, then either requests the service when sign-in is
 * required or fetches the remote service directly.
 */
package app.client.api;

import com.google.android.gms.common.ConnectionResult;

import android.util.Log;

import api.ApiDescriptor;

public final class ConnectResultTask implements Runnable {
    public final ApiManager.ConnectionCallback handler;
    public final ConnectionResult result;

    @Override
    public final void run() {
        ApiManager.ConnectionCallback callback = handler;
        ApiManager manager = callback.this$0;
        ApiManager.ClientConnection connection = (ApiManager.ClientConnection) manager.connections.get(callback.apiKey);
        if (connection == null) {
            return;
        }
        boolean success = result.isSuccess();
        ConnectionResult outcome = result;
        if (!success) {
            connection.onConnectionFailed(outcome, null);
            return;
        }
        handler.serviceBound = true;
        if (handler.client.requiresSignIn()) {
            handler.requestService();
            return;
        }
        try {
            ApiDescriptor.ServiceClient serviceClient = handler.client;
            serviceClient.getRemoteService(null, serviceClient.getScopes());
        } catch (SecurityException e) {
            Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
            handler.client.disconnect("Failed to get service from broker.");
            connection.onConnectionFailed(new ConnectionResult(10), null);
        }
    }

    public ConnectResultTask(ApiManager.ConnectionCallback callback, ConnectionResult outcome) {
        this.handler = callback;
        this.result = outcome;
    }
}
