/*
 * Supplies a list of document entries to an AdapterView, one row per entry showing its file name
 * with ".pdf" removed. getView reuses convertView rows and keeps each row's title view in a
 * HelpDocViewHolder stored as the view's tag, so findViewById runs only when a row is first
 * inflated.
 */
package ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.als.logistic.R;

import java.util.List;
import model.DocumentEntry;

public final class HelpDocAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public List<DocumentEntry> items;

    public HelpDocAdapter(@Nullable FragmentActivity contex, List<DocumentEntry> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(contex);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list is reordered or
        // changed.
        return i;
    }

    /**
     * All positions share one view type, so any convertView can be reused.
     */
    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HelpDocViewHolder holder;
        // A new row is inflated only when no recycled view is offered. Otherwise the holder saved
        // in the tag gives the title view directly.
        if (convertView == null) {
            holder = new HelpDocViewHolder();
            convertView = inflater.inflate(R.layout.item_help_doc, null);
            holder.title = (TextView) convertView.findViewById(R.id.helpDocTitleTV);
            convertView.setTag(holder);
        } else {
            holder = (HelpDocViewHolder) convertView.getTag();
        }

        String title = "";
        // replaceAll treats ".pdf" as a regular expression and removes every match, not only a
        // trailing suffix, e.g. "Guide.pdf" becomes "Guide".
        title=items.get(position).fileName.replaceAll(".pdf","");
        holder.title.setText(title);


        return convertView;
    }

    public final class HelpDocViewHolder {
        public TextView title;
    }

}
