/*
 * RecyclerView adapter for one day's DriverLogRecord rows, each showing status, start, end and
 * duration. Tapping a start or end time opens TimePickerDialog with the row's adapter position,
 * that time's hour and minute, the row's two time views, which end was tapped, and a
 * TimeSetCallback that wraps this adapter. Through that callback the picker reaches the list, the
 * log date, the time zone and the allow flags. editDialog keeps the picker opened last.
 */
package ui.adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.als.logistic.R;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.util.List;

import app.config.AppUtils;
import app.dialog.TimePickerDialog;
import app.model.DriverLogRecord;

/**
 * The rows of one day's log in the trip/log list: status, start, end and duration. A tap on a start or end time
 * opens the edit-time picker for that row; the picker may move the next row's start as well.
 */
public final class TripLogList extends RecyclerView.Adapter<TripLogList.RowHolder> {
    public final Context context;
    public final List<DriverLogRecord> items;
    /** The log day, "yyyy-MM-dd". */
    public final String logDate;
    /** Turns a time of the log day into UTC. */
    public final DateTimeZone timeZone;
    /** Whether the next row may be moved when it is off duty (1), sleeper (2) or on duty (4). */
    public boolean allowType1 = true, allowType2 = true, allowType4 = true;
    /**
     * The picker opened last; every tap replaces it.
     */
    public Dialog editDialog;

    public TripLogList(Context context, List<DriverLogRecord> items, String logDate, int offsetHours) {
        this.context = context;
        this.items = items;
        this.logDate = logDate;
        // The offset is negated and the zone is fixed, so an offsetHours of 5 gives UTC-05:00 with
        // no daylight-saving changes.
        this.timeZone = DateTimeZone.forOffsetHours(-offsetHours);
    }

    /** A driving row after the given one may be moved unless the device recorded it. */
    public boolean allowType3(int index) {
        // Looks at the row after index: the result is true only when that row exists and its
        // statusAutomatic is not "true" in any case. The last row therefore gives false, and a
        // null statusAutomatic counts as not automatic.
        return index + 1 < items.size() && !"true".equalsIgnoreCase(items.get(index + 1).statusAutomatic);
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.item_trip_log, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        DriverLogRecord record = items.get(position);
        String[] statuses = context.getResources().getStringArray(R.array.duty_statuses);
        // Status ids 1 to 4 pick array slots 0 to 3, and any other id shows blank.
        holder.status.setText(record.driverStatusId >= 1 && record.driverStatusId <= 4 ? statuses[record.driverStatusId - 1] : "");
        // Times show as 24-hour HH:mm, for example 14:05.
        holder.start.setText(record.startDateTime.toString("HH:mm"));
        holder.end.setText(record.endDateTime.toString("HH:mm"));
        holder.duration.setText(AppUtils.formatMinutes(record.totalHours / 60));
        // The listeners are set again on every bind, so a recycled holder always opens the picker
        // for its current record.
        holder.start.setOnClickListener(v -> openPicker(holder, record.startDateTime, "start"));
        holder.end.setOnClickListener(v -> openPicker(holder, record.endDateTime, "end"));
    }

    private void openPicker(RowHolder holder, DateTime time, String type) {
        // The position is read when the tap happens, so it reflects moves made since binding;
        // during a layout pass it can be RecyclerView.NO_POSITION.
        editDialog = new TimePickerDialog(context, holder.getAdapterPosition(), time.getHourOfDay(), time.getMinuteOfHour(),
                holder.start, holder.end, type, new TimeSetCallback(this));
        editDialog.show();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds the four text views once per row view, so binding does not call findViewById.
     */
    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final TextView status, start, end, duration;

        public RowHolder(View view) {
            super(view);
            status = view.findViewById(R.id.tripStatusTV);
            start = view.findViewById(R.id.tripStartTV);
            end = view.findViewById(R.id.tripEndTV);
            duration = view.findViewById(R.id.tripDurationTV);
        }
    }

    /** Hands the picker the list whose rows it edits. */
    public static final class TimeSetCallback implements TimePickerDialog.PickerCallback {
        public final TripLogList owner;

        public TimeSetCallback(TripLogList owner) {
            this.owner = owner;
        }
    }
}
