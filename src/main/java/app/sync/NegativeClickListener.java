/*
 * Dialog button handler that runs the negative callback and then dismisses the dialog.
 */
package app.sync;

import android.content.DialogInterface;

public final class NegativeClickListener implements DialogInterface.OnClickListener {
    public final ConfirmDialog.OnNegativeListener listener;

    public NegativeClickListener(ConfirmDialog.OnNegativeListener onNegativeListener, int i) {
        this.listener = onNegativeListener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The callback runs first, so if it throws, the dialog is not dismissed here.
        this.listener.onNegative();
        dialogInterface.dismiss();
    }
}
