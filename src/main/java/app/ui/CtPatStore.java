/*
 * Lists one day's inspections for the active driver and lets the driver open one or add a new one.
 * onResume and the back-stack listener both call load, which empties and refills items together
 * with the static inspectionList or records, so row i of the ListView lines up with index i of the
 * list for the current kind. The DVIR and CT-PAT buttons change inspectionType and reload. Screens
 * opened from here are added over this one in job_fragment with a back-stack entry, so popping
 * them fires the reload.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ListFragment;

import com.als.logistic.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.driverlog.DriverLogDatabase;
import app.sync.AppSettings;
import forms.SignatureFormFragment;
import model.InspectionRecord;
import models.CtPatRecord;

/**
 * The day's inspections (arguments date and inspection_type): the driver vehicle inspections ("pti", from the
 * 18-day inspection cache) or, after the CT-PAT button, the CT-PAT inspections. A row opens its report
 * (ItemClickListener); "Add" starts a new one. items, inspectionList and records stay parallel to the rows.
 */
public class CtPatStore extends Fragment {
    /**
     * Static, so these lists outlive any one instance and hold whatever the most recent load of
     * any instance wrote.
     */
    public static List<CtPatRecord> records = new ArrayList<>();
    public static List<InspectionRecord> inspectionList = new ArrayList<>();
    /** The DVIR and CT-PAT list buttons. */
    public static Button defaultButton;
    public static Button actionButton;

    public List<JSONObject> items = new ArrayList<>();
    /**
     * Any value starting with "pti" selects the vehicle inspection list; every other value selects
     * CT-PAT.
     */
    public String inspectionType = "pti";
    public String date = "";
    public ListView listView;
    public TextView noDataText;
    /** Reads the list afresh when it is on top again (a new inspection saved, a location changed); as a tab, when no screen covers it. */
    private final FragmentManager.OnBackStackChangedListener reload = () -> {
        // Inside job_fragment, this reloads only when this fragment is again the top one there;
        // hosted elsewhere, it reloads only when job_fragment is empty. A null view means there
        // are no list views for load to fill.
        if (getView() != null && getParentFragmentManager().findFragmentById(R.id.job_fragment) == (getId() == R.id.job_fragment ? this : null)) load();
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inspection_list, container, false);
        if (getArguments() != null) {
            date = getArguments().getString("date", "");
            inspectionType = getArguments().getString("inspection_type", "pti");
        }
        ((TextView) view.findViewById(R.id.EldTitleTV)).setText(R.string.inspections);
        view.findViewById(R.id.eldMenuLay).setOnClickListener(v -> getParentFragmentManager().popBackStack());
        view.findViewById(R.id.rightMenuBtn).setVisibility(View.GONE);
        TextView add = view.findViewById(R.id.dateActionBarTV);
        add.setText(R.string.add);
        add.setVisibility(View.VISIBLE);
        // New vehicle inspections open ReportFragment; any other kind opens SignatureFormFragment.
        add.setOnClickListener(v -> open(inspectionType.startsWith("pti") ? new ReportFragment() : new SignatureFormFragment(), "new_inspection"));
        defaultButton = view.findViewById(R.id.dvirListBtn);
        actionButton = view.findViewById(R.id.ctPatListBtn);
        defaultButton.setOnClickListener(v -> show("pti"));
        actionButton.setOnClickListener(v -> show("ctpat"));
        listView = view.findViewById(R.id.inspectionListView);
        noDataText = view.findViewById(R.id.noInspectionTV);
        listView.setOnItemClickListener(new ItemClickListener(this));
        // The listener is registered for each new view and removed in onDestroyView, so it neither
        // stacks up across view recreation nor reloads into a destroyed view.
        getParentFragmentManager().addOnBackStackChangedListener(reload);
        return view;
    }

    @Override
    public void onDestroyView() {
        getParentFragmentManager().removeOnBackStackChangedListener(reload);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is read again on every resume, so returning from another activity also shows
        // fresh data.
        load();
    }

    private void show(String type) {
        inspectionType = type;
        load();
    }

    private void open(Fragment fragment, String name) {
        // The fragment is added rather than replaced, so this list stays below it, and the named
        // back-stack entry is what later triggers the reload.
        getParentFragmentManager().beginTransaction().add(R.id.job_fragment, fragment).addToBackStack(name).commit();
    }

    /** The date part "yyyy-MM-dd" of the argument, which may also come as "MM/dd/yyyy". */
    private String day() {
        // For "MM/dd/yyyy HH:mm" the parts are MM, dd and "yyyy HH:mm", and the first four
        // characters of the last part give the year. Month and day are used as given, with no
        // padding, and fewer than three parts throws.
        if (date.contains("/")) {
            String[] p = date.split("/");
            return p[2].substring(0, 4) + "-" + p[0] + "-" + p[1];
        }
        // Longer strings are cut to their first ten characters; shorter ones, including empty, are
        // used whole. An empty day is a prefix of every date-time, so every cached inspection
        // passes the filter.
        return date.length() >= 10 ? date.substring(0, 10) : date;
    }

    /** Reads the day's inspections of the list's kind for the active driver. */
    public void load() {
        // All three lists are cleared first, so no stale rows remain even when there is no driver
        // id and nothing is read.
        items.clear();
        inspectionList.clear();
        records.clear();
        List<String> rows = new ArrayList<>();
        String driverId = AppSettings.getDriverId(requireContext());
        if (!driverId.isEmpty()) {
            DriverLogDatabase database = new DriverLogDatabase(requireContext());
            boolean pti = inspectionType.startsWith("pti");
            // Vehicle inspections come from the JSON cache, where each element holds the
            // inspection as a JSON string under "Inspection". CT-PAT elements are the inspection
            // object itself.
            JSONArray stored = pti ? ListFragment.loadInspection18DaysJson(Integer.parseInt(driverId), database)
                    : ListFragment.loadInspection18Days(Integer.parseInt(driverId), database);
            for (int i = 0; i < stored.length(); i++) {
                try {
                    JSONObject item = stored.getJSONObject(i);
                    JSONObject inspection = pti ? new JSONObject(item.getString("Inspection")) : item;
                    String dateTime = inspection.optString("InspectionDateTime");
                    // A missing InspectionDateTime gives "", which never starts with a non-empty
                    // day, so such an inspection is skipped.
                    if (!dateTime.startsWith(day())) continue;
                    items.add(item);
                    if (pti) {
                        InspectionRecord record = new InspectionRecord(inspection);
                        inspectionList.add(record);
                        // Replacing 'T' makes an ISO date-time read as date then time in the row.
                        rows.add(record.title + "  " + dateTime.replace('T', ' '));
                    } else {
                        records.add(new CtPatRecord(inspection));
                        rows.add(getString(R.string.ct_pat) + "  " + dateTime.replace('T', ' '));
                    }
                } catch (Exception e) {
                    // A row that fails to parse is skipped, and the remaining rows are still
                    // shown.
                    e.fillInStackTrace();
                }
            }
        }
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
        // The empty-state text shows whenever no row matched, including when no driver is active.
        noDataText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The list of the driver vehicle inspections of the day of the given date-time. */
    public static CtPatStore forDay(String dateTime) {
        CtPatStore list = new CtPatStore();
        Bundle args = new Bundle();
        // The argument must be at least ten characters long, or substring throws. Only the first
        // ten characters are passed, for example the yyyy-MM-dd part of an ISO date-time, and
        // day() uses them unchanged.
        args.putString("date", dateTime.substring(0, 10));
        args.putString("inspection_type", "pti");
        list.setArguments(args);
        return list;
    }
}
