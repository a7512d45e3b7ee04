/*
 * Runnable that switches the shared tab host to the fifth tab, index 4.
 */
package app.ui;

import com.als.logistic.TabAct;

public final class FifthTabReselector implements Runnable {
    @Override
    public final void run() {
        TabAct.tabHost.setCurrentTab(4);
    }
}
