/*
 * Gives the edited-log list a fixed height so every row fits, counting each row at the header
 * layout's height.
 */
package app.ui;

import android.widget.LinearLayout;

import app.sync.ValidationHelper;

/**
 * Resizes the edited log list so that all rows fit
 */
public final class ListHeightUpdater2 implements Runnable {
    public final LogPreviewFragment fragment;

    public ListHeightUpdater2(LogPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            int rowSpace = ValidationHelper.measureDivider(
                    this.fragment.getActivity(), this.fragment.logListView.getDividerHeight());
            int header = this.fragment.editedItemLayout.getHeight();
            // Example: header 60, divider 2 and three edited logs give 60 + (2 + 60) * 3 + 50 =
            // 296.
            int listHeight = header + (rowSpace + header) * DutyLog.editedLogs.size() + 50;
            this.fragment.logListView.setLayoutParams(
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listHeight));
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }
}
