package app.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.constants.ScrollViewExt;
import com.simplify.ink.InkView;
import java.util.ArrayList;
import java.util.HashMap;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.config.AppUtils;
import app.driverlog.DriverLogDatabase;
import app.odometer.ReportLogStore;
import dates.DateTime;
import dialog.CertifyOptionDialog;
import app.dialog.CoDriverLoginDialog;
import app.dialog.DatePickerDialog;
import app.dialog.SignDialog;
import app.dialog.SignRecordDialog;
import app.dialog.SignatureDialog2;
import app.dialog.SyncListener;
import app.eld.util.EldUtils;
import app.driverlog.DriverLogHelper;
import strings.StringBuilders;
import sync.ActionCallback;
import app.sync.RequestSender;
import app.sync.ValidationHelper;
import app.transport.CloudSyncHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one driver's log for a selected date, with certification, signature, recap and
 * vehicle/trailer details. Server calls go through the RequestSender fields, each tagged with its
 * own request code.
 */
public class DriverLogFragment extends Fragment implements View.OnClickListener, ActionCallback {

    /**
     * These static fields are shared by every instance of the fragment. Values set by one instance
     * are seen by all of them.
     */
    public static Button certifyButton;
    public static Button clearSignatureButton;
    public static TextView headerText;
    /**
     * Co-driver log ids selected for certification. CertifyOptionListener joins them into the
     * DriverLogIds parameter.
     */
    public static ArrayList<String> coDriverLogIds = new ArrayList<>();
    public static String coDriverId = "";

    public TextView commodityRecapTV;
    public TextView shipperNameTV;
    public DateTime coDriverLogRepository;
    public TextView blNumberTV;
    public AppUtils dateUtils;
    public String carrierName;
    public ValidationHelper timeHelper;
    public TextView cycleLimitLabel;
    public String trailerNumber;
    public TextView certifyCycleTV;
    public TextView addressView;
    public TextView certifyDriverNameTV;
    public int errorColor;
    public TextView certifyHomeTV;
    public TextView certifyMessageView;
    public SignatureDialog2 noDriverDialog;
    public DatePickerDialog driverSelectDialog;
    public CoDriverLoginDialog certifyDialog;
    public TextView coDriverNameView;
    public CloudSyncHelper pickerHelper;
    public RequestSender driverLogRequest;
    public RequestSender certifyLogRequest;
    public ListView logListView;
    public RequestSender odometerRequest;
    public RequestSender autoCallHelper;
    public ArrayList logItems;
    public RequestSender historyRequest;
    public ArrayList eventItems;
    public ArrayList recapItems;
    public RelativeLayout signatureContainer;
    public RequestSender coDriverLogRequest;
    public RelativeLayout signLayout;
    public HashMap paramMap;
    public ArrayList vehicleItems;
    public RelativeLayout footerLayout2;
    public int activeTab;
    public WebView logWebView;
    public Animation slideAnimation;
    public Button certifyButton2;
    public ProgressDialog progressDialog;
    public ImageView certifyErrorImgView;
    public RelativeLayout graphLayout;
    public DriverLogDatabase userSession;
    public ImageView signImage;
    public ImageView iconTwo;
    public ReportLogStore logStore2;
    public ImageView iconThree;
    public ImageView iconFour;
    public DriverLogHelper certifyCache;
    public ImageView eldMenuBtn;
    public androidx.lifecycle.c0_2 certifyRepo;
    public TextView statusLabel;
    public TextView certifyDateTV;
    public ScrollViewExt logScrollView;
    public TextView certifyFromTV;
    public TextView certifyToTV;
    public boolean isSigned;
    public TextView driverNameTV2;
    public JSONArray driverLogs;
    public TextView certifyCoDriverNameTV;
    public TextView certifyDistanceTV;
    public JSONArray recapLogs;
    public TextView carrierNameView;
    public TextView certifyTrailerTV;
    public DateTime driverLogSource;
    public TextView certifyCarrierTV;
    public DateTime certifyInfo;
    public ArrayList dataList = new ArrayList<>();
    public String logDate2 = "";
    public String todayDate = "";
    public String driverId2 = "";
    public String currentStatus = "";
    public String carrierName2 = "";
    public String driverId3 = "";
    public String companyName = "";
    public String companyId = "";
    public String driverAddress = "";
    public String driverCode = "";
    public String driverName2 = "";
    public String coDriverFullName = "N/A";
    public String deviceId = "";
    public String coDriverName = "";
    public String logVersion = "1";
    public String signaturePath = "";
    public String driverCertifyText = "";
    public String signatureData = "";
    public String engineMileageText = "";
    public String savedSignatureData = "";
    public String logPayload = "";
    public String offDutyTotal2 = "00:00:00";
    public String driveTotal = "00:00:00";
    public String drivingTime = "00:00:00";
    public int eventIndex = 0;
    public String eventMarkupOpen = " <g class=\"event \">\n";
    public boolean isDateChanged = false;
    public boolean isSyncing = false;
    public boolean editRequested = false;
    public boolean isDriverSelectShown = false;
    public boolean hasSignature = false;
    public boolean isAutoCallPending = false;
    public JSONArray cachedEvents = new JSONArray();
    public String shiftUsedTime = "00:00";
    public String driverPassword = "";
    public String coDriverPassword = "";
    public DutyStatusTask driverTask;
    public ErrorCallback errorCallback;

    /**
     * Resets the recap fields to their placeholder values
     */
    public final void resetRecapFields() {
        certifyCycleTV.setText("N/A");
        cycleLimitLabel.setText("--");
        shipperNameTV.setText("--");
        blNumberTV.setText("--");
        addressView.setText("--");
    }

    public final void updateNavButtons(int position, int totalItems) {
        // position is a date comparison result and totalItems is activeTab (see
        // DateSelectedListener). At either end only one arrow can be shown, and only while
        // eventIndex is positive. When eventIndex is not positive at an end, the opposite arrow
        // keeps whatever visibility it had.
        if (position == 0) {
            // First element: show next arrow
            iconTwo.setVisibility(View.GONE);
            if(eventIndex>0) {
            iconThree.setVisibility(View.VISIBLE);
            }
        } else if (position == totalItems) {
            // Last element: show previous arrow
            iconThree.setVisibility(View.GONE);
            if(eventIndex>0) {
            iconTwo.setVisibility(View.VISIBLE);
            }
        } else {
            if(eventIndex<=0){
            iconTwo.setVisibility(View.GONE);
            iconThree.setVisibility(View.GONE);
            }else{
                iconTwo.setVisibility(View.VISIBLE);
                iconThree.setVisibility(View.VISIBLE);

            }
        }
    }

    public final void fetchEldLogs(String driverId, String logDate) {
        // The progress dialog appears only on the first fetch after a date change. The flag is
        // cleared either way, so later fetches run without it.
        if (isDateChanged) {
            progressDialog.show();
        }
        isDateChanged = false;

        paramMap = new HashMap();
        paramMap.put("DriverId", driverId);

        paramMap.put("ProjectId", "1");
        paramMap.put("DeviceId", deviceId);
        paramMap.put("ELDSearchDate", logDate);
        paramMap.put("TeamDriverType", logVersion);

        RequestSender requestSender =  driverLogRequest;
        int requestCode =  1;


        requestSender.sendRequest(1, EldUtils.driverLogDetailUrl, paramMap, requestCode, 20000, driverId, driverTask, errorCallback);

    }

    /**
     * Sets the total of each status found in the array to a full day when the two ids differ.
     *
     * @param statusArray status entries of the day
     * @param coDriverId  co-driver ID to compare
     * @param driverId    driver ID to compare
     */
    public final void applyDriverStatusHours(JSONArray statusArray,String coDriverId,String driverId){
        try {

            // Totals change only when the two ids differ. Status 1 sets driveTotal, 2 sets
            // drivingTime and 3 sets offDutyTotal2, each to a full "24:00:00". An empty array or
            // equal ids leaves all three as they were.
            if (!coDriverId.equals(driverId)) {
                for (int i = 0; i < statusArray.length(); i++) {
                    JSONObject entry = (JSONObject) statusArray.get(i);
                    int statusId = entry.getInt("DriverStatusId");

                    switch (statusId) {
                        case 1:
                            driveTotal = "24:00:00";
                            break;

                        case 2:
                            drivingTime = "24:00:00";
                            break;

                        case 3:
                            offDutyTotal2 = "24:00:00";
                            break;

                        default:
                            // Ignore unknown status types
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // A bad entry or a null id ends the loop here. Totals already set by earlier entries
            // stay set.
            e.fillInStackTrace();
        }
    }

    public final void requestAutoCallLog(String driverId, String deviceId, String cycleLimitTime) {


        // Only request when nothing is stored locally for this driver yet
        if ((!ReportLogStore.hasViolationEntry(userSession))&& ReportLogStore.loadUnpostedLogs( userSession,driverId).length() == 0) {


            isAutoCallPending=true;
            paramMap = new HashMap();
            paramMap.put("DriverId", driverId);
            paramMap.put("DeviceId", deviceId);
            paramMap.put("ProjectId", "1");
            paramMap.put("UTCDateTime", cycleLimitTime);
            paramMap.put("IsAutoCall", "true");
            paramMap.put("IsWithSecondsRrequired", "true");

            autoCallHelper.sendRequest(1, EldUtils.driverLogEighteenDaysDetailUrl, paramMap, 7, 30000, driverId, driverTask, errorCallback);


        }
    }

    /**
     * Loads driver log for previous/next/selected date
     */
    public final void loadLog(String logDate, String driverId, String vehicleId, String companyName) {

        // The arrows stay disabled for 500 ms while the new day loads, so quick repeated taps
        // cannot start overlapping loads.
        iconTwo.setEnabled(false);
        iconThree.setEnabled(false);
        this.logDate2 = logDate;
        this.driverId2 = driverId;
        this.currentStatus = vehicleId;
        this.carrierName2 = companyName;

        String[] dateParts = logDate.split("/");
        // For a date such as "03/15/2024" the header reads "<carrier> 15 ( <driverId> )". A date
        // with no "/" leaves the header unchanged.
        if (dateParts.length > 1) {
            statusLabel.setText(carrierName2 + " " + logDate2.split("/")[1] + " ( " + driverId2 + " )");
        }


        // Show date based on current duty status
        certifyDateTV.setText(logDate2.length()>3?currentStatus + " " + logDate2.substring(3, logDate2.length()):currentStatus + " " + logDate2);
// Clears the previous day's signature before the new day is loaded, so it cannot show on this
// date.
driverCertifyText="";
signatureData="";
        loadDateRange();

        refreshLogView();
        updateButtons(driverLogs);

        // Re-enable buttons after short delay
        new Handler().postDelayed(() -> {

            iconTwo.setEnabled(true);
            iconThree.setEnabled(true);
        }, 500);
    }

    public final void postLogCreate(String driverId, String deviceId, String companyId, String createdDate) {
        // Build request params for odometer API
        paramMap = new HashMap();
        paramMap.put("DriverId", driverId);
        paramMap.put("DeviceId", deviceId);
        paramMap.put("CompanyId", companyId);
        paramMap.put("CreatedDate", createdDate);

        // Send request to post odometer log
        certifyLogRequest.sendRequest(1, EldUtils.odometerOfflineUrl, paramMap, 5, 20000, driverId, driverTask, errorCallback);
    }
    /** Send certification request to server */
    public final void postCertifyLog(String driverId, String deviceId, String vin, String createdDate, String companyId) {
        // Build request params for certification API
        paramMap = new HashMap();
        paramMap.put("DriverId", driverId);
        paramMap.put("DeviceId", deviceId);
        paramMap.put("VIN", vin);
        paramMap.put("CreatedDate", createdDate);
        paramMap.put("IsCertifyLog", "true");
        paramMap.put("CompanyId", companyId);

        // Send request to certify log
        certifyLogRequest.sendRequest(1, EldUtils.odometerUrl, paramMap, 2, 10000, driverId, driverTask, errorCallback);
    }

    /**
     * Requests the recap history manually and records that call
     */
    public final void requestRecapManually(String driverId, String deviceId, String startTime, String logDate) {
        // isSyncing is set before the request goes out.
        this.isSyncing = true;
        this.paramMap = new HashMap();
        this.paramMap.put("DriverId", driverId);
        this.paramMap.put("DeviceId", deviceId);
        String projectId = AppUtils.projectId;
        this.paramMap.put("ProjectId", "1");
        this.paramMap.put("DrivingStartTime", startTime);
        this.paramMap.put("DriverLogDate", logDate);

        // Make api call
        historyRequest.sendRequest(1, EldUtils.driverLogEighteenDaysPastDetailUrl, this.paramMap, 6, 50000, driverId, driverTask, errorCallback);
        ValidationHelper validationHelper = timeHelper;
        String globalTime =AppUtils.getCurrentDateTime(dateUtils,getActivity());
        FragmentActivity activity = getActivity();
        DriverLogDatabase userSession = this.userSession;
        androidx.lifecycle.c0_2 repository = certifyRepo;
        CloudSyncHelper cloudSyncHelper = pickerHelper;
        validationHelper.logApiEvent(activity, repository, userSession, "Certify - Recap api called manually. Reason: array size 0", globalTime,  cloudSyncHelper);
    }

    /**
     * Loads saved signature for log and updates the certification info
     */
    public final void loadSignatureForLog() {
        try {
            // Load recap logs from local DB
            int driverIdValue = Integer.parseInt(driverId3);
            // The assignment inside the condition stores the loaded recap list in recapLogs. If
            // the list is empty, a pending update is sent instead.
            if ((recapLogs = DriverLogHelper.loadRecapLogs(driverIdValue, userSession)).length() > 0) {
                try {
                    // Try to find signature & log info for given date from recap list
                    JSONObject jSONObject = DriverLogHelper.findLogForDate(recapLogs, logDate2);
                    if (jSONObject != null) {
                        new JSONArray().put(jSONObject);
                        driverCertifyText = jSONObject.getString("LogSignImage");
                        signatureData = jSONObject.getString("LogSignImageInByte");
                        // Take the stored image bytes when the recap has none
                        if (driverCertifyText.equals("byteImage") && (signatureData.equals("null") || signatureData.equals(""))) {
                            signatureData = ValidationHelper.getSignatureImage(certifyCache, userSession, driverId3);
                        }
                        // Keeps a copy of the signature loaded for this date, separate from
                        // signatureData, which later signing overwrites.
                        savedSignatureData = signatureData;
                        // Load cycle/hours data for this log date
                        loadCycleDays(jSONObject);

                        // An empty co-driver name leaves the view showing its previous text.
                        if (!jSONObject.getString("CoDriverName").isEmpty()) {
                            setFieldFromJson(jSONObject, certifyCoDriverNameTV, "CoDriverName", "N/A");
                        }

                        // Update distance for non-today date
                        if (!logDate2.equals(todayDate)) {
                            setFieldFromJson(jSONObject, certifyDistanceTV, "EngineMileage", "0");
                            engineMileageText = certifyDistanceTV.getText().toString();
                        }

                        showSignature(signatureData);

                    } else {
                        // No recap found for the date & sync manually
                        JSONArray dayLogs = this.recapLogs;
                        DriverLogHelper.syncDayLogs(dayLogs, shiftUsedTime, todayDate, driverId3, userSession, getActivity());
                        this.recapLogs = dayLogs;
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
            } else {
                sendPendingUpdate();
            }

        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Fetches shipping documents for a date and driver
     */
    public final void requestShippingDocs(String driverId, String deviceId, String startDate) {

        // Build request parameters
        paramMap = new HashMap();
        paramMap.put("DriverId", driverId);
        paramMap.put("DeviceId", deviceId);
        paramMap.put("ShippingDocDate", startDate);

        // Send request to fetch shipping documents
        odometerRequest.sendRequest(1, EldUtils.shippingDocNumberUrl, paramMap, 3, 10000, driverId, driverTask, errorCallback);
    }
    /**
     * Update all vehicle/trailer fields based on selected date and cached data
     */
    public final void updateTruckAndTrailerLists(JSONArray vehicleTrailerLogArray) {
        carrierName = "";
        trailerNumber = "";

        ArrayList<String> vehicleList = new ArrayList<>();
        ArrayList<String> vehiclePlateList = new ArrayList<>();
        ArrayList<String> trailerList = new ArrayList<>();

        // Loop through logs in reverse order to extract vehicles & trailers
        for (int i = vehicleTrailerLogArray.length() - 1; i >= 0; i--) {
            try {
                JSONObject log = (JSONObject) vehicleTrailerLogArray.get(i);
                String vehicle = log.getString("Truck");
                String plate = log.getString("PlateNumber");
                String trailer = log.getString("Trailor");

                // Track if vehicle already exists
                boolean vehicleExists = false;
                // Add vehicle/plate if it doesn't already exist
                for (int j = 0; j < vehicleList.size(); j++) {
                    if (vehicleList.get(j).equals(vehicle)) {
                        vehicleExists = true;
                        break;
                    }
                }
                if (vehicle.length() > 0 && !vehicleExists) {

                    vehicleList.add(vehicle);
                    vehiclePlateList.add(plate);
                }
                // Track if trailer already exists
                boolean trailerExists = false;
                // Add trailer if it doesn't already exist
                for (int j2 = 0; j2 < trailerList.size(); j2++) {
                    if (trailerList.get(j2).equals(trailer)) {
                        trailerExists = true;
                        break;
                    }
                }
                // The trailer is skipped when it is "No Trailer", "null", empty or already listed.
                // Each rejected name is tested on its own, so a later duplicate never replaces the
                // first one kept.
                if (trailer.equals("No Trailer") || trailer.equals("null") ||
                        trailer.length() <= 0 || trailerExists) {
                    continue;

                }
                trailerList.add(trailer);
            } catch (Exception e) {
                e.fillInStackTrace();

            }
        }

        // Build comma-separated vehicle string with license plates

        carrierName = "";
        // Pairs each vehicle with its plate. For example, vehicles T1 and T2 with plates P1 and P2
        // give "T1/P1, T2/P2", and an empty list gives "".
        for (int i2 = 0; i2 < vehicleList.size(); i2++) {
            carrierName = (i2 == 0 ? carrierName +
                    vehicleList.get(i2) + "/"
                    + vehiclePlateList.get(i2) : carrierName + ", "
                    + vehicleList.get(i2) + "/"
                    + vehiclePlateList.get(i2));
        }

        // The view is set here, before the today-only append below. The appended driverAddress
        // reaches the carrierName field but not carrierNameView.
        carrierNameView.setText(carrierName);

        // Build comma-separated trailer string

        trailerNumber = "";
        for (int i3 = 0; i3 < trailerList.size(); i3++) {
            trailerNumber = (i3 == 0 ? trailerList.get(i3) : trailerNumber + ", "
                    + trailerList.get(i3));
        }

        // Append default vehicle/trailer if selected date is today
        if (logDate2.equals(todayDate)) {

            if (!driverAddress.isEmpty()) {
                if (!carrierName.contains(driverAddress)) {
                    carrierName = (!carrierName.isEmpty() ?
                            carrierName + "," + driverAddress
                            : driverAddress);
                }
            }

            if (!driverCode.equals("No Trailer") && !driverCode.equals("null")) {

                if (!driverCode.isEmpty() && !trailerNumber.contains(driverCode)) {
                    trailerNumber = (!trailerNumber.isEmpty() ?
                            trailerNumber
                                    + "," + driverCode : driverCode);
                }
            }
        }


        // Removes every "No Trailer" occurrence, including one that came in through driverCode.
        trailerNumber = trailerNumber.replaceAll("No Trailer", "");
        certifyTrailerTV.setText(trailerNumber);
    }

    /**
     * Updates TextView fields from JSON object with a default value if key is missing
     */
    public final void setFieldFromJson(JSONObject json, TextView textView, String key, String defaultValue) {
        try {
            // isNull is true both for a missing key and for a JSON null, so either case shows
            // defaultValue.
            if (!json.isNull(key)) {
                // Special case: also update carrierName var for Truck
                if (key.equals("Truck")) {
                    carrierName = json.getString(key);
                }

                // Set the text in TextView
                textView.setText(json.getString(key));
            } else {
                // Fallback to default if null

                textView.setText(defaultValue);
            }
        } catch (JSONException je) {
            je.fillInStackTrace();
        }
    }

    /**
     * Receives the result of the sign dialog
     */
    public final class SignCallback implements SignDialog.SignCallback {
        @Override
        public final void onCancel() {
            hasSignature = false;
            showDriverDialog();
        }

        @Override
        public final void onConfirm(String signature, String certSignatureHash) {

            // A non-empty hash always wins. Otherwise an existing logPayload is kept, and logDate2
            // is used only when logPayload is still empty.
            if (!certSignatureHash.isEmpty()) {

                logPayload = certSignatureHash;
            } else if (logPayload.isEmpty()) {

                logPayload = logDate2;
            }

            signatureData = signature;
            hasSignature = true;
            certify();
        }
    }

    public final class DateSelectedListener implements DatePickerDialog.OnDateSelectedListener {
        @Override
        public final void onDateSelected(String logDate, String driverId, String vehicleId, String companyName, int queryType) {
            isDriverSelectShown = false;
            driverSelectDialog.dismiss();

            clearSignatureButton.setVisibility(View.GONE);
            // A newly picked date starts with edit mode off and the clear-signature button hidden.
            editRequested=false;
            // Convert the selected date and parse it
            String convertedDate = AppUtils.convertDate(logDate);
            // The parsed date becomes both certifyInfo and coDriverLogRepository, and it is
            // compared with driverLogSource to place the arrows.
            certifyInfo = AppUtils.parseDate(convertedDate, false);

            // Store the new current log date for comparison
            coDriverLogRepository = certifyInfo;

            // Compare with driver log date
            int comparisonResult = ValidationHelper.compareDates(driverLogSource, coDriverLogRepository);

            // Update nav button visibility
            updateNavButtons(comparisonResult, activeTab);

            loadLog(logDate, driverId, vehicleId, companyName);

            showOdometerDialog();
        }
    }

    public final class CertifyOptionListener implements CertifyOptionDialog.Callback {
        @Override
        public final void onResult(boolean sendCoDriverLogs, boolean useSavedSignature, boolean otherOption) {
            if (sendCoDriverLogs) {
                String driverId = driverId3;
                String coDriver = DriverLogFragment.coDriverId;
                String logDate = AppUtils.convertDate(logDate2);
                // Join the selected co-driver log ids with commas
                String logIds = "";
                // Joins the ids with commas. For example, ["11", "12"] gives "11,12". An empty
                // list sends "".
                for (int i = 0; i < DriverLogFragment.coDriverLogIds.size(); i++) {
                    if (i == 0) {
                        logIds = DriverLogFragment.coDriverLogIds.get(i);
                    } else {
                        logIds = StringBuilders.of(logIds, ",").append(DriverLogFragment.coDriverLogIds.get(i)).toString();
                    }
                }
                paramMap = new HashMap();
                paramMap.put("DriverId", driverId);
                paramMap.put("CoDriverId", coDriver);
                // CoDriverId and CoDriverKey both carry the same co-driver id.
                paramMap.put("CoDriverKey", coDriver);
                paramMap.put("DeviceId", deviceId);
                paramMap.put("CompanyId", companyId);
                paramMap.put("DriverLogDate", logDate);
                paramMap.put("DriverLogIds", logIds);
                coDriverLogRequest.sendRequest(1, EldUtils.coDriverCertifyUrl, paramMap, 12, 20000, driverId, driverTask, errorCallback);
            } else {
                // Certifies with the signature and date already stored for the driver, with no new
                // signing. Otherwise the normal certify flow starts.
                if (useSavedSignature) {
                    logPayload = ValidationHelper.getSignatureDate(certifyCache, userSession, driverId3);
                    signatureData = ValidationHelper.getSignatureImage(certifyCache, userSession, driverId3);
                    hasSignature = true;
                    certify();
                } else {
                    onCertifyClicked();
                }
            }
        }

        @Override
        public final void onDismiss() {}
    }

    public final class NoOpCallback implements SignRecordDialog.SignRecordCallback {}

    public final class SignatureSaveListener implements SignatureDialog2.SignatureListener {

        @Override
        public final void onSignatureDone(InkView inkView, boolean hasDrawnSignature) {
            ValidationHelper validationHelper;
            boolean isRecertified;
            ImageView imageView2;
            Drawable drawable;
            int i;
            TextView textView;
            TextView textView2;

            try {
                // Nothing happens unless noDriverDialog exists. If certifyInfo is null, the
                // exception is caught and the dialog stays open.
                if ( DriverLogFragment.this.noDriverDialog != null) {
                    validationHelper =  DriverLogFragment.this.timeHelper;
                    FragmentActivity currentActivity = DriverLogFragment.this.getActivity();
                    isRecertified = validationHelper.isLogCertified(currentActivity,null,certifyInfo.toString());


                    if (hasDrawnSignature) {

                        DriverLogFragment.this.signatureContainer.setVisibility(View.VISIBLE);
                        DriverLogFragment.this.coDriverNameView.setVisibility(View.GONE);
                        DriverLogFragment.this.signImage.setBackground(null);
                        DriverLogFragment.this.signImage.setImageResource(com.als.logistic.R.drawable.transparent);

                        ValidationHelper validationHelper2 =  DriverLogFragment.this.timeHelper;
                        ImageView imageView = DriverLogFragment.this.signImage;
                        FragmentActivity activity = DriverLogFragment.this.requireActivity();
                        DriverLogFragment.this.signaturePath = validationHelper2.saveSignatureImage(inkView, imageView, activity);
                        DriverLogFragment.this.logPayload = logDate2;

                        // Already certified logs get the recertify wording on the button, and
                        // others get certify.
                        if (isRecertified) {
                            textView = DriverLogFragment.certifyButton;
                            i = com.als.logistic.R.string.save_and_recertify;
                        } else {
                            textView = DriverLogFragment.certifyButton;
                            i = com.als.logistic.R.string.save_and_certify;
                        }
                        textView.setText(getString(i));
                        // The scroll is posted, so it runs after the signature views become
                        // visible and the layout has been measured.
                        DriverLogFragment.this.logScrollView.post(new Runnable() {
                            @Override
                            public final void run() {
                                DriverLogFragment.this.logScrollView.fullScroll(View.FOCUS_DOWN);
                            }


                        });

                        onCertifyClicked();

                        // The header click runs after onCertifyClicked, and only when a signature
                        // was drawn.
                        DriverLogFragment.headerText.performClick();

                    } else {
                        // No drawn signature: the saved path is cleared and the "sign here"
                        // placeholder comes back.
                        DriverLogFragment.this.signaturePath = "";


                        imageView2 = DriverLogFragment.this.signImage;
                        drawable = null;

                        imageView2.setBackground(drawable);
                        DriverLogFragment.this.signImage.setImageResource(com.als.logistic.R.drawable.sign_here);



                        if (isRecertified) {
                            textView2 = DriverLogFragment.certifyButton;
                            i = com.als.logistic.R.string.recertify;
                        } else {
                            textView2 = DriverLogFragment.certifyButton;
                            i = com.als.logistic.R.string.certify;
                        }
                        textView2.setText(getString(i));


                        DriverLogFragment.this.coDriverNameView.setVisibility(View.GONE);


                        DriverLogFragment.this.signatureContainer.setVisibility(View.GONE);
                    }

                    DriverLogFragment.this.noDriverDialog.dismiss();
                }
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
    }

    /**
     * Checks the entered password of the main driver or the co-driver
     */
    public final class PasswordCheckListener implements CoDriverLoginDialog.PasswordListener {
        @Override
        public final void onCancel() {
            Dialog dialog = DriverLogFragment.this.certifyDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public final void onSubmit(String driverType, String userName, String password, EditText passwordField, EditText focusField) {
            // An empty password is rejected before any name check. Both the user name and the
            // password must match exactly.
            if (!password.isEmpty()) {
                Dialog dialog;
                if (driverType.equals("main_driver")) {
                    if (userName.equals(driverName2) && password.equals(driverPassword)) {
                        AppUtils.hideKeyboard(requireActivity(), focusField);
                        dialog = certifyDialog;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        openEditLog();
                        return;
                    }
                } else if (userName.equals(coDriverFullName) && password.equals(coDriverPassword)) {
                    AppUtils.hideKeyboard(requireActivity(), focusField);
                    dialog = certifyDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    openEditLog();
                    return;
                }
                AppUtils.showInputError(errorColor, passwordField, "Incorrect Password");
            } else {
                AppUtils.showInputError(errorColor, passwordField, "Please enter password");
            }
        }
    }

    public final class NoOpDialogListener implements SyncListener.NoOpDialogCallback {}
}
