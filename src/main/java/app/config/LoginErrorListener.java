/*
 * Volley error callback for the login request. It clears the in-progress flag, hides the progress
 * dialog, re-enables the login button, swaps in a new request queue, and shows the parsed error
 * text as a violation-coloured message on the login screen. Every step after the flag reset runs
 * inside one try block, so a failure part way through silently skips the remaining steps.
 */
package app.config;

import android.app.Dialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import com.als.logistic.LoginActivity;
import com.als.logistic.R;

import app.sync.ValidationHelper;

import java.util.Objects;

public final class LoginErrorListener implements Response.ErrorListener {
    public final LoginActivity activity;

    public LoginErrorListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        String message;
        LoginActivity loginActivity = this.activity;
        // The flag is reset first, outside the try, so a later exception cannot leave the activity
        // thinking a login is still running.
        loginActivity.isLoginInProgress = false;
        try {
            Dialog dialog = loginActivity.progressDialog;
            if (dialog != null && dialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
            this.activity.loginButton.setEnabled(true);
            Objects.toString(error);
            LoginActivity loginActivity2 = this.activity;
            // A fresh request queue is made for the next attempt; the old one is stopped.
            loginActivity2.requestQueue.stop();
            loginActivity2.requestQueue = Volley.newRequestQueue(loginActivity2);
            ValidationHelper validationHelper = this.activity.validationHelper;
            String errorText = error.toString();
            validationHelper.getClass();
            // The message is parsed from the error's toString text, not from a network response
            // body.
            message = ValidationHelper.parseErrorMessage(errorText);
            LoginActivity loginActivity3 = this.activity;
            AppUtils.showMessage(loginActivity3.getResources().getColor(R.color.colorVoilation), loginActivity3.rootLayout, message);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }
}
