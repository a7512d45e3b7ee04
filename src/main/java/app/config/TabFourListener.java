/*
 * Dialog button handler that selects tab index 4 on TabAct's static tab host and does not dismiss
 * the dialog itself.
 */
package app.config;

import android.content.DialogInterface;

import com.als.logistic.TabAct;

public final class TabFourListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TabAct.tabHost.setCurrentTab(4);
    }
}
