/*
 * Volley error listener that drops every error, so requests using it report no failure.
 */
package app.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class EmptyErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors are ignored.
    }
}
