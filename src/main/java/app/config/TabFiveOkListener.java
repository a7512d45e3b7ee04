/*
 * Same effect as TabFiveDialogListener: it raises DutyStatusFragment.isSyncing, then selects tab 5
 * on TabAct's static tab host.
 */
package app.config;

import android.content.DialogInterface;

import com.als.logistic.TabAct;

import app.ui.DutyStatusFragment;

public final class TabFiveOkListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DutyStatusFragment.isSyncing = true;
        TabAct.tabHost.setCurrentTab(5);
    }
}
