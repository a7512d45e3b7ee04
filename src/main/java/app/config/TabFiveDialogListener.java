/*
 * Dialog button handler that sets the duty status syncing flag and switches TabAct's static tab
 * host to tab index 5, without dismissing the dialog itself.
 */
package app.config;

import android.content.DialogInterface;

import com.als.logistic.TabAct;

import app.ui.DutyStatusFragment;

public final class TabFiveDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DutyStatusFragment.isSyncing = true;
        TabAct.tabHost.setCurrentTab(5);
    }
}
