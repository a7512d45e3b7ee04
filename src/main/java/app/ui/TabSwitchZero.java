package app.ui;

import android.util.Log;

import com.als.logistic.TabAct;

/**
 * Logs a CurrentTab debug line marked 0, then switches the shared tab host to tab 0.
 */
public final class TabSwitchZero implements Runnable {
    @Override
    public final void run() {
        Log.d("CurrentTab", "--- CurrentTab 0");
        TabAct.tabHost.setCurrentTab(0);
    }
}
