/*
 * Dialog button handler that sends the user to the system date and time settings screen and then
 * closes the dialog.
 */
package app.config;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

public final class DateSettingsListener implements DialogInterface.OnClickListener {
    public final Context context;

    public DateSettingsListener(FragmentActivity activity) {
        this.context = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The context is the activity passed at construction, so the settings screen starts in the
        // current task without a new-task flag.
        this.context.startActivity(new Intent("android.settings.DATE_SETTINGS"));
        dialog.dismiss();
    }
}
