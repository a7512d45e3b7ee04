/*
 * Runnable that replaces the tab activity's warning dialog. Any open one is closed, and a new one
 * is shown only when AppUtils.checkStatus rejects the current duty status read from settings.
 */
package app.config;

import com.als.logistic.TabAct;

import app.sync.AppSettings;

import app.dialog.WarningDialog;

public final class ShowWarningDialogTask implements Runnable {
    public final TabAct activity;

    public ShowWarningDialogTask(TabAct tabAct) {
        this.activity = tabAct;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TabAct tabAct = this.activity;
        if (tabAct.warningDialog != null && tabAct.warningDialog.isShowing()) {
            tabAct.warningDialog.dismiss();
        }
        String status = AppSettings.getCurrentStatus(tabAct.getApplicationContext());
        if (!AppUtils.checkStatus(tabAct.getApplicationContext(), status, false)) {
            // The new dialog is stored back on the activity, so the next run can find it and close
            // it.
            tabAct.warningDialog = new WarningDialog(tabAct);
            tabAct.warningDialog.show();
        }
    }
}
