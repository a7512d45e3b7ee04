/*
 * Handles a click on the home tab by switching the shared tab host back to its first tab.
 */
package app.ui;

import android.view.View;

import com.als.logistic.TabAct;

public final class HomeTabClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        int currentTab = HomeTab.currentTab;
        TabAct.tabHost.setCurrentTab(0);
    }
}
