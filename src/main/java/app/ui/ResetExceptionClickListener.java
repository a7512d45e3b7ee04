/*
 * On the dialog's button, closes the dialog, clears the owner's busy flag and shows the edit
 * dialog with false as its argument.
 */
package app.ui;

import android.content.DialogInterface;

public final class ResetExceptionClickListener implements DialogInterface.OnClickListener {

    public final DutyStatusFragment owner;

    public ResetExceptionClickListener(DutyStatusFragment dutyStatusFragment2) {
        this.owner = dutyStatusFragment2;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        owner.busy = false;
        owner.showEditDialog(false);

    }
}
