/*
 * Volley success listener that discards the reply text; StringBodyRequest requires it.
 */
package app.sync;

import com.android.volley.Response;

public final class StringResponseListener2 implements Response.Listener<String> {
    @Override
    public void onResponse(String o) {
        // The response is ignored.
    }
}
