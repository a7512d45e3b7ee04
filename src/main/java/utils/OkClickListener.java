/*
 * Dialog button listener that only dismisses the dialog it belongs to; onClick does not use the
 * stored activity.
 */
package utils;

import android.app.Activity;
import android.content.DialogInterface;

/** The "Ok" button of an information alert: closes it. */
public final class OkClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public OkClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
