package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.als.logistic.R;
import app.sync.ApiResponseListener;
import app.cycle.DriverDataStore;
import app.sync.ValidationHelper;
import data.CertifyCache;
import data.UserSession;
import sync.DataSync;
import app.config.AppUtils;
import ui.adapters.LogAdapter3;
import model.ItemRecord;
import model.LogEntry;
import model.LogEntry2;
import time.LogDateTime;
import json.JsonDecoder;
import prefs.PreferenceStore;
import settings.PrefsHelper;

/**
 * Fragment that shows one driver's daily log: header fields, duty-status segments drawn as SVG,
 * and shipping documents. It also opens the edit screen when the driver has edit permission.
 */
public class DriverLogFragment extends Fragment implements View.OnClickListener, ApiResponseListener {
    public TextView certifyHomeTV;
    public LogDateTime coDriverLogRepository;
    public String driverId;
    public AppUtils dateUtils;
    public String carrierName;
    public ValidationHelper timeHelper;
    public String trailerNumber;
    public TextView headerTextView;
    public TextView detailTextView;
    public TextView certifyEldTV;
    public TextView shipmentTextView;
    public ArrayList driverList;
    public ListView eventList;
    public ArrayList logItems;
    public ArrayList cycleList;
    public ArrayList driverList2;
    public RelativeLayout headerLayout;
    public ArrayList eventItems;
    public RelativeLayout contentLayout;
    public int activeTab;
    public Button certifyButton2;
    public ImageView eldMenuBtn;
    public RelativeLayout footerLayout;
    public UserSession userSession;
    public CertifyCache certifyCache;
    public DataSync dataSync;
    public androidx.lifecycle.c0_2 certifyRepo;
    public TextView statusLabel;
    public TextView certifyDateTV;
    public TextView certifyCycleTV;
    public TextView addressText;
    public TextView certifyMessageView;
    public boolean isPending;
    public TextView certifyDriverNameTV;
    public JSONArray driverLogs;
    public JSONArray eventArray;
    public TextView infoTextView;
    public TextView carrierText;
    public TextView carrierNameView;
    public TextView certifyTrailerTV;
    public TextView addressView;
    public LogDateTime currentLogDate;
    public ArrayList dataList = new ArrayList<>();
    public String logDate2 = "";
    public String todayDate = "";
    public String driverId2 = "";
    public String currentStatus = "";
    public String carrierName2 = "";
    public String driverId3 = "";
    public String coDriverName2 = "";
    public String companyName = "";
    public String companyId = "";
    public String driverAddress = "";
    public String driverCode = "";
    public String driverName2 = "";
    public String coDriverFullName = "N/A";
    public String deviceId = "";
    public String cycleId = "";
    public String vehicleId = "";
    public String carrierAddress = "";
    public String carrierCode = "";
    public String logVersion = "1";
    public int currentStatusId = 1;
    public int lastIndex = -1;
    public int rowCount = 0;
    public int columnCount = 0;
    public int dayOffset = 0;
    public int activeDriverIndex = 0;
    public int editDays = 1;
    public int eventIndex = 0;
    public int defaultCertifyDays = 8;
    public int cycleDays = 14;
    public String eventCloseSvg = "";
    public String errorColor = "#C92627";
    public boolean hasViolation = false;
    public boolean hasChanges = false;
    public boolean isForceSync = false;
    public boolean canEdit = false;
    public boolean isCertifyMode = false;
    public boolean editRequested = false;
    public boolean hasLocation = false;
    public boolean hasException = false;
    public boolean hasCoDriverViolation = false;
    public int dutyCount = 0;
    public int eventCount = 0;
    public int endHourMinutes = 0;
    public int endMinute = 0;
    public JSONObject logData = new JSONObject();
    public JSONArray cachedLogs = new JSONArray();
    public JSONArray pendingLogs = new JSONArray();

    /**
     * Fills the header and loads permissions for the current log date. Each block has its own
     * catch, so a failure in one leaves the others' fields as they were.
     */
    public final void reloadLogs() {
        try {
            AppUtils.prepare(h());
            if (AnimatedFragment.isOffline) {
                logDate2 = ValidationHelper.savedLogDate;
                driverId2 = ValidationHelper.savedDriverId;
                currentStatus = ValidationHelper.savedStatus;
                carrierName2 = ValidationHelper.savedCarrierName;
                cachedLogs = new JSONArray();
                todayDate = AppUtils.currentDate(this.dateUtils, h());

            } else {
                // The saved values are restored only once per request, because the flag is cleared
                // before they are read. When offline they are restored on every reload.
                if (ValidationHelper.refreshPending) {
                    ValidationHelper.refreshPending = false;
                    logDate2 = ValidationHelper.savedLogDate;
                    driverId2 = ValidationHelper.savedDriverId;
                    currentStatus = ValidationHelper.savedStatus;
                    carrierName2 = ValidationHelper.savedCarrierName;
                    cachedLogs = new JSONArray();
                }
            }
            // The second "/"-separated part is shown only when there are at least two parts. For
            // "a/b/c" the label shows "b".
            String[] strArray = logDate2.split("/");
            if (strArray.length > 1) {
                statusLabel.setText(carrierName2 + " " + strArray[1] + " ( " + driverId2 + " )");
            }
            // Drops the first three characters when the date is longer than three characters.
            // Otherwise the date is shown unchanged.
            if (logDate2.length() > 3) {
                certifyDateTV.setText(currentStatus + " " + logDate2.substring(3, logDate2.length()));
            } else {
                certifyDateTV.setText(currentStatus + " " + logDate2);
            }

            deviceId = DriverDataStore.getDeviceId(h());
            driverId3 = DriverDataStore.getDriverId(h());
            driverName2 = PreferenceStore.getDriverValue(h(), "driver_name");
            coDriverFullName = PreferenceStore.getCoDriverValue(h(), "co_driver_name");
            logVersion = DriverDataStore.getLogVersion(h());
            hasChanges = DriverDataStore.isAobrd(h());
            carrierName = DriverDataStore.getCarrierName(h());
            driverCode = DriverDataStore.getDriverCode(h());
            driverAddress = DriverDataStore.getCarrierName(h());
            isForceSync = DriverDataStore.isForceSync(h());
            companyId = PreferenceStore.getDriverValue(h(), "driver_company_id");

            int companyIndex = PreferenceStore.getCompanyIndex(h());
            companyName = PreferenceStore.getCompanyName(h(), companyIndex);
            cycleId = PreferenceStore.getCycleId(h(), activeDriverIndex);

            // Only "main_driver" reads the driver keys. Any other type, including an unknown one,
            // reads the co-driver keys.
            if (DriverDataStore.getDriverType(h()).equals("main_driver")) {
                certifyDriverNameTV.setText(driverName2);
                driverId = PreferenceStore.getDriverValue(h(), "driver_home_terminal");
                carrierAddress = PreferenceStore.getDriverValue(h(), "driver_carrier_add");
                carrierCode = PreferenceStore.getDriverValue(h(), "driver_carrier");
            } else {
                certifyDriverNameTV.setText(coDriverFullName);
                driverId = PreferenceStore.getCoDriverValue(h(), "co_driver_home_terminal");
                carrierAddress = PreferenceStore.getCoDriverValue(h(), "co_driver_carrier_add");
                carrierCode = PreferenceStore.getCoDriverValue(h(), "co_driver_carrier");
            }

            if (hasChanges) {
                certifyEldTV.setText(t(R.string.aobrd));
            }
            DisplayMetrics displaymetrics = new DisplayMetrics();
            h().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

            loadDateRange();

            driverLogs = new JSONArray();
            eventArray = new JSONArray();

            fetchLogs();

            certifyCycleTV.setText(companyName);
            carrierText.setText(carrierCode);
            carrierNameView.setText(carrierName);
            certifyTrailerTV.setText(trailerNumber);
            addressView.setText(carrierAddress);
            certifyHomeTV.setText(driverId);

            String message = ValidationHelper.getMessage(h());

            int response = DriverDataStore.getResponseCode(h());
            // The server message is shown only for response codes 1001, 1003 and 1009, and only
            // when it is longer than one character. If formatting throws, the raw text is shown
            // instead.
            if ((response == 1001 || response == 1003 || response == 1009) && message.length() > 1) {
                try {
                    certifyMessageView.setText(ValidationHelper.formatMessage(message));
                } catch (Exception e) {
                    e.fillInStackTrace();
                    certifyMessageView.setText(message);
                }
            } else {
                addressText.setVisibility(View.GONE);
            }
            try {
                String coDriverId = "";
                // A co-driver is looked up only when the log version is not "1". The co-driver is
                // whichever stored driver does not match driverId3.
                if (!DriverDataStore.getLogVersion(h()).equals("1")) {
                    if (driverId3.equals(PreferenceStore.getDriverValue(h(), "driver_id"))) {
                        coDriverId = PreferenceStore.getCoDriverValue(h(), "co_driver_id");
                        coDriverName2 = PreferenceStore.getCoDriverValue(h(), "co_driver_name");
                    } else {
                        coDriverId = PreferenceStore.getDriverValue(h(), "driver_id");
                        coDriverName2 = PreferenceStore.getDriverValue(h(), "driver_name");
                    }
                }
                coDriverLogRepository = AppUtils.parseDate(AppUtils.toIsoDate(logDate2), false);

                // Integer.parseInt throws on a non-numeric driverId3. The catch below then skips
                // every permission step, so canEdit, hasLocation and the day counts keep their
                // previous values.
                logData = androidx.lifecycle.c0_2.L(Integer.parseInt(driverId3), coDriverId, userSession);

                // Without ViewCertifyDays from the server, cycles "3" and "4" use
                // defaultCertifyDays (8). Every other cycle uses cycleDays (14).
                if (logData.has("ViewCertifyDays")) {
                    eventIndex = logData.getInt("ViewCertifyDays");
                    activeTab = eventIndex;
                } else {
                    if (cycleId.equals("3") || cycleId.equals("4")) {
                        eventIndex = defaultCertifyDays;
                        activeTab = eventIndex;
                    } else {
                        eventIndex = cycleDays;
                        activeTab = eventIndex;
                    }
                }
                if (logData.has("EditDays")) {
                    editDays = logData.getInt("EditDays");
                }

                // Editing is allowed when any duty status permission is granted
                boolean editable = true;
                // Any failure while reading these permissions counts as no edit permission.
                try {
                    if (!androidx.lifecycle.c0_2.P("OffDuty", logData) && !androidx.lifecycle.c0_2.P("Sleeper", logData)
                            && !androidx.lifecycle.c0_2.P("Driving", logData) && !androidx.lifecycle.c0_2.P("OnDuty", logData)) {
                        editable = false;
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                    editable = false;
                }
                canEdit = editable;

                hasLocation = androidx.lifecycle.c0_2.P("Location", logData);
            } catch (Exception e) {
                e.fillInStackTrace();
            }

            try {
                Context context = h();
                ArrayList states = new ArrayList<>();
                SharedPreferences sharedPreferences = context.getSharedPreferences("state_name", 0);
                if (sharedPreferences.contains("state_loc")) {
                    String json = sharedPreferences.getString("state_loc", null);
                    // States come from the JSON stored under "state_loc". If the key is missing,
                    // the list holds only the placeholder.
                    List stateItems = Arrays.asList((ItemRecord[]) new JsonDecoder().decode(ItemRecord[].class, json));
                    states = new ArrayList<>(stateItems);
                }
                // driverList2 is the same list object as states, so the "Select" entry added next
                // appears at index 0 of driverList2 too. A decode failure leaves driverList2
                // unchanged.
                driverList2 = states;
                states.add(0, new ItemRecord("", "Select", ""));
            } catch (Exception e) {
            }
            cycleList = DriverDataStore.getCycleList(h());
            cycleList.add(0, "Select");
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Builds the shipping-document list for logDate2 and binds it to eventList.
     */
    public final void loadEntries() {
        JSONObject cachedEntries = null;
        try {
            // When any stored document fails validation, the filtered set is saved back and used
            // from then on.
            JSONArray validEvents = CertifyCache.filterValid(eventArray);
            if (validEvents.length() != eventArray.length()) {
                DataSync.saveDocuments(Integer.parseInt(driverId3), userSession, validEvents);
                eventArray = validEvents;
            }
            // For today, the first in-memory document is used when one exists. Past dates, or
            // today with no documents, load the stored document.
            if (logDate2.equals(todayDate)) {
                if (eventArray.length() > 0) {
                    cachedEntries = dataSync.getDocument(0, eventArray);
                } else {
                    cachedEntries = DataSync.loadDocument(driverId3, logDate2, coDriverLogRepository, userSession);
                }
            } else {
                cachedEntries = DataSync.loadDocument(driverId3, logDate2, coDriverLogRepository, userSession);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        bindShipmentDetails(cachedEntries);
        try {
            dataList = new ArrayList<>();
            for (int i = 0; i < eventArray.length(); i++) {
                JSONObject shippingRecord = (JSONObject) eventArray.get(i);

                // Only the part before the first space is compared with logDate2. A value made
                // only of spaces splits into an empty array and leaves dt empty.
                String[] zx = shippingRecord.getString("ShippingDocDate").split(" ");
                String dt = "";
                if (zx.length > 0) {
                    dt = zx[0];
                }
                if (dt.equals(logDate2)) {
                    LogEntry rec = parseShippingRecord(shippingRecord, i, dt);
                    if (rec != null) {
                        dataList.add(rec);
                    }

                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        // Falls back to the single loaded document when no in-memory document matches the date.
        if (dataList.isEmpty() && cachedEntries != null) {
            LogEntry rec2 = parseShippingRecord(cachedEntries, 0, logDate2);
            if (rec2 != null) {
                dataList.add(rec2);
            }

        }
        if (!isCertifyMode) {
            // Outside certify mode, the list is cleared when there is exactly one document and
            // exactly one log segment whose status id is 1 or 2.
            if (dataList.size() == 1 && driverList.size() == 1) {
                int ll2 = ((LogEntry2) driverList.get(0)).getStatusId();

                if (ll2 == 1 || ll2 == 2) {
                    dataList = new ArrayList<>();
                }
            }
        }
        try {
            eventList.setAdapter(new LogAdapter3(h(), dataList));
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        fixListHeight(eventList);
    }

    /**
     * Stores the current date, driver and status in ValidationHelper's static fields so reloadLogs
     * can restore them when this screen returns.
     */
    public final void openEditLog() {
        if (canEdit) {
            editRequested = false;
            ValidationHelper.savedLogDate = logDate2;
            ValidationHelper.savedDriverId = driverId2;
            ValidationHelper.savedStatus = currentStatus;
            ValidationHelper.savedCarrierName = carrierName2;
            FragmentManager fm = h().s();
            Fragment fragment = new EditLogFragment();
            Bundle args = new Bundle();
            args.putString("screen_type", "edit_log");
            args.putString("link", "");
            args.putString("device_id", deviceId);
            args.putString("vehicle_id", vehicleId);
            args.putString("cycleId", cycleId);
            args.putInt("driver_type", activeDriverIndex);
            args.putString("selectedDate", coDriverLogRepository.toString());
            // The UTC date is the selected date shifted by dayOffset.
            args.putString("selectedUtcDate", AppUtils.parseDate(coDriverLogRepository.withOffset(dayOffset).toString(), false).toString());
            args.putInt("offsetFromUTC", dayOffset);
            args.putString("permissions", logData.toString());
            args.putBoolean("permission_response", false);
            args.putBoolean("isCurrentDate", isCertifyMode);
            fragment.U(args);

            androidx.fragment.app.a_2 ft = new androidx.fragment.app.a_2(fm);
            ft.f();
            ft.e(R.id.job_fragment, fragment);
            // The back-stack name "eld_certify_log" lets the edit screen pop back to this
            // fragment.
            ft.c("eld_certify_log");
            ft.h();
        } else {
            AppUtils.showMessage(Color.parseColor(errorColor), eldMenuBtn, "You don't have edit permission to edit your log. Please contact to your company.");
        }
    }

    /**
     * Appends one LogEntry2 per entry to driverList and one SVG segment per entry with positive
     * width. The whole loop shares one try, so a malformed entry stops the remaining entries. It
     * also leaves the certify button's visibility unchanged.
     */
    public final void parseLogEntries(JSONArray logEntries) {
        try {
            // Only these two flags are reset per call. lastIndex and hasViolation carry over from
            // the previous call.
            hasException = false;
            hasCoDriverViolation = false;
            for (int i = 0; i < logEntries.length(); i++) {
                JSONObject entry = (JSONObject) logEntries.get(i);
                currentStatusId = entry.getInt("DriverStatusId");
                String endTime;
                String startTime = entry.getString("StartDateTime");
                boolean isViolation = false;
                endTime = entry.getString("EndDateTime");
                String totalHours = entry.getString("TotalHours");
                entry.getString("CurrentCycleId");
                String startTimeUtc = entry.getString("UTCStartDateTime");
                String endTimeUtc = entry.getString("UTCEndDateTime");
                String logId = entry.getString("DriverLogId");
                boolean isPersonal = !entry.isNull("Personal") && entry.getBoolean("Personal");
                boolean isYardMove = !entry.isNull("YardMove") && entry.getBoolean("YardMove");
                // getString returns "null" for a JSON null, which getBoolean would reject. The
                // string check guards that case.
                boolean isAdverse = !entry.getString("IsAdverseException").equals("null") && entry.getBoolean("IsAdverseException");
                boolean isShortHaul = !entry.getString("IsShortHaulException").equals("null") && entry.getBoolean("IsShortHaulException");
                if (isAdverse || isShortHaul) {
                    hasException = true;
                }
                boolean isSplitSleeperViolation = false;
                // The split-sleeper flag is read only when the IsSplitPairTempViolation preference
                // is on.
                if (PrefsHelper.getDefaultPreferences(Q()).getBoolean("IsSplitPairTempViolation", false)) {
                    if (entry.has("IsSplitSleeperViolation")) {
                        isSplitSleeperViolation = entry.getBoolean("IsSplitSleeperViolation");
                    }
                }
                // Violations are tracked only for status ids 3 and 4. Every other status clears
                // hasViolation for its segment.
                if (currentStatusId == 3 || currentStatusId == 4) {
                    if (!entry.isNull("IsViolation")) {
                        hasViolation = entry.getBoolean("IsViolation");
                    } else {
                        hasViolation = isViolation;
                    }
                    // The co-driver check runs only for past days and stops after the first hit.
                    // It needs status 3 and a CoDriverId that is not empty, "0" or "null".
                    if (!hasCoDriverViolation && !logDate2.equals(todayDate)) {
                        String coDriverId = "";
                        if (entry.has("CoDriverId")) {
                            coDriverId = entry.getString("CoDriverId");
                        }
                        if (currentStatusId == 3 && !coDriverId.isEmpty() && !coDriverId.equals("0") && !coDriverId.equals("null")) {
                            hasCoDriverViolation = true;
                        }
                    }
                } else {
                    hasViolation = false;
                }
                String duration;
                if (entry.has("Duration")) {
                    duration = entry.getString("Duration");
                } else {
                    // Without Duration, the integer part of TotalHours is passed to formatMinutes.
                    // For example, "90.5" becomes 90.
                    duration = totalHours;
                    if (duration.contains(".")) {
                        duration = duration.split("\\.")[0];
                    }
                    duration = AppUtils.formatMinutes(Integer.parseInt(duration));
                }
                String startAddress = entry.getString("StartLocation");
                // These comma-only strings are what an empty address looks like, so they are shown
                // as "No Location Found".
                if (startAddress.equals(", , ") || startAddress.equals(" , ")) {
                    startAddress = "No Location Found";
                }
                String endAddress = entry.getString("StartLocationKm");
                if (endAddress.equals(", , ") || endAddress.equals(" , ")) {
                    endAddress = "No Location Found";
                }
                String remarks = entry.getString("Remarks");
                // The last entry is still open. For today it ends now, and its duration runs from
                // its start to the current UTC time.
                if (i == (logEntries.length() - 1)) {
                    int minutes;
                    if (logDate2.equals(todayDate)) {
                        endTime = AppUtils.currentDateTime(dateUtils, h());
                        endTimeUtc = AppUtils.currentUtcDateTime();
                        minutes = ValidationHelper.durationMinutes(startTimeUtc, endTimeUtc, false);

                    } else {
                        LogDateTime dateTime = AppUtils.parseDate(endTime, false);
                        // A past-day entry ending exactly at 00:00 (characters 11 to 16) is shown
                        // as ending on the previous day. The length check keeps substring from
                        // throwing on short values.
                        if (endTime.length() > 16 && endTime.substring(11, 16).equals("00:00")) {

                            endTime = dateTime.dayBefore().toString();
                        }
                        minutes = ValidationHelper.durationMinutes(startTimeUtc, endTimeUtc, true);
                    }

                    duration = AppUtils.formatMinutes(minutes);
                }

                String coDriverId2 = "";
                if (entry.has("CoDriverId")) {
                    if (!entry.getString("CoDriverId").equals("null")) {
                        coDriverId2 = entry.getString("CoDriverId");
                    }
                }
                String coDriverName = "";
                if (entry.has("CoDriverName")) {
                    if (!entry.getString("CoDriverName").equals("null")) {
                        coDriverName = entry.getString("CoDriverName");
                    }
                }
                // For status 4 the flag means yard move. For every other status it means personal
                // use.
                boolean specialMove = currentStatusId == 4 ? isYardMove : isPersonal;
                entry.getInt("DriverId");
                String startLatitude = entry.getString("StartLatitude");
                String startLongitude = entry.getString("StartLongitude");

                LogEntry2 logEntry = new LogEntry2(currentStatusId, logId, startTime, endTime, startTimeUtc, duration, startAddress, endAddress, remarks, specialMove, isAdverse, isShortHaul,
                        startLatitude, startLongitude, coDriverId2, coDriverName);
                driverList.add(logEntry);

                String pattern = AppUtils.dateTimePattern;
                // If parsing fails, the Date that did not parse stays at the current time. The
                // segment is then drawn at the current time of day.
                DateFormat df = new SimpleDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss");
                Date startDate = new Date();
                Date endDate = new Date();
                dutyCount = 0;
                eventCount = 0;
                endHourMinutes = 0;
                endMinute = 0;
                try {
                    startDate = df.parse(startTime);
                    endDate = df.parse(endTime);
                } catch (ParseException e) {
                    e.fillInStackTrace();
                }
                // Converts to minutes since midnight. For example, a 07:30 start gives 7 * 60 + 30
                // = 450.
                dutyCount = startDate.getHours() * 60;
                eventCount = startDate.getMinutes();
                endHourMinutes = endDate.getHours() * 60;
                endMinute = endDate.getMinutes();
                // An entry ending at midnight is drawn to the end of the day
                if (logEntries.length() > 0) {
                    // With a positive UTC span, an end at 00:00 becomes 1440, the right edge of
                    // the day.
                    if (ValidationHelper.spanMinutes(startTimeUtc, endTimeUtc) > 0L && endDate.getHours() == 0) {
                        endHourMinutes = 24 * 60;
                    }
                }

                rowCount = dutyCount + eventCount;
                columnCount = endHourMinutes + endMinute;
                // lastIndex is -1 before the first segment ever drawn.
                int statusY = ValidationHelper.statusToY(lastIndex);
                int currentY = ValidationHelper.statusToY(currentStatusId);
                if (isSplitSleeperViolation) {
                    // The marker replaces any earlier one, so only the latest split-sleeper circle
                    // is kept.
                    eventCloseSvg = "<circle r=\"10\" cx=\"" + rowCount + "\" cy=\" " + currentY + "\" fill=\"red\" stroke-width=\"3\"></circle>\n";
                }
                // Segments with zero or negative width are not drawn. lastIndex is still updated
                // for them.
                if (columnCount > rowCount) {
                    boolean isSleep = isYardMove || isPersonal;
                    if (lastIndex != -1) {
                        appendEventSvg(rowCount, columnCount, statusY, currentY, hasViolation, isSleep, isSplitSleeperViolation);
                    } else {
                        // With no previous status, the connector starts and ends at the current
                        // status level.
                        appendEventSvg(rowCount, columnCount, currentY, currentY, hasViolation, isSleep, isSplitSleeperViolation);
                    }
                }
                lastIndex = currentStatusId;
            }

            boolean certifyEnabled = DriverDataStore.isCertifyEnabled(h());
            // The certify button is shown only when a co-driver violation was found and
            // certification is enabled.
            if (hasCoDriverViolation && certifyEnabled) {
                certifyButton2.setVisibility(View.VISIBLE);
            } else {
                certifyButton2.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

}
