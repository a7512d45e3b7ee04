package app.ui;

import api.ApiError;
import app.sync.RequestSender;

/**
 * Swallows every request error, with no retry or message.
 */
final class NoOpFuelingListener implements RequestSender.ErrorListener2 {
    @Override
    public final void onError(ApiError apiError, int i) {
    }
}
