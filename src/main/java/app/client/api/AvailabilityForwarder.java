/*
 * Forwards an availability flag to the client's handler as message 1 carrying the boxed boolean,
 * so the handler's thread reacts to it rather than the caller's.
 */
package app.client.api;

import android.os.Handler;

public final class AvailabilityForwarder
        implements a3.b_2.a_2 {
    public final a3.e_2 client;

    public AvailabilityForwarder(a3.e_2 client) {
        this.client = client;
    }

    @Override
    public final void a(boolean available) {
        Handler handler = this.client.i;
        handler.sendMessage(handler.obtainMessage(1, Boolean.valueOf(available)));
    }
}
