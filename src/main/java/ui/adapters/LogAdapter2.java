/*
 * Read-only list adapter for DriverLogRecord rows in the trip-log row layout: status name, start
 * and end as HH:mm, and the duration made by passing totalHours / 60 to AppUtils.formatMinutes. It
 * shows the same columns as TripLogList's rows but attaches no click handling.
 */
package ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.als.logistic.R;

import java.util.List;

import app.config.AppUtils;
import app.model.DriverLogRecord;

/** Rows of the edited-log preview: status, start, end and duration of each edited log row. */
public final class LogAdapter2 extends BaseAdapter {
    public final Context context;
    public final List<DriverLogRecord> items;

    public LogAdapter2(Context context, List<DriverLogRecord> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; all four of its text views are overwritten below.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_trip_log, parent, false);
        DriverLogRecord record = items.get(position);
        // Read from resources for every row. Ids 1 to 4 pick slots 0 to 3 and any other id leaves
        // the status blank.
        String[] statuses = context.getResources().getStringArray(R.array.duty_statuses);
        ((TextView) row.findViewById(R.id.tripStatusTV)).setText(record.driverStatusId >= 1 && record.driverStatusId <= 4 ? statuses[record.driverStatusId - 1] : "");
        ((TextView) row.findViewById(R.id.tripStartTV)).setText(record.startDateTime.toString("HH:mm"));
        ((TextView) row.findViewById(R.id.tripEndTV)).setText(record.endDateTime.toString("HH:mm"));
        ((TextView) row.findViewById(R.id.tripDurationTV)).setText(AppUtils.formatMinutes(record.totalHours / 60));
        return row;
    }
}
