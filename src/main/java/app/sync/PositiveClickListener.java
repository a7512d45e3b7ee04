/*
 * Dialog button handler that forwards the value captured when the dialog was built, then dismisses
 * the dialog.
 */
package app.sync;

import android.content.DialogInterface;

public final class PositiveClickListener implements DialogInterface.OnClickListener {
    public final ConfirmDialog.ValueListener listener;
    public final int value;

    public PositiveClickListener(ConfirmDialog.ValueListener valueListener, int i) {
        this.listener = valueListener;
        this.value = i;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The stored value is passed on, not the clicked button index i.
        this.listener.onPositive(this.value);
        dialogInterface.dismiss();
    }
}
