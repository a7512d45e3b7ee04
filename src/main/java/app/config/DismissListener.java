/*
 * Dialog button handler that dismisses the dialog and does nothing else, whichever button fired.
 */
package app.config;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
