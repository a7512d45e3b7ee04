/*
 * On the dialog's button, closes the dialog, marks the owner busy, and marks the agriculture
 * exemption as ended if it was exempt, all before starting the driving log.
 */
package app.ui;

import android.content.DialogInterface;

public final class EnableExceptionClickListener implements DialogInterface.OnClickListener {

    public final DutyStatusFragment owner;

    public EnableExceptionClickListener(DutyStatusFragment dutyStatusFragment2) {
        this.owner = dutyStatusFragment2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        owner.busy = true;
        if (owner.agricultureExempt) {
            owner.agExemptionEnded = true;
        }
        owner.startDrivingLog();
    }
}
