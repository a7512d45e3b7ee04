/*
 * Connection callbacks that also receive a failure tagged with its api and whether that api is
 * optional.
 */
package app.client.api;

import com.google.android.gms.common.ConnectionResult;

public interface ClientFailureCallbacks extends z2.c_2.b_2 {
    void onClientFailure(ConnectionResult result, z2.a_2<?> api, boolean optional);
}
