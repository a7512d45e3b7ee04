/*
 * Scroll listener that tells the list fragment whether the last completely visible row is the
 * final item, updating lastVisiblePosition and the scrolled-to-end flag only when that position
 * changes.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class ListScrollListener extends RecyclerView.OnScrollListener {

    public final ListFragment host;

    public ListScrollListener(ListFragment host) {
        this.host = host;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView view, int newState) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
        // Last completely visible child, searched from the end of the list
        int lastVisibleIndex = layoutManager.findLastCompletelyVisibleItemPosition();

        // Lists of four or fewer items are ignored; otherwise only an index at the end or within
        // rows 0 to 3 is recorded, e.g. with 10 items index 9 sets the flag true and index 2 sets
        // it false.
        if (lastVisibleIndex != -1 && view.getAdapter().getItemCount() > 4 &&
                (lastVisibleIndex == view.getAdapter().getItemCount() - 1 || lastVisibleIndex <= 3)) {

            if (host.lastVisiblePosition != lastVisibleIndex) {
                host.lastVisiblePosition = lastVisibleIndex;
                if (host.lastVisiblePosition == view.getAdapter().getItemCount() - 1) {
                    host.setScrolledToEnd(true);
                } else {
                    host.setScrolledToEnd(false);
                }
            }
        }
    }

    @Override
    public final void onScrolled(RecyclerView view, int dx, int dy) {
    }
}
