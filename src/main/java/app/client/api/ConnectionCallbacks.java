/*
 * Declares the three connection events a listener receives: connected with a bundle, suspended
 * with an int code, and failed with a ConnectionResult.
 */
package app.client.api;

import com.google.android.gms.common.ConnectionResult;

import android.os.Bundle;


/**
 * Callbacks for connection state events.
 */

public interface ConnectionCallbacks {

    void onConnected(Bundle bundle);

    void onConnectionSuspended(int i);

    void onConnectionFailed(ConnectionResult result);
}
