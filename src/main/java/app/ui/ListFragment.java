/*
 * Lists one day's log rows for the active driver and lets the driver change their times or swipe
 * rows away, with undo. onCreateView loads the stored rows whose start falls on the chosen day and
 * records each row's stored key in storedKeys. The adapter's list is the single working copy: it
 * is shared with TrailerPickListener and changed by the swipe callback. On Done,
 * InnerRefreshHolder copies that list into DutyLog, and storeEdits writes the changed times back
 * by matching the keys. Two main-thread posts then follow, and the second opens the preview
 * screen.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.als.logistic.R;
import com.als.logistic.TabAct;
import com.google.android.material.snackbar.Snackbar;
import com.valtelor.service.LoginService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.config.AppUtils;
import app.driverlog.DriverLogDatabase;
import app.driverlog.DriverLogHelper;
import app.model.DriverLogRecord;
import app.sync.AppSettings;
import app.sync.SwipeDeleteCallback;
import prefs.PreferenceStore;
import ui.adapters.TripLogList;

/**
 * The trip/log list: the active driver's log rows of one day (argument "selectedDate", "yyyy-MM-dd"; today when
 * absent). Times are edited with the edit-time picker, a row is removed by swiping (with undo), and Done closes the
 * list and shows the edited rows in the edited-log preview (DutyLog).
 */
public class ListFragment extends Fragment {
    public TripLogList adapter;
    public RecyclerView recyclerView;
    public int lastVisiblePosition = -1;
    public View scrollHint;
    /** Each row's stored entry as it was loaded ("DriverLogId/StartDateTime"), to find it again when the edit is kept. */
    public final java.util.Map<DriverLogRecord, String> storedKeys = new java.util.IdentityHashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trip_list, container, false);
        ((TextView) view.findViewById(R.id.EldTitleTV)).setText(R.string.log_entries);
        view.findViewById(R.id.eldMenuLay).setOnClickListener(v -> getParentFragmentManager().popBackStack());
        // A missing argument or an empty "selectedDate" both fall back to the current date.
        String logDate = getArguments() != null ? getArguments().getString("selectedDate", "") : "";
        if (logDate.isEmpty()) logDate = AppUtils.getCurrentDate(null, requireContext());
        // The offset preference is picked by driver type and truncated toward zero, so a stored
        // "-5.5" becomes -5; an empty preference gives 0.
        String offset = PreferenceStore.getString(requireContext(), AppSettings.getDriverType(requireContext()).equals("co_driver") ? "co_driver_OffsetHours" : "driver_OffsetHours");
        adapter = new TripLogList(requireContext(), loadRecords(logDate), logDate, offset.isEmpty() ? 0 : (int) Double.parseDouble(offset));
        // TrailerPickListener gets the same list object, not a copy, so swipes and undo done here
        // are seen there too.
        TrailerPickListener.recordList = adapter.items;
        recyclerView = view.findViewById(R.id.tripRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ListScrollListener(this));
        new ItemTouchHelper(new RowSwipeCallback(this, requireActivity())).attachToRecyclerView(recyclerView);
        scrollHint = view.findViewById(R.id.scrollHintTV);
        // The hint starts visible only with five or more rows; at four or fewer it stays hidden.
        scrollHint.setVisibility(adapter.getItemCount() > 4 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tripDoneBtn).setOnClickListener(new InnerRefreshHolder(this));
        return view;
    }

    /** The driver's stored log rows that start on the given day, oldest first. */
    private List<DriverLogRecord> loadRecords(String logDate) {
        List<DriverLogRecord> records = new ArrayList<>();
        DriverLogDatabase db = new DriverLogDatabase(requireContext());
        JSONArray logs = DriverLogHelper.getDriverLogDetails(Integer.parseInt(AppSettings.getDriverId(requireContext())), db);
        for (int i = 0; i < logs.length(); i++) {
            JSONObject log = logs.optJSONObject(i);
            // Only the prefix of StartDateTime is compared, so a row that began the previous day
            // and runs into this one is not listed.
            if (log != null && log.optString("StartDateTime").startsWith(logDate)) {
                DriverLogRecord record = DriverLogHelper.parseLogDetail(log, null, null, false, false, 0);
                // storedKeys is an identity map, so the key stays tied to this exact object even
                // after its times are edited, and two rows with equal fields keep separate keys.
                storedKeys.put(record, log.optLong("DriverLogId") + "/" + log.optString("StartDateTime"));
                records.add(record);
            }
        }
        return records;
    }

    /**
     * Keeps the edited times: each row's stored entry takes the row's local and UTC start and end, and the changed
     * entries are queued as one edit for the upload (as EditLogFragment keeps a status edit).
     */
    public void storeEdits(List<DriverLogRecord> rows) {
        DriverLogDatabase db = new DriverLogDatabase(requireContext());
        String driverId = AppSettings.getDriverId(requireContext());
        JSONArray logs = DriverLogHelper.getDriverLogDetails(Integer.parseInt(driverId), db);
        JSONArray edits = DriverLogHelper.loadEditedLogs(db, driverId);
        String editedTime = AppUtils.getUtcDate();
        // The queue length before this pass; any growth afterwards means at least one row really
        // changed.
        int queued = edits.length();
        try {
            for (DriverLogRecord row : rows) {
                for (int i = 0; i < logs.length(); i++) {
                    JSONObject log = logs.getJSONObject(i);
                    // storedKeys.get gives null for a row with no recorded key, and a built key
                    // never equals null, so such rows match no entry and are skipped.
                    if (!(log.optLong("DriverLogId") + "/" + log.optString("StartDateTime")).equals(storedKeys.get(row))) continue;
                    String start = row.startDateTime.toString(AppUtils.dateTimePattern), end = row.endDateTime.toString(AppUtils.dateTimePattern);
                    // A row whose local start and end still match the stored entry queues nothing;
                    // the UTC fields are not compared.
                    if (start.equals(log.optString("StartDateTime")) && end.equals(log.optString("EndDateTime"))) break;
                    log.put("StartDateTime", start).put("EndDateTime", end).put("UTCStartDateTime", row.utcStartDateTime.toString(AppUtils.dateTimePattern))
                            .put("UTCEndDateTime", row.utcEndDateTime.toString(AppUtils.dateTimePattern));
                    // The queued edit is a new object parsed from the entry's text, so adding
                    // EditedTime touches only the copy and not the stored entry.
                    edits.put(new JSONObject(log.toString()).put("EditedTime", editedTime));
                    break;
                }
            }
        } catch (Exception e) {
            // An exception stops the remaining rows, but the entries changed before it are still
            // saved below.
            e.fillInStackTrace();
        }
        // Both saves run even when no row changed; in that case they write back what was just
        // read.
        DriverLogHelper.saveDriverLog(Integer.parseInt(driverId), db, logs);
        DriverLogHelper.saveLogEdits(db, driverId, edits);
        // One edit event (102) for the changed entries: LoginService posts the edits of its EditedTime.
        if (edits.length() > queued) {
            db.insertMasterEvent(Integer.parseInt(driverId), editedTime, 102, "", "", "", editedTime);
            LoginService.isPaused = false;
        }
    }

    /** Shows the "more below" hint until the list is scrolled to its last row. */
    public void setScrolledToEnd(boolean atEnd) {
        scrollHint.setVisibility(atEnd ? View.GONE : View.VISIBLE);
    }

    /** Done: the rows become the edited logs of the preview and are kept, then the list closes. */
    public static final class InnerRefreshHolder implements View.OnClickListener {
        public final Fragment outer;

        public InnerRefreshHolder(ListFragment outer) {
            this.outer = outer;
        }

        @Override
        public void onClick(View v) {
            // The adapter's live list, so rows swiped away are missing and restored rows are
            // present in their reinserted places.
            List<DriverLogRecord> rows = ((ListFragment) outer).adapter.items;
            DutyLog.editedLogs.clear();
            DutyLog.editedLogs.addAll(rows);
            // logEntries is rebuilt from scratch in a fixed ISO-like pattern, independent of
            // AppUtils.dateTimePattern used by storeEdits.
            DutyLog.logEntries = new JSONArray();
            for (DriverLogRecord row : rows) {
                try {
                    DutyLog.logEntries.put(new JSONObject().put("StartDateTime", row.startDateTime.toString("yyyy-MM-dd'T'HH:mm:ss"))
                            .put("EndDateTime", row.endDateTime.toString("yyyy-MM-dd'T'HH:mm:ss")).put("DriverStatusId", row.driverStatusId));
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
            }
            DutyLog.logSummary = "";
            ((ListFragment) outer).storeEdits(rows);
            // The activity is captured now, while the fragment is attached, because
            // requireActivity would throw if it were first called from the posted task after
            // detaching.
            TabAct host = (TabAct) outer.requireActivity();
            // Both tasks run after onClick returns, in posting order: OuterRefreshTask first, then
            // the preview opens.
            new Handler(Looper.getMainLooper()).post(new OuterRefreshTask(this));
            new Handler(Looper.getMainLooper()).post(() -> host.openScreen(new LogPreviewFragment(), "log_preview"));
        }
    }

    /** Swiping a row left removes it; the snackbar's Undo puts it back. */
    public static final class RowSwipeCallback extends SwipeDeleteCallback {
        public final ListFragment host;

        public RowSwipeCallback(ListFragment host, FragmentActivity activity) {
            super(activity);
            this.host = host;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Rows take left swipes only and cannot be dragged; onMove is then never used to
            // reorder.
            return makeMovementFlags(0, ItemTouchHelper.LEFT);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // The removed record and its index go to the undo listener so Undo can put the same
            // object back at the same place, which also keeps its storedKeys entry usable.
            int position = viewHolder.getAdapterPosition();
            DriverLogRecord item = host.adapter.items.remove(position);
            host.adapter.notifyItemRemoved(position);
            Snackbar.make(host.recyclerView, R.string.row_removed, Snackbar.LENGTH_LONG)
                    .setAction(R.string.undo, new UndoRemoveListener(host, item, position)).show();
        }
    }
}
