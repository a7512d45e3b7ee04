/*
 * Swipe handler for the document list that allows only left swipes and no drag moves. A swiped
 * item is removed from the host's list, the host is marked as changed, and a snackbar offers undo.
 * The undo goes through AddItemClickListener, which puts the item back at the same index.
 */
package app.ui;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import app.model.ListItem;
import com.als.logistic.R;
import app.sync.SwipeDeleteCallback;

public final class ReportListAdapter extends SwipeDeleteCallback {

    public final DocumentFragment host;

    public ReportListAdapter(DocumentFragment host, FragmentActivity activity) {
        super(activity);
        this.host = host;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // A drag flag of 0 turns dragging off, so only a left swipe is handled.
        return makeMovementFlags(0, ItemTouchHelper.LEFT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    /** Takes the swiped document out of the list and offers to put it back. */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read before removal because it is also the index the undo reinserts at.
        int position = viewHolder.getAdapterPosition();
        ListItem item = host.itemList.items.remove(position);
        host.itemList.notifyItemRemoved(position);
        host.hasPendingChanges = true;
        Snackbar.make(host.documentList, item.name, Snackbar.LENGTH_LONG)
                .setAction(R.string.undo, new AddItemClickListener(this, item, position)).show();
    }
}
