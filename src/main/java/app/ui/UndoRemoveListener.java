/*
 * Click listener for an undo action that puts a removed log record back into the list adapter at
 * its old position, notifies the adapter of that single insertion and scrolls the list to it.
 */
package app.ui;

import android.view.View;

import app.model.DriverLogRecord;
import ui.adapters.TripLogList;

public final class UndoRemoveListener implements View.OnClickListener {

    public final ListFragment owner;
    public final DriverLogRecord item;
    public final int position;

    public UndoRemoveListener(ListFragment owner, DriverLogRecord item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        TripLogList tripLogList = owner.adapter;
        DriverLogRecord item = this.item;
        int index = position;
        tripLogList.items.add(index, item);
        tripLogList.notifyItemInserted(index);
        owner.recyclerView.scrollToPosition(position);
    }
}
