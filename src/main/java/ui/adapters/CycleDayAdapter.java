/*
 * Adapts a list of CycleDay values to list rows: each row uses the shared four-column row layout
 * and shows the day, its date and the hours worked, read straight from the CycleDay fields. The
 * adapter keeps the list it was given, so changes to that list show once notifyDataSetChanged is
 * called.
 */
package ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.als.logistic.R;

import java.util.ArrayList;

import models.CycleDay;

/** The days of the cycle recap: day, date and hours worked. */
public final class CycleDayAdapter extends BaseAdapter {
    public final Context context;
    /**
     * Held as passed and read on every adapter call, so it must not be null.
     */
    public final ArrayList<CycleDay> days;

    public CycleDayAdapter(Context context, ArrayList<CycleDay> days) {
        this.context = context;
        this.days = days;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and only a missing one is inflated; all three columns
        // are set below, so no old text survives reuse.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_certify_row, parent, false);
        CycleDay day = days.get(position);
        ((TextView) row.findViewById(R.id.rowCol1)).setText(day.day);
        ((TextView) row.findViewById(R.id.rowCol2)).setText(day.date);
        ((TextView) row.findViewById(R.id.rowCol3)).setText(day.hoursWorked);
        return row;
    }
}
