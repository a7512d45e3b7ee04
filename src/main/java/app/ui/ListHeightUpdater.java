/*
 * Resizes a fragment's list view so that it is tall enough for every registered item, working out
 * the height from the divider, row and header measurements.
 */
package app.ui;

import android.widget.LinearLayout;

import app.sync.ValidationHelper;

public final class ListHeightUpdater implements Runnable {
    public final ListFragment2 fragment;

    public ListHeightUpdater(ListFragment2 fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void run() {
        // Any exception thrown while measuring or resizing is swallowed, so the list keeps its
        // previous layout params.
        try {
            ListFragment2 fragment = this.fragment;
            ValidationHelper validationHelper = fragment.sharedState.validationHelper;
            int dividerHeight = this.fragment.listView.getDividerHeight();
            validationHelper.getClass();
            int rowHeight = ValidationHelper.measureDivider(fragment.getActivity(), dividerHeight);
            int headerHeight = this.fragment.headerView.getHeight();
            // Total list height: one row per item plus header and a fixed margin
            int itemHeight = (rowHeight + headerHeight) * ItemRegistry.items.size() + headerHeight + 50;

            // The width of -1 fills the parent; for example, with a row height of 10, a header of
            // 40 and three items, the height is (10+40)*3+40+50 = 240.
            LinearLayout.LayoutParams layoutParams
                    = new LinearLayout.LayoutParams(-1, itemHeight);

            ListFragment2 listFragment = this.fragment;
            listFragment.listView.setLayoutParams(layoutParams);

        } catch (Exception e) {
        }
    }
}
