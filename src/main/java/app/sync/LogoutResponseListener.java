/*
 * Volley error listener that, on failure, reaches the LogoutService through its DriverApiSender
 * and may reset the service's upload flag.
 */
package app.sync;

import app.callback.BooleanCallback;

import com.valtelor.service.LogoutService;

import java.util.Objects;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener whose mCode identifies the request. Only code 30 clears the service's
 * isUploading flag; other codes leave it as it was.
 */
public final class LogoutResponseListener implements Response.ErrorListener {
    public final DriverApiSender mOwner;
    public final int mCode;

    public LogoutResponseListener(DriverApiSender logoutSessionHolder, int i) {
        this.mOwner = logoutSessionHolder;
        this.mCode = i;
    }

    @Override
    public final void onErrorResponse(VolleyError apiError) {
        Objects.toString(apiError);
        try {
            int i2 = this.mCode;
            // The owner's serviceHolder must be a BooleanCallback whose owner is a LogoutService.
            // A wrong type or a null anywhere in this chain is caught below, and the flag stays
            // unchanged.
            LogoutService logoutService = (LogoutService) ((BooleanCallback) this.mOwner.serviceHolder).owner;
            int i = LogoutService.serviceState;
            logoutService.getClass();
            if (apiError != null) {
                apiError.toString();
            }
            if (i2 == 30) {
                logoutService.isUploading = false;
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }
}
