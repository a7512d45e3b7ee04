/*
 * Handles the positive choice on a secondary alert: it closes that alert, then reports the name
 * and password it captured, together with the ActionDialog's role, type and input fields, to the
 * ActionDialog's listener with a final flag of true.
 */
package app.dialog;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final ActionDialog actionDialog;
    public final String _driverNameString;
    public final String _driverPassString;

    public ConfirmClickListener(ActionDialog actionDialog, String _driverNameString, String _driverPassString) {
        this.actionDialog = actionDialog;
        this._driverNameString = _driverNameString;
        this._driverPassString = _driverPassString;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The alert is dismissed before the callback, so the listener runs with it already closed.
        dialog.dismiss();
        ActionDialog actionDialog = this.actionDialog;
        actionDialog.listener.onLoginResult(_driverNameString, _driverPassString, actionDialog.loginRole,
                actionDialog.loginType, actionDialog.userNameField, actionDialog.passwordField, true);
    }
}
