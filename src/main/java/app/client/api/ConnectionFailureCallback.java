/*
 * Single-method callback that receives the ConnectionResult of a failed connection.
 */
package app.client.api;

import com.google.android.gms.common.ConnectionResult;

public interface ConnectionFailureCallback {
    void onFailure(ConnectionResult result);
}
