/*
 * Volley error listener whose only action is turning the error into a string, which is then
 * discarded.
 */
package app.sync;

import java.util.Objects;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class NoOpErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError apiError) {
        Objects.toString(apiError);
    }
}
