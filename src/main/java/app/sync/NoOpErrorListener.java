package app.sync;

import java.util.Objects;

import network.ApiError;
import network.Response;

/**
 * Takes no action; the toString call has no effect on the error.
 */
public final class NoOpErrorListener implements Response.ResponseListener {
    @Override // network.Response.ResponseListener
    public final void onErrorResponse(ApiError apiError) {
        Objects.toString(apiError);
    }
}
