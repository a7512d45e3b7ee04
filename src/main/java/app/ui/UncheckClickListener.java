/*
 * On the dialog's button, unchecks the owner's short-haul checkbox before closing the dialog, so
 * any checked-change listener on that box runs first.
 */
package app.ui;

import android.content.DialogInterface;

public final class UncheckClickListener implements DialogInterface.OnClickListener {
    public final DutyStatusFragment owner;

    public UncheckClickListener(DutyStatusFragment dutyStatusFragment) {
        this.owner = dutyStatusFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        owner.shortHaulCheck.setChecked(false);
        dialogInterface.dismiss();
    }
}
