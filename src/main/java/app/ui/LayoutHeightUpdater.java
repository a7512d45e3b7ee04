/*
 * Can be deferred as a Runnable until the dialog's views exist. The row height is read from the
 * static ValidationHelper.itemHeight at run time, not at construction, and the width is always
 * MATCH_PARENT (-1).
 */
package app.ui;

import android.widget.LinearLayout;

import app.sync.ValidationHelper;

/** Sizes each of the three views to its row count times the shared row height. */
public final class LayoutHeightUpdater implements Runnable {
    public final ListDialog owner;
    public final int firstFactor;
    public final int secondFactor;
    public final int thirdFactor;

    public LayoutHeightUpdater(ListDialog listDialog, int i, int i2, int i3) {
        this.owner = listDialog;
        this.firstFactor = i;
        this.secondFactor = i2;
        this.thirdFactor = i3;
    }

    @Override
    public final void run() {
        try {
            // Example: itemHeight 48 and firstFactor 3 give a height of 144 pixels; a factor of 0
            // collapses the view.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, ValidationHelper.itemHeight * this.firstFactor);
            this.owner.firstView.setLayoutParams(layoutParams);
        } catch (Exception exception) {
            exception.fillInStackTrace();
        }
        // Each view is sized in its own try block, so a failure on one view still lets the other
        // two be resized.
        try {
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, ValidationHelper.itemHeight * this.secondFactor);
            this.owner.secondView.setLayoutParams(layoutParams2);
        } catch (Exception exception2) {
            exception2.fillInStackTrace();
        }
        try {
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, ValidationHelper.itemHeight * this.thirdFactor);
            this.owner.thirdView.setLayoutParams(layoutParams3);
        } catch (Exception exception3) {
            exception3.fillInStackTrace();
        }
    }
}
