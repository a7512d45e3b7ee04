/*
 * Shows a list of strings as display-only checklist rows, each with its text and a checkbox that
 * the user cannot toggle. getView reuses rows through an InspectionViewHolder kept in the view's
 * tag. While the shared ValidationHelper.itemHeight is still 0, a bound row registers a one-shot
 * layout listener that records its measured height there for other code to read.
 */
package ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.sync.ValidationHelper;
import com.als.logistic.R;

import java.util.ArrayList;

public final class InspectionAdapter extends BaseAdapter {
    public ArrayList<String> items;
    public LayoutInflater inflater;
    public boolean skipFirst;

    /**
     * The raw list is stored as ArrayList<String>, so every element must be a String by the time
     * its row is bound.
     */
    public InspectionAdapter(@Nullable FragmentActivity contex, ArrayList items, boolean skipFirst) {
        this.items = items;
        this.skipFirst = skipFirst;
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
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final InspectionViewHolder holder;
        if (convertView == null) {
            holder = new InspectionViewHolder();
            convertView = inflater.inflate(R.layout.item_inspection, null);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.inspectionItemLay);
            holder.truckText = (TextView) convertView.findViewById(R.id.inspectionTruckTV);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkboxInspection);
            convertView.setTag(holder);
        } else {
            holder = (InspectionViewHolder) convertView.getTag();
        }

        holder.truckText.setText(items.get(position));

        // With skipFirst set, row 0 is shown unchecked and every other row checked. Without it,
        // all rows are checked. Both branches set the state, so recycled rows never keep an old
        // value.
        if (skipFirst && position == 0) {
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setChecked(true);
        }
        // Clicks on the checkbox are disabled, so its state only reflects what this method sets.
        holder.checkBox.setClickable(false);
        // Measure the row height once and keep it for later use
        if (ValidationHelper.itemHeight == 0) {
            // Several rows bound before the first layout pass can each register a listener, and
            // each one writes the same static field.
            holder.layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first callback, so each measurement
                    // happens once per registration and does not repeat on later layouts.
                    holder.layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ValidationHelper.itemHeight = holder.layout.getMeasuredHeight();
                }
            });
        }

        return convertView;
    }

    public final class InspectionViewHolder {
        public TextView truckText;
        public CheckBox checkBox;
        public LinearLayout layout;
    }
}
