/*
 * Builds a new vehicle inspection from the type spinner, the state spinner and city, the defects
 * dialog and the remarks. onCreateView fills both spinners and wires the buttons, and loadData
 * reads the truck and trailer issue catalogues from preferences. onDefectsSelected stores the
 * ticked defects that submit later turns into id lists. submit builds one inspection record, adds
 * it to the 18-day cache and to the offline queue, and posts the whole queue when sync is on.
 * UploadListener empties the queue only when the server reports success. The screen closes at
 * once, without waiting for the reply.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ListFragment;

import com.als.logistic.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.AppUtils;
import app.config.ClickDispatcher;
import app.dialog.DefectsDialogFragment;
import app.driverlog.DriverLogDatabase;
import app.eld.util.EldUtils;
import app.storage.StateStore;
import app.sync.AppSettings;
import app.sync.ConfirmDialog;
import app.sync.StringApiClient;
import app.sync.StringResponseListener;
import app.sync.ValidationHelper;
import model.DefectItem;
import model.ItemRecord;
import prefs.PreferenceStore;

/**
 * A new driver vehicle inspection: its type (pre-trip, post-trip, trailer), the place, the truck and trailer defects
 * (DefectsDialogFragment through ClickDispatcher mode 2) and remarks. Submit keeps it in the 18-day inspection cache
 * and the upload queue (tbl_inspection_offline), and posts the queue when online.
 */
public class ReportFragment extends Fragment implements DefectsDialogFragment.DefectsListener {
    /** An entry of the inspection-type spinner: key is the InspectionTypeId. */
    public static final class SpinnerItem {
        public final String key;
        public final String label;

        public SpinnerItem(String key, String label) {
            this.key = key;
            this.label = label;
        }

        @Override
        public String toString() {
            // ArrayAdapter shows an item's toString, so the spinner lists the label while the key
            // stays hidden.
            return label;
        }
    }

    public ArrayList<DefectItem> truckList = new ArrayList<>();
    public ArrayList<DefectItem> trailerList = new ArrayList<>();
    public String truckOtherDefects = "";
    public String trailerOtherDefects = "";
    public ArrayList<DefectItem> checkedTruckDefects = new ArrayList<>();
    public ArrayList<DefectItem> checkedTrailerDefects = new ArrayList<>();
    public List<SpinnerItem> spinnerItems = new ArrayList<>();
    /**
     * Starts at "1", the key of the first spinner entry, the pre-trip inspection.
     */
    public String selectedKey = "1";
    public String selectedLabel = "";
    /** The state names of the place (the stored state list); selectedItem is the chosen one. */
    public List<String> itemList = new ArrayList<>();
    public String selectedItem = "";
    public int currentSelection;
    public Spinner typeSpinner;
    public Spinner stateSpinner;
    public EditText cityEdit;
    public EditText remarksEdit;
    public TextView defectsText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inspection_report, container, false);
        ((TextView) view.findViewById(R.id.EldTitleTV)).setText(R.string.new_inspection);
        view.findViewById(R.id.eldMenuLay).setOnClickListener(v -> getParentFragmentManager().popBackStack());
        view.findViewById(R.id.rightMenuBtn).setVisibility(View.GONE);
        typeSpinner = view.findViewById(R.id.inspectionTypeSpinner);
        stateSpinner = view.findViewById(R.id.inspectionStateSpinner);
        cityEdit = view.findViewById(R.id.inspectionCityEditText);
        remarksEdit = view.findViewById(R.id.inspectionRemarksEditText);
        defectsText = view.findViewById(R.id.inspectionDefectsTV);
        spinnerItems.add(new SpinnerItem("1", getString(R.string.pre_trip_inspection)));
        spinnerItems.add(new SpinnerItem("2", getString(R.string.post_trip_inspection)));
        spinnerItems.add(new SpinnerItem("3", getString(R.string.trailer_inspection)));
        typeSpinner.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, spinnerItems));
        typeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
        for (Object state : StateStore.loadStates(requireActivity())) {
            itemList.add(((ItemRecord) state).name);
        }
        stateSpinner.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, itemList));
        stateSpinner.setOnItemSelectedListener(new ItemSelectedListener(this));
        view.findViewById(R.id.inspectionDefectsBtn).setOnClickListener(new ClickDispatcher(this, 2));
        view.findViewById(R.id.inspectionClearBtn).setOnClickListener(v -> new ConfirmDialog(requireContext()).showDialog(
                getString(R.string.new_inspection), getString(R.string.clear_inspection), getString(R.string.yes), getString(R.string.no),
                currentSelection, new ValueChangeCallback(this), new EmptyCallback()));
        view.findViewById(R.id.inspectionSubmitBtn).setOnClickListener(v -> submit());
        // Loads the catalogues and selects the first type, pre-trip.
        loadData(0);
        return view;
    }

    /** The checklists afresh (nothing ticked) from the stored issue catalogues, and the given inspection type. */
    public void loadData(int selection) {
        // Only the catalogues are reloaded; defects already ticked and their texts are kept until
        // clearData.
        truckList = loadIssues("TruckIssues");
        trailerList = loadIssues("TrailerIssues");
        currentSelection = selection;
        typeSpinner.setSelection(selection);
    }

    /** Forgets the defects, their free texts, the place and the remarks. */
    public void clearData() {
        checkedTruckDefects.clear();
        checkedTrailerDefects.clear();
        truckOtherDefects = "";
        trailerOtherDefects = "";
        cityEdit.setText("");
        remarksEdit.setText("");
        defectsText.setText(R.string.no_defects);
    }

    private ArrayList<DefectItem> loadIssues(String key) {
        ArrayList<DefectItem> list = new ArrayList<>();
        try {
            // If the stored text is not a JSON array the list stays empty; if a later entry lacks
            // a field, the entries before it are kept.
            JSONArray issues = new JSONArray(PreferenceStore.getString(requireContext(), key));
            for (int i = 0; i < issues.length(); i++) {
                JSONObject issue = issues.getJSONObject(i);
                list.add(new DefectItem(issue.getString("InspectionIssueTypeId"), issue.getString("IssueName")));
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return list;
    }

    @Override
    public void onDefectsSelected(ArrayList<DefectItem> truckDefects, ArrayList<DefectItem> trailerDefects, String truckOtherDefect,
                                  String trailerOtherDefect, ArrayList<DefectItem> defectList) {
        // The given lists are kept as they are, not copied, so later changes by the sender show
        // here too.
        checkedTruckDefects = truckDefects;
        checkedTrailerDefects = trailerDefects;
        truckOtherDefects = truckOtherDefect;
        trailerOtherDefects = trailerOtherDefect;
        StringBuilder names = new StringBuilder();
        for (DefectItem item : defectList) names.append(names.length() > 0 ? ", " : "").append(item.name);
        // Names are joined with ", "; an empty defectList shows the no-defects text again.
        defectsText.setText(names.length() > 0 ? names.toString() : getString(R.string.no_defects));
    }

    private static String ids(List<DefectItem> items) {
        StringBuilder ids = new StringBuilder();
        // Type ids are joined with bare commas, e.g. ids 4 and 9 give "4,9"; an empty list gives
        // "".
        for (DefectItem item : items) ids.append(ids.length() > 0 ? "," : "").append(item.typeId);
        return ids.toString();
    }

    /** Keeps the inspection in the 18-day cache and the upload queue, posts the queue when online, and goes back. */
    public void submit() {
        android.content.Context context = requireContext();
        // Any driver type other than "main_driver" reads the co-driver preferences.
        boolean mainDriver = AppSettings.getDriverType(context).equals("main_driver");
        String prefix = mainDriver ? "driver_" : "co_driver_";
        String driverId = AppSettings.getDriverId(context);
        boolean defects = !checkedTruckDefects.isEmpty() || !checkedTrailerDefects.isEmpty();
        String city = cityEdit.getText().toString().trim();
        // With no city, the place is the state name alone; otherwise it is the city, a comma and
        // the state.
        String location = city.isEmpty() ? selectedItem : city + ", " + selectedItem;
        String remarks = remarksEdit.getText().toString().trim();
        DriverLogDatabase database = new DriverLogDatabase(context);
        // The ELD's odometer is kept in km; the inspection carries it in meters, with the driver's signature on record.
        String odometerMeters = String.valueOf(Math.round(Double.parseDouble(AppSettings.getOdometer(context)) * 1000));
        JSONObject inspection = ListFragment.buildInspectionJson(driverId, AppSettings.getDeviceId(context),
                PreferenceStore.getString(context, prefix + "name"), PreferenceStore.getString(context, "driver_company_id"),
                AppSettings.getVehicleId(context), AppSettings.getVin(context), AppSettings.getTruckNumber(context),
                AppSettings.getTrailerNumber(context), AppUtils.getCurrentDateTime(), AppUtils.getUtcDate(), location,
                String.valueOf(selectedKey.equals("1") && !defects), String.valueOf(selectedKey.equals("2") && !defects),
                "false", String.valueOf(defects), remarks, AppUtils.latitude, AppUtils.longitude,
                PreferenceStore.getString(context, prefix + "DriverTimeZone"), "", ids(checkedTruckDefects), ids(checkedTrailerDefects),
                selectedKey, ValidationHelper.loadDriverSignature(null, database, driverId), "", odometerMeters, false, "", "1", truckOtherDefects, trailerOtherDefects,
                PreferenceStore.getString(context, prefix + "carrier"));
        int id = Integer.parseInt(driverId);
        try {
            JSONArray cached = ListFragment.loadInspection18DaysJson(id, database);
            // The cache wraps each record as {"Inspection": …}, while the queue below holds the
            // bare record.
            cached.put(new JSONObject().put("Inspection", inspection));
            ListFragment.upsertInspection18Days(id, database, cached);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        JSONArray queue = ListFragment.loadInspectionOffline(id, database);
        queue.put(inspection);
        // The queue is saved before any upload, so with sync off or a failed post the inspection
        // stays queued for a later send.
        ListFragment.upsertInspectionOffline(id, database, queue);
        if (AppUtils.isSyncEnabled(context)) {
            // The whole queue is posted, including earlier inspections that were never accepted.
            new StringApiClient(context, new UploadListener(database, id)).postJson(1, EldUtils.saveInspectionOfflineNewApiUrl, queue);
        }
        // The screen closes right away; the upload reply is handled only by UploadListener, which
        // holds no reference to the fragment.
        getParentFragmentManager().popBackStack();
    }

    /** Empties the inspection upload queue once the server has taken it. */
    static final class UploadListener implements StringResponseListener {
        private final DriverLogDatabase database;
        private final int driverId;

        UploadListener(DriverLogDatabase database, int driverId) {
            this.database = database;
            this.driverId = driverId;
        }

        @Override
        public void onSuccess(int type, String response) {
            try {
                // Only a Status of "true", in any letter case, empties the queue; a false status,
                // an unreadable reply or onError leaves it as it was.
                if (new JSONObject(response).getString("Status").equalsIgnoreCase("true")) {
                    ListFragment.upsertInspectionOffline(driverId, database, new JSONArray());
                }
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }

        @Override
        public void onError(int type) {
        }
    }
}
