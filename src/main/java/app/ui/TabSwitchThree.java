package app.ui;

import android.util.Log;

import com.als.logistic.TabAct;

/**
 * Logs a CurrentTab debug line marked 3, then switches the shared tab host to tab 0.
 */
public final class TabSwitchThree implements Runnable {
    @Override
    public final void run() {
        Log.d("CurrentTab", "--- CurrentTab 3");
        TabAct.tabHost.setCurrentTab(0);
    }
}
