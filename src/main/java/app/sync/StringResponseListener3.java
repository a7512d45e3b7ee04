package app.sync;

import com.android.volley.Response;

/**
 * Takes a string response and ignores it.
 */
public final class StringResponseListener3 implements Response.Listener<String> {
    @Override
    public final void onResponse(String obj) {
    }
}
