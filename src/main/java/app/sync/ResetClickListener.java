package app.sync;

import android.content.DialogInterface;

import app.ui.DutyStatusFragment2;

/**
 * Depends on the static button in DutyStatusFragment2 being set before the dialog is clicked.
 */
public final class ResetClickListener implements DialogInterface.OnClickListener {
    public final  void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DutyStatusFragment2.resetTimerBtn.performClick();
    }
}
