/*
 * Dialog button handler whose only effect is dismissing the dialog it was clicked in.
 */
package app.config;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
