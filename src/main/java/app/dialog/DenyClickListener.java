/*
 * Mirrors the confirm handler for the negative choice: it dismisses the alert and passes the same
 * captured name, password, role, type and fields to the ActionDialog's listener, differing only in
 * the final flag, which is false.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DenyClickListener implements DialogInterface.OnClickListener {

    public final ActionDialog actionDialog;
    public final String _driverNameString;
    public final String _driverPassString;

    public DenyClickListener(ActionDialog actionDialog, String _driverNameString, String _driverPassString) {
        this.actionDialog = actionDialog;
        this._driverNameString = _driverNameString;
        this._driverPassString = _driverPassString;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismissal comes first, so the listener never sees this alert still open.
        dialog.dismiss();
        ActionDialog actionDialog = this.actionDialog;
        actionDialog.listener.onLoginResult(_driverNameString, _driverPassString, actionDialog.loginRole,
                actionDialog.loginType, actionDialog.userNameField, actionDialog.passwordField, false);
    }
}
