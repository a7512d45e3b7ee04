/*
 * A plain Dialog that only carries three public view references; they start null, and callers
 * assign them after construction.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog of three lists, each as tall as its rows (LayoutHeightUpdater sizes them by ValidationHelper.itemHeight,
 * as LayoutHeightRunnable does for CtPatFragment's grids).
 */
public class ListDialog extends Dialog {
    public View firstView, secondView, thirdView;

    public ListDialog(Context context) {
        super(context);
    }
}
