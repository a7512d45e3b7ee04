/*
 * Stores one owner object and forwards a yes/no answer only when that owner is the login screen.
 */
package app.callback;

import app.dialog.LoginAlertDialog;
import app.sync.DriverApiSender;

import com.als.logistic.LoginActivity;

/**
 * Holds the object that a callback reports back to: the sender's owner (the logout service) for
 * DriverApiSender and its error listener; the login screen for the yes/no answer of LoginAlertDialog
 * (Cancel gives true, Continue false).
 */
public final class BooleanCallback implements DriverApiSender.ServiceRef, LoginAlertDialog.AlertCallback {
    public final Object owner;

    public BooleanCallback(Object owner) {
        this.owner = owner;
    }

    public void onResult(Boolean value) {
        // Any other owner, the logout service included, ignores the answer here; a null owner also
        // fails the check.
        if (owner instanceof LoginActivity) {
            ((LoginActivity) owner).onPreviousLoginAnswer(value);
        }
    }
}
