package ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.als.logistic.R;

import java.util.ArrayList;

import model.LogEntry;

/** The shipping documents of the day: number, shipper, commodity, state and postal code. */
public final class LogAdapter3 extends BaseAdapter {
    public final Context context;
    public final ArrayList<LogEntry> entries;

    public LogAdapter3(Context context, ArrayList entries) {
        this.context = context;
        this.entries = entries;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_certify_row, parent, false);
        LogEntry entry = entries.get(position);
        ((TextView) row.findViewById(R.id.rowCol1)).setText(entry.documentNumber);
        ((TextView) row.findViewById(R.id.rowCol2)).setText(entry.shipperName);
        ((TextView) row.findViewById(R.id.rowCol3)).setText(entry.commodity);
        ((TextView) row.findViewById(R.id.rowCol4)).setText(entry.shipperState + " " + entry.postalCode);
        return row;
    }
}
