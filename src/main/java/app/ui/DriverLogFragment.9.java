package app.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.als.logistic.R;

import adapters.TripAdapter;
import app.config.AppUtils;
import app.dialog.SignDialog;
import app.dialog.SignRecordDialog;
import app.dialog.SignatureDialog2;
import app.dialog.SyncListener;
import app.driverlog.DriverLogDatabase;
import app.driverlog.DriverLogHelper;
import model.LogEntry;
import model.TripRow;
import app.odometer.ReportLogStore;
import app.sync.ApiResponseListener;
import app.sync.AppSettings;
import app.sync.ValidationHelper;
import time.DateTime;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for one day's driver log: the trip list with distance totals, the certify and signature
 * flow, and moving between days. Most steps catch their own exceptions, so a failure leaves the
 * screen as it was.
 */
public class DriverLogFragment extends androidx.fragment.app.n_2 implements View.OnClickListener, ApiResponseListener {

    public ArrayList dataList = new ArrayList<>();
    public TextView carrierText, shipperNameTV, certifyFromTV, certifyEldTV, certifyToTV, logDateView, commodityView, distanceView, distanceView2, addressView, stopView, certifyHomeTV , coDriverNameView, cycleLimitLabel, driveTimeLabel, breakLabel ;

    public ImageView eldMenuBtn, signImage, iconTwo, iconThree;
    public static Button certifyButton, clearSignatureButton;

    public ListView drivingListView;
    public ArrayList logItems;

    public AppUtils dateUtils;
    public String lastDutyStatus = "--";
    public String lastEventTime = "--";

    public DateTime driverLogSource, driverLogRepository,   coDriverLogRepository, certifyInfo;
    public ArrayList allTrips, cycleList;
    public String logDate2 = "";
    public String todayDate = "";
    public String driverId2 = "";
    public String driverId3 = "";
    public String companyName = "";
    public String companyId = "";
    public String deviceId = "";
    public String cycleId = "";

    public RelativeLayout signatureContainer, footerLayout2, signLayout, graphLayout;
    public String signaturePath = "";
    public String driverCertifyText = "";
    public String signatureData = "";
    public String logPayload = "";
    public int dayOffset = 0;
    public int activeTab;
    public int alertGravity;
    public int eventIndex = 0;

    public DriverLogDatabase userSession;
    public DriverLogHelper certifyCache;
    public androidx.lifecycle.c0_2 liveDataOwner;
    public ReportLogStore logStore2, logStoreCache;
    public ValidationHelper timeHelper;

    public SignDialog signatureDialog;
    public SyncListener confirmDialog;
    public SignatureDialog2 noDriverDialog;
    public SignRecordDialog durationFormatter;

    public boolean hasChanges = false, isCertifyMode = false, editRequested = false;
    public boolean hasSignature = false, isCertifiedLog = false, isInvalidDays = false, isSignatureRequired = false, hasOdometerPrompt = false;
    public boolean isLogLoaded;
    public JSONObject logData = new JSONObject();

    public JSONArray driverLogs, cachedLogArray, remarkArray;
    public JSONArray cachedLogs = new JSONArray();
    public JSONArray cachedEvents = new JSONArray();

    public String eventMarkupOpen = " <g class=\"event \">\n";


    public class NoOpDialogListener implements SyncListener.NoOpDialogCallback {
    }

    /**
     * Static so it can run against a given fragment. Any entry with no parsable StartDateTime ends
     * the whole refresh before anything is saved, so a single bad entry leaves the stored log
     * unchanged.
     */
    public static void refreshLogs(final DriverLogFragment driverLogFragment) {

        JSONArray filtered = new JSONArray();
        try{

            for(int i=0; i<driverLogFragment.cachedLogs.length(); i++) {
                JSONObject obj = (JSONObject) driverLogFragment.cachedLogs.get(i);
                DateTime objDate = AppUtils.parseDate(obj.getString("StartDateTime"), false);
                if(objDate.equals(null)) {
                    Math.abs(driverLogFragment.dayOffset);
                    throw new NullPointerException();
                }

                filtered.put(obj);

            }

            Objects.toString(filtered);
            // Save first, then reload, so that buildLogArray works on what was actually stored. A
            // non-numeric driverId3 throws here and the refresh is skipped.
            driverLogFragment.certifyCache.saveDriverLog(Integer.parseInt(driverLogFragment.driverId3), driverLogFragment.userSession, filtered);
            driverLogFragment.cachedLogs = driverLogFragment.certifyCache.getDriverLogDetails(Integer.parseInt(driverLogFragment.driverId3), driverLogFragment.userSession);
            driverLogFragment.driverLogs = driverLogFragment.certifyCache.buildLogArray(driverLogFragment.cachedLogs, driverLogFragment.certifyInfo,  driverLogFragment.driverLogSource, driverLogFragment.driverLogRepository, driverLogFragment.isCertifyMode, driverLogFragment.dayOffset,  driverLogFragment.h());
            driverLogFragment.refreshLog(null, true);

        } catch (Exception e1) {
            e1.fillInStackTrace();
        }
    }

    /**
     * The totals are reset to "--" before the rows are built, because buildTripRows writes the
     * non-truckwise totals itself. A truckwise response without TotalKM or TotalMiles therefore
     * shows "--".
     */
    public void showTrips(JSONArray jsonArray, JSONObject jsonObject, boolean isTruckwise) {
        try {

            lastDutyStatus = "--";
            lastEventTime = "--";
            logItems = new ArrayList();

            logItems = buildTripRows(jsonArray, isTruckwise);
            try {
                TripAdapter adapter = new TripAdapter(h(), logItems);
                drivingListView.setAdapter(adapter);
            } catch (Exception e) {
            }
            // Runs after setAdapter because the height comes from the adapter. If no adapter was
            // set, fixListHeight returns without changing anything.
            fixListHeight(drivingListView);
            if (isTruckwise) {

                if (jsonObject.has("TotalKM") && !jsonObject.isNull("TotalKM"))
                    lastDutyStatus = jsonObject.getString("TotalKM")+" km";

                if (jsonObject.has("TotalMiles") && !jsonObject.isNull("TotalMiles"))
                    lastEventTime = jsonObject.getString("TotalMiles")+" miles";
            }
            distanceView.setText(lastDutyStatus);
            distanceView2.setText(lastEventTime);

        } catch (Exception e) {e.fillInStackTrace();}
    }

    @Override
    public void D(int requestCode, String[] permissions, int[] grantResults) {
        // Only request 101 acts on the result, and only when the first permission came back as 0
        // (PERMISSION_GRANTED).
        if (requestCode == 101 && grantResults.length != 0 && grantResults[0] == 0) {
            showDriverDialog();
        }
    }

    /**
     * Builds one row per trip. In non-truckwise mode it also sums the odometer distance into
     * lastDutyStatus (km) and lastEventTime (miles). A missing key or an unparsable odometer ends
     * the loop: the rows built so far are returned and the totals keep their earlier text.
     */
    public ArrayList<TripRow> buildTripRows(final JSONArray jsonArray, final boolean isTruckwise) {

        ArrayList<TripRow> list = new ArrayList<TripRow>();
        try{

            float totalDistance = 0;
            String vhNum = "";
            for(int i=0; i<jsonArray.length(); i++)
            {
                JSONObject o =(JSONObject) jsonArray.get(i);
                String startOdom = o.getString("StartOdometer");
                String endOdom = o.getString("EndOdometer");
                String totalMiles = o.getString("TotalMiles");
                String totalKM = o.getString("TotalKM");

                if(!isTruckwise) {

                    vhNum = o.getString("VehicleNumber");
                    if(i == (jsonArray.length()-1)){

                        // Only the last row is guarded against an empty or "null" start odometer.
                        // Its km and miles text is recomputed from the odometers in place of the
                        // server values.
                        if(!startOdom.isEmpty() && !startOdom.equalsIgnoreCase("null")){
                            try{

                                // While certifying with the odometer enabled, the end odometer
                                // comes from settings and not from the row.
                                if(timeHelper.isOdometerEnabled(h()) && isCertifyMode) {
                                    endOdom = AppSettings.getEndOdometer(h());
                                }

                                // A missing end reading counts as no distance. For example, start
                                // 1200 with end "null" gives 0 km.
                                if(endOdom.isEmpty() || endOdom.equalsIgnoreCase("null"))
                                    endOdom = startOdom;
                                float km = Float.parseFloat(endOdom) - Float.parseFloat(startOdom);
                                totalDistance += km;
                                // 0.621371 miles per km. For example, 100 km gives 62.1371 miles.
                                totalMiles = liveDataOwner.s((float) (km * 0.621371));
                                totalKM = liveDataOwner.s(km);
                            }
                            catch (Exception e){
                                e.fillInStackTrace();
                            }
                        }
                    }else{

                        // Earlier rows only add to the total. Their own TotalMiles and TotalKM
                        // stay as the server sent them.
                        if (!startOdom.isEmpty()) {

                            if(timeHelper.isOdometerEnabled(h()) && isCertifyMode) {
                                endOdom = AppSettings.getEndOdometer(h());
                            }
                            float km = Float.parseFloat(endOdom) - Float.parseFloat(startOdom);
                            totalDistance += km;

                        }
                    }
                }
                else {
                    // Truckwise rows are labelled by equipment number and keep the server's
                    // distance values.
                    vhNum = o.getString("TruckEquipmentNumber");
                }
                String ten = "";
                if(!o.isNull("TruckEquipmentNumber"))
                    ten = o.getString("TruckEquipmentNumber");

                boolean isPersonal = false;
                if(o.has("IsPersonal") && !o.isNull("IsPersonal"))
                    isPersonal = o.getBoolean("IsPersonal");

                String driversId = o.getString("DriverId");
                String VIN = o.getString("VIN");
                String distanceType = o.getString("DistanceType");
                String crDate  = o.getString("CreatedDate");
                String lincNum   = o.getString("DriverStatusID");

                list.add(new TripRow(vhNum, startOdom, endOdom, totalMiles, totalKM, lincNum, isPersonal));
            }

            if(!isTruckwise) {
                lastEventTime =  liveDataOwner.s((float) (totalDistance * 0.621371));
                lastDutyStatus =  liveDataOwner.s(totalDistance);

                // The decimal part is dropped. For example, "62.1371" becomes "62 miles".
                if(lastEventTime.contains("."))
                    lastEventTime = lastEventTime.split("\\.")[0]+" miles";

                if(lastDutyStatus.contains("."))
                    lastDutyStatus = lastDutyStatus.split("\\.")[0]+" km";
            }
        }
        catch(Exception e){e.fillInStackTrace();}

        return list;
    }

    /**
     * Turns a shipping entry into a LogEntry. It returns null when ShipperPostalCode is blank or a
     * required key is missing. ShippingSavedDate is used before shippingdate.
     */
    public LogEntry parseShippingRecord(final JSONObject shipping, final int certStatus, final String eventCode) {
        try {
            String shippingDate = "";

            if(shipping.has("ShippingSavedDate"))
                shippingDate = shipping.getString("ShippingSavedDate");
            else if(shipping.has("shippingdate"))
                shippingDate = shipping.getString("shippingdate");

            String cmd = "";
            if(shipping.has("Commodity"))
                cmd = shipping.getString("Commodity");

            String shipId = shipping.getString("ShippingDocumentNumber");
            String shipName = shipping.getString("ShipperName");
            String shipperState = shipping.getString("ShipperState");
            String cmdType = shipping.getString("ShipperPostalCode");
            String sealNum= "";
            if(shipping.has("SealNumber"))
                sealNum = shipping.getString("SealNumber");

            if(!cmdType.trim().isEmpty())
                return new LogEntry(certStatus, driverId3,"", deviceId, eventCode, shipId, cmd, shipName, shipperState, cmdType, shippingDate,sealNum);
        }
        catch (Exception e){e.fillInStackTrace();}
        return null;
    }

    /**
     * The cached logs are reloaded from the database before deciding, so the check sees the latest
     * saved data. Any open dialog is dismissed first so that only one is shown.
     */
    public void showOdometerDialog() {

        try {

            cachedLogs = certifyCache.getDriverLogDetails(Integer.parseInt(driverId3), userSession);
            hasOdometerPrompt  = timeHelper.needsOdometerPrompt( certifyInfo, driverLogSource, cachedLogs, false, certifyCache, dateUtils, h());
            if(hasOdometerPrompt) {
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
                confirmDialog = new SyncListener(h(), new NoOpDialogListener());
                confirmDialog.show();
            }

        } catch (Exception e) {e.fillInStackTrace();}
    }

    public class NoOpCallback implements SignRecordDialog.SignRecordCallback {
    }

    /**
     * Opens only when there is no driver certify text and the fragment is attached.
     */
    public void showDriverDialog(){
        if(driverCertifyText.trim().length()==0 && h() != null) {

            if (noDriverDialog != null && noDriverDialog.isShowing()) {
                noDriverDialog.dismiss();
            }
            noDriverDialog = new SignatureDialog2(h(), new SignatureSaveListener());
            noDriverDialog.show();
        }
    }

    /**
     * An empty recap list shows the placeholder message only when showMessage is true. Otherwise
     * nothing appears.
     */
    public void showRecapDialog(boolean showMessage) {

        if (durationFormatter != null && durationFormatter.isShowing()) {
            durationFormatter.dismiss();
        }
        ArrayList recaps = timeHelper.getRecapList(logStore2,  driverId3, certifyCache, userSession, AppUtils.getTimeZone(dateUtils, h()), cycleId, logData, dateUtils, h());
        if (!recaps.isEmpty()) {
            durationFormatter = new SignRecordDialog(h(), isCertifiedLog, cachedLogArray, recaps, new NoOpCallback(), timeHelper, logStore2, logStoreCache, userSession);
            durationFormatter.show();
        }else if(showMessage){
            String message = t(R.string.no_recap_data);
            AppUtils.showPlaceholder( alertGravity, eldMenuBtn, message);
        }

    }

    /**
     * Order matters. The payload is appended and the whole remark array is saved, then the master
     * event takes its time from the payload, and last the signature is merged into cachedLogArray
     * before the recap is stored.
     */
    public void submitCertification(final String certSign)throws JSONException{

        // A start date shorter than 5 characters, while the end date is longer than 5, takes the
        // end date and time.
        if(AppUtils.startDate.length()<5 && AppUtils.endDate.length()>5){
            AppUtils.startDate = AppUtils.endDate;
            AppUtils.startTime = AppUtils.endTime;
        }

        String currentUTC = AppUtils.nowUtc();
        JSONObject certPayload = logStoreCache.buildCertPayload(
                driverId3, deviceId, logDate2, certSign,
                hasSignature, isInvalidDays, companyId,
                AppSettings.getSerialNumber(h()),
                logPayload, currentUTC);
        remarkArray.put(certPayload);
        logStoreCache.saveShippingLog(Integer.parseInt(driverId3), userSession, remarkArray);
        userSession.insertMasterEvent(Integer.parseInt(
                driverId3), certPayload.getString("MobileUTCDateTimeCert"), 104,
                "501", "", "", AppUtils.nowUtc());
        logStore2.mergeLogSignature(cachedLogArray, logDate2, certPayload, logStore2, driverId3, false, 0, "", userSession);
        logStore2.saveRecap18Days(Integer.parseInt(
                driverId3), userSession, cachedLogArray);

    }

    /**
     * Does nothing unless a signature is required. For a certified log, certify runs directly only
     * when the signature file exists and the button reads save-and-certify or save-and-recertify.
     * Otherwise the sign dialog opens. An uncertified log with no signature file asks for the
     * signature first.
     */
    public void onCertifyClicked() {
        if(isSignatureRequired) {
            File signFile = new File(signaturePath);

            if (isCertifiedLog) {
                String buttonText = certifyButton.getText().toString();
                if (signFile.exists() && (buttonText.equals(t(R.string.save_and_certify)) || buttonText.equals(t(R.string.save_and_recertify)))) {

                } else {
                    if (signatureDialog != null && signatureDialog.isShowing())
                        signatureDialog.dismiss();

                    String message = ValidationHelper.buildCertifyMessage(logStore2, userSession, driverId3);
                    logPayload  = timeHelper.buildLogPayload(logStore2, userSession, driverId3);
                    signatureDialog = new SignDialog(Q(), "Certify", message, null, new SignCallback());
                    signatureDialog.show();
                    return;
                }
            } else if (!signFile.exists()) {
                showDriverDialog();
                return;
            }

            certify();
        }
    }

    @Override
    public void F(Bundle outState) {
        outState.clear();

    }

    public class SignCallback implements SignDialog.Listener{

        @Override
        public void onConfirm(String certSign, String eventsArray) {

            // Payload preference: the returned events first, then any existing payload, then the
            // log date.
            if(!eventsArray.isEmpty())
                logPayload = eventsArray;
            else if(logPayload.isEmpty())
                logPayload = logDate2;

            signatureData = certSign;
            hasSignature = true;
            certify();
        }

        @Override
        public void onCancel() {
            // The signature flag is cleared so the next certify attempt asks again.
            hasSignature = false;
            showDriverDialog();
        }
    }

    /**
     * Moves one day forward or back. The target must be 0 to activeTab days from today, inclusive.
     * Outside that range logDate2 stays unchanged, although certifyInfo has already moved.
     */
    public void changeDate(boolean nextDate){

        clearSignatureButton.setVisibility(View.GONE);
        editRequested = false;

        String logDate =  AppUtils.toDateKey(logDate2);
        String odayString = AppUtils.toDateKey(todayDate);
        certifyInfo = AppUtils.parseDate(logDate, false);
        DateTime todayDateT = AppUtils.parseDate(odayString, false);

        certifyInfo = nextDate ? certifyInfo.addDays(1) : certifyInfo.subtractDays(1);
        coDriverLogRepository = certifyInfo;
        int elapsedDays = ValidationHelper.daysBetween(todayDateT, certifyInfo);
        if(!(elapsedDays>=0 && elapsedDays<=activeTab)) {

            if(elapsedDays>activeTab){

                iconTwo.setVisibility(View.VISIBLE);
                iconThree.setVisibility(View.GONE);
            }
            showOdometerDialog();
            return;
        }

        updateNavButtons(elapsedDays, activeTab);
        logDate2 = AppUtils.toDateOnly(certifyInfo.toString());

        // The first two characters index 1-based tables, so they must run from 1 to the table
        // length. For example, "05" reads index 4.
        if(logDate2.length()> 2){
            String monthName = dateUtils.monthName(logDate2);
            String dayDate = logDate2.substring(0, 2);
            int dayNumber = Integer.parseInt(dayDate);
            dayDate = AppUtils.monthNames[dayNumber-1];

            String selectedDate = AppUtils.monthNumbers[dayNumber-1];
            loadLog(logDate2,  monthName, dayDate, selectedDate);

        }

        showOdometerDialog();
    }

    /**
     * For today the range ends now. For a past day it ends at 23:59:59 of that day, and its start
     * is shifted by dayOffset.
     */
    public void loadDateRange() {
        try {

            driverLogSource = AppUtils.parseDateTime(AppUtils.nowUtc(), dateUtils, h());
            driverLogSource = driverLogSource.normalize();
            if(logDate2.equals(todayDate)){
                certifyInfo = driverLogSource;
                driverLogRepository = AppUtils.parseDate(AppUtils.nowUtc(), true);
            }
            else {
                try{

                    certifyInfo = AppUtils.parseDate(AppUtils.toIsoDate(logDate2) + "T23:59:59", false);
                    String logDate =  AppUtils.toDateKey(logDate2);
                    logDate = AppUtils.getDayKey(dayOffset, logDate);
                    driverLogRepository = AppUtils.parseDate(logDate, true);

                }catch (Exception c){c.fillInStackTrace();}
            }

            String logDate =  AppUtils.toDateKey(logDate2);
            coDriverLogRepository = AppUtils.parseDate(logDate, false);

        } catch (Exception e) {e.fillInStackTrace();}
    }

    /**
     * Sizes the ListView to its full content so it does not scroll inside its parent. For example,
     * 3 rows of 40 px with 1 px dividers give 122. A failed measure sets the running total to the
     * fallback height, and later rows add to it.
     */
    public void fixListHeight(final ListView lvActiveEvents) {

        Adapter adapter = lvActiveEvents.getAdapter();
        int totalHeight = 0;
        if(adapter ==  null)return;

        for (int i = 0; i < adapter.getCount(); i++) {

            View listItem = adapter.getView(i, null, lvActiveEvents);
            if(listItem != null){

                try {
                    // The width is measured exactly at the list's current width. The height is
                    // unconstrained so each row reports its natural height.
                    listItem.measure(
                            View.MeasureSpec.makeMeasureSpec(lvActiveEvents.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    );
                    totalHeight += listItem.getMeasuredHeight();
                }
                catch(Exception e){
                    e.fillInStackTrace();
                    totalHeight = timeHelper.getFallbackHeight(h(), 50);
                }
            }
        }

        ViewGroup.LayoutParams params = lvActiveEvents.getLayoutParams();
        int dividerHeight = lvActiveEvents.getDividerHeight();
        int totalDividersHeight = dividerHeight * (adapter.getCount() - 1);
        params.height = totalHeight + totalDividersHeight;
        lvActiveEvents.setLayoutParams(params);
        lvActiveEvents.requestLayout();
    }

    /**
     * Sets the certify button and signature area from the certified state. There are three cases:
     * logs present, no logs with eventIndex 0, and anything else, which hides both. It returns
     * early when the activity is gone or finishing.
     */
    public void updateButtons(final JSONArray cachedLogs ){
        try {

            if(h() == null || h().isFinishing())
                return;
            isCertifiedLog = timeHelper.isCertified(logStore2, userSession, driverId3);
            boolean isRecertify =  timeHelper.isRecertify(h(),  null,  certifyInfo.toString());
            if(cachedLogs.length()>0) {
                if (isCertifiedLog) {
                    signatureContainer.setVisibility(View.GONE);
                    coDriverNameView.setVisibility(View.GONE);
                    if(isRecertify)
                        certifyButton.setText(t(R.string.recertify));
                    else
                        certifyButton.setText(t(R.string.certify));

                    certifyButton.setVisibility(View.VISIBLE);

                } else {

                    coDriverNameView.setVisibility(View.GONE);
                    if(isRecertify)
                        certifyButton.setText(t(R.string.save_and_recertify));
                    else
                        certifyButton.setText(t(R.string.save_and_certify));

                }
                // Once certify text or a captured signature exists, the signature area replaces
                // the button.
                if ( !(driverCertifyText.isEmpty() && signatureData.isEmpty()) ) {
                    certifyButton.setVisibility(View.GONE);
                    coDriverNameView.setVisibility(View.GONE);
                    signatureContainer.setVisibility(View.VISIBLE);
                } else {
                    signImage.setBackground(null);
                    signImage.setImageResource(R.drawable.sign_here);
                    certifyButton.setVisibility(View.VISIBLE);
                    if (isCertifiedLog)
                        signatureContainer.setVisibility(View.GONE);
                }
            }else if(eventIndex==0){

                if (isCertifiedLog) {
                    signatureContainer.setVisibility(View.GONE);
                    coDriverNameView.setVisibility(View.GONE);
                    if(isRecertify)
                        certifyButton.setText(t(R.string.recertify));
                    else
                        certifyButton.setText(t(R.string.certify));

                } else {

                    coDriverNameView.setVisibility(View.GONE);
                    if(isRecertify)
                        certifyButton.setText(t(R.string.save_and_recertify));
                    else
                        certifyButton.setText(t(R.string.save_and_certify));

                }
                // With no logs, today's date never shows the certify button.
                if (logDate2.equals(todayDate)) {
                    certifyButton.setVisibility(View.GONE);
                } else {
                    certifyButton.setVisibility(View.VISIBLE);
                }
                if ( driverCertifyText.isEmpty() && signatureData.isEmpty() ) {
                    signImage.setBackground(null);
                    signImage.setImageResource(R.drawable.sign_here);
                }

            }else {

                signatureContainer.setVisibility(View.GONE);
                certifyButton.setVisibility(View.GONE);

            }

            // An empty built log always hides the button, whatever the branches above set.
            if(driverLogs.length()==0)
                certifyButton.setVisibility(View.GONE);


        } catch (Exception e) {e.fillInStackTrace();}
    }

}
