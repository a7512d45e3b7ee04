/*
 * RecyclerView adapter that shows each ListItem's name in its own row, using the root of the
 * item_document layout as the TextView.
 */
package ui.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.als.logistic.R;

import java.util.List;

import app.model.ListItem;

/** Rows of the documents list: one saved PDF log each, by file name. */
public final class ItemList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public and not final, so a caller may replace the list; the adapter must then be notified.
     */
    public List<ListItem> items;

    public ItemList(List<ListItem> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous ViewHolder is enough because binding casts holder.itemView directly
        // and keeps no child references.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_document, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position).name);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
