/*
 * Runs a three-section dialog in which the driver picks a truck from the vehicles the server
 * assigns, picks a trailer from a list built from remembered trailer numbers, and fills shipping
 * document fields. Every RequestSender reply goes through one result callback and one error
 * callback, which branch on the request code: 30 for the vehicle list, 20 for a saved truck, 90
 * for a saved trailer and 4005 for logout. A saved truck moves the dialog on to the trailer
 * section, and a saved trailer moves it on to the shipping section by clicking the next header in
 * code. The truck-save reply is kept in vehicleData, and saveResponseCallback and
 * refreshEquipmentInfo later parse it to store equipment settings. The vehicle list lives in the
 * static TabAct.truckList, which is shared outside this dialog.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.DialogFragment;

import com.als.logistic.R;
import com.als.logistic.TabAct;
import com.als.logistic.UILApplication;
import com.androidtrip.plugins.searchablespinner.SearchableSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.cycle.DriverDataStore;
import app.config.AppUtils;
import app.driverlog.DriverLogDatabase;
import app.eld.util.EldUtils;
import app.listener.SpinnerSelectListener;
import app.listener.TrailerSpinnerStatusListener;
import app.ble.BleUtils;
import app.model.TruckInfo;
import com.android.volley.VolleyError;
import prefs.PreferenceStore;
import app.sync.AppSettings;
import app.sync.RequestSender;
import app.sync.StringApiClient;
import app.sync.StringResponseListener;
import app.sync.ValidationHelper;
import ui.adapters.DriverTypeAdapter;
import widget.SearchableSpinnerAdapter;

public class ShippingInfoDialog extends DialogFragment {

    /**
     * Six of these fields are written by setShippingFields. otherTrailerEdit is shown only while
     * the trailer spinner is on the "Others" entry.
     */
    public EditText shipperNoEdit,
            sealNoEdit,
            shipperNameEdit,
            fromAddressEdit,
            toAddressEdit,
            commodityEdit,
            otherTrailerEdit;

    /**
     * truckNumberText and trailerNumberText are restyled when their save succeeds, and truckNoText
     * and trailerNoText then show the saved number in brackets. truckNumberText is also the anchor
     * view for AppUtils.showMessage.
     */
    public TextView
            logoutDriverText,
            truckNumberText,
            trailerNumberText, truckNoTitle, trailerNoTitle, truckNoText, trailerNoText;

    public SearchableSpinner truckSpinner, trailerSpinner;

    /**
     * Clickable section headers whose listeners are set in onViewCreated; the response callback
     * clicks them in code to move from one section to the next.
     */
    public LinearLayoutCompat truckLayoutCompat, trailerLayoutCompat, shippingLayoutCompat;

    public LinearLayoutCompat truckLayout, trailerLayout, shippingLayout;

    public ScrollView infoScrollView;
    public Button saveTruckTrailerButton, saveShippingButton, doneButton;

    public Spinner driverTypeSpinner;

    public AlertDialog alertDialog;

    public AppUtils uiUtils;
    public ValidationHelper validationHelper;
    public DriverDataStore recordStore;
    public StringApiClient deviceClient;
    public DriverLogDatabase localStore;
    public RequestSender vehicleRequest;
    public RequestSender driverRequest, trailerRequest, shippingRequest;
    /**
     * Raw map that loadVehicles rebuilds on each call, so values from an earlier request never
     * carry over.
     */
    public HashMap requestParams;
    public ProgressBar progressBar;
    /**
     * Index into TabAct.truckList of the chosen truck, or -1 when the spinner has no selection.
     */
    public int truckIndex = 0;
    /**
     * The identity values are read from preferences in onViewCreated. truckNumber and
     * trailerNumber are set by the spinner listeners and read again when the save reply arrives. A
     * non-empty shippingNumber is what lets the Done button show.
     */
    public String driverId = "", coDriverId = "",
            deviceId = "",
            companyId = "", vin = "", trailerNumber = "", truckNumber = "", shippingNumber = "", driverName = "", coDriverName = "",
            shippingDocumentNumber = "", sealNumber = "", shipperName = "", commodity = "", shipperState = "", shipperPostalCode = "";

    /**
     * HTML-formatted title that is passed to every AppUtils.showAlert call in this class.
     */
    public String alertTitle = "<font color='#1A3561'><b>Alert !!</b></font>";
    public String saveShipping = "Shipping information updated.";
    /**
     * setShippingFields copies into these the same values it writes into the edit texts, so they
     * keep the prefilled values after the user edits the fields.
     */
    public String savedShippingNumber = "", savedShipperName = "", savedShipperState = "", savedPostalCode = "",
            savedCommodity = "", savedSealNumber = "", equipmentNumber = "";
    public Object selectedTrailer = null;
    /**
     * The whole JSON reply to the truck save (code 20). Its "Data" member is a string holding a
     * JSON object, and saveResponseCallback and refreshEquipmentInfo parse it a second time.
     */
    public JSONObject vehicleData;
    public JSONObject shippingDetails = null;

    /**
     * Both arrays start empty. onViewCreated reads entry 0 of each for the driver labels, and the
     * code-90 branch reads entry 0 of truckRecords.
     */
    public JSONArray truckRecords = new JSONArray();
    public JSONArray trailerRecords = new JSONArray();

    /** The wizard's step: 0 truck, 1 trailer, 2 shipping document. */
    public int step = 0;
    public int nextStep = 1;
    public int doneStep = 2;
    /** The driver-type spinner's choice: 0 driver, 1 co-driver, 2 other. */
    public int pendingCount;
    /**
     * Guard for loadVehicles. It is cleared on the code-30 success path, on a code-30 failure
     * reply and on a code-30 network error, so a new vehicle request can start only after the
     * previous one has ended.
     */
    public boolean isBusy = false;
    public static final int DEFAULT_CODE = 0;

    /**
     * The position is kept first, then replaced by the index of the first truck whose number
     * equals the selected text. For example, with trucks [T1, T2, T3] and "T2" selected,
     * truckIndex becomes 1 and truckNumber becomes "T2". If no number matches, truckIndex stays at
     * the position and truckNumber keeps its earlier value.
     */
    public SpinnerSelectListener truckSelectListener = new SpinnerSelectListener() {
        @Override
        public void onItemSelected(int position) {
            truckIndex = position;
            Object selectedItem = truckSpinner.getSelectedItem();

            if (selectedItem != null) {
                for (int i = 0; i < TabAct.truckList.size(); i++) {
                    if (selectedItem.toString().equals(TabAct.truckList.get(i).truckNumber)) {
                        truckIndex = i;
                        truckNumber = TabAct.truckList.get(i).truckNumber;
                        break;
                    }
                }
                // The blue background marks the save button as ready; the gray selector is used
                // whenever there is no usable choice.
                saveTruckTrailerButton.setBackgroundResource(R.drawable.bg_blue_btn);
            } else {
                truckIndex = -1;
                truckNumber = "";
                saveTruckTrailerButton.setBackgroundResource(R.drawable.gray_selector);
            }
        }

        @Override
        public void onNothingSelected() {
            saveTruckTrailerButton.setBackgroundResource(R.drawable.gray_selector);
        }
    };
    /**
     * Any entry other than "Others" becomes trailerNumber directly. "Others" shows the free-text
     * field, clears trailerNumber and grays the save button, so the typed number has to come from
     * that field.
     */
    public SpinnerSelectListener trailerSelectListener = new SpinnerSelectListener() {
        @Override
        public void onItemSelected(int position) {
            selectedTrailer = trailerSpinner.getSelectedItem();

            if (selectedTrailer != null) {
                if (!selectedTrailer.toString().equals(getString(R.string.Others))) {
                    otherTrailerEdit.setVisibility(View.GONE);
                    trailerNumber = selectedTrailer.toString();
                    saveTruckTrailerButton.setBackgroundResource(R.drawable.bg_blue_btn);
                } else {
                    otherTrailerEdit.setVisibility(View.VISIBLE);
                    trailerNumber = "";
                    saveTruckTrailerButton.setBackgroundResource(R.drawable.gray_selector);
                }
            } else {
                trailerNumber = "";
                saveTruckTrailerButton.setBackgroundResource(R.drawable.gray_selector);
            }
        }

        @Override
        public void onNothingSelected() {
            saveTruckTrailerButton.setBackgroundResource(R.drawable.gray_selector);
        }
    };

    /**
     * Status counts as success only when it equals "true", ignoring case. If the reply cannot be
     * parsed at all, status stays "" and the failure branch runs.
     */
    public RequestSender.ResultCallback shippingResponseListener = new RequestSender.ResultCallback() {
        @Override
        public void onResponse(int code, String response, String destinationVin) {
            progressBar.setVisibility(View.GONE);
            JSONObject json = null;
            String status = "";
            String message;
            try {
                // When Status parses but Message is missing, status keeps its parsed value and
                // message becomes "", so a successful reply with no message still takes the
                // success branch.
                json = new JSONObject(response);
                status = json.getString("Status");
                message = json.getString("Message");
            } catch (JSONException e) {
                e.fillInStackTrace();
                message = "";
            }

            if (status.equalsIgnoreCase("true")) {
                // Code 4005 hands the logout to ValidationHelper.handleLogout and then closes the
                // dialog.
                if (code == 4005) {
                    progressBar.setVisibility(View.GONE);
                    ValidationHelper.handleLogout(getActivity());
                    dismiss();
                } else if (code == 20) {
                    // truck saved
                    truckNumberText.setBackgroundResource(R.drawable.bg_stroke_blue_new);
                    truckNumberText.setTextColor(getResources().getColor(R.color.white));
                    truckNoTitle.setTextColor(getResources().getColor(R.color.hos_send_log));
                    truckNoText.setTextColor(getResources().getColor(R.color.hos_send_log));
                    // A truck number of "T2" is shown as "(T2)".
                    truckNoText.setText(BleUtils.newBuilder("(").append(truckNumber).append(")").toString());
                    // Copying the truck number here makes shippingNumber non-empty, which is the
                    // condition updateDoneButton checks before showing Done.
                    shippingNumber = truckNumber;
                    // Step 1 is not greater than 1, so the save button gets the "save and next"
                    // label, and Done is updated without scrolling.
                    updateSaveButton(1);
                    // Clicking in code runs the same header listener a user tap would, which opens
                    // the trailer section.
                    trailerLayoutCompat.performClick();
                    // Kept for saveResponseCallback and refreshEquipmentInfo; neither can read
                    // equipment data until this branch has run once.
                    vehicleData = json;
                    updateDoneButton(true);
                } else if (code == 30) {
                    // list of vehicles available to the driver
                    isBusy = false;

                    try {
                        // Replaces the static list shared with TabAct, so any list loaded earlier
                        // is dropped even if parsing below fails partway.
                        TabAct.truckList = new ArrayList<>();
                        // "Data" holds the array as a string, so it is parsed a second time.
                        String dataVal = json.getString("Data");
                        JSONArray dataArray = new JSONArray(dataVal);

                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject obj = (JSONObject) dataArray.get(i);
                            // A null BTName becomes "" and does not abort the entry.
                            String bt = !obj.isNull("BTName") ? obj.getString("BTName") : "";
                            // These getString results are discarded, but getString throws when a
                            // key is missing. A missing CompanyId, or any other required key,
                            // therefore ends the loop in the catch below, leaving a partly filled
                            // list and no spinner update.
                            if (obj.has("CarrierName")) {
                                obj.getString("CarrierName");
                            }
                            String vehicleId = obj.getString("VehicleId");
                            String equipmentNumber = obj.getString("EquipmentNumber");
                            String plate = obj.getString("PlateNumber");
                            String vehicleVIN = obj.getString("VIN");
                            String prevDeviceMappingId = obj.getString("PreviousDeviceMappingId");
                            String deviceMappingId = obj.getString("DeviceMappingId");
                            obj.getString("CompanyId");
                            TruckInfo truck = new TruckInfo(vehicleId, equipmentNumber, plate, vehicleVIN, prevDeviceMappingId, deviceMappingId, bt);
                            TabAct.truckList.add(truck);
                        }
                        // An empty vehicle list shows a message instead of an empty spinner.
                        if (!TabAct.truckList.isEmpty()) {
                            populateTruckSpinner(ShippingInfoDialog.this, TabAct.truckList);
                        } else {
                            AppUtils.showMessage(getResources().getColor(R.color.colorVoilation), truckNumberText, "No vehicles are available");
                        }
                    } catch (Exception e) {
                        e.fillInStackTrace();
                    }

                } else if (code == 90) {
                    // trailer saved
                    trailerNumberText.setBackgroundResource(R.drawable.bg_stroke_blue_new);
                    trailerNumberText.setTextColor(getResources().getColor(R.color.white));
                    trailerNoTitle.setTextColor(getResources().getColor(R.color.hos_send_log));
                    trailerNoText.setTextColor(getResources().getColor(R.color.hos_send_log));
                    trailerNoText.setText(BleUtils.newBuilder("(").append(trailerNumber).append(")").toString());
                    // Persists the trailer number so that a later onViewCreated with no
                    // ValidationHelper trailers offers it as the first entry.
                    AppSettings.saveTrailerNumber(getActivity(), trailerNumber);
                    // Type 2 sends the server message as the broadcast's Data.
                    sendSuggestedEditBroadcast(null, 2, message);
                    // Opens the shipping section in the same way the code-20 branch opens the
                    // trailer section.
                    shippingLayoutCompat.performClick();
                    updateDoneButton(true);
                    // Prefill uses entry 0 of truckRecords only when the array has entries.
                    // Otherwise the shipping fields keep what they hold.
                    if (truckRecords.length() > 0) {
                        shippingDetails = recordStore.normalizeShippingDoc(0, truckRecords);
                        showShippingInfo(ShippingInfoDialog.this, shippingDetails);
                    }
                }
            } else {
                // A "Device Logout" message is reduced to a plain "Error". A non-empty message is
                // shown as an alert for the truck save (code 20) and as a coloured message
                // otherwise. An empty message gets a support alert for code 30 and "Error"
                // otherwise. Nothing is shown when Message is null.
                try {
                    if (!json.isNull("Message")) {
                        if (message.equals("Device Logout")) {
                            AppUtils.showMessage(getResources().getColor(R.color.colorVoilation), truckNumberText, "Error");
                        } else if (!message.isEmpty()) {
                            if (code == 20) {
                                AppUtils.showAlert(getActivity(), alertTitle, message, "Ok");
                            } else {
                                AppUtils.showMessage(getResources().getColor(R.color.colorVoilation), truckNumberText, message);
                            }
                        } else {
                            if (code == 30) {
                                AppUtils.showAlert(getActivity(), alertTitle, "Not able to get vehicle details. Please contact support team.", "Ok");
                            } else {
                                AppUtils.showMessage(getResources().getColor(R.color.colorVoilation), truckNumberText, "Error");
                            }
                        }
                    }

                    // Runs whether or not Message was shown, so a failed vehicle request always
                    // unlocks loadVehicles.
                    if (code == 30) {
                        isBusy = false;
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
            }
        }
    };

    /**
     * The spinner is made visible even for an empty list, but it gets an adapter only when there
     * is at least one truck number. The first truck is preselected before the selection listener
     * is attached.
     */
    public static void populateTruckSpinner(ShippingInfoDialog dialog, List<TruckInfo> list) {
        dialog.truckSpinner.setVisibility(View.VISIBLE);
        ArrayList<String> truckList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            truckList.add(list.get(i).truckNumber);
        }

        if (!truckList.isEmpty()) {
            SearchableSpinnerAdapter adapter = new SearchableSpinnerAdapter(dialog.getContext(), truckList);
            dialog.truckSpinner.setAdapter(adapter);
            dialog.truckSpinner.setSelectedItem(0);
            dialog.truckSpinner.setOnItemSelectedListener(dialog.truckSelectListener);
            dialog.truckSpinner.setStatusListener(new TrailerSpinnerStatusListener());
        }
    }

    /**
     * Truck-save errors (20) show the parsed Volley message only while the activity is alive and
     * not finishing. Vehicle-list errors (30) also unlock loadVehicles, and trailer-save errors
     * (90) show a plain alert. Any other code only hides the progress bar.
     */
    public RequestSender.ErrorCallback shippingErrorListener = new RequestSender.ErrorCallback() {
        @Override
        public void onError(VolleyError error, int apiCode) {
            progressBar.setVisibility(View.GONE);
            if (apiCode != 20) {
                if (apiCode == 30) {
                    isBusy = false;
                    AppUtils.showAlert(getActivity(), alertTitle, "Not able to get vehicle details. Please contact support team.", "Ok");

                } else if (apiCode == 90) {
                    AppUtils.showAlert(getActivity(), alertTitle, "Error", "Ok");
                }
            } else {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    AppSettings.onRequestFailed(getActivity());
                    AppUtils.showMessage(getResources().getColor(R.color.colorVoilation), truckNumberText,
                            AppUtils.getErrorMessage(error.toString()));
                }
            }
        }
    };

    /**
     * onResume runs after onStart, so this 95% by 80% size replaces the full-screen size set
     * there. On a 1080 by 2400 pixel screen the window becomes 1026 by 1920.
     */
    @Override
    public final void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (window != null) {
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.95);
            int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.8);
            window.setLayout(width, height);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // A value of -1 is ViewGroup.LayoutParams.MATCH_PARENT, used for both width and
            // height.
            getDialog().getWindow().setLayout(-1, -1);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_info_details, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // A transparent window background lets the bordered white drawable set on the root view
        // below show as the dialog's frame.
        requireDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requireDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Not cancelable: back presses and outside touches leave it open; it closes only through
        // dismiss().
        setCancelable(false);
        view.setBackgroundResource(R.drawable.white_full_border);
        validationHelper = new ValidationHelper();
        uiUtils = new AppUtils();
        localStore = new DriverLogDatabase(getActivity());
        // saveResponseCallback is set by a field initializer, so it already exists here even
        // though it is declared further down.
        deviceClient = new StringApiClient(getContext(), saveResponseCallback);
        vehicleRequest = new RequestSender(getActivity());
        driverRequest = new RequestSender(getActivity());
        trailerRequest = new RequestSender(getActivity());
        shippingRequest = new RequestSender(getActivity());
        recordStore = new DriverDataStore(9);
        shipperNoEdit = view.findViewById(R.id.shipperNoEditText);
        sealNoEdit = view.findViewById(R.id.sealNoEditText);
        shipperNameEdit = view.findViewById(R.id.shipperNameEditText);
        commodityEdit = view.findViewById(R.id.commodityEditText);
        fromAddressEdit = view.findViewById(R.id.fromAddressEditText);
        toAddressEdit = view.findViewById(R.id.toAddressEditText);

        driverTypeSpinner = view.findViewById(R.id.driverTypeSpinner);
        truckSpinner = view.findViewById(R.id.searchableSpinner);
        trailerSpinner = view.findViewById(R.id.searchableSpinnerTrailer);

        otherTrailerEdit = view.findViewById(R.id.otherTrailerEditText);

        truckLayoutCompat = view.findViewById(R.id.truckLayoutCompat);
        trailerLayoutCompat = view.findViewById(R.id.trailerLayoutCompat);
        shippingLayoutCompat = view.findViewById(R.id.shippingLayoutCompat);

        truckNumberText = view.findViewById(R.id.truckNumberTv);
        trailerNumberText = view.findViewById(R.id.trailerNumberTv);
        TextView shippingNumberTv = view.findViewById(R.id.shippingNumberTv);

        truckNoTitle = view.findViewById(R.id.tvTruckNoTitle);
        trailerNoTitle = view.findViewById(R.id.tvTrailerNoTitle);
        TextView tvShippingTitle = view.findViewById(R.id.tvShippingTitle);

        truckNoText = view.findViewById(R.id.tvTruckNo);
        trailerNoText = view.findViewById(R.id.tvTrailerNo);
        logoutDriverText = view.findViewById(R.id.tvLogoutDriver);

        shippingLayout = view.findViewById(R.id.shippingLay);
        truckLayout = view.findViewById(R.id.truckLay);
        trailerLayout = view.findViewById(R.id.trailerLay);

        infoScrollView = view.findViewById(R.id.infoDetailScrollView);
        saveTruckTrailerButton = view.findViewById(R.id.btnSaveTruckTrailer);
        doneButton = view.findViewById(R.id.doneBtn);
        saveShippingButton = view.findViewById(R.id.btnSaveShipping);
        progressBar = view.findViewById(R.id.progressBarConfirmSelection);

        // Only the truck header is highlighted at first, in a colour that depends on the app's
        // dark-mode flag, so the truck section reads as the active step.
        trailerLayoutCompat.setBackgroundColor(getResources().getColor(R.color.transparent));
        shippingLayoutCompat.setBackgroundColor(getResources().getColor(R.color.transparent));
        if (UILApplication.getInstance().isDarkMode) {
            truckLayoutCompat.setBackgroundColor(getResources().getColor(R.color.dia_bg_color));
        } else {
            truckLayoutCompat.setBackgroundColor(getResources().getColor(R.color.white_hover));
        }

        // The same three listener classes serve several views; the second argument tells each
        // instance which view it was attached to.
        saveTruckTrailerButton.setOnClickListener(new FormClickListener(this, 0));
        saveShippingButton.setOnClickListener(new ShippingClickListener(this, 0));
        doneButton.setOnClickListener(new DoneClickListener(this, 0));
        logoutDriverText.setOnClickListener(new FormClickListener(this, 1));

        truckLayoutCompat.setOnClickListener(new ShippingClickListener(this, 1));
        trailerLayoutCompat.setOnClickListener(new DoneClickListener(this, 1));
        shippingLayoutCompat.setOnClickListener(new FormClickListener(this, 2));
        otherTrailerEdit.addTextChangedListener(new ButtonStateWatcher(this));

        // Read once per view creation; loadVehicles sends these values as they stand, empty
        // strings included.
        driverId = AppSettings.getDriverId(getActivity());
        coDriverId = PreferenceStore.getString(getActivity(), "co_driver_id");
        driverName = PreferenceStore.getString(getActivity(), "driver_name");
        coDriverName = PreferenceStore.getString(getActivity(), "co_driver_name");
        deviceId = AppSettings.getDeviceId(getActivity());
        companyId = PreferenceStore.getString(getActivity(), "driver_company_id");
        vin = AppSettings.getVin(getActivity());

        // A single driver gets [driver, Other]; a team gets [driver, co-driver, Other]. Each label
        // is HTML with the name in bold.
        ArrayList<String> driverTypes = new ArrayList<>();

        try {
            // Entry 0 of truckRecords (or trailerRecords for the co-driver) gives the document number
            // shown next to each driver's name. Any exception here leaves driverTypes partly
            // filled.
            JSONObject shippingDocInfo = recordStore.normalizeShippingDoc(0, truckRecords);

            String shippingDoc = "";
            // A document number "SD1" is appended as "  (SD1)"; with no number the label is the
            // bare name.
            if (!shippingDocInfo.isNull("ShippingDocumentNumber")) {
                shippingDoc = "  (" + shippingDocInfo.getString("ShippingDocumentNumber") + ")";
            }
            if (AppUtils.isSingleDriver(getActivity())) {
                driverTypes.add("<html> <b>" + driverName + "</b>" + shippingDoc + "</html>");
            } else {
                JSONObject coShippingDocInfo = recordStore.normalizeShippingDoc(0, trailerRecords);

                String coShippingDoc = "";
                if (!coShippingDocInfo.isNull("ShippingDocumentNumber")) {
                    coShippingDoc = "  (" + coShippingDocInfo.getString("ShippingDocumentNumber") + ")";
                }
                driverTypes.add("<html> <b>" + driverName + "</b>" + shippingDoc + "</html>");
                driverTypes.add("<html> <b>" + coDriverName + "</b>" + coShippingDoc + "</html>");
            }

            driverTypes.add("<html> <b>" + "Other" + "</b>" + "</html>");
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        ArrayAdapter<String> adapter = new DriverTypeAdapter(getActivity(), driverTypes);
        driverTypeSpinner.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        driverTypeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));

        // Without a network the vehicle list is not requested, and the truck spinner keeps
        // whatever the layout gives it.
        if (AppUtils.isNetworkAvailable(getContext())) {
            loadVehicles();
        }

        // For example, trailers "A" and "B" give [A, B, no trailer, Others], and "A" twice gives
        // [A, no trailer, Others]. An empty trailer paired with "No Trailer" gives [no trailer,
        // Others]. When both are empty, the trailer saved in AppSettings comes first if there is
        // one.
        ArrayList<String> data = new ArrayList<>();
        if (!ValidationHelper.firstTrailer.isEmpty() || !ValidationHelper.secondTrailer.isEmpty()) {
            if ((ValidationHelper.firstTrailer.isEmpty() && ValidationHelper.secondTrailer.equals("No Trailer"))
                    || (ValidationHelper.firstTrailer.equals("No Trailer") && ValidationHelper.secondTrailer.isEmpty())) {
                data.add(getString(R.string.no_trailer));
            } else if (!ValidationHelper.firstTrailer.isEmpty() && !ValidationHelper.secondTrailer.isEmpty()) {
                if (!ValidationHelper.firstTrailer.equals(ValidationHelper.secondTrailer)) {
                    data.add(ValidationHelper.firstTrailer);
                    data.add(ValidationHelper.secondTrailer);
                    if (!ValidationHelper.firstTrailer.equals(getString(R.string.no_trailer))
                            && !ValidationHelper.secondTrailer.equals(getString(R.string.no_trailer))) {
                        data.add(getString(R.string.no_trailer));
                    }
                } else {
                    data.add(ValidationHelper.firstTrailer);
                    if (!ValidationHelper.firstTrailer.equals(getString(R.string.no_trailer))) {
                        data.add(getString(R.string.no_trailer));
                    }
                }
            } else {
                // Exactly one of the two is non-empty here, and that one is listed.
                data.add(ValidationHelper.firstTrailer.isEmpty() ? ValidationHelper.secondTrailer : ValidationHelper.firstTrailer);
                if (!ValidationHelper.firstTrailer.equals(getString(R.string.no_trailer))) {
                    data.add(getString(R.string.no_trailer));
                }
            }
        } else {
            if (!AppSettings.getTrailerNumber(requireActivity()).isEmpty()) {
                String trailer = AppSettings.getTrailerNumber(requireActivity());
                // The assignment inside add also stores the saved trailer in the static
                // ValidationHelper.firstTrailer.
                data.add(ValidationHelper.firstTrailer = trailer);
            }
            data.add(getString(R.string.no_trailer));
        }

        // "Others" is always the last entry, so the free-text trailer field can always be reached.
        data.add(getString(R.string.Others));

        if (!data.isEmpty()) {
            SearchableSpinnerAdapter trailerAdapter = new SearchableSpinnerAdapter(getContext(), data);
            trailerSpinner.setAdapter(trailerAdapter);
            // Entry 0 is preselected, so the first remembered trailer is offered by default.
            trailerSpinner.setSelectedItem(0);
            trailerSpinner.setOnItemSelectedListener(trailerSelectListener);
            trailerSpinner.setStatusListener(new TrailerSpinnerStatusListener());
        }
    }

    /**
     * All six values are reset to "" first, so a key that is missing or null clears the earlier
     * value. JSONObject.isNull returns true for a missing key, so no getString here can throw for
     * a missing key. A null shippingDetails changes nothing.
     */
    public static void showShippingInfo(ShippingInfoDialog dialog, JSONObject shippingDetails) {
        try {
            if (shippingDetails != null) {
                dialog.shippingDocumentNumber = dialog.sealNumber = dialog.shipperName = dialog.commodity = dialog.shipperState = dialog.shipperPostalCode = "";
                if (!shippingDetails.isNull("ShippingDocumentNumber")) {
                    dialog.shippingDocumentNumber = shippingDetails.getString("ShippingDocumentNumber");
                }

                if (shippingDetails.has("SealNumber") && !shippingDetails.isNull("SealNumber")) {
                    dialog.sealNumber = shippingDetails.getString("SealNumber");
                }

                if (!shippingDetails.isNull("Commodity")) {
                    dialog.commodity = shippingDetails.getString("Commodity");
                }

                if (!shippingDetails.isNull("ShipperName")) {
                    dialog.shipperName = shippingDetails.getString("ShipperName");
                }
                if (!shippingDetails.isNull("ShipperState")) {
                    dialog.shipperState = shippingDetails.getString("ShipperState");
                }
                if (!shippingDetails.isNull("ShipperPostalCode")) {
                    dialog.shipperPostalCode = shippingDetails.getString("ShipperPostalCode");
                }
                dialog.setShippingFields(dialog.shippingDocumentNumber, dialog.sealNumber, dialog.shipperName, dialog.commodity,
                        dialog.shipperState, dialog.shipperPostalCode);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    // Requests the vehicles assigned to the driver; skipped while a request is still running.
    public final void loadVehicles() {
        if (!isBusy) {
            isBusy = true;
            progressBar.setVisibility(View.VISIBLE);
            requestParams = new HashMap<>();
            requestParams.put("DriverId", driverId);
            requestParams.put("DeviceId", deviceId);
            requestParams.put("CompanyId", companyId);
            requestParams.put("VIN", vin);

            driverRequest.sendRequest(1, EldUtils.getObdAssignedVehiclesUrl, requestParams, 30, 10000, driverId,
                    shippingResponseListener, shippingErrorListener);
        }
    }

    /**
     * Type 1 sends the JSON model as Data, and any other type sends alertStr. From API 33 the
     * intent goes out as an app-wide broadcast; below that it goes through LocalBroadcastManager,
     * so a receiver must be registered the matching way to get it.
     */
    public final void sendSuggestedEditBroadcast(JSONObject suggestedEditModel, int requestCode, String alertStr) {
        Intent intent = new Intent("SuggestedEditSnackBar");
        intent.putExtra("IsShippingRecord", true);
        intent.putExtra("Type", requestCode);
        if (requestCode == 1) {
            intent.putExtra("Data", suggestedEditModel.toString());
        } else {
            intent.putExtra("Data", alertStr);
        }
        if (Build.VERSION.SDK_INT >= 33) {
            requireActivity().sendBroadcast(intent);
        } else {
            LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent);
        }
    }

    /**
     * Done is shown only once shippingNumber is set. With isShow, the scroll runs after 250 ms and
     * moves to the bottom of the scroll view's first child.
     */
    public final void updateDoneButton(boolean isShow) {
        if (!shippingNumber.isEmpty()) {
            doneButton.setVisibility(View.VISIBLE);
            if (isShow) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        infoScrollView.smoothScrollTo(0, infoScrollView.getChildAt(0).getBottom());
                    }
                }, 250);
            }
        } else {
            doneButton.setVisibility(View.GONE);
        }
    }

    /**
     * Steps above 1 get the "save and done" label, and lower steps get "save and next".
     */
    public final void updateSaveButton(int step) {
        if (step > 1) {
            saveTruckTrailerButton.setText(getString(R.string.save_and_done));
        } else {
            saveTruckTrailerButton.setText(getString(R.string.save_and_next));
        }
        updateDoneButton(false);
    }

    /**
     * On a successful save the toast is shown, the equipment info is refreshed and the dialog is
     * dismissed. On a failed save the server message is shown and the dialog stays open.
     */
    public StringResponseListener saveResponseCallback = new StringResponseListener() {
        @Override
        public void onSuccess(int code, String response) {
            progressBar.setVisibility(View.GONE);
            try {
                JSONObject json = new JSONObject(response);
                String status = json.getString("Status");
                String message = json.getString("Message");
                if (status.equalsIgnoreCase("true")) {
                    // The parsed value is 1, which is passed as the first argument to
                    // saveShipments along with an empty array.
                    int e = Integer.parseInt("1");
                    DriverDataStore.saveShipments(e, localStore, new JSONArray());
                    // If the dialog is detached, the method returns here without the settings
                    // writes and without dismiss.
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        JSONObject dataObj = new JSONObject(vehicleData.getString("Data"));
                        String equipmentNumber = dataObj.getString("EquipmentNumber");
                        String carrierName = dataObj.has("CarrierName") ? dataObj.getString("CarrierName") : "";
                        AppSettings.saveTruckNumber(getActivity(), equipmentNumber);
                        // This stores the field equipmentNumber, not the local one read two lines
                        // above.
                        AppSettings.saveEquipmentNumber(requireActivity(), ShippingInfoDialog.this.equipmentNumber);
                        AppSettings.saveCarrierName(getActivity(), carrierName);
                    } catch (JSONException e1) {
                        e1.fillInStackTrace();
                    }
                    // Type 1 sends vehicleData as the broadcast Data, and refreshEquipmentInfo
                    // then sends a second type-1 broadcast.
                    sendSuggestedEditBroadcast(vehicleData, 1, message);
                    Toast.makeText(getActivity(), saveShipping, Toast.LENGTH_LONG).show();
                    refreshEquipmentInfo();
                } else {
                    if (getActivity() == null) {
                        return;
                    }
                    if (!message.equals("Device Logout")) {
                        Toast.makeText(getActivity(), message.isEmpty() ? "Shipping information not updated." : message, Toast.LENGTH_LONG).show();
                    }
                    refreshEquipmentInfo();
                    return;
                }

                // Reached only on the success path, because the failure path returns early.
                dismiss();
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }

        // A transport failure is told as an offline save is: the entry stays in the queue written
        // before the post and goes with the next one, so the dialog closes.
        @Override
        public void onError(int code) {
            // Shows the offline notice, refreshes the equipment settings and closes the dialog
            // whenever the fragment is still attached.
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "Your internet connection is not working. Shipping information will be automatically saved when the internet connection is resumed.", Toast.LENGTH_LONG).show();
                refreshEquipmentInfo();
                dismiss();
            }
        }
    };

    /**
     * The shipper state goes into fromAddressEdit and the postal code into toAddressEdit. Each
     * value is also copied into its saved* field.
     */
    public final void setShippingFields(String shippingDoc, String sealNumber, String shipperName, String commodity, String shipperState, String shipperPostalCode) {
        shipperNoEdit.setText(shippingDoc);
        sealNoEdit.setText(sealNumber);
        shipperNameEdit.setText(shipperName);
        commodityEdit.setText(commodity);
        fromAddressEdit.setText(shipperState);
        toAddressEdit.setText(shipperPostalCode);

        savedShippingNumber = shippingDoc;
        savedSealNumber = sealNumber;
        savedShipperName = shipperName;
        savedCommodity = commodity;
        savedShipperState = shipperState;
        savedPostalCode = shipperPostalCode;
    }

    /**
     * VIN falls back to the current vin when the reply has none, and VehicleId becomes "" when it
     * is missing. A JSONException skips all the remaining writes but not the broadcast, which is
     * sent in every case.
     */
    public final void refreshEquipmentInfo() {
        try {
            JSONObject equipmentObj = new JSONObject(vehicleData.getString("Data"));
            String equipmentNo = equipmentObj.getString("EquipmentNumber");
            String carrier = equipmentObj.has("CarrierName") ? equipmentObj.getString("CarrierName") : "";
            AppSettings.saveTruckNumber(getActivity(), equipmentNo);
            AppSettings.saveVin(getActivity(), equipmentObj.optString("VIN", vin));
            AppSettings.saveVehicleId(getActivity(), equipmentObj.optString("VehicleId"));
            AppSettings.saveEquipmentNumber(requireActivity(), equipmentNumber);
            AppSettings.saveCarrierName(getActivity(), carrier);
        } catch (JSONException e) {
            e.fillInStackTrace();
        }
        sendSuggestedEditBroadcast(vehicleData, 1, "");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
