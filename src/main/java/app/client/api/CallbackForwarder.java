/*
 * Connection callbacks that relay each event to a ClientFailureCallbacks delegate. The delegate
 * must be attached before any event arrives, or the null check throws with the message shown.
 * Connected and suspended events pass straight through. A failure is passed on together with this
 * forwarder's api and optional flag, so the delegate knows which api failed.
 */
package app.client.api;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.Preconditions;

import android.os.Bundle;

public final class CallbackForwarder
        implements z2.c_2.b_2,
        z2.c_2.c_3 {
    public final z2.a_2<?> api;
    public final boolean optional;
    /**
     * Not set here; GoogleApiManager's constructor assigns itself to this field for each forwarder
     * in its callbacks list.
     */
    public ClientFailureCallbacks delegate;

    public CallbackForwarder(z2.a_2<?> api, boolean optional) {
        this.api = api;
        this.optional = optional;
    }

    @Override
    public final void Q(Bundle bundle) {
        Preconditions.checkNotNull(this.delegate, "Callbacks must be attached to a ClientConnectionHelper instance before connecting the client.");
        this.delegate.Q(bundle);
    }

    @Override
    public final void h(int cause) {
        Preconditions.checkNotNull(this.delegate, "Callbacks must be attached to a ClientConnectionHelper instance before connecting the client.");
        this.delegate.h(cause);
    }

    @Override
    public final void i(ConnectionResult result) {
        Preconditions.checkNotNull(this.delegate, "Callbacks must be attached to a ClientConnectionHelper instance before connecting the client.");
        this.delegate.onClientFailure(result, this.api, this.optional);
    }
}
