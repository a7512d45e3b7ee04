/*
 * Forwards every click to the static TabAct.tabButton through performClick.
 */
package app.ui;

import android.view.View;

import com.als.logistic.TabAct;

public final class TabClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        TabAct.tabButton.performClick();
    }
}
