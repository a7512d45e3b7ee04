package app.ui;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.sync.ValidationHelper;

/**
 * Resizes the owner's truck, trailer and agriculture grids to full width, with each height being a
 * row count times the shared item height from ValidationHelper.
 */
public final class LayoutHeightRunnable implements Runnable {
    /**
     * Row counts for the three grids, in the order truck, trailer, agriculture.
     */
    public final int firstHeight, secondHeight, thirdHeight;
    public final CtPatFragment owner;

    public LayoutHeightRunnable(CtPatFragment owner, int firstHeight, int secondHeight, int thirdHeight) {
        this.owner = owner;
        this.firstHeight = firstHeight;
        this.secondHeight = secondHeight;
        this.thirdHeight = thirdHeight;
    }

    @Override
    public final void run() {
        int zeroValue = CtPatFragment.ZERO_VALUE;

        LinearLayout.LayoutParams layoutParams;
        // Heights are given in grid units and scaled by the unit height.
        int LLFirstHeight = ValidationHelper.itemHeight * firstHeight, LLSecondHeight = ValidationHelper.itemHeight * secondHeight, LLThirdHeight = ValidationHelper.itemHeight * thirdHeight;
        // Each grid is set in its own try block, so a failure on one, such as a null view, does
        // not stop the others from being sized.
        try {
            // For example, 4 rows with an itemHeight of 60 gives the truck grid a height of 240.
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LLFirstHeight);
            owner.truckGrid.setLayoutParams(layoutParams);
        } catch (Exception e) {
        }

        try {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LLSecondHeight);
            owner.trailerGrid.setLayoutParams(layoutParams);
        } catch (Exception e) {
        }

        try {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LLThirdHeight);
            owner.agricultureGrid.setLayoutParams(layoutParams);
        } catch (Exception e) {
        }
    }
}
