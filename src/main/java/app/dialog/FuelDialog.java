/*
 * Collects one fuel purchase for the current driver and stores it in the local driver log
 * database. The purchase covers the card, amount, cost, country, fuel type, location and remarks.
 * onCreate sizes the window, binds the views and picks the country from the driver's cycle name.
 * It then loads the comma-separated fueling context from preferences, rebuilding it from the last
 * driver log entry when it has too few fields. Cards come first from a cached JSON list and then,
 * when sync is enabled, from the server through responseHandler, which also fills in the address.
 * SaveClickListener combines the fueling context with the form input into a record, appends it to
 * both the history and an upload queue, posts the queue and notifies FuelingSaveListener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.als.logistic.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ble.BleUtils;
import app.config.AppUtils;
import app.driverlog.DriverLogDatabase;
import app.driverlog.DriverLogHelper;
import app.eld.util.EldUtils;
import app.model.FlaggedItem;
import prefs.PreferenceStore;
import prefs.PrefsHelper;
import app.sync.AppSettings;
import app.sync.FuelCalculator;
import app.sync.RequestSender;
import app.sync.StringApiClient;
import app.sync.StringResponseListener;
import app.sync.TrackedRequestSender;
import app.sync.ValidationHelper;
import ui.adapters.CodeSpinnerAdapter;

public final class FuelDialog extends Dialog {
    public static final int DEFAULT_LOG_FLAG = 0;
    public static int selectedMode = DEFAULT_LOG_FLAG;
    /**
     * Fuel cards parsed from the server JSON. populateCards appends an Others entry to whatever
     * list it receives, so after each population this list holds that entry too.
     */
    public ArrayList cardList;
    public FuelCalculator fuelCalculator;
    public int selectedCardPosition;
    public RequestSender requestSender;

    public DriverLogDatabase driverLogDatabase;
    /**
     * The comma-separated fueling context, split into fields. As the code reads it, index 0 is the
     * VIN, 1 the truck, 2 and 3 latitude and longitude, 4 the location text, 5 a cycle id, 6 the
     * odometer and 7 an optional date. Fewer than seven fields means there is no usable context to
     * save against.
     */
    public String[] fuelingInfo;
    public boolean isMainDriver;
    /**
     * A value of 0 makes the save use defaultCardNumber and ask for the last six digits when it is
     * too short; any other value uses cardNumber with its x characters removed.
     */
    public int selectedCardIndex;
    /**
     * country starts as CAN and is written into the record. It also decides whether the
     * missing-amount prompt asks for liters or gallons.
     */
    public String location, cardNumber, country, defaultCardNumber;
    public int fuelType;
    public TrackedRequestSender trackedRequestSender;

    public DriverLogHelper driverLogHelper;
    public EditText newCardInfoEdit, remarksEdit, fuelAmountEdit, totalCostEdit;
    public EditText locationEdit;
    public RadioButton canadaButton, usaButton, dieselTypeButton, defaultTypeButton;
    public RadioGroup countryGroup, fuelTypeGroup;
    public ValidationHelper validationHelper;
    /**
     * Kept as strings and set to "0.0" until restoreFuelingState copies them from the fueling
     * context. They feed the address request and the offline location text.
     */
    public String latitude, longitude;

    public TextView fuelUnitTitle, currencyText, invisibleWeightText;
    public String driverId;
    public Spinner cardSpinner;
    public LinearLayoutCompat newCardLayout;
    public CodeSpinnerAdapter cardAdapter;
    /**
     * One instance is passed to both request senders.
     */
    public BleUtils requestCallback;
    /**
     * Called after a save passes validation, right before the dialog closes.
     */
    public final FuelingSaveListener saveListener;

    // Request 272 returns the fuel card list; the other request returns the address of the fueling location.
    public RequestSender.ResultCallback responseHandler = new RequestSender.ResultCallback() {
        @Override
        public final void onResponse(int requestCode, String response, String requestTag) {
            JSONObject result;
            try {
                result = new JSONObject(response);
                // Any Status other than true ends handling without a message, for both request
                // codes.
                if (!result.getString("Status").equalsIgnoreCase("true")) {
                    return;
                }
                if (requestCode != 272) {
                    // Data arrives as a JSON string and is parsed a second time. An empty Location
                    // leaves whatever the field already shows.
                    JSONObject data = new JSONObject(result.getString("Data"));
                    if (!data.getString("Location").isEmpty()) {
                        location = data.getString("Location");
                        locationEdit.setText(location);
                    }
                    return;
                }
            } catch (Exception e) {
                e.fillInStackTrace();
                return;
            }
            try {
                // The raw Data JSON is cached under CardList so that the next onCreate can fill
                // the spinner before the network answers.
                if (!result.isNull("Data")) {
                    cardList = DriverLogHelper.parseFuelCards(result.getString("Data"));
                    String cards = result.getString("Data");
                    SharedPreferences.Editor editor = PrefsHelper.getPreferences(getContext()).edit();
                    editor.putString("CardList", cards);
                    editor.apply();
                    populateCards(cardList);
                }
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
    };

    /**
     * Only sets defaults; the views and helpers are created in onCreate, so nothing that touches a
     * view may run before the dialog is created.
     */
    public FuelDialog(Context context, FuelingSaveListener listener) {
        super(context);
        driverId = "";
        location = "";
        cardNumber = "";
        defaultCardNumber = "";
        country = "CAN";
        fuelType = 1;
        selectedCardIndex = 0;
        cardList = new ArrayList();
        latitude = "0.0";
        longitude = "0.0";
        selectedCardPosition = -1;
        requestCallback = new BleUtils();
        saveListener = listener;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background lets the layout's own shape show through.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN, so the keyboard stays closed when the dialog opens.
        getWindow().setSoftInputMode(3);
        setContentView(R.layout.dialog_fuel_tracker_layout);
        validationHelper = new ValidationHelper();
        driverLogHelper = new DriverLogHelper();
        driverLogDatabase = new DriverLogDatabase(getContext());
        fuelCalculator = new FuelCalculator();
        trackedRequestSender = new TrackedRequestSender(getContext());
        requestSender = new RequestSender(getContext());
        // -2 is WRAP_CONTENT; the width of 0 is only a starting value, and each branch below
        // replaces it.
        int width = 0;
        int height = -2;
        android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();
        params.copyFrom(getWindow().getAttributes());
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(metrics);
            // Margins of 120dp across and 80dp down are subtracted from the screen size. For
            // example, a 1080x1920 px screen at density 3 gives a 720x1680 px window.
            int paddingWidth = (int) (getContext().getResources().getDisplayMetrics().density * 120f);
            int paddingHeight = (int) (getContext().getResources().getDisplayMetrics().density * 80f);
            width = metrics.widthPixels - paddingWidth;
            height = metrics.heightPixels - paddingHeight;
        } else {
            // Without a WindowManager the dialog falls back to a fixed width of 680dp on tablets
            // or 560dp otherwise, with a wrapped height.
            if (AppUtils.isTablet(getContext())) {
                width = ValidationHelper.dpToPx(getContext(), 680);
            } else {
                width = ValidationHelper.dpToPx(getContext(), 560);
            }
            height = -2;
        }
        params.width = width;
        params.height = height;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        driverId = AppSettings.getDriverId(getContext());
        // Decides which preference key is read (FuelingInfo or FuelingInfoCo) and which save
        // method stores a rebuilt context.
        isMainDriver = AppSettings.getDriverType(getContext()).equals("main_driver");
        cardSpinner = findViewById(R.id.cardSpinner);
        newCardLayout = findViewById(R.id.newCardLay);
        canadaButton = findViewById(R.id.canadaButton);
        usaButton = findViewById(R.id.usaButton);
        dieselTypeButton = findViewById(R.id.dieselTypeBtn);
        defaultTypeButton = findViewById(R.id.defTypeBtn);
        newCardInfoEdit = findViewById(R.id.newCardInfoEdtTxt);
        locationEdit = findViewById(R.id.locFuelingTV);
        remarksEdit = findViewById(R.id.remarksEditText);
        fuelAmountEdit = findViewById(R.id.fuelInGlnLtrEdtTxt);
        totalCostEdit = findViewById(R.id.totalCostEdtTxt);
        countryGroup = findViewById(R.id.countryGroup);
        fuelTypeGroup = findViewById(R.id.fuelTypeGroup);
        currencyText = findViewById(R.id.tvCurrencyType);
        invisibleWeightText = findViewById(R.id.invisibleViewForWeight);
        fuelUnitTitle = findViewById(R.id.fuelInGlnLtrTitleTV);
        try {
            cardSpinner.setOnItemSelectedListener(new SpinnerSelectionListener2(this));
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        // Reads the cycle name for the main driver (index 0) or the co-driver (index 1). Only the
        // two cycle names below select Canada and CAD; any other name selects USA and USD.
        String preferredFuelCode = PreferenceStore.getCycleName(getContext(), !AppSettings.getDriverType(getContext()).equals("main_driver") ? 1 : 0);
        if (preferredFuelCode.equals("C 70/7") || preferredFuelCode.equals("C 120/14")) {
            canadaButton.setChecked(true);
            usaButton.setChecked(false);
            updateCurrencyForCountry(true);
            usaButton.setBackgroundResource(R.drawable.icon_us_flag_fuel_dull);
            canadaButton.setBackgroundResource(R.drawable.icon_can_flag_fuel);
        } else {
            canadaButton.setChecked(false);
            usaButton.setChecked(true);
            updateCurrencyForCountry(false);
            canadaButton.setBackgroundResource(R.drawable.icon_can_flag_fuel_dull);
            usaButton.setBackgroundResource(R.drawable.icon_us_flag_fuel);
        }
        newCardInfoEdit.addTextChangedListener(new TrimmingTextWatcher(this));
        newCardInfoEdit.setOnFocusChangeListener(new InputFocusListener(this));
        countryGroup.setOnCheckedChangeListener(new CountryRadioListener(this));
        fuelTypeGroup.setOnCheckedChangeListener(new FuelTypeRadioListener(this));
        // A missing value reads as the empty string, which split turns into a single empty field,
        // so it falls into the rebuild branch.
        if (isMainDriver) {
            fuelingInfo = PrefsHelper.getPreferences(getContext()).getString("FuelingInfo", "").split(",");
        } else {
            fuelingInfo = PrefsHelper.getPreferences(getContext()).getString("FuelingInfoCo", "").split(",");
        }
        // Seven or more fields means the saved context is restored directly. Otherwise it is
        // rebuilt only when the last log entry has status id 4, remarks containing "fueling" and
        // the current truck number.
        if (fuelingInfo.length <= 6) {
            boolean hasOnDutyEntry = false;
            String userDriverId = driverId;
            String truckNumber = AppSettings.getTruckNumber(getContext());
            DriverLogDatabase db = driverLogDatabase;
            try {
                // Any failure here, such as a non-numeric driver id, no logs or a missing key,
                // leaves hasOnDutyEntry false, so nothing is rebuilt.
                JSONArray allLogs = DriverLogHelper.getDriverLogDetails(Integer.parseInt(userDriverId), db);
                JSONObject lastLogObj = DriverLogHelper.getLastObject(allLogs);
                String remark = lastLogObj.getString("Remarks").toLowerCase();
                String truck = lastLogObj.getString("Truck");
                int statusId = lastLogObj.getInt("DriverStatusId");
                boolean contains = remark.contains("fueling");
                if (statusId == 4 && contains && truck.equals(truckNumber)) {
                    hasOnDutyEntry = true;
                }
            } catch (Exception e2) {
                e2.fillInStackTrace();
            }
            if (hasOnDutyEntry) {
                // The rebuilt string has eight fields in this order: VIN, truck, start latitude,
                // start longitude, StartLocationKm, cycle id, the literal -1 and the UTC start
                // time.
                String info = "";
                String userDriverId2 = driverId;
                String vinNumber = AppSettings.getVin(getContext());
                DriverLogDatabase db2 = driverLogDatabase;
                try {
                    JSONArray allLogs = DriverLogHelper.getDriverLogDetails(Integer.parseInt(userDriverId2), db2);
                    JSONObject lastLogObj2 = DriverLogHelper.getLastObject(allLogs);
                    StringBuilder sb = new StringBuilder();
                    sb.append(vinNumber);
                    sb.append(",");
                    sb.append(lastLogObj2.getString("Truck"));
                    sb.append(",");
                    sb.append(lastLogObj2.getString("StartLatitude"));
                    sb.append(",");
                    sb.append(lastLogObj2.getString("StartLongitude"));
                    sb.append(",");
                    sb.append(lastLogObj2.getString("StartLocationKm"));
                    sb.append(",");
                    sb.append(lastLogObj2.getString("CurrentCycleId"));
                    sb.append(",");
                    sb.append("-1");
                    sb.append(",");
                    sb.append(lastLogObj2.getString("UTCStartDateTime"));
                    info = sb.toString();
                } catch (Exception ignored) {
                }
                // If reading the log failed, info is still empty and that empty value is saved.
                // The length check below then fails, and the form keeps its defaults.
                if (isMainDriver) {
                    AppSettings.saveFuelingInfo(getContext(), info, false);
                } else {
                    AppSettings.saveCoFuelingInfo(getContext(), info, false);
                }
                // With all eight fields the split gives more than six. Because split drops
                // trailing empty fields, an empty UTC time still leaves seven, which also passes.
                fuelingInfo = info.split(",");
                if (fuelingInfo.length > 6) {
                    restoreFuelingState();
                }
            }
        } else {
            restoreFuelingState();
        }
        try {
            // A missing cache defaults to an empty JSON array, which shows the new-card layout
            // with only the Others entry.
            String savedCards = PrefsHelper.getPreferences(getContext()).getString("CardList", "[]");
            cardList = DriverLogHelper.parseFuelCards(savedCards);
            populateCards(cardList);
            // With no restored location, the text comes from FuelCalculator.formatLocation on the
            // current coordinates, which stay at 0.0 when nothing was restored.
            if (locationEdit.getText().toString().trim().isEmpty()) {
                String lat = latitude;
                String lng = longitude;
                Context context = getContext();
                String address = FuelCalculator.formatLocation(context, lat, lng);
                locationEdit.setText(address);
            }
            // When sync is enabled, both requests answer through responseHandler: request code 160
            // for the address and 272 for the cards. The card request needs both a company id and
            // a VIN.
            if (AppUtils.isSyncEnabled(getContext())) {
                fetchAutomaticLocation();
                String companyId = PreferenceStore.getString(getContext(), "driver_company_id");
                String selectedVehicleVin = AppSettings.getVin(getContext());
                if (!companyId.isEmpty() && !selectedVehicleVin.isEmpty()) {
                    HashMap<String, String> fuelCardQueryParams = new HashMap<>();
                    fuelCardQueryParams.put("CompanyId", companyId);
                    fuelCardQueryParams.put("VIN", selectedVehicleVin);
                    requestSender.sendRequest(1, EldUtils.getFuelCardDetailsUrl, fuelCardQueryParams, 272, 10000, companyId, responseHandler, requestCallback);
                }
            }
        } catch (Exception e3) {
            e3.fillInStackTrace();
        }
        Button sendButton = findViewById(R.id.btnOkFuelDialog);
        Button cancelButton = findViewById(R.id.btnCancelFuelDialog);
        sendButton.setOnClickListener(new SaveClickListener());
        cancelButton.setOnClickListener(new ActionClickListener(this, 1));
    }

    /**
     * Sends the current coordinates with a 5000 ms timeout. The answer arrives in responseHandler
     * under code 160, which is not 272, so it is handled as an address.
     */
    public final void fetchAutomaticLocation() {
        HashMap<String, String> locationParams = new HashMap<>();
        locationParams.put("Latitude", latitude);
        locationParams.put("Longitude", longitude);
        locationParams.put("IsAOBRDAutomatic", String.valueOf(AppSettings.isAobrdAutomatic(getContext())));
        trackedRequestSender.sendRequest(1, EldUtils.getAddressFromLatLongUrl, locationParams, 160, 5000, responseHandler, requestCallback);
    }

    /**
     * Needs fuelingInfo to hold at least six fields and locationEdit to be bound. Cycle ids 3 and
     * 4 set country to USA and highlight the US flag; any other id highlights the Canadian flag
     * without touching country.
     */
    public final void restoreFuelingState() {
        latitude = fuelingInfo[2];
        longitude = fuelingInfo[3];
        location = fuelingInfo[4];
        locationEdit.setText(location);
        String countryCode = fuelingInfo[5];
        if (countryCode.equals("3") || countryCode.equals("4")) {
            country = "USA";
            canadaButton.setBackgroundResource(R.drawable.icon_can_flag_fuel_dull);
            usaButton.setBackgroundResource(R.drawable.icon_us_flag_fuel);
            return;
        }
        usaButton.setBackgroundResource(R.drawable.icon_us_flag_fuel_dull);
        canadaButton.setBackgroundResource(R.drawable.icon_can_flag_fuel);
    }

    /**
     * Appends an Others entry to the given list, so the list must be modifiable, then sorts it
     * with FlagComparator and replaces the spinner adapter. An empty card list shows the new-card
     * layout (0 is VISIBLE) and passes true as the Others flag; otherwise the layout is hidden (8
     * is GONE) and the flag is false.
     */
    public final void populateCards(List<FlaggedItem> list) {
        FlaggedItem otherItem;
        try {
            if (list.isEmpty()) {
                newCardLayout.setVisibility(0);
                otherItem = new FlaggedItem(0, "Others", true);
            } else {
                newCardLayout.setVisibility(8);
                otherItem = new FlaggedItem(0, "Others", false);
            }
            list.add(otherItem);
            Collections.sort(list, new FlagComparator());
            CodeSpinnerAdapter spinnerAdapter = new CodeSpinnerAdapter(getContext(), list);
            cardAdapter = spinnerAdapter;
            cardSpinner.setAdapter(spinnerAdapter);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Writes CAD or USD into the currency label; only the US branch also sets the fuel unit title
     * to gallons.
     */
    public final void updateCurrencyForCountry(boolean isCanada) {
        String currency;
        if (isCanada) {
            currency = "CAD";
        } else {
            fuelUnitTitle.setText(getContext().getString(R.string.lbl_gallons));
            currency = "USD";
        }
        currencyText.setText(currency);
    }

    /** Empties the driver's fuel upload queue (tbl_fueling) once the server has taken it. */
    public static final class FuelUploadListener implements StringResponseListener {
        private final DriverLogDatabase database;
        private final String driverId;

        FuelUploadListener(DriverLogDatabase database, String driverId) {
            this.database = database;
            this.driverId = driverId;
        }

        @Override
        public void onSuccess(int type, String response) {
            try {
                // Only a true Status empties the queue; an error or a false Status leaves the
                // queued records in place.
                if (new JSONObject(response).getString("Status").equalsIgnoreCase("true")) {
                    // Saving an empty array over the driver's upload queue clears it; the separate
                    // history array is not part of this call.
                    DriverLogHelper.saveFueling(database, driverId, new JSONArray());
                }
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }

        @Override
        public void onError(int type) {
        }
    }

    /**
     * Invoked after a valid save, even when building or storing the record threw.
     */
    public interface FuelingSaveListener {
        void onFuelingSaved();
    }

    public final class SaveClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            // location is overwritten from the edit text, so an address typed by the user takes
            // precedence over a fetched one.
            location = BleUtils.getTrimmedText(locationEdit);
            String remarks = BleUtils.getTrimmedText(remarksEdit);
            String totalCost = BleUtils.getTrimmedText(totalCostEdit);
            String fuelAmount = BleUtils.getTrimmedText(fuelAmountEdit);
            String[] info = fuelingInfo;
            // Without at least seven fields there is no odometer at index 6, so the save is
            // refused with a message.
            if (info.length > 6) {
                String vin = info[0];
                String truckNumber = info[1];
                String fuelLatitude = info[2];
                String fuelLongitude = info[3];
                String odometer = info[6];
                // Index 7 is optional, because split drops a trailing empty date and leaves seven
                // fields.
                String onDutyFuelingDate = info.length > 7 ? info[7] : "";
                // Records the other driver of the pair: if this dialog's driver matches the saved
                // driver_id, co_driver_id is used; otherwise driver_id is used.
                String coDriverId = driverId.equals(PreferenceStore.getString(getContext(), "driver_id"))
                        ? PreferenceStore.getString(getContext(), "co_driver_id")
                        : PreferenceStore.getString(getContext(), "driver_id");
                // Card index 0 takes defaultCardNumber. Otherwise lowercase x masks are stripped,
                // so xxxx123456 becomes 123456 and meets the six-character minimum below.
                cardNumber = selectedCardIndex == 0 ? defaultCardNumber : cardNumber.replaceAll("x", "").trim();
                // A card of at least six characters and a non-empty fuel amount are both required;
                // the total cost may be empty.
                if (cardNumber.length() > 5 && !fuelAmount.isEmpty()) {
                    // The toast is shown before the record is built, so it appears even if storing
                    // throws afterwards.
                    Toast.makeText(getContext(), "Fueling information saved.", Toast.LENGTH_LONG).show();
                    JSONArray fuelRecords = DriverLogHelper.loadFuelingHistory(driverLogDatabase, driverId);
                    JSONArray fuelSyncRecords = DriverLogHelper.loadFueling(driverLogDatabase, driverId);
                    try {
                        JSONObject record = new JSONObject();
                        record.put("DriverId", driverId);
                        record.put("CoDriverID", coDriverId);
                        record.put("TruckNumber", truckNumber);
                        record.put("VIN", vin);
                        record.put("TotalFuelRefill", fuelAmount);
                        record.put("FuelPrice", totalCost);
                        record.put("CardNo", cardNumber);
                        record.put("FuelCardId", selectedCardIndex);
                        record.put("Latitude", fuelLatitude);
                        record.put("Longitude", fuelLongitude);
                        record.put("Location", location);
                        record.put("Odometer", odometer);
                        record.put("OnDutyFuelingDate", onDutyFuelingDate);
                        record.put("Remarks", remarks);
                        record.put("Country", country);
                        record.put("FuelType", fuelType);
                        record.put("FuelInfoInsertedDate", AppUtils.getUtcDate());
                        // The same record goes to the lasting history and to the upload queue; the
                        // queue is the array that FuelUploadListener empties after a true Status.
                        fuelRecords.put(record);
                        fuelSyncRecords.put(record);
                        DriverLogHelper.saveFuelingHistory(driverLogDatabase, driverId, fuelRecords);
                        DriverLogHelper.saveFueling(driverLogDatabase, driverId, fuelSyncRecords);
                        // Online, the queue is posted at once; a queue the server took is emptied.
                        if (AppUtils.isSyncEnabled(getContext())) {
                            new StringApiClient(getContext(), new FuelUploadListener(driverLogDatabase, driverId))
                                    .postJson(1, EldUtils.insertFuelTrackerRecordUrl, fuelSyncRecords);
                        }
                    } catch (Exception e) {
                        e.fillInStackTrace();
                    }
                    // The listener still runs and the dialog still closes when the JSON step above
                    // failed.
                    saveListener.onFuelingSaved();
                    dismiss();
                } else {
                    // Card problems are reported first. A short card number asks for digits when
                    // index 0 is selected, or asks for a card selection otherwise. With a valid
                    // card, the missing amount is requested in liters for CAN and in gallons for
                    // any other country.
                    String message = cardNumber.length() <= 5
                            ? selectedCardIndex == 0 ? "Enter the last 6 digits of your card." : "Select card number"
                            : country.equals("CAN") ? "Enter the total fuel in liter."
                            : "Enter the total fuel in gallon.";
                    AppUtils.showMessage(getContext().getResources().getColor(R.color.colorVoilation), locationEdit, message);
                }
            } else {
                AppUtils.showMessage(getContext().getResources().getColor(R.color.colorVoilation), locationEdit,
                        "We didn't find last fueling info record. Please save OnDuty fueling status first.");
            }
        }
    }

}
