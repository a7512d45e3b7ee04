/*
 * Refits the driver log layout: it fixes the duty list height, then measures the graph at its
 * current width with unbounded height and grows the graph and the web view to that height.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class MeasureRunnable implements Runnable {
    public final DriverLogFragment owner;

    public MeasureRunnable(DriverLogFragment opt2Monitor) {
        this.owner = opt2Monitor;
    }

    @Override
    public final void run() {
        try {
            owner.fixListHeight(owner.dutyListView);

            owner.graphLayout.measure(View.MeasureSpec.makeMeasureSpec(owner.graphLayout.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // The stored height only ever grows; for example, a stored 300 and a measured 280
            // keeps 300 and leaves both views unchanged.
            if (owner.graphHeight < owner.graphLayout.getMeasuredHeight()) {
                owner.graphHeight = owner.graphLayout.getMeasuredHeight();
                owner.graphLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, owner.graphHeight));
                owner.logWebView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, owner.graphHeight));
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }
}
