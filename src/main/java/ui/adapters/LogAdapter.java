/*
 * Binds the day's LogEntry2 rows to a four-column row that also has a check box. The status text
 * comes from the duty_statuses array by status id, the start column shows only the time when the
 * stored value is a longer date-time, and the fourth column puts the start address before the
 * remarks when hasLocation is set. The check boxes share their selection through
 * DriverLogFragment's static coDriverLogIds list and its coDriverId and coDriverName fields, so
 * the selection outlives row recycling and can be read there. Of the constructor's values, getView
 * reads only context, entries, hasLocation and canSwap.
 */
package ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.als.logistic.R;

import org.joda.time.DateTime;
import org.json.JSONArray;

import java.util.ArrayList;

import app.driverlog.DriverLogDatabase;
import app.driverlog.DriverLogHelper;
import app.ui.DriverLogFragment;
import model.LogEntry2;

/**
 * The duty-status rows of the daily log: status, start, duration, location and remarks. When the day has
 * DRIVING rows of a co-driver, those rows get a check box that picks them for the swap.
 */
public final class LogAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<LogEntry2> entries;
    /**
     * Raw lists, stored as given and not read in this class.
     */
    public final ArrayList cycleList;
    public final ArrayList stateList;
    public final boolean hasLocation;
    public final int driverId;
    public final boolean isCurrentDay;
    public final boolean hasException;
    public final JSONArray driverLogs;
    public final DateTime dayStart;
    public final DateTime dayEnd;
    public final int offset;
    public final boolean canSwap;
    public final DriverLogDatabase database;
    public final DriverLogHelper helper;

    public LogAdapter(Context context, ArrayList entries, ArrayList cycleList, ArrayList stateList, boolean hasLocation,
                      int driverId, boolean isCurrentDay, boolean hasException, JSONArray driverLogs, DateTime dayStart,
                      DateTime dayEnd, int offset, boolean canSwap, DriverLogDatabase database, DriverLogHelper helper) {
        this.context = context;
        this.entries = entries;
        this.cycleList = cycleList;
        this.stateList = stateList;
        this.hasLocation = hasLocation;
        this.driverId = driverId;
        this.isCurrentDay = isCurrentDay;
        this.hasException = hasException;
        this.driverLogs = driverLogs;
        this.dayStart = dayStart;
        this.dayEnd = dayEnd;
        this.offset = offset;
        this.canSwap = canSwap;
        this.database = database;
        this.helper = helper;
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
        final LogEntry2 entry = entries.get(position);
        String[] statuses = context.getResources().getStringArray(R.array.duty_statuses);
        // Ids 1 to 4 map to array slots 0 to 3 (status 3 reads statuses[2]); any other id shows a
        // blank status instead of indexing out of range. In the start column below, a value longer
        // than 16 characters is cut to characters 11 to 15, so "yyyy-MM-ddTHH:mm:ss" shows as
        // "HH:mm".
        String status = entry.statusId >= 1 && entry.statusId <= 4 ? statuses[entry.statusId - 1] : "";
        ((TextView) row.findViewById(R.id.rowCol1)).setText(entry.specialMove ? status + " *" : status);
        ((TextView) row.findViewById(R.id.rowCol2)).setText(entry.startTime.length() > 16 ? entry.startTime.substring(11, 16) : entry.startTime);
        ((TextView) row.findViewById(R.id.rowCol3)).setText(entry.duration);
        ((TextView) row.findViewById(R.id.rowCol4)).setText(hasLocation ? entry.startAddress + " " + entry.remarks : entry.remarks);
        CheckBox check = row.findViewById(R.id.rowCheck);
        // The listener is cleared before setChecked, so restoring a recycled row's state cannot
        // fire the previous row's listener and change the shared selection.
        check.setOnCheckedChangeListener(null);
        // A row can be picked only when canSwap is set, its status is 3, and its co-driver id is
        // neither empty nor "0"; coDriverId must not be null here.
        boolean swappable = canSwap && entry.statusId == 3 && !entry.coDriverId.isEmpty() && !entry.coDriverId.equals("0");
        check.setVisibility(swappable ? View.VISIBLE : View.GONE);
        // The mark comes from the shared list, so a row that scrolls out and back keeps it.
        check.setChecked(DriverLogFragment.coDriverLogIds.contains(entry.logId));
        check.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                // The contains check keeps an id from being added twice. The row checked last sets
                // the co-driver id and name, so checking rows of different co-drivers leaves only
                // the last one's.
                if (!DriverLogFragment.coDriverLogIds.contains(entry.logId)) DriverLogFragment.coDriverLogIds.add(entry.logId);
                DriverLogFragment.coDriverId = entry.coDriverId;
                DriverLogFragment.coDriverName = entry.coDriverName;
            } else {
                // Unchecking only drops this row's id; the co-driver id and name keep their last
                // values.
                DriverLogFragment.coDriverLogIds.remove(entry.logId);
            }
        });
        return row;
    }
}
