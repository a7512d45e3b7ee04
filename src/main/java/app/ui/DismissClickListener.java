/*
 * Dialog button handler that closes the dialog it was clicked in and changes no other state.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.Button;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

        Button button = DutyStatusFragment.refreshLogBtn;
        dialogInterface.dismiss();
    }
}
