package app.sync;

import network.Response;

/**
 * Takes a string response and ignores it; a non-String object would throw ClassCastException.
 */
public final class StringResponseListener3 implements Response.ResponseListener2 {
    @Override // network.Response.ResponseListener2
    public final void onResponse(Object obj) {
        String str = (String) obj;
    }
}
