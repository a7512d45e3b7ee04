/*
 * Dialog button handler that selects a tab on TabAct's static tab host, then closes the dialog.
 */
package app.config;

import android.content.DialogInterface;

import com.als.logistic.TabAct;

public final class TabSwitchListener implements DialogInterface.OnClickListener {
    /**
     * Fixed at 3 for every instance; no constructor changes it.
     */
    public final int tabIndex = 3;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        TabAct.tabHost.setCurrentTab(this.tabIndex);
        dialog.dismiss();
    }
}
