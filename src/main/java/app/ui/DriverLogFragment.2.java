package app.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.ble.ToastHelper;
import app.config.AppUtils;
import app.dialog.CoDriverLoginDialog;
import app.dialog.DatePickerDialog;
import app.dialog.SignDialog2;
import app.driverlog.DriverLogDatabase;
import app.driverlog.DriverLogHelper;
import app.obd.ChargeRecord;
import app.obd.SessionSettings;
import app.obd.ViolationCase;
import app.preference.PrefsHelper;
import app.prefs.PreferenceStore;
import app.sync.ApiResponseListener;
import app.sync.AppSettings;
import app.sync.LogStore;
import app.sync.ValidationHelper;
import app.time.DateTime;
import app.time.TimeSpan;
import com.als.logistic.R;
import com.valtelor.service.LoginService;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one day of a driver's log with its remaining-time totals, and drives the certify, sign,
 * swap and date actions from clicks. Several fields are static and so are shared by every
 * instance.
 */
public class DriverLogFragment extends androidx.fragment.app.n_2 implements View.OnClickListener, ApiResponseListener {
    public static Button certifyButton;
    public static Button recapToggleButton;
    /**
     * Filled elsewhere with the co-driver log ids picked for swapping; the swap button refuses to
     * act while it is empty.
     */
    public static ArrayList<String> coDriverLogIds = new ArrayList<>();
    public static String coDriverName = "";
    public TextView addressText;
    public DateTime referenceDate;
    public AppUtils dateUtils;
    public ValidationHelper timeHelper;
    public TextView driveTimeLabel;
    public TextView distanceView;
    public TextView hintView;
    public int alertGravity;
    public TextView distanceView2;
    public LogStore logStore;
    public TextView cycleLimitLabel;
    public TextView breakLabel;
    public TextView carrierNameView;
    public TextView carrierText;
    public DatePickerDialog driverSelectDialog;
    public CoDriverLoginDialog certifyDialog;
    public ListView logList;
    public LinearLayout recapLay;
    public ListView eventList;
    public ListView drivingListView;
    public ListView dutyListView;
    public ArrayList logItems;
    public RelativeLayout signLayout;
    public ArrayList cycleList;
    public Animation animation;
    public ProgressBar loadingBar;
    public Button certifyButton2;
    public ProgressDialog activityProgressDialog;
    public RelativeLayout graphLayout;
    public DriverLogDatabase userSession;
    public androidx.lifecycle.c0_2 liveDataOwner;
    public DriverLogHelper certifyCache;
    public ImageView certifyErrorImgView;
    public TextView cycleHoursView;
    public int cycleType;
    public TextView statusLabel;
    public boolean isEditable;
    public TextView certifyEldTV;
    public boolean isSigned;
    public JSONArray driverLogs;
    public JSONArray odometerCache;
    public TextView certifyHomeTV;
    public TextView certifyMessageView;
    public DateTime driverLogSource;
    public DateTime certifyInfo;
    public String logDate2 = "";
    public String driverId3 = "";
    public String companyName = "";
    public String driverName2 = "";
    public String coDriverFullName = "N/A";
    public String deviceId = "";
    public String cycleId = "";
    public String driverCertifyText = "";
    public String signatureData = "";
    public int currentStatusId = 1;
    public int dayOffset = 0;
    public int activeDriverIndex = 0;
    public int cycleDays = 14;
    public String eventMarkupOpen = " <g class=\"event \">\n";
    public String eventLineSvg = " <g class=\"event line-red\">\n";
    public String eventCloseSvg = "";
    public String logDate = "";
    public boolean hasChanges = false;
    public boolean isForceSync = false;
    public boolean isDateChanged = false;
    public boolean isSyncing = false;
    public boolean isCertifyMode = false;
    public boolean isInvalidDays = false;
    public boolean isSignatureRequired = false;
    public JSONArray cachedLogs = new JSONArray();
    public JSONArray cachedEvents = new JSONArray();
    public String onDutyText = "00:00";
    public String drivingTimeText = "00:00";
    public String driverPassword = "";
    public String coDriverPassword = "";
    public ListenerTask dialogCallback;

    public final class DriverSelectListener implements DatePickerDialog.DateSelectionListener {
        @Override
        public final void onDateSelected(String message, String startDate, String endDate, String from, int press) {
            DriverLogFragment.this.isDriverSelectShown = false;
            DriverLogFragment.this.driverSelectDialog.dismiss();
            DriverLogFragment.clearSignatureButton.setVisibility(View.GONE);
            DriverLogFragment.this.editRequested = false;
            String newDate = AppUtils.normalizeDate(message);
            DriverLogFragment.this.certifyInfo = AppUtils.parseDateTime(newDate, false);
            DriverLogFragment.this.driverLogRepository = DriverLogFragment.this.certifyInfo;
            int dayIndex = ValidationHelper.daysBetween(DriverLogFragment.this.driverLogSource, DriverLogFragment.this.driverLogRepository);
            updateNavButtons(dayIndex, activeTab);
            DriverLogFragment.this.loadLog(message, startDate, endDate, from);
            DriverLogFragment.this.showOdometerDialog();
        }
    }

    /**
     * Fills the four time labels for a day. With useHelper the range is the driver's current day
     * up to now. Otherwise the stored entries dated before logDate are read, and startDate is
     * passed on as the range end.
     */
    public final void loadDayLogs(DateTime logDate, DateTime startDate, boolean skipReload, boolean useHelper) {
        ArrayList<ChargeRecord> logEntries;
        DateTime endDate;
        DateTime startDateTime;

        if (useHelper) {
            startDateTime = AppUtils.toDriverDateTime(AppUtils.currentDateTime(), dateUtils, h());
            endDate = AppUtils.parseDateTime(AppUtils.currentDateTime(), true);
            // driverId3 and cycleId must hold integers; parseInt throws NumberFormatException on
            // their empty default.
            int driverId = Integer.parseInt(driverId3);
            DriverLogDatabase database = userSession;
            logEntries = DriverLogHelper.loadLogEntries(driverId, startDateTime, endDate, database);
        } else {
            int driverId = Integer.parseInt(driverId3);
            DriverLogDatabase database = userSession;

            // Read the stored log entries of the driver, stopping at the first one past the log date
            logEntries = new ArrayList<>();
            Cursor cursor = database.queryDriverLog(driverId);

            // A null or empty cursor leaves logEntries empty; the cursor is still closed below.
            if (cursor != null && cursor.getCount() > 0) {
                JSONArray logsArray;
                String jsonOrNull = ToastHelper.getColumnString(cursor, "oDriver_Log_Detail_List");
                try {
                    logsArray = new JSONArray(jsonOrNull);
                    // A JSONException anywhere ends the loop, and the records added before it are
                    // kept.
                    for (int i = 0; i < logsArray.length(); i++) {
                        JSONObject entry = (JSONObject) logsArray.get(i);
                        DateTime localStart = AppUtils.parseDateTime(entry.getString("StartDateTime"), false);
                        DateTime localEnd = AppUtils.parseDateTime(entry.getString("EndDateTime"), false);
                        DateTime utcStart = AppUtils.parseDateTime(entry.getString("UTCStartDateTime"), true);
                        DateTime utcEnd = AppUtils.parseDateTime(entry.getString("UTCEndDateTime"), true);
                        // Entries are taken to be in ascending start order, so the first one
                        // starting at or after logDate ends the scan.
                        if (!localStart.isBefore(logDate)) {
                            break;
                        }
                        // getString returns the text "null" for a JSON null, so a missing cycle id
                        // falls back to cycle 1.
                        int cycle = (!entry.getString("CurrentCycleId").equals("null")) ? entry.getInt("CurrentCycleId") : 1;
                        ChargeRecord record = new ChargeRecord();
                        // ChargeRecord fields are reused: startTime carries the log id and endTime
                        // the driver id.
                        record.startTime = entry.getLong("DriverLogId");
                        record.endTime = entry.getLong("DriverId");
                        entry.getInt("ProjectId");
                        record.type = entry.getInt("DriverStatusId");
                        record.fromLocation = localStart;
                        record.pickupLocation = utcStart;
                        record.toLocation = localEnd;
                        record.dropLocation = utcEnd;
                        // Despite its name this holds seconds, taken from the UTC pair, e.g. a 2 h
                        // span of 7,200,000 ms stores 7200.
                        record.durationMillis = (int) (new TimeSpan(utcStart, utcEnd).millis / 1000L);
                        record.label = entry.getString("StartLatitude");
                        record.description = entry.getString("StartLongitude");
                        entry.getString("EndLatitude");
                        entry.getString("EndLongitude");
                        entry.getBoolean("YardMove");
                        record.isPending = entry.getBoolean("Personal");
                        record.code = cycle;
                        if (!entry.getString("IsViolation").equals("null")) {
                            entry.getBoolean("IsViolation");
                        }
                        if (!entry.getString("ViolationReason").equals("null")) {
                            entry.getString("ViolationReason");
                        }
                        // A missing key or a JSON null both count as false.
                        if (entry.has("IsShortHaulException") && !entry.getString("IsShortHaulException").equals("null")) {
                            record.isDefault = entry.getBoolean("IsShortHaulException");
                        } else {
                            record.isDefault = false;
                        }
                        if (entry.has("IsAdverseException") && !entry.getString("IsAdverseException").equals("null")) {
                            record.isPrimary = entry.getBoolean("IsAdverseException");
                        } else {
                            record.isPrimary = false;
                        }
                        logEntries.add(record);
                    }
                } catch (JSONException e) {
                    e.fillInStackTrace();
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            startDateTime = logDate;
            endDate = startDate;
        }

        int driverId = Integer.parseInt(driverId3);
        int dayOffset = this.dayOffset;
        int cycleNumber = Integer.parseInt(cycleId);
        int statusId = currentStatusId;
        boolean isEditable = this.isEditable;
        boolean isSigned = this.isSigned;
        boolean isForceSync = this.isForceSync;
        int cycleType = this.cycleType;
        androidx.fragment.app.q_2 activity = h();
        ViolationCase dayConstraint = DriverLogHelper.buildRequest(endDate, driverId, dayOffset, cycleNumber, skipReload, statusId, false, isEditable, isSigned, isForceSync, cycleType, logEntries, activity);
        String defaultText = AppUtils.defaultText;
        // For cycle ids "1" and "2" only, the request's flag follows the signed state.
        if (cycleId.equals("1") || cycleId.equals("2")) {
            dayConstraint.flagged = this.isSigned;
        }
        // Split totals are used only when the split rule is on and the cycle is "1" or "2"; every
        // other case uses the plain totals.
        boolean isCycleTwo = AppSettings.isSplitRuleEnabled(h()) && (cycleId.equals("1") || cycleId.equals("2"));
        int cycleNumber2 = Integer.parseInt(cycleId);
        SessionSettings initialSettings = (isCycleTwo)
                ? DriverLogHelper.calculateSplitTotals(cycleNumber2, 2, dayConstraint)
                : DriverLogHelper.calculateTotals(cycleNumber2, 2, dayConstraint);
        dayOffset = this.dayOffset;
        int cycleNumber3 = Integer.parseInt(cycleId);
        int driverId2 = Integer.parseInt(driverId3);
        statusId = currentStatusId;
        isEditable = this.isEditable;
        isSigned = this.isSigned;
        isForceSync = this.isForceSync;
        cycleType = this.cycleType;
        DriverLogDatabase db = userSession;
        androidx.fragment.app.q_2 activity2 = h();
        SessionSettings finalSettings = (isCycleTwo)
                ? DriverLogHelper.calculateCycleSplitTotals(startDateTime, endDate, dayOffset, cycleNumber3, skipReload, driverId2, statusId, isEditable, isSigned, isForceSync, cycleType, db, activity2)
                : DriverLogHelper.calculateCycleTotals(startDateTime, endDate, dayOffset, cycleNumber3, skipReload, driverId2, statusId, isEditable, isSigned, isForceSync, cycleType, db, activity2);
        String cycleHoursText = "00:00";
        String cycleLimitText;
        try {
            // Negative remaining times count as zero; values are seconds, shown as minutes
            int noBreakSeconds = (int) initialSettings.noBreakThreshold;
            // Integer division drops partial minutes, e.g. 37,859 s gives 630 min, and -120 s
            // gives 0.
            int cycleMin = (noBreakSeconds < 0 ? 0 : noBreakSeconds) / 60;
            int driveSeconds = (int) initialSettings.driveThreshold;
            int driveMin = (driveSeconds < 0 ? 0 : driveSeconds) / 60;
            int dutySeconds = (int) finalSettings.dutyThreshold;
            int dutyMin = (dutySeconds < 0 ? 0 : dutySeconds) / 60;
            int recoverySeconds = (int) finalSettings.recoveryLimit;
            int cycleLimitMin = (recoverySeconds < 0 ? 0 : recoverySeconds) / 60;
            // hintView shows the smaller of the break and duty minutes.
            int smallestMin = (cycleMin < dutyMin) ? cycleMin : dutyMin;
            drivingTimeText = AppUtils.formatMinutes(driveMin);
            onDutyText = AppUtils.formatMinutes(cycleMin);
            cycleHoursText = AppUtils.formatMinutes(smallestMin);
            cycleLimitText = AppUtils.formatMinutes(cycleLimitMin);
        } catch (Exception e) {
            e.fillInStackTrace();
            cycleLimitText = "00:00";
        }
        driveTimeLabel.setText(drivingTimeText);
        distanceView.setText(onDutyText);
        hintView.setText(cycleHoursText);
        distanceView2.setText(cycleLimitText);
        cycleLimitLabel.setText("14:00");
    }

    public final void sendPendingUpdate() {
        // Does nothing offline or while isSyncing is set.
        if (AppUtils.isConnected(h()) && !isSyncing) {
            String encoded = AppUtils.formatDateTime(String.valueOf(AppUtils.toDriverDateTime(AppUtils.currentDateTime(), dateUtils, h()).shift(15)));
            String compamny = AppUtils.getCompanyId(dateUtils, h());
            requestRecapManually(driverId3, deviceId, encoded, compamny);
        }
    }

    public final void showCertifyDialog() {
        androidx.fragment.app.q_2 activity = h();
        AppUtils utils = dateUtils;
        String driverIdVal = driverId3;
        DriverLogDatabase db = userSession;
        // Certifying is offered only when the vehicle is stopped; otherwise the alert reports the
        // current OBD speed.
        boolean certifyEnabled = DriverLogHelper.isVehicleStopped(activity, utils, db, driverIdVal);
        if (certifyEnabled) {
            // Index 0 is the main driver, any other value the co-driver.
            String loginType = (activeDriverIndex == 0) ? "main_driver" : "co_driver";
            driverName2 = PreferenceStore.getDriverValue(h(), "driver_username");
            driverPassword = PreferenceStore.getDriverValue(h(), "driver_pass");
            coDriverFullName = PreferenceStore.getCoDriverValue(h(), "co_driver_username");
            coDriverPassword = PreferenceStore.getCoDriverValue(h(), "co_driver_pass");
            // An open certify dialog is dismissed first so only one is ever showing.
            if (certifyDialog != null && certifyDialog.isShowing()) {
                certifyDialog.dismiss();
            }
            certifyDialog = new CoDriverLoginDialog(h(), loginType, "certify", driverName2, coDriverFullName,
                    new PasswordDialogListener());
            certifyDialog.show();
        } else {
            AppUtils.showAlert(alertGravity, certifyButton, new StringBuilder().append("Vehicle speed is ").append(LoginService.obdStatusCode).append(" km/h. ").append(t(R.string.stop_vehicle_alert)).toString());
        }
    }

    // Appends one event group of the log graph to the accumulated SVG markup
    public final void appendEventSvg(int type, int x, int y, int z, boolean isDraft, boolean isDriving, boolean isCertify) {
        // Markup builds up in logDate across calls; nothing here clears it. isDraft takes
        // precedence over isDriving, and isCertify affects only the last branch.
        StringBuilder sb = new StringBuilder();
        if (isDraft) {
            sb.append(logDate);
            sb.append(eventLineSvg);
            sb.append(ValidationHelper.eventSegment(type, x, z));
            // type is written as both x1 and x2, so the line is vertical at that position, running
            // from y to z.
            sb.append(new StringBuilder().append("<line class=\"vertical no-color\" x1=\"").append(type).append("\" x2=\"").append(type).append("\" y1=\"").append(y).append("\" y2=\"").append(z).append("\"></line>\n").toString());
            sb.append("                  </g>\n");
        } else if (isDriving) {
            sb.append(logDate);
            sb.append(eventMarkupOpen);
            sb.append(ValidationHelper.drivingSegment(type, x, z));
            sb.append(ValidationHelper.verticalSegment(type, y, z));
            sb.append("                  </g>\n");
        } else {
            sb.append(logDate);
            sb.append(eventMarkupOpen);
            sb.append(ValidationHelper.eventSegment(type, x, z));
            sb.append(ValidationHelper.verticalSegment(type, y, z));
            if (isCertify) {
                sb.append(eventCloseSvg);
                sb.append(" </g>\n");
            } else {
                sb.append("                  </g>\n");
            }
        }

        logDate = sb.toString();
    }

    public final void refreshLogViews() {
        loadingBar.setVisibility(View.GONE);
        // driverLogs is rebuilt first because drawLogGraph below reads it.
        driverLogs = DriverLogHelper.buildLogEvents(cachedLogs, certifyInfo, driverLogSource, referenceDate, isCertifyMode, dayOffset, h());
        JSONObject object = new JSONObject();
        fillDriverLogJson(object, true);
        fillRecapJson(object);
        try {
            // If this throws, cachedEvents keeps its previous value and the rest of the refresh
            // still runs.
            cachedEvents = androidx.lifecycle.c0_2.z(odometerCache, logDate2, h());
            JSONObject eventsObject = new JSONObject();
            fillEventsJson(cachedEvents, eventsObject, false);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        loadSignatureForLog();
        refreshCertifyViews();
        drawLogGraph(driverLogs);
        // Remote logs are fetched only when online and no duty-status sync is in progress.
        if (AppUtils.isConnected(h()) && !DutyStatusFragment2.syncInProgress) {
            fetchEldLogs(driverId3, logDate2);
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public final void onClick(View v) {
        Dialog datePickerDialog;
        int vId = v.getId();

        // Cases that break fall through to show datePickerDialog below; the rest return. Java's
        // definite assignment check requires every breaking case to set it.
        switch (vId) {
            case R.id.EldTitleTV: {
                if (driverSelectDialog != null && driverSelectDialog.isShowing()) {
                    driverSelectDialog.dismiss();
                }
                DatePickerDialog obj = new DatePickerDialog(h(), cycleId, logDate2, new DriverSelectListener(), false);
                datePickerDialog = obj;
                driverSelectDialog = obj;
                break;
            }
            case R.id.certifyRecordsListLay:
                showRecapDialog(true);
                return;
            case R.id.editLogBtn:
                // In certify mode the suggested-edit flag is read from the main or co-driver key
                // depending on driver type; a null activity leaves it false.
                if (isCertifyMode) {
                    androidx.fragment.app.q_2 activity = h();
                    boolean canEdit = false;
                    if (AppSettings.getDriverType(activity).equals("1")) {
                        if (activity != null) {
                            canEdit = PrefsHelper.getPreferences(activity).getBoolean("IsCurrentDaySuggestedEdit", false);
                        }
                    } else if (activity != null) {
                        canEdit = PrefsHelper.getPreferences(activity).getBoolean("IsCurrentDaySuggestedEditCo", false);
                    }
                    // A pending suggested edit goes through network check 13 instead of opening
                    // the certify dialog.
                    if (canEdit) {
                        activityProgressDialog.show();
                        logStore.checkNetwork(13, dialogCallback);
                        return;
                    }
                } else {
                    // Editing needs a certify text or signature longer than 5 characters and valid
                    // days.
                    if ((driverCertifyText.length() <= 5 && signatureData.length() <= 5) || isInvalidDays) {
                        AppUtils.showAlert(alertGravity, certifyButton, t(R.string.certify_days_alert));
                        return;
                    }
                    // When edit requests are required but the device is offline, this falls
                    // through to the certify dialog.
                    if (AppSettings.isEditRequestRequired(h()) && AppUtils.isConnected(h())) {
                        activityProgressDialog.show();
                        logStore.checkNetwork(13, dialogCallback);
                        return;
                    }
                }
                showCertifyDialog();
                return;
            case R.id.eldMenuLay:
                DutyStatusFragment2.pendingRefresh = true;
                signLayout.setEnabled(false);
                n().N();
                DutyStatusFragment2.refreshLogBtn.performClick();
                return;
            case R.id.invisibleRfreshBtn:
                updateNoteVisibility();
                loadSignatureForLog();
                updateButtons(driverLogs);
                return;
            case R.id.nextDateBtn:
                isDateChanged = true;
                changeDate(true);
                return;
            case R.id.previousDate:
                isDateChanged = true;
                changeDate(false);
                return;
            case R.id.saveSignatureBtn: {
                androidx.fragment.app.q_2 activity = h();
                AppUtils utils = dateUtils;
                String driverIdVal = driverId3;
                DriverLogDatabase db = userSession;
                boolean certifyEnabled = DriverLogHelper.isVehicleStopped(activity, utils, db, driverIdVal);
                if (certifyEnabled) {
                    isSignatureRequired = true;
                    // Whether the day is already signed is passed on to the sign dialog.
                    boolean signedOffset = ValidationHelper.isDaySigned(h(), null, certifyInfo.toString());
                    datePickerDialog = new SignDialog2(Q(), false, signedOffset, false, "", "", new CertifyConfirmListener());
                    break;
                } else {
                    AppUtils.showAlert(alertGravity, certifyButton, new StringBuilder().append("Vehicle speed is ").append(LoginService.obdStatusCode).append(" km/h. ").append(t(R.string.stop_vehicle_alert)).toString());
                    return;
                }
            }
            case R.id.showHideRecapBtn:
                // The toggle state is read from the button's own localized text.
                if (recapToggleButton.getText().toString().equals(t(R.string.show_recap))) {
                    recapToggleButton.setText(t(R.string.hide_recap));
                    recapLay.setVisibility(View.VISIBLE);
                    // Measured after 500 ms so the newly visible recap has been laid out first.
                    new Handler().postDelayed(new MeasureRunnable(DriverLogFragment.this), 500L);
                } else {
                    recapToggleButton.setText(t(R.string.show_recap));
                    recapLay.setVisibility(View.GONE);
                    fixListHeight(logList);
                }
                return;
            case R.id.signLay:
                // The driver dialog opens only while no signature is stored.
                if (signatureData.length() == 0) {
                    showDriverDialog();
                }
                return;
            case R.id.swapDrivingBtn:
                // Swapping uses the same certify rule as editing, then also needs a connection and
                // at least one selected co-driver log id.
                if ((driverCertifyText.length() > 5 || signatureData.length() > 5) && !isInvalidDays) {
                    if (AppUtils.isConnected(h())) {
                        if (!coDriverLogIds.isEmpty()) {
                            datePickerDialog = new SignDialog2(Q(), true, false, false,
                                    new StringBuilder().append("Do you want to swap DRIVING with ").append(coDriverName).append(" ?").toString(), "", new CertifyConfirmListener());
                            break;
                        } else {
                            AppUtils.showAlert(alertGravity, signLayout, "Please select DRIVING records for swapping with Co-Driver.");
                        }
                    } else {
                        AppUtils.showAlert(alertGravity, signLayout, "Not connected to Internet");
                    }
                } else {
                    AppUtils.showAlert(alertGravity, certifyButton, t(R.string.certify_days_alert));
                    return;
                }
                return;
            case R.id.viewInspectionTV: {
                String date = logDate2;
                androidx.fragment.app.n_2 fragment = new CtPatStore();
                Bundle args = new Bundle();
                args.putString("date", date);
                args.putString("inspection_type", "pti");
                fragment.U(args);
                androidx.fragment.app.z fragmentManager = h().s();
                androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
                transaction.f();
                transaction.d(R.id.job_fragment, fragment, null, 1);
                transaction.c("inspection");
                transaction.h();
                return;
            }
            default:
                return;
        }
        datePickerDialog.show();
    }
}
