package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.als.logistic.LoginActivity;
import com.als.logistic.R;
import com.als.logistic.TabAct;
import com.als.logistic.UILApplication;
import com.constants.ScrollViewExt;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.driverlog.DriverLogDatabase;
import app.driverlog.DriverLogHelper;
import app.dialog.DatePickerDialog;
import app.dialog.SyncListener;
import app.sync.ApiResponseListener;
import app.sync.AppSettings;
import app.sync.ArrayResponseListener;
import app.sync.LogStore;
import app.sync.RequestSender;
import app.sync.ValidationHelper;
import app.odometer.ReportLogStore;
import app.cycle.DriverDataStore;
import app.transport.CloudSyncHelper;
import app.config.AppUtils;
import utils.OkClickListener;

public class DriverLogFragment extends androidx.fragment.app.n_2 implements View.OnClickListener, ApiResponseListener {
    public static Button certifyButton;
    public TextView certifyHomeTV;
    public x9.b_2 cycleStartDate;
    public TextView certifyCheckBox;
    public TextView cycleHoursView;
    public AppUtils dateUtils;
    public TextView driveTimeLabel;
    public ValidationHelper timeHelper;
    public TextView carrierText;
    public int normalColor;
    public TextView carrierNameView;
    public TextView driveInfoView;
    public SyncListener confirmDialog;
    public CloudSyncHelper pickerHelper;
    public ListView eventList;
    public ListView logList;
    public RelativeLayout encodedLayout;
    public RelativeLayout signContainer;
    public HashMap paramMap;
    public RelativeLayout coDriverCertifyLayout;
    public int activeTab;
    public WebView logWebView;
    public Animation slideAnimation;
    public ProgressBar loadingBar;
    public ProgressDialog progressDialog;
    public ImageView signImage;
    public RelativeLayout adapterLayout;
    public DriverLogDatabase userSession;
    public ImageView iconThree;
    public androidx.lifecycle.c0_2 logRepository;
    public DriverLogHelper certifyCache;
    public ImageView iconFour;
    public DriverDataStore dataSync;
    public ImageView iconOne;
    public ReportLogStore driverLogHelper;
    public androidx.lifecycle.c0_2 liveDataOwner;
    public TextView certifyRemarksTV;
    public ScrollViewExt logScrollView;
    public TextView adapterText;
    public TextView logDateView;
    public boolean isSigned;
    public JSONArray driverLogs;
    public TextView addressText;
    public JSONArray odometerCache;
    public TextView certifyFromTV;
    public TextView certifyToTV;
    public TextView certifyDistanceTV;
    public x9.b_2 driverLogSource;
    public x9.b_2 coDriverLogRepository;
    public int dayOffset = 0;
    public String logDate = "";
    public String todayDate = "";
    public String driverId = "";
    public String coDriverName = "";
    public String companyName = "";
    public String dutyCode = "";
    public String deviceId = "";
    public String companyId = "";
    public String signaturePath = "";
    /**
     * Total in hours, minutes and seconds, starting at zero.
     */
    public String driveTotal = "00:00:00";
    public int cycleRule = 0;
    public int logPeriodDays = 14;
    public boolean hasChanges = false;
    public boolean pendingSubmit = false;
    public boolean isSyncing = false;
    public boolean isCertifyMode = false;
    public boolean checkPendingEdits = false;
    /**
     * Set to empty arrays, not null, so length checks work before the first load.
     */
    public JSONArray cachedLogs = new JSONArray();
    public JSONArray cachedEvents = new JSONArray();
    public boolean isBusy = false;
    public RequestSender.ResponseListener responseCallback;
    public RequestSender.ErrorListener2 errorCallback;
    public LogStore.NetworkCallback dialogCallback;

    /**
     * Handles a day picked in the date dialog. It closes the dialog, clears any pending edit
     * request, loads that day's log and then shows the odometer dialog.
     */
    public final class DriverSelectListener implements DatePickerDialog.DateSelectionListener {
        @Override
        public final void onDateSelected(String logUrl, String driverId, String deviceId, String companyId, int pageId) {
            isDriverSelectShown = false;
            driverSelectDialog.dismiss();
            clearSignatureButton.setVisibility(View.GONE);
            editRequested = false;
            String parsedDate = AppUtils.parseResponse(logUrl);
            coDriverLogRepository = AppUtils.parseDateTime(parsedDate, false);
            displayedLogDate = coDriverLogRepository;
            // The picked date's offset from driverLogSource sets which day-navigation buttons
            // apply.
            int dayOffset = ValidationHelper.dayDifference(driverLogSource, displayedLogDate);
            updateNavButtons(dayOffset, activeTab);
            loadLog(logUrl, driverId, deviceId, companyId);
            showOdometerDialog();
        }
    }

    public final class NoOpDialogListener implements SyncListener.NoOpDialogCallback {}

    /**
     * Request codes shared by the callbacks: 1 day log, 2 odometers, 3 shipment details, 4 driver
     * data, 5 odometer list, 6 reports, 7 whole-cycle logs, 10 certify, 11 settings, 12
     * signature-related reply.
     */
    public DriverLogFragment() {
        // Handles the certify request, code 10. It re-enables certifyButton on every reply.
        new ArrayResponseListener() {
            @Override
            public final void onResponse(int flag, int requestCode, String response, JSONArray array) {
                loadingBar.setVisibility(View.GONE);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                certifyButton.setEnabled(true);
                try {
                    JSONObject result = new JSONObject(response);
                    // Request code 10 is the certify request
                    if (result.getString("Status").equals("true") && requestCode == 10) {
                        onCertified(DriverLogFragment.this);
                        // Set before reloadLog so that the case 1 response for this reload skips
                        // loadDriverLog and loadShipment.
                        isBusy = true;
                        String statusMessage = AppUtils.statusMessage;
                        reloadLog(driverId, logDate);
                    }
                    // The certify reply's Message is shown whether or not the status was true.
                    if (requestCode == 10) {
                        RelativeLayout layout = TabAct.rootLayout;
                        String message = result.getString("Message");
                        AppUtils.showSnackBar(q().getColor(R.color.colorPrimary), layout, message);
                    }
                } catch (Exception e) {
                    certifyButton.setEnabled(true);
                    // pendingSubmit is cleared before retrySubmit, so one flag allows only one
                    // retry.
                    if (pendingSubmit) {
                        pendingSubmit = false;
                        retrySubmit();
                    }
                    e.fillInStackTrace();
                }
            }

            @Override
            public final void onError(int requestCode, String error) {
                // Same guard as above. No view is changed once the activity is finishing.
                if (h() != null && !h().isFinishing()) {
                    try {
                        certifyButton.setEnabled(true);
                        loadingBar.setVisibility(View.GONE);
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (requestCode == 10) {
                            RelativeLayout layout = TabAct.rootLayout;
                            String message = ValidationHelper.formatError(error);
                            AppUtils.showSnackBar(q().getColor(R.color.colorSleeper), layout, message);
                        }
                    } catch (Exception e) {
                        e.fillInStackTrace();
                    }
                }
            }
        };
        responseCallback = new RequestSender.ResponseListener() {
            @Override
            public final void onResponse(int requestCode, String response, String tag) {
                // A response can arrive after the activity has gone. Returning here keeps views
                // and the session from being touched.
                if (h() == null || h().isFinishing()) {
                    return;
                }
                try {
                    JSONObject result = null;
                    String status = "";
                    JSONObject data = null;
                    try {
                        result = new JSONObject(response);
                        status = result.getString("Status");
                        if (!result.isNull("Data")) {
                            data = new JSONObject(result.getString("Data"));
                        }
                    } catch (JSONException e) {
                        // status and data stay as read so far
                    }
                    // Any status other than "true", in any letter case, takes the failure path. So
                    // does a body that failed to parse, since status then stays empty.
                    if (status.equalsIgnoreCase("true")) {
                        // Settings
                        if (requestCode == 11) {
                            if (!result.isNull("Data")) {
                                String settings = result.getString("Data");
                                AppSettings.saveSettings(h(), settings);
                                ValidationHelper.syncReports(driverLogHelper, driverId, userSession, h());
                                applySettings();
                            }
                            return;
                        }
                        if (requestCode == 12) {
                            ImageView anchor = signImage;
                            String message = result.getString("Message");
                            AppUtils.showSnackBar(UILApplication.getInstance().getThemeColor(), anchor, message);
                            n().N();
                            return;
                        }
                        // Most cases return here, so finishLoading() below runs only after case 4
                        // and after a failed status that carries a Message other than "Device
                        // Logout".
                        switch (requestCode) {
                            case 1: {
                                // Driver log of the selected day
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // isBusy is set just before the certify reload, so that reload
                                // skips the follow-up driver log and shipment requests; it is
                                // cleared again at the end of this case.
                                if (!isBusy) {
                                    logScrollView.getScrollX();
                                    logScrollView.getScrollY();
                                    loadDriverLog(driverId, deviceId, logDate);
                                    loadShipment(driverId, deviceId, companyId, logDate, dutyCode);
                                }
                                try {
                                    // Every day load starts with no unsaved changes and no
                                    // signature path.
                                    hasChanges = false;
                                    signaturePath = "";
                                    if (!result.isNull("Data")) {
                                        JSONArray savedLogs = DriverLogHelper.getDriverLogs(Integer.parseInt(driverId), userSession);
                                        String logModel = data.getString("DriverLogModel");
                                        if (!logModel.equals("null")) {
                                            // The local and server logs are compared only when
                                            // nothing is saved locally for this driver. A
                                            // different count or checksum triggers a full refetch
                                            // and a diagnostic report.
                                            if (savedLogs.length() == 0) {
                                                JSONArray serverLogs = new JSONArray(logModel);
                                                int localChecksum = DriverLogHelper.getLogChecksum(driverLogs);
                                                int serverChecksum = DriverLogHelper.getLogChecksum(serverLogs);
                                                // Report a mismatch between the local and the server certify logs
                                                if (driverLogs.length() != serverLogs.length()
                                                        || localChecksum != serverChecksum) {
                                                    requestDriverLogs(driverId, deviceId, AppUtils.getCurrentDateTime());
                                                    String details = AppUtils.getDeviceDetails(dateUtils, h());
                                                    ValidationHelper.sendLog(h(), liveDataOwner, userSession,
                                                            "18 days api- certify array not matched",
                                                            details, pickerHelper);
                                                }
                                            }
                                            // driverLogs is replaced only after the comparison
                                            // above, which must read the previous day's array.
                                            driverLogs = new JSONArray(logModel);
                                            // The violation check is skipped when either the
                                            // stored "IsSplitPairTempViolation" flag or the split
                                            // sleep setting is on.
                                            if (!a1.a_2.a(Q()).getBoolean("IsSplitPairTempViolation", false)
                                                    && !AppSettings.hasSplitSleep(Q())) {
                                                checkViolations(data, false);
                                            }
                                            if (!isCertifyMode) {
                                                drawGraph(DriverLogFragment.this, driverLogs);
                                            } else {
                                                drawEditedGraph(DriverLogFragment.this, driverLogs);
                                            }
                                        } else {
                                            driverLogs = new JSONArray();
                                            if (cachedLogs.length() > 0) {
                                                driverLogs = DriverLogHelper.buildDayLogs(cachedLogs, coDriverLogRepository,
                                                        driverLogSource, cycleStartDate, isCertifyMode, cycleRule, h());
                                            }
                                            checkViolations(data, true);
                                            if (isCertifyMode) {
                                                drawEditedGraph(DriverLogFragment.this, driverLogs);
                                            }
                                        }
                                        // A confirm dialog that is still open is closed once
                                        // isConfirmRequired no longer holds for the freshly loaded
                                        // day.
                                        if (checkPendingEdits) {
                                            if (!ValidationHelper.isConfirmRequired(coDriverLogRepository, driverLogSource,
                                                    driverLogs, true, certifyCache, dateUtils, h())) {
                                                Dialog dialog = confirmDialog;
                                                if (dialog != null && dialog.isShowing()) {
                                                    confirmDialog.dismiss();
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.fillInStackTrace();
                                }
                                loadingBar.setVisibility(View.GONE);
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                isBusy = false;
                                return;
                            }
                            case 2: {
                                // Truck odometers
                                JSONArray odometers = new JSONArray();
                                if (data.has("ListTruckOdometer")) {
                                    odometers = new JSONArray(data.getString("ListTruckOdometer"));
                                }
                                showTrips(odometers, data, true);
                                // For today the server odometers are merged with the cached ones
                                // and stored. The cache is then re-read so odometerCache matches
                                // what was saved.
                                if (logDate.equals(todayDate)) {
                                    odometerCache = androidx.lifecycle.c0_2.R(Integer.parseInt(driverId), userSession);
                                    if (odometerCache.length() > 0) {
                                        odometers = androidx.lifecycle.c0_2.F(odometers, odometerCache, logDate);
                                    }
                                    androidx.lifecycle.c0_2.B(Integer.parseInt(driverId), userSession, odometers);
                                    odometerCache = androidx.lifecycle.c0_2.R(Integer.parseInt(driverId), userSession);
                                    return;
                                }
                                // For other days the odometers are requested again when their
                                // count differs from cachedEvents.
                                if (cachedEvents.length() != odometers.length()) {
                                    loadOdometers(driverId, deviceId, dutyCode, logDate);
                                }
                                return;
                            }
                            case 3:
                                if (!result.isNull("Data")) {
                                    JSONObject details = new JSONObject(result.getString("Data"));
                                    bindShipmentDetails(details);
                                }
                                return;
                            case 4: {
                                JSONArray records = new JSONArray(result.getString("Data"));
                                DriverDataStore.saveData(Integer.parseInt(driverId), userSession, records);
                                // break instead of return, so this case also reaches
                                // finishLoading().
                                break;
                            }
                            case 5: {
                                JSONArray odometers = new JSONArray(result.getString("Data"));
                                androidx.lifecycle.c0_2.B(Integer.parseInt(driverId), userSession, odometers);
                                return;
                            }
                            case 6:
                                try {
                                    if (!result.isNull("Data")) {
                                        JSONArray reports = ReportLogStore.parseReports(result.getJSONArray("Data"));
                                        ReportLogStore.saveReports(Integer.parseInt(driverId), userSession, reports);
                                    }
                                } catch (JSONException e) {
                                    e.fillInStackTrace();
                                }
                                // Cleared even when the reports fail to parse, so a later sync is
                                // not blocked.
                                isSyncing = false;
                                return;
                            case 7:
                                // Logs of the whole cycle
                                AppSettings.clearLogCache(Q());
                                AppSettings.clearEditCache(Q());
                                if (h() != null && !h().isFinishing()) {
                                    JSONArray logs = new JSONArray(result.getString("Data"));
                                    DriverLogHelper.saveDriverLogs(Integer.parseInt(driverId), userSession, logs);
                                    cachedLogs = DriverLogHelper.getDriverLogs(Integer.parseInt(driverId), userSession);
                                    driverLogs = DriverLogHelper.buildDayLogs(cachedLogs, coDriverLogRepository,
                                            driverLogSource, cycleStartDate, isCertifyMode, cycleRule, h());
                                    // With no logs at all for the cycle, an empty day log is added
                                    // so the day still has an entry.
                                    if (driverLogs.length() == 0 && cachedLogs.length() == 0) {
                                        driverLogs = DriverLogHelper.addEmptyDayLog(cachedLogs, driverLogs, driverId,
                                                cycleRule, logDate, dataSync, h());
                                    }
                                }
                                return;
                            default:
                                return;
                        }
                    } else {
                        // On failure the busy flag, spinner and progress dialog are all reset
                        // before any message is shown.
                        isBusy = false;
                        loadingBar.setVisibility(View.GONE);
                        Dialog dialog = progressDialog;
                        if (dialog != null && dialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (!result.has("Message")) {
                            return;
                        }
                        String message = ValidationHelper.formatError(result.getString("Message"));
                        // The snackbar is skipped when the formatted message is the literal string
                        // "null".
                        if (!message.equals("null")) {
                            ImageView anchor = signImage;
                            AppUtils.showSnackBar(normalColor, anchor, message);
                        }
                        // The session is cleared and the login screen opened only when
                        // hasUnsyncedLogs reports nothing pending. Otherwise the snackbar is the
                        // only effect.
                        if (message.equals("Device Logout")) {
                            if (h() != null && !h().isFinishing()) {
                                if (!DriverLogHelper.hasUnsyncedLogs(userSession)) {
                                    AppUtils.clearSession(h());
                                    AppUtils.stopServices(h());
                                    Intent intent = new Intent(h(), LoginActivity.class);
                                    h().startActivity(intent);
                                    h().finish();
                                }
                            }
                            return;
                        }
                    }
                    finishLoading();
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
            }
        };
        errorCallback = new RequestSender.ErrorListener2() {
            @Override
            public final void onFailure(r1.s error, int requestCode) {
                // A network failure resets the same loading state as a failed status, so a new
                // request can start.
                isBusy = false;
                loadingBar.setVisibility(View.GONE);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Objects.toString(error);
            }
        };
        dialogCallback = new LogStore.NetworkCallback() {
            @Override
            public final void onResult(int requestId, boolean hasSuggestions) {
                progressDialog.dismiss();
                if (hasSuggestions) {
                    // Marks that the suggested-edit prompt has been shown.
                    ValidationHelper.suggestionShown = true;
                    AppUtils utils = dateUtils;
                    androidx.fragment.app.q_2 activity = h();
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogStyle);
                        builder.setTitle("Suggested Confirmation !!");
                        builder.setMessage("Please Reject or Approve your suggested edit requests first.");
                        builder.setCancelable(true);
                        builder.setPositiveButton("Ok", new OkClickListener(activity));
                        Dialog previous = utils.alertDialog;
                        if (previous != null && previous.isShowing()) {
                            utils.alertDialog.dismiss();
                        }
                        // Any alert already open is dismissed above before it is replaced, so only
                        // one is on screen.
                        AlertDialog dialog = utils.alertDialog = builder.create();
                        if (activity != null) {
                            dialog.show();
                            // The window and button colours are set after show(), because
                            // AlertDialog creates its buttons only when shown.
                            if (UILApplication.getInstance().isDarkMode) {
                                utils.alertDialog.getWindow().setBackgroundDrawableResource(R.color.layout_color_dot);
                                utils.alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                        .setTextColor(activity.getResources().getColor(R.color.white));
                            }
                        }
                    } catch (Exception e) {
                        e.fillInStackTrace();
                    }
                } else {
                    // With no suggested edits waiting, the certify dialog opens directly.
                    showCertifyDialog();
                }
            }
        };
    }
}
