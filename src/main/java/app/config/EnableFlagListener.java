/*
 * Dialog button handler that records in app settings that the violation notice was acknowledged,
 * then closes the dialog. ViolationDialogListener attaches it to its Ok button.
 */
package app.config;

import android.content.Context;
import android.content.DialogInterface;

import app.sync.AppSettings;

public final class EnableFlagListener implements DialogInterface.OnClickListener {
    public final Context context;

    public EnableFlagListener(Context context) {
        this.context = context;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        AppSettings.setViolationAcknowledged(this.context, true);
        dialog.dismiss();
    }
}
