/*
 * Error callback that ignores every failure it receives.
 */
package app.ui;

import com.android.volley.VolleyError;

import app.sync.RequestSender;

final class NoOpFuelingListener implements RequestSender.ErrorCallback {
    @Override
    public final void onError(VolleyError error, int requestId) {
    }
}
