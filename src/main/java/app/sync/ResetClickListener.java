package app.sync;

import android.content.DialogInterface;

import app.ui.DutyStatusFragment;

/**
 * Depends on the static button in DutyStatusFragment being set before the dialog is clicked.
 */
public final class ResetClickListener implements DialogInterface.OnClickListener {
    public final  void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DutyStatusFragment.resetTimerBtn.performClick();
    }
}
