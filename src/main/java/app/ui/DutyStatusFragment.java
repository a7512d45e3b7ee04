/*
 * Runs the driver's main working screen. It reads the active driver's state from preferences and
 * the local log, shows it on the switches, and turns button taps into new log entries and queued
 * uploads. reload is the hub: creation, resume, broadcasts, dialogs and the refresh buttons all
 * call it, and it ends by having the child DriverLogFragment2 recompute the clocks. changeStatus
 * writes the log, then sendStatus queues the record in three stores and posts it when online;
 * UploadListener removes what the server accepted. The static flags are shared with other screens.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.als.logistic.R;
import com.valtelor.service.LoginService;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.config.AppUtils;
import app.crashlytics.CrashlyticsBridge;
import app.dialog.AddressDialog;
import app.dialog.DeferralDialog;
import app.dialog.FuelDialog;
import app.dialog.LoggingRuleDialog;
import app.dialog.MessageDialog;
import app.dialog.TimeLimitDialog;
import app.driverlog.DriverLogDatabase;
import app.driverlog.DriverLogHelper;
import app.eld.util.EldUtils;
import app.obd.SessionSettings;
import app.sync.AppSettings;
import app.sync.ArrayApiClient;
import app.sync.ArrayResponseListener;
import app.sync.RequestSender;
import app.sync.ValidationHelper;
import datasync.DataSyncManager;
import prefs.PreferenceStore;
import x6.DriverLocation;

/**
 * The home tab of TabAct, where the driver works all day: the duty-status buttons (off duty,
 * sleeper, driving, on duty, personal use, yard move) with a remark, the exceptions (short haul,
 * adverse driving, agriculture, off-duty deferral, the Canadian logging rule), the trailer prompt,
 * the connection icon, the DOT and shift switches, the volume bar and the HOS clocks panel
 * (DriverLogFragment2). A status change is written to tbl_driver_log, queued for upload
 * (tbl_master, event 101) and the queue is posted at once when the device is online.
 */
public class DutyStatusFragment extends Fragment {
    /** City and address of the last duty-status place (the location dialogs offer them). */
    public static String cityName = "";
    /**
     * Both start empty and are sent with every status record from changeStatus and sendStatus.
     */
    public static String lastAddress = "";
    /** Set while the screen syncs the duty statuses (the daily log then waits with its own request). */
    public static boolean syncInProgress;
    /** Set by the daily log when it closes, so this screen reloads its log. */
    public static boolean pendingRefresh;
    /** The screen's refresh and timer-reset buttons (dialogs elsewhere click them). */
    public static Button refreshLogBtn;
    /**
     * Static, so they refer to the views of the most recently created screen.
     */
    public static Button resetTimerBtn;
    /** A status change waits while another screen syncs (set by their confirm dialogs). */
    public static boolean isSyncing;
    /** A logging-rule event was posted and its answer is awaited. */
    public static boolean loggingSyncPending;
    /** The progress of a log download (DownloadStatusPoller): 0 idle, 2 running, 8 done, 16 failed. */
    public static int dutyStatus;

    /**
     * Refilled by reload. exceptionCode mirrors driverId, companyId and driverCode both hold the
     * company id, and trailerId and trailerNumber both hold the trailer.
     */
    public String driverId = "", driverName = "", driverCode = "", companyId = "", trailerId = "", vehicleId = "",
            deviceId = "", logDate = "", cycleId = "", exceptionCode = "", trailerNumber = "";
    /**
     * Loaded from string resources on each reload.
     */
    public String sleeperText = "", exceptionDeniedMessage = "";
    /**
     * Most of these flags are recomputed by reload, refreshExemptionState and
     * refreshExceptionFlags. In this class isAdverse and isAdverseDriving are only ever set to
     * true, by PopupHost, and isAdverse travels in every status record.
     */
    public boolean shortHaulActive, extendedActive, flagEnabled, exceptionEnabled, exceptionPending, exceptionLocked,
            exceptionUsed, exceptionChecked, deferralBlocked, previousChecked, isPersonalUse, isYardMove, isAdverse,
            isAdverseDriving, isPending, isNorthCanadaRule, isExceptionEnabled, isUsaCycleLocked, isShiftSwitched,
            isLooping, agricultureEnabled, busy, agricultureExempt, agExemptionEnded, isAdverseException,
            isAdverseEnabled, hasPendingDeferral;
    /**
     * exceptionMode is 0 for the main driver and 1 for the co-driver; it chooses the per-driver
     * settings and the cycle-name slot used in sendStatus.
     */
    public int exceptionMode, durationSeconds, maxVolume, loggingSettingValue, currentStatus = 1;
    /**
     * Holds the last volume level, initialised from the music stream in onCreateView.
     */
    public int[] lastProgress = new int[1];

    public RelativeLayout messageLayout;
    public View contentLayout, animatedView, leftLayout, rightLayout, targetView, hiddenView;
    public TextView dutyStatusView, trailerView;
    public EditText remarksEditText;
    public ImageView bleIcon;
    public CompoundButton shortHaulCheck, primaryExceptionCheck, secondaryExceptionCheck, exemptionCheck, exemptSwitch,
            yardMoveSwitch, loggingSwitch, canadaExceptionSwitch, shiftSwitch, dotSwitchButton;
    public Animation slideAnimation, fadeInAnimation, blinkAnimation, blinkAnimation2;

    public DriverLogHelper driverLogHelper = new DriverLogHelper();
    public DriverLogDatabase driverLogDatabase;
    public AppUtils appUtils = new AppUtils();
    public ValidationHelper validationHelper = new ValidationHelper();
    public DataSyncManager syncManager = new DataSyncManager();
    public ArrayApiClient syncHelper;
    public CrashlyticsBridge ruleEngine = new CrashlyticsBridge(12);
    public AudioManager audioManager;
    /**
     * Created fresh in each onCreateView; reload and startDrivingLog read its values.
     */
    public DriverLogFragment2 clocks;

    public Dialog exceptionDialog;
    public List<Dialog> openDialogs = new ArrayList<>();
    public DeferralDialog deferralDialog;
    public LoggingRuleDialog loggingRuleDialog;
    public AddressDialog addressDialog;
    public TimeLimitDialog timeLimitDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_duty_status, container, false);
        Context context = requireContext();
        driverLogDatabase = new DriverLogDatabase(context);
        // Status, agriculture and deferral posts all answer to the same UploadListener, which
        // branches on the request type.
        syncHelper = new ArrayApiClient(context, new UploadListener());
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        messageLayout = view.findViewById(R.id.dutyMessageLay);
        dutyStatusView = view.findViewById(R.id.dutyStatusTV);
        remarksEditText = view.findViewById(R.id.remarksEditText);
        contentLayout = view.findViewById(R.id.trailerPromptLay);
        trailerView = view.findViewById(R.id.trailerNumberTV);
        animatedView = view.findViewById(R.id.exceptionAlertTV);
        bleIcon = view.findViewById(R.id.bleIcon);
        leftLayout = view.findViewById(R.id.splitLeftLay);
        rightLayout = view.findViewById(R.id.splitRightLay);
        targetView = view.findViewById(R.id.splitPairLay);
        hiddenView = targetView;
        // shortHaulCheck and primaryExceptionCheck refer to the same switch.
        shortHaulCheck = primaryExceptionCheck = view.findViewById(R.id.shortHaulSwitch);
        secondaryExceptionCheck = view.findViewById(R.id.adverseSwitch);
        exemptionCheck = view.findViewById(R.id.deferralSwitch);
        exemptSwitch = view.findViewById(R.id.agricultureSwitch);
        yardMoveSwitch = view.findViewById(R.id.yardMoveSwitch);
        loggingSwitch = view.findViewById(R.id.loggingSwitch);
        canadaExceptionSwitch = view.findViewById(R.id.canadaExceptionSwitch);
        shiftSwitch = view.findViewById(R.id.shiftSwitch);
        dotSwitchButton = view.findViewById(R.id.dotSwitch);
        refreshLogBtn = view.findViewById(R.id.refreshLogBtn);
        resetTimerBtn = view.findViewById(R.id.resetTimerBtn);
        slideAnimation = new AlphaAnimation(1f, 0.3f);
        slideAnimation.setDuration(600);
        slideAnimation.setAnimationListener(new SlideAnimationListener2(this));
        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        fadeInAnimation.setAnimationListener(new SlideAnimationListener(this));
        blinkAnimation = new AlphaAnimation(1f, 0.2f);
        blinkAnimation.setDuration(800);
        blinkAnimation.setAnimationListener(new VisibilityAnimationListener(this));
        blinkAnimation2 = new AlphaAnimation(1f, 0.2f);
        blinkAnimation2.setDuration(800);
        blinkAnimation2.setAnimationListener(new ConnectionIconAnimationListener(this));

        // The order of this array defines the choice index 0 to 5 passed to onStatusChosen, so
        // reordering it changes which status each button writes.
        int[] buttons = {R.id.offDutyBtn, R.id.sleeperBtn, R.id.drivingBtn, R.id.onDutyBtn, R.id.personalUseBtn, R.id.yardMoveBtn};
        for (int i = 0; i < buttons.length; i++) {
            // A per-iteration final copy, so each lambda captures its own index.
            final int choice = i;
            view.findViewById(buttons[i]).setOnClickListener(v -> onStatusChosen(choice));
        }
        shortHaulCheck.setOnCheckedChangeListener(new ExceptionToggleListener(this));
        secondaryExceptionCheck.setOnCheckedChangeListener(new EnableCheckListener(this));
        exemptionCheck.setOnCheckedChangeListener(new CheckedChangeListener(this));
        exemptSwitch.setOnCheckedChangeListener(new StatusCheckListener(this));
        loggingSwitch.setOnCheckedChangeListener(new LoggingRuleToggleListener(this));
        shiftSwitch.setOnCheckedChangeListener(new ShiftSwitchListener(this));
        dotSwitchButton.setOnCheckedChangeListener(new SpeedAlertToggleListener(this));
        contentLayout.setOnClickListener(v -> showTrailerDialog());
        refreshLogBtn.setOnClickListener(v -> reload());
        resetTimerBtn.setOnClickListener(v -> reload());
        view.findViewById(R.id.appLinkTV).setOnLongClickListener(new CopyAppLinkLongClickListener(this));
        SeekBar volumeBar = view.findViewById(R.id.volumeSeekBar);
        // The bar uses the device's music-stream range and starts at the current volume.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        lastProgress[0] = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeBar.setMax(maxVolume);
        volumeBar.setProgress(lastProgress[0]);
        volumeBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));

        // commitNow attaches the child synchronously, so isAdded() is already true when reload
        // runs below.
        clocks = new DriverLogFragment2();
        getChildFragmentManager().beginTransaction().replace(R.id.clocksContainer, clocks).commitNow();
        // The truck wizard broadcasts what it saved as the sender does: globally from API 33, locally before.
        IntentFilter filter = new IntentFilter("SuggestedEditSnackBar");
        if (Build.VERSION.SDK_INT >= 33) {
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from this receiver.
            context.registerReceiver(wizardReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            LocalBroadcastManager.getInstance(context).registerReceiver(wizardReceiver, filter);
        }
        reload();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregisters through the same route as in onCreateView, chosen by the same API-level
        // test.
        if (Build.VERSION.SDK_INT >= 33) {
            requireContext().unregisterReceiver(wizardReceiver);
        } else {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(wizardReceiver);
        }
        super.onDestroyView();
    }

    /** The truck wizard saved a truck (type 1) or a trailer (type 2, with the server's message): the screen shows it. */
    public final BroadcastReceiver wizardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without IsShippingRecord set are ignored.
            if (!intent.getBooleanExtra("IsShippingRecord", false)) return;
            // The prompt's blink ends before reload cancels it: a cancel while it runs calls its listener, which
            // cancels again without end; ended with the new number kept, its listener lets it stop.
            trailerNumber = AppSettings.getTrailerNumber(context);
            contentLayout.clearAnimation();
            reload();
            String message = intent.getStringExtra("Data");
            // A missing Type counts as 1 (truck), which shows nothing; other types show the
            // message only when it is non-empty.
            if (intent.getIntExtra("Type", 1) != 1 && message != null && !message.isEmpty()) {
                AppUtils.showNotice(messageLayout, message);
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Registered from onStart to onStop, so link events are handled only while the screen is
        // started.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // The connection icon blinks from the start until the link is up (ConnectionIconAnimationListener).
        bleIcon.startAnimation(blinkAnimation2);
    }

    @Override
    public void onStop() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * The BLE link's news on the EventBus (BleService, BleScanCallback): on a link change (an empty message) the
     * connection icon blinks; ConnectionIconAnimationListener then shows the link's icon or blinks on.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onLinkEvent(bus.DataHolder data) {
        // Only a bare DataHolder with neither event nor code counts as a link change here.
        if (data.event == null && data.code == null && bleIcon != null) bleIcon.startAnimation(blinkAnimation2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so one request leads to exactly one reload.
        if (pendingRefresh) {
            pendingRefresh = false;
            reload();
        }
    }

    /** Reads the active driver, the cycle and the last status, and refreshes the switches and clocks. */
    public void reload() {
        Context context = getActivity();
        if (context == null) return;
        driverId = AppSettings.getDriverId(context);
        exceptionCode = driverId;
        boolean main = AppSettings.getDriverType(context).equals("main_driver");
        exceptionMode = main ? 0 : 1;
        driverName = PreferenceStore.getString(context, main ? "driver_name" : "co_driver_name");
        companyId = driverCode = PreferenceStore.getString(context, "driver_company_id");
        vehicleId = AppSettings.getVehicleId(context);
        deviceId = AppSettings.getDeviceId(context);
        trailerId = trailerNumber = AppSettings.getTrailerNumber(context);
        cycleId = PreferenceStore.getString(context, PreferenceStore.getAccountTypeSharePre(context));
        logDate = AppUtils.getCurrentDate(appUtils, context);
        isShiftSwitched = AppSettings.isShiftSwitched(context);
        shortHaulActive = main ? AppSettings.isShortHaulEnabled(context) : AppSettings.isExtendedEnabled(context);
        sleeperText = getString(R.string.change_status_first);
        exceptionDeniedMessage = getString(R.string.halu_excp_not_eligible);
        // Without a driver only the preference fields are refreshed; the status, the switches and
        // the clocks keep their previous values.
        if (driverId.isEmpty()) return;
        JSONArray logs = DriverLogHelper.getDriverLogDetails(Integer.parseInt(driverId), driverLogDatabase);
        // These are the defaults for an empty log: off duty, with neither personal use nor yard
        // move.
        currentStatus = 1;
        isPersonalUse = isYardMove = false;
        if (logs.length() > 0) {
            JSONObject last = logs.optJSONObject(logs.length() - 1);
            currentStatus = last.optInt("DriverStatusId", 1);
            isPersonalUse = last.optBoolean("Personal");
            isYardMove = last.optBoolean("YardMove");
        }
        // statusName turns the status and its flags into the label shown on screen.
        dutyStatusView.setText(statusName(currentStatus, isPersonalUse, isYardMove));
        trailerView.setText(trailerNumber);
        shiftSwitch.setChecked(isShiftSwitched);
        shortHaulCheck.setChecked(shortHaulActive);
        refreshExemptionState();
        // Run directly rather than posted, so it completes before the clocks reload.
        new AnimationToggleRunnable(this).run();
        // Only when the child is attached; showNow true asks it to redraw, not just to compute.
        if (clocks != null && clocks.isAdded()) clocks.reload(true);
    }

    public String statusName(int status, boolean personal, boolean yard) {
        String[] names = getResources().getStringArray(R.array.duty_statuses);
        // Personal use is off duty with Personal set (name 4), and yard move is on duty with
        // YardMove set (name 5); other statuses clamp to names 0 to 3.
        if (status == 1 && personal) return names[4];
        if (status == 4 && yard) return names[5];
        return names[Math.max(0, Math.min(3, status - 1))];
    }

    /** A tap on a status button: 0 off duty, 1 sleeper, 2 driving, 3 on duty, 4 personal use, 5 yard move. */
    public void onStatusChosen(int choice) {
        // While another screen syncs, or with no driver, every button only shows a please-wait
        // notice.
        if (isSyncing || driverId.isEmpty()) {
            AppUtils.showMessage(getResources().getColor(R.color.colorSleeper), messageLayout, getString(R.string.please_wait));
            return;
        }
        // Choosing driving while the agriculture exemption is on first asks whether to end the
        // exemption; the dialog's listeners decide what follows.
        if (choice == 2 && agricultureExempt) {
            exceptionDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle)
                    .setMessage(R.string.end_ag_exemption)
                    .setPositiveButton(R.string.yes, new EnableExceptionClickListener(this))
                    .setNegativeButton(R.string.no, new ResetExceptionClickListener(this)).create();
            exceptionDialog.show();
            return;
        }
        if (choice == 2) {
            startDrivingLog();
            return;
        }
        // Choices map to statuses: 0 off duty → 1, 1 sleeper → 2, 3 on duty → 4, 4 personal use →
        // 1 with Personal, 5 yard move → 4 with YardMove.
        int status = choice == 4 ? 1 : choice == 5 ? 4 : choice + 1;
        changeStatus(status, choice == 4, choice == 5);
    }

    /** Driving; with under an hour of driving left the driver is asked first (TimeLimitDialog). */
    public void startDrivingLog() {
        busy = false;
        SessionSettings hos = clocks != null ? clocks.hosLimits : null;
        // The check is strictly between 0 and 3600 s: 2700 s left shows 45 minutes and waits for
        // the driver's answer. With 0 left, or no report yet, driving starts at once.
        if (hos != null && hos.drivingRemaining > 0 && hos.drivingRemaining < 3600 && getActivity() != null) {
            int seconds = (int) hos.drivingRemaining;
            timeLimitDialog = new TimeLimitDialog(getActivity(), 3, getString(R.string.driving), AppUtils.formatMinutes(seconds / 60), seconds, new AmountDialogListener());
            timeLimitDialog.show();
            return;
        }
        changeStatus(3, false, false);
    }

    /**
     * Writes the new duty status: the driver's log in tbl_driver_log gets the entry (the last one is
     * closed), the status record is queued (unposted logs, tbl_master event 101, sync queue) and
     * the queue posted when online; then the screen and the clocks follow.
     */
    public void changeStatus(int status, boolean personal, boolean yardMove) {
        Context context = requireContext();
        try {
            JSONArray current = DriverLogHelper.getDriverLogDetails(Integer.parseInt(driverId), driverLogDatabase);
            // When the last entry is dated after now, the change is refused with a message and
            // nothing is written.
            if (DriverLogHelper.checkStartInFuture(current).equals("future")) {
                AppUtils.showMessage(getResources().getColor(R.color.colorVoilation), messageLayout, getString(R.string.past_time_status));
                return;
            }
            // One UTC timestamp serves the entry, the stored last-status time and the status
            // record, and UploadListener later deletes the master event by this same time.
            String utcNow = AppUtils.getUtcDate();
            DateTime utcTime = AppUtils.parseDateTime(utcNow, false);
            String remarks = remarksEditText.getText().toString().trim();
            String truck = AppSettings.getTruckNumber(context);
            String odometer = AppSettings.getOdometer(context);
            // The array returned here is saved as the driver's whole log.
            JSONArray logs = ValidationHelper.buildDriverLog(driverName, String.valueOf(status), "", "no_address", driverId, "",
                    cityName, "", lastAddress, lastAddress, cycleId, remarks, String.valueOf(personal), false,
                    AppSettings.getEngineHours(context), odometer, AppSettings.getDeviceInfo(context), "", yardMove, appUtils,
                    false, shortHaulActive, "false", "", logDate, AppSettings.getLocationType(context), isAdverse, truck,
                    vehicleId, deviceId, vehicleId, truck, AppSettings.getPreviousUnit(context), truck, "1", false, utcNow,
                    utcTime, driverLogHelper, driverLogDatabase, context);
            DriverLogHelper.saveDriverLog(Integer.parseInt(driverId), driverLogDatabase, logs);
            LoginService.isPaused = false;
            AppSettings.setLastStatusTime(context, utcNow);
            AppSettings.setLastStatus(context, String.valueOf(status));
            AppSettings.saveCurrentStatus(context, String.valueOf(status));
            // The record is queued only after the local log holds the entry; it carries
            // isViolation "false" and no reason.
            sendStatus(status, personal, yardMove, remarks, utcNow, "false", "");
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        // This runs even when writing failed: the remark field is cleared and the screen reloads.
        remarksEditText.setText("");
        reload();
        // After an on-duty change whose saved remark equals the fueling string (case ignored), the
        // driver is offered the fuel form.
        if (status == 4 && getActivity() != null && getString(R.string.fueling).equalsIgnoreCase(
                DriverLogHelper.getLastObject(DriverLogHelper.getDriverLogDetails(Integer.parseInt(driverId), driverLogDatabase)).optString("Remarks"))) {
            new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle).setMessage(R.string.add_fuel_prompt)
                    .setPositiveButton(R.string.yes, new ShowDialogClickListener(this))
                    .setNegativeButton(R.string.no, null).show();
        }
    }

    /**
     * Queues the status record of an entry starting at utcNow (unposted logs, tbl_master event 101, sync queue) and
     * posts the queue when online: a status change's entry, or the part of the open entry from where a violation
     * begins (DriverLogFragment2.checkViolations; the whole entry when it holds from its start), with IsViolation and
     * ViolationReason.
     */
    public void sendStatus(int status, boolean personal, boolean yardMove, String remarks, String utcNow, String isViolation,
            String violationReason) throws JSONException {
        Context context = requireContext();
        String truck = AppSettings.getTruckNumber(context);
        String odometer = AppSettings.getOdometer(context);
        // The connection field is 2 when the device is connected and 1 otherwise; the local time
        // is derived from the same utcNow.
        DriverLocation record = new DriverLocation("1", driverId, String.valueOf(status), "0", String.valueOf(yardMove),
                String.valueOf(personal), trailerNumber, remarks, utcNow, vehicleId, truck, companyId, driverName, lastAddress,
                cityName, "", isViolation, violationReason, AppUtils.latitude, AppUtils.longitude, "false", AppSettings.getEngineHours(context),
                odometer, AppSettings.getDeviceInfo(context), "false", String.valueOf(shortHaulActive), "", "false", "",
                AppSettings.getLocationType(context), logDate, String.valueOf(isAdverse),
                AppUtils.convertToLocal(utcNow, appUtils, context).toString(AppUtils.dateTimePattern),
                PreferenceStore.getCycleName(context, exceptionMode), cycleId, "false", "false", "false", "0", vehicleId,
                deviceId, "false", AppSettings.isDeviceConnected(context) ? 2 : 1, AppSettings.getPreviousUnit(context),
                truck, "1", "false");
        JSONObject json = validationHelper.toJson(record, context);
        JSONArray unposted = DriverLogHelper.loadUnpostedLogs(driverLogDatabase, driverId);
        // Unposted records accumulate, and the whole array is posted below, so records left by
        // earlier failed posts go out again with this one.
        unposted.put(json);
        DriverLogHelper.saveUnpostedLogs(driverLogDatabase, driverId, unposted);
        // Master event 101 at the same UTC time is what UploadListener deletes once the server
        // accepts the record.
        driverLogDatabase.insertMasterEvent(Integer.parseInt(driverId), utcNow, 101, "", "", "", utcNow);
        // The pending-sync queue keeps its own copy of the record.
        JSONArray pending = syncManager.loadPendingSync(Integer.parseInt(driverId), driverLogDatabase);
        pending.put(json);
        DataSyncManager.savePendingSync(Integer.parseInt(driverId), driverLogDatabase, pending);
        if (AppUtils.isNetworkAvailable(context)) {
            // Cleared in both UploadListener callbacks.
            syncInProgress = true;
            // 30 s timeout; type 101 routes the answer to the status branch of UploadListener.
            syncHelper.postArray(unposted, EldUtils.updateOfflineDriverLogUrl, 30000, true, 101, 0);
        }
    }

    /** Posted status records that the server saved leave the upload queue. */
    public final class UploadListener implements ArrayResponseListener {
        @Override
        public void onSuccess(int type, int status, String message, JSONArray posted) {
            syncInProgress = false;
            try {
                // A reply whose Status is not "true" leaves every queue untouched.
                if (!new JSONObject(message).optString("Status").equalsIgnoreCase("true")) return;
                if (type == 101) {
                    // Accepted records leave the unposted logs by UTC time, and their master
                    // events are deleted one by one using each record's UTCDateTime.
                    DriverLogHelper.removeEntriesByUtcTime(driverLogDatabase, driverId, posted);
                    for (int i = 0; i < posted.length(); i++) {
                        driverLogDatabase.deleteMasterEventsByDriver(101, driverId, posted.getJSONObject(i).getString("UTCDateTime"));
                    }
                } else if (type == 1) {
                    loggingSyncPending = false;
                }
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }

        @Override
        public void onError(int type, String error) {
            // On failure every queue stays as it was; only the sync flag is cleared.
            syncInProgress = false;
        }
    }

    /** The exception switches as the stored settings and the last log entry have them. */
    public void refreshExemptionState() {
        Context context = getActivity();
        if (context == null) return;
        // previousChecked and hasPendingDeferral both take the stored deferral flag.
        previousChecked = AppSettings.isDeferralEnabled(context);
        hasPendingDeferral = previousChecked;
        // Agriculture counts as on while an address is stored; saveAgricultureRecord stores the
        // address on start and clears it on end.
        agricultureEnabled = agricultureExempt = AppSettings.getPreference(context, "AgricultureAddress").length() > 0;
        shortHaulActive = exceptionMode == 0 ? AppSettings.isShortHaulEnabled(context) : AppSettings.isExtendedEnabled(context);
        exceptionChecked = shortHaulActive;
        exemptSwitch.setChecked(agricultureEnabled);
        yardMoveSwitch.setChecked(isYardMove);
        loggingSwitch.setChecked(exceptionMode == 0 ? AppSettings.isMainDriverLogging(context) : AppSettings.isCoDriverLogging(context));
        refreshExceptionFlags();
    }

    /** Which exceptions are already on, pending or used (only one at a time may be enabled). */
    public void refreshExceptionFlags() {
        Context context = getActivity();
        if (context == null) return;
        exceptionEnabled = isAdverse || agricultureEnabled;
        exceptionPending = isPending;
        // Personal use or yard move lock the exceptions.
        exceptionLocked = isPersonalUse || isYardMove;
        exceptionUsed = false;
        isExceptionEnabled = exceptionEnabled || shortHaulActive;
        // Deferral is allowed only on cycle id "1" (C 70/7 in cycleName); any other id, including
        // an empty one, blocks it.
        deferralBlocked = !cycleId.equals("1");
    }

    /** An exception may be enabled only while the driver is not driving. */
    public boolean canEnableException(String id) {
        // An empty id returns false without touching the database.
        return !id.isEmpty() && DriverLogHelper.getDriverStatusId(driverLogDatabase, id) != 3;
    }

    /** Closes any exception dialog still showing. */
    public void clearPending() {
        isPending = false;
        for (Dialog dialog : openDialogs) {
            if (dialog.isShowing()) dialog.dismiss();
        }
    }

    /** Whether the driver's status allows the exception: not driving (and, if required, on duty). */
    public boolean validateStatus(String id, boolean requireOnDuty) {
        int status = DriverLogHelper.getDriverStatusId(driverLogDatabase, id);
        // With requireOnDuty the status must also be on duty (4) or off duty (1), which excludes
        // sleeper (2).
        return status != 3 && (!requireOnDuty || status == 4 || status == 1);
    }

    public void prepareDialog() {
        clearPending();
        if (addressDialog != null && addressDialog.isShowing()) addressDialog.dismiss();
    }

    /**
     * Records the agriculture exemption's start ("1") or end ("0"): the address and its coordinates are
     * kept, the event posted when online and the exemption entered in the log.
     */
    public void saveAgricultureRecord(String serial, String location, String id, String company, String address,
                                      String latitude, String longitude, String currentLatitude, String currentLongitude, String flag) {
        Context context = requireContext();
        // Any flag other than "1" is treated as an end and clears the stored address and
        // coordinates.
        boolean start = flag.equals("1");
        AppSettings.setPreference(context, "AgricultureAddress", start ? address : "");
        AppSettings.setPreference(context, "AgricultureLatitude", start ? latitude : "");
        AppSettings.setPreference(context, "AgricultureLongitude", start ? longitude : "");
        try {
            JSONObject event = new JSONObject().put("SerialNumber", serial).put("LocationName", location).put("DriverId", id)
                    .put("CompanyId", company).put("Address", address).put("Latitude", latitude).put("Longitude", longitude)
                    .put("CurrentLatitude", currentLatitude).put("CurrentLongitude", currentLongitude)
                    .put("IsEnabled", flag).put("EventDateTime", AppUtils.getUtcDate());
            // Offline the event is not posted, but the preferences above and the log entry below
            // are still written.
            if (AppUtils.isNetworkAvailable(context)) {
                syncHelper.postArray(new JSONArray().put(event), EldUtils.addAgricultureExceptionUrl, 10000, true, 2, 0);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        // The start or end is entered through submitInspection with the matching enable or disable
        // string.
        DriverLogHelper.submitInspection(driverId, trailerId, "", getString(start ? R.string.enable_agriculture_exception
                        : R.string.disable_agriculture_exception), logDate, shortHaulActive, flagEnabled, exceptionMode,
                validationHelper, syncManager, appUtils, driverLogHelper, driverLogDatabase, context, vehicleId, deviceId);
        reload();
    }

    /** After the logging rule is enabled the driver is on duty under it. */
    public void applyLoggingRule() {
        // When already on duty no new entry is written; the screen is only refreshed.
        if (currentStatus != 4) changeStatus(4, false, false);
        else reload();
    }

    /** The trailer entry (popup_trailor_fields): the number is saved and sent to the server. */
    public void showTrailerDialog() {
        if (getActivity() == null) return;
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.popup_trailor_fields);
        EditText input = dialog.findViewById(R.id.TrailorNoEditText);
        ((TextView) dialog.findViewById(R.id.TitleTV)).setText(R.string.trailer_number);
        dialog.findViewById(R.id.recordTitleTV).setVisibility(View.GONE);
        // The field is prefilled with the current number.
        input.setText(trailerNumber);
        dialog.findViewById(R.id.btnCancelLoadingJob).setOnClickListener(v -> dialog.dismiss());
        // The number is saved locally first. Online it is also sent as request 90 and the same
        // listener handles success and error; offline the listener is called directly with an
        // empty response.
        dialog.findViewById(R.id.btnLoadingJob).setOnClickListener(v -> {
            String number = input.getText().toString().trim();
            dialog.dismiss();
            AppSettings.saveTrailerNumber(requireContext(), number);
            trailerNumber = trailerId = number;
            trailerView.setText(number);
            contentLayout.clearAnimation(); // as in wizardReceiver
            LoadCompleteListener listener = new LoadCompleteListener();
            if (AppUtils.isNetworkAvailable(requireContext())) {
                java.util.HashMap<String, String> params = new java.util.HashMap<>();
                params.put("DriverId", driverId);
                params.put("DeviceId", deviceId);
                params.put("VIN", number);
                new RequestSender(requireContext()).sendRequest(1, EldUtils.saveTrailerUrl, params, 90, 10000, number, listener, listener);
            } else {
                listener.onResponse(90, "", number);
            }
        });
        dialog.show();
    }

    /** The trailer save's answer: the prompt stops blinking once a number is kept. */
    public final class LoadCompleteListener implements RequestSender.ResultCallback, RequestSender.ErrorCallback {
        public final DutyStatusFragment fragment = DutyStatusFragment.this;

        @Override
        public void onResponse(int requestId, String response, String number) {
            // The result is posted to the main looper before any view is touched.
            new Handler(Looper.getMainLooper()).post(new TrailerSaveRunnable(this, number));
        }

        @Override
        public void onError(com.android.volley.VolleyError error, int requestId) {
            // On a network error the number the dialog already stored in trailerNumber is used, so
            // the prompt still updates.
            new Handler(Looper.getMainLooper()).post(new TrailerSaveRunnable(this, trailerNumber));
        }
    }

    /** Re-shows the status buttons' state after an answered exception dialog. */
    public void showEditDialog(boolean keepBusy) {
        busy = keepBusy;
        reload();
    }

    /** The split-pair and exception alert follow the stored flags. */
    public void updateAlert() {
        // IsSplitPairTempViolation in the default preferences decides whether the split-pair panel
        // shows.
        isLooping = prefs.PrefsHelper.getPreferences(requireContext()).getBoolean("IsSplitPairTempViolation", false);
        targetView.setVisibility(isLooping ? View.VISIBLE : View.GONE);
    }

    public void loadUnidentifiedFlags() {
        Context context = getActivity();
        if (context == null) return;
        isAdverseException = isAdverse;
        isAdverseEnabled = isAdverseDriving;
        hasPendingDeferral = AppSettings.isDeferralEnabled(context);
        agricultureExempt = AppSettings.getPreference(context, "AgricultureAddress").length() > 0;
    }

    /** DOT inspection mode on. */
    public void requestSwitch() {
        // The setting is stored before setChecked fires the switch's listener.
        AppSettings.setSwitchEnabled(requireContext(), true);
        dotSwitchButton.setChecked(true);
    }

    public static void stopSyncAnimation(DutyStatusFragment fragment) {
        // Ends the blink and sets the icon to full opacity.
        fragment.blinkAnimation2.cancel();
        fragment.bleIcon.clearAnimation();
        fragment.bleIcon.setAlpha(1.0f);
    }

    /** The off-duty deferral dialog's answer. */
    public final class RefreshRunnable implements DeferralDialog.DeferralListener {
        @Override
        public void onConfirm(int defDuration, int defType) {
            Context context = requireContext();
            // The deferral is enabled locally before posting; offline the event is not sent, but
            // the setting stays on.
            AppSettings.setDeferralEnabled(context, true);
            try {
                JSONObject event = new JSONObject().put("DriverId", driverId).put("DeferralSeconds", defDuration)
                        .put("DeferralType", defType).put("EventDateTime", AppUtils.getUtcDate());
                if (AppUtils.isNetworkAvailable(context)) {
                    // Type 3 answers go to UploadListener, which acts only on types 101 and 1.
                    syncHelper.postArray(new JSONArray().put(event), EldUtils.saveDeferralEventUrl, 10000, true, 3, 0);
                }
            } catch (Exception e) {
                e.fillInStackTrace();
            }
            refreshExemptionState();
        }

        @Override
        public void onCancel() {
            // Unchecking the switch fires its change listener again.
            exemptionCheck.setChecked(false);
        }
    }

    /** The callback of the Canadian exception's message dialog. */
    public final class PopupHost implements MessageDialog.MessageCallback {
        public final DutyStatusFragment fragment = DutyStatusFragment.this;

        /** Ok on the note turns adverse driving on: an entry (the remark as its reason) is queued and later records carry it. */
        @Override
        public void onConfirm() {
            // Both adverse flags are set, and changeStatus and sendStatus then carry isAdverse in
            // every later record.
            isAdverse = isAdverseDriving = true;
            // The typed remark becomes the reason and is cleared, so the next status change does
            // not reuse it.
            String reason = remarksEditText.getText().toString().trim();
            remarksEditText.setText("");
            DriverLogHelper.submitInspection(driverId, trailerId, reason, getString(R.string.enable_adverse_exception), logDate,
                    shortHaulActive, true, exceptionMode, validationHelper, syncManager, appUtils, driverLogHelper, driverLogDatabase,
                    requireContext(), vehicleId, deviceId);
            reload();
        }
    }

    /** The callback of the logging-rule dialog. */
    public final class LoggingHost implements LoggingRuleDialog.LoggingRuleCallback {
        public final DutyStatusFragment fragment = DutyStatusFragment.this;
    }

    /** The agriculture address dialog's answer. */
    public final class JobFragmentHolder implements AddressDialog.AddressListener {
        public void cancelAddressDialog() {
            exemptSwitch.setChecked(false);
            if (addressDialog != null) addressDialog.dismiss();
        }

        public void setAddress(String address) {
            // An empty address leaves the dialog open and shows a message.
            if (address.isEmpty()) {
                AppUtils.showMessage(getResources().getColor(R.color.colorVoilation), messageLayout, getString(R.string.enter_address));
                return;
            }
            // The coordinates are read from the dialog before it is dismissed; without a dialog
            // they are empty.
            String latitude = addressDialog != null ? addressDialog.sourceLatitude : "";
            String longitude = addressDialog != null ? addressDialog.sourceLongitude : "";
            if (addressDialog != null) addressDialog.dismiss();
            // The current time in milliseconds serves as the serial number, lastAddress as the
            // location name, and the device's current position is sent alongside.
            saveAgricultureRecord(String.valueOf(System.currentTimeMillis()), lastAddress, driverId, companyId, address,
                    latitude, longitude, AppUtils.latitude, AppUtils.longitude, "1");
        }
    }

    /** The "time remaining, continue?" answer. */
    public final class AmountDialogListener implements TimeLimitDialog.TimeLimitCallback {
        public void cancelDutyStatus() {
            timeLimitDialog.dismiss();
        }

        public void onContinueClicked(int mode) {
            timeLimitDialog.dismiss();
            // The mode handed back by the dialog becomes the new status, with neither personal use
            // nor yard move.
            changeStatus(mode, false, false);
        }
    }

    /** A saved fuel purchase refreshes the screen. */
    public final class FuelDialogCallback implements FuelDialog.FuelingSaveListener {
        @Override
        public void onFuelingSaved() {
            reload();
        }
    }
}
