/*
 * Puts back a document entry that was swiped away. On click it marks the host as changed,
 * reinserts the held item at its saved index in the host's list, and scrolls the list to that
 * index.
 */
package app.ui;

import android.view.View;

import app.model.ListItem;
import ui.adapters.ItemList;

public final class AddItemClickListener implements View.OnClickListener {
    public final ReportListAdapter adapter;
    public final ListItem item;
    public final int position;

    public AddItemClickListener(ReportListAdapter adapter, ListItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        DocumentFragment host = adapter.host;
        host.hasPendingChanges = true;
        ItemList itemList = host.itemList;
        // The item goes back to the index it was removed from, so it lands in its old place only
        // if the list has not shifted since the swipe.
        itemList.items.add(position, item);
        itemList.notifyItemInserted(position);
        adapter.host.documentList.scrollToPosition(position);
    }
}
