/*
 * Feeds a spinner a list of strings behind a leading no-selection row: position 0 always shows the
 * placeholder layout, and position n shows items[n - 1]. Filtering matches case-insensitive
 * substrings against originalItems and swaps the result into items, so counts, lookups and views
 * follow the current filter while originalItems keeps the full list.
 */
package widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.als.logistic.R;

import java.util.ArrayList;
import java.util.Iterator;

import selection.Selectable;

public final class SearchableSpinnerAdapter extends ArrayAdapter implements Selectable {
    public SearchableSpinnerAdapter.JobFilter filter;
    public Context context;
    public ArrayList<String> items;
    public ArrayList<String> originalItems;

    public SearchableSpinnerAdapter(Context context, ArrayList<String> items) {
        super(context, R.layout.items_job_detail);
        this.filter = new SearchableSpinnerAdapter.JobFilter();
        this.context = context;
        this.items = items;
        // Both fields start as the same list; filtering only reassigns items, so originalItems is
        // never narrowed.
        this.originalItems = items;
    }
  

    @Override
    public final android.view.View getSelectionView(int position) {
        View view = null;
        if (position == 0) {
            view = View.inflate(context, R.layout.item_no_selection_view, null);
        } else {
            view = View.inflate(context, R.layout.items_job_detail, null);
            ((TextView) view.findViewById(R.id.jobTextView)).setText(items.get(position - 1));
        }
        return view;
    }

    @Override
    public final int getCount() {
        // One extra row for the placeholder; a null list counts as empty.
        return items == null ? 0 : items.size() + 1;
    }

    @Override
    public final android.widget.Filter getFilter() {
        return filter;
    }

    @Override
    public final java.lang.Object getItem(int position) {
        return items != null && position > 0 ? items.get(position - 1) : null;
    }

    @Override
    public final long getItemId(int position) {
    	// The placeholder and a null list yield -1; other rows use the string's hash, so equal
    	// strings share an id.
    	long id = -1;
		if(items != null && position > 0) {
			id = items.get(position - 1).hashCode();
		}
		return  id;
    }

    @Override
    public final int getItemViewType(int position) {
        // Each position is its own view type, matching getViewTypeCount(), and getView inflates a
        // new view every time without using convertView.
        return position;
    }

    @Override
    public final android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
        View view = null;
        if (position == 0) {
            view = View.inflate(context, R.layout.item_no_selection_view, null);
        } else {
            view = View.inflate(context, R.layout.items_job_detail, null);
            ((TextView) view.findViewById(R.id.jobTextView)).setText(items.get(position - 1));
        }
        return view;
    }

    @Override
    public final int getViewTypeCount() {
        return getCount();
    }

    public final class JobFilter extends Filter {
        @Override
        public final Filter.FilterResults performFiltering(CharSequence constraints) {
            Filter.FilterResults results = new Filter.FilterResults();
            if (TextUtils.isEmpty(constraints)) {
                results.count = originalItems.size();
                results.values = originalItems;
            } else {
                ArrayList<String> copy = new ArrayList<>();
                Iterator<String> iterator = originalItems.iterator();
				while (iterator.hasNext()) {
					String item = (String) iterator.next();
					if (item.toLowerCase().contains(constraints.toString().toLowerCase())) {
						copy.add(item);
					}
				}
				results.count = copy.size();
				results.values = copy;
            }
            return results;
        }
        @Override
        public final void publishResults(CharSequence constraints, Filter.FilterResults results) {
            // items now references the filtered list, or originalItems itself for an empty
            // constraint, and the refresh recomputes the count and views.
            items = (ArrayList<String>) results.values;
            notifyDataSetChanged();
        }
    }
}
