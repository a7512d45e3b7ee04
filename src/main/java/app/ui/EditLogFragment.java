package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ListFragment;

import com.als.logistic.R;
import com.valtelor.service.LoginService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.config.AppUtils;
import app.driverlog.DriverLogDatabase;
import app.driverlog.DriverLogHelper;
import app.eld.util.EldUtils;
import app.sync.AppSettings;
import app.sync.ArrayApiClient;
import app.sync.ArrayResponseListener;
import app.sync.ValidationHelper;

/**
 * Edits one day's log (opened from the daily log after the password check): each entry's duty status can be
 * changed to one the carrier's permissions allow. Saving writes the log and queues the changed entries for
 * upload, then returns to the daily log, which reloads the same day.
 */
public class EditLogFragment extends Fragment {
    public DriverLogDatabase database;
    public String driverId;
    public JSONArray allLogs = new JSONArray();
    public final ArrayList<JSONObject> dayEntries = new ArrayList<>();
    public final ArrayList<Integer> allowedStatuses = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_edit_log, container, false);
        Bundle args = getArguments();
        database = new DriverLogDatabase(getActivity());
        driverId = AppSettings.getDriverId(getActivity());
        String day = AppUtils.extractDate(args.getString("selectedDate"));
        String[] names = {"OffDuty", "Sleeper", "Driving", "OnDuty"};
        try {
            JSONObject permissions = new JSONObject(args.getString("permissions"));
            for (int i = 0; i < names.length; i++) {
                if (ListFragment.getBooleanOrFalse(names[i], permissions)) allowedStatuses.add(i + 1);
            }
        } catch (JSONException e) {
            e.fillInStackTrace();
        }
        allLogs = DriverLogHelper.getDriverLogDetails(Integer.parseInt(driverId), database);
        for (int i = 0; i < allLogs.length(); i++) {
            JSONObject log = allLogs.optJSONObject(i);
            if (log != null && log.optString("StartDateTime").startsWith(day)) dayEntries.add(log);
        }
        ((TextView) root.findViewById(R.id.editLogTitle)).setText(AppUtils.formatDate(day));
        ((ListView) root.findViewById(R.id.editLogList)).setAdapter(new EntryAdapter());
        root.findViewById(R.id.cancelEditBtn).setOnClickListener(v -> close());
        root.findViewById(R.id.saveEditBtn).setOnClickListener(v -> save());
        return root;
    }

    /**
     * Writes the changed entries into the stored log and the edit queue: each edit carries the time it was made
     * (EditedTime, UTC), which the upload-queue event 102 names, so the upload posts it.
     */
    public void save() {
        try {
            JSONArray edits = DriverLogHelper.loadEditedLogs(database, driverId);
            String editedTime = AppUtils.getUtcDate();
            int before = edits.length();
            for (JSONObject entry : dayEntries) {
                if (entry.has("EditedStatusId") && entry.getInt("EditedStatusId") != entry.getInt("DriverStatusId")) {
                    entry.put("DriverStatusId", entry.getInt("EditedStatusId"));
                    entry.remove("EditedStatusId");
                    edits.put(new JSONObject(entry.toString()).put("EditedTime", editedTime));
                }
            }
            DriverLogHelper.saveDriverLog(Integer.parseInt(driverId), database, allLogs);
            DriverLogHelper.saveLogEdits(database, driverId, edits);
            if (edits.length() > before) {
                database.insertMasterEvent(Integer.parseInt(driverId), editedTime, 102, "", "", "", editedTime);
                LoginService.isPaused = false;
                // Online the edits go out now, as a new status does, and the daily log shows again on the server's
                // answer, so the day it asks for has them; offline LoginService's upload posts them later.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    JSONArray posted = new JSONArray();
                    for (int i = before; i < edits.length(); i++) posted.put(edits.get(i));
                    new ArrayApiClient(getActivity(), new UploadListener()).postArray(posted, EldUtils.saveDriverEditEldStatusNewUrl, 30000, true, 102, 0);
                    return;
                }
            }
        } catch (JSONException e) {
            e.fillInStackTrace();
        }
        close();
    }

    /** The answer to the edits posted on Save: the saved ones leave the upload queue, as LoginService's upload does. */
    public final class UploadListener implements ArrayResponseListener {
        @Override
        public void onSuccess(int type, int status, String message, JSONArray posted) {
            try {
                if (new JSONObject(message).optString("Status").equalsIgnoreCase("true")) {
                    DriverLogHelper.removeEditedLogs(database, driverId, posted);
                    database.deleteMasterEventsByDriver(102, driverId, posted.getJSONObject(0).getString("EditedTime"));
                }
            } catch (JSONException e) {
                e.fillInStackTrace();
            }
            if (isAdded()) close();
        }

        @Override
        public void onError(int type, String error) {
            if (isAdded()) close();
        }
    }

    /** Set when the answer came after the activity saved its state: the screen closes when it resumes. */
    public boolean closeOnResume;

    @Override
    public void onResume() {
        super.onResume();
        if (closeOnResume) close();
    }

    /** Back to the daily log, which then restores the day it showed: its view is made anew, as over its tab it stays up. */
    public void close() {
        closeOnResume = isStateSaved();
        if (closeOnResume) return;
        ValidationHelper.refreshPending = true;
        FragmentManager screens = getParentFragmentManager();
        screens.popBackStack();
        for (Fragment shown : screens.getFragments()) {
            if (shown instanceof DriverLogFragment) screens.beginTransaction().detach(shown).attach(shown).commit();
        }
    }

    public final class EntryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dayEntries.size();
        }

        @Override
        public Object getItem(int position) {
            return dayEntries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            JSONObject entry = dayEntries.get(position);
            String[] statuses = getResources().getStringArray(R.array.duty_statuses);
            LinearLayout row = new LinearLayout(getActivity());
            TextView time = new TextView(getActivity());
            String start = entry.optString("StartDateTime");
            time.setText(start.length() > 16 ? start.substring(11, 16) : start);
            row.addView(time);
            int current = entry.optInt("EditedStatusId", entry.optInt("DriverStatusId"));
            List<Integer> choices = new ArrayList<>(allowedStatuses);
            if (!choices.contains(current)) choices.add(0, current);
            List<String> labels = new ArrayList<>();
            for (int status : choices) labels.add(status >= 1 && status <= 4 ? statuses[status - 1] : String.valueOf(status));
            Spinner spinner = new Spinner(getActivity());
            spinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, labels));
            spinner.setSelection(choices.indexOf(current));
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> view, View item, int index, long id) {
                    try {
                        entry.put("EditedStatusId", choices.get(index));
                    } catch (JSONException e) {
                        e.fillInStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> view) {
                }
            });
            row.addView(spinner);
            return row;
        }
    }
}
