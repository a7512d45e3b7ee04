/*
 * Dialog button handler that marks the layout as confirmed in settings, raises the duty status
 * screen's static syncing flag, and replays a click on the stored layout.
 */
package app.config;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import app.sync.AppSettings;

import app.ui.DutyStatusFragment;

public final class LayoutClickListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final View layout;

    public LayoutClickListener(FragmentActivity activity, RelativeLayout relativeLayout) {
        this.context = activity;
        this.layout = relativeLayout;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Both values are set before the replayed click, so any handler that click triggers
        // already reads them.
        AppSettings.setLayoutConfirmed(this.context, true);
        DutyStatusFragment.isSyncing = true;
        this.layout.performClick();
        dialog.dismiss();
    }
}
