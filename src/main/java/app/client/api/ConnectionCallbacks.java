package app.client.api;

import android.os.Bundle;

import result.ErrorResult;

/**
 * Callbacks for connection state events.
 */

public interface ConnectionCallbacks {

    void onConnected(Bundle bundle);

    void onConnectionSuspended(int i);

    /**
     * The result describes why connecting failed.
     */
    void onConnectionFailed(ErrorResult result);
}
