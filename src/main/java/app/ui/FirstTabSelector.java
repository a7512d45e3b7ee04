/*
 * Runnable that switches the shared tab host to the first tab, index 0.
 */
package app.ui;

import com.als.logistic.TabAct;

public final class FirstTabSelector implements Runnable {
    @Override
    public final void run() {
        TabAct.tabHost.setCurrentTab(0);
    }
}
