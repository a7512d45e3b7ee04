/*
 * Computes the active driver's hours-of-service clocks, shows them and, while the driver is
 * driving or on duty, records new violations. reload reads the driver, the cycle id and the
 * exception flags from preferences and asks DriverLogHelper.buildLogReport for the remaining
 * seconds. It stores them as minutes in the public fields, then hands off to HosRefreshTask for
 * display and to checkViolations. The minute timer runs from onResume to onPause and drives
 * ConditionalRefreshTask. checkViolations calls sendStatus on the parent fragment, so this
 * fragment must be hosted as a child of DutyStatusFragment.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.als.logistic.R;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.config.AppUtils;
import app.cycle.DriverDataStore;
import app.driverlog.DriverLogDatabase;
import app.driverlog.DriverLogHelper;
import app.eld.util.RouteUtils;
import app.obd.ContactInfo;
import app.obd.SessionSettings;
import app.obd.ViolationCase;
import app.sync.AppSettings;
import gauge.CircularProgressView;
import prefs.PreferenceStore;
import sync.SpeedMonitor;

/**
 * The HOS clocks, a panel of the duty-status tab: the remaining break, drive, shift and cycle time
 * with their gauges, the cycle rule in force, the last update time and the malfunction/diagnostic
 * banner. The values come from the HOS engine (DriverLogHelper.buildLogReport); they are refreshed
 * each minute while the tab shows and after each status change (reload), and each refresh runs the
 * rules for violations (checkViolations).
 */
public class DriverLogFragment2 extends Fragment {
    /**
     * Bound in onCreateView and null before then, which is why refreshStatus, reload and
     * refreshViews return early when getView() is null.
     */
    public TextView dutyStatusText, cycleNameText, breakDetailText, cycleRuleText, cycleUsageText, usageText, breakText,
            driveText, shiftText, lastUpdatedText, statusTextView;
    public CircularProgressView cycleProgress, usageProgress, breakProgress, driveProgress, shiftProgress;
    public View statusBanner;
    public CompoundButton toggleSwitch;
    /**
     * reload sets this from the stored cycle name or from cycleName(cycle); refreshViews compares
     * it with the two Canadian names to decide which cycle view shows.
     */
    public String cycleRule = "";
    /** Minutes. */
    public int breakRemaining, driveRemaining, shiftRemaining, cycleRemaining, cycleLimit, breakLimit = 480,
            driveLimit, shiftLimit, currentStatus = 1;
    /**
     * The last engine report, null until the first reload; DutyStatusFragment.startDrivingLog
     * checks for null before it reads drivingRemaining.
     */
    public SessionSettings hosLimits;
    public SpeedMonitor speedMonitor = new SpeedMonitor();
    /**
     * Created per view in onCreateView; every engine call in reload and checkViolations reads the
     * driver's log through it.
     */
    public DriverLogDatabase database;
    /**
     * The minute timer and the cycle-rule click both post here, so removeCallbacks(timer) in
     * onPause stops only the timer's chain.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hos_clocks, container, false);
        database = new DriverLogDatabase(requireContext());
        dutyStatusText = view.findViewById(R.id.clockStatusTV);
        cycleNameText = view.findViewById(R.id.cycleNameTV);
        breakDetailText = view.findViewById(R.id.breakDetailTV);
        cycleRuleText = view.findViewById(R.id.cycleRuleTV);
        cycleUsageText = view.findViewById(R.id.cycleUsageTV);
        usageText = view.findViewById(R.id.usageTV);
        breakText = view.findViewById(R.id.breakTimeTV);
        driveText = view.findViewById(R.id.driveTimeTV);
        shiftText = view.findViewById(R.id.shiftTimeTV);
        lastUpdatedText = view.findViewById(R.id.lastUpdatedTV);
        statusTextView = view.findViewById(R.id.malDiaTV);
        statusBanner = view.findViewById(R.id.malDiaLay);
        cycleProgress = view.findViewById(R.id.cycleProgress);
        usageProgress = view.findViewById(R.id.usageProgress);
        breakProgress = view.findViewById(R.id.breakProgress);
        driveProgress = view.findViewById(R.id.driveProgress);
        shiftProgress = view.findViewById(R.id.shiftProgress);
        toggleSwitch = view.findViewById(R.id.clockModeSwitch);
        // Flipping the switch only swaps the gauge and the usage line through refreshViews;
        // nothing is recomputed.
        toggleSwitch.setOnCheckedChangeListener((button, checked) -> refreshViews());
        // The runnable is posted rather than run inline, so it runs after the current click has
        // been dispatched.
        view.findViewById(R.id.cycleRuleTV).setOnClickListener(v -> handler.post(new ToggleSwitchRunnable(this)));
        return view;
    }

    /** While the clocks show they are refreshed each minute. */
    public final Runnable timer = new Runnable() {
        @Override
        public void run() {
            // The refresh task runs first and the next tick is scheduled 60 000 ms later; each
            // tick re-posts itself, so a single removeCallbacks ends the whole chain.
            new ConditionalRefreshTask(DriverLogFragment2.this).run();
            handler.postDelayed(this, 60_000);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Any pending tick is cleared before one runs now, so resuming twice never leaves two
        // chains of minute ticks.
        handler.removeCallbacks(timer);
        timer.run();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the chain while the clocks are not shown; onResume restarts it with an immediate
        // refresh.
        handler.removeCallbacks(timer);
    }

    /** The driver's current duty status (the last log entry) and the malfunction banner. */
    public void refreshStatus() {
        Context context = getActivity();
        // Without an activity or a view there is nothing to read or update.
        if (context == null || getView() == null) return;
        String driverId = AppSettings.getDriverId(context);
        // An empty driver id keeps the previous status. Math.max turns a zero or negative status
        // id into 1 (off duty), which keeps the status-name index in range.
        if (!driverId.isEmpty()) currentStatus = Math.max(1, DriverLogHelper.getDriverStatusId(database, driverId));
        new StatusBannerUpdater(this).run();
    }

    /**
     * Asks the engine for the remaining times of the active driver's log and shows them. With
     * showNow false the values are only computed.
     */
    public void reload(boolean showNow) {
        FragmentActivity activity = getActivity();
        // The fragment may be detached or have no view when this is called; in that case nothing
        // is computed.
        if (activity == null || getView() == null) return;
        String driverId = AppSettings.getDriverId(activity);
        // With no driver logged in there is no log to evaluate, and Integer.parseInt below needs a
        // numeric id.
        if (driverId.isEmpty()) return;
        // The cycle id is stored under a key that itself comes from preferences. An empty value
        // falls back to 4 (USA 70/8), and a non-numeric one makes parseInt throw.
        String cycleId = PreferenceStore.getString(activity, PreferenceStore.getAccountTypeSharePre(activity));
        int cycle = cycleId.isEmpty() ? 4 : Integer.parseInt(cycleId);
        String name = PreferenceStore.getCycleName(activity, PreferenceStore.getActiveDriverIndex(activity));
        // A stored cycle name for the active driver slot takes precedence over the name derived
        // from the id.
        cycleRule = name.isEmpty() ? cycleName(cycle) : name;
        // The main driver and the co-driver keep separate flags: short haul against extended, and
        // each has its own logging-rule setting.
        boolean main = AppSettings.getDriverType(activity).equals("main_driver");
        boolean shortHaul = main ? AppSettings.isShortHaulEnabled(activity) : AppSettings.isExtendedEnabled(activity);
        boolean logging = main ? AppSettings.isMainDriverLogging(activity) : AppSettings.isCoDriverLogging(activity);
        int offset = AppSettings.getTimeOffset(activity);
        DateTime utcNow = AppUtils.now();
        // Local time is made by formatting the UTC instant with the app pattern and converting it,
        // so both times refer to the same moment.
        DateTime localNow = AppUtils.convertToLocal(utcNow.toString(AppUtils.dateTimePattern), null, activity);
        // The status is refreshed first because buildLogReport, buildRequest and checkViolations
        // all take currentStatus.
        refreshStatus();
        // The adverse flag comes from the last log entry; optBoolean gives false when the key is
        // missing.
        boolean adverse = DriverLogHelper.getLastObject(DriverLogHelper.getDriverLogDetails(Integer.parseInt(driverId), database)).optBoolean("IsAdverseException");
        hosLimits = DriverLogHelper.buildLogReport(localNow, utcNow, offset, cycle, AppUtils.hasRestBreak(activity),
                Integer.parseInt(driverId), currentStatus, shortHaul, adverse, false, AppSettings.getCycleType(activity), database, activity);
        // This request is built only for HosRefreshTask; checkViolations builds its own through
        // rulesRequest.
        ArrayList records = DriverLogHelper.loadDriverLogs(Integer.parseInt(driverId), localNow, utcNow, database);
        ViolationCase request = DriverLogHelper.buildRequest(utcNow, Integer.parseInt(driverId), offset, cycle,
                AppUtils.hasRestBreak(activity), currentStatus, false, shortHaul, adverse, false, AppSettings.getCycleType(activity), records, activity);
        // The engine reports seconds, and integer division truncates them to whole minutes: 5399 s
        // of driving left becomes 89 min.
        driveRemaining = (int) hosLimits.drivingRemaining / 60;
        shiftRemaining = (int) hosLimits.windowRemaining / 60;
        breakRemaining = (int) hosLimits.breakRemaining / 60;
        cycleRemaining = (int) hosLimits.cycleRemaining / 60;
        // A limit is the time used plus the time remaining, with the cast applied to the sum: 28
        // 800 s driven and 10 800 s left give 39 600 / 60 = 660 min.
        driveLimit = (int) (hosLimits.drivingTotal + hosLimits.drivingRemaining) / 60;
        shiftLimit = (int) (hosLimits.elapsedTotal + hosLimits.windowRemaining) / 60;
        // The date and time of this computation, in local time, go into static AppUtils fields
        // rather than onto this fragment.
        AppUtils.lastUpdateDate = localNow.toString("yyyy-MM-dd");
        AppUtils.lastUpdateTime = localNow.toString(AppUtils.timeFormat);
        // With showNow false the minutes above are still stored and violations still checked; only
        // the display step is skipped. The cycle value is passed in seconds, unconverted.
        if (showNow) new HosRefreshTask(this, logging, request, (int) hosLimits.cycleRemaining).run();
        checkViolations(activity, Integer.parseInt(driverId), offset, cycle, shortHaul, adverse, localNow, utcNow);
    }

    /**
     * The rules as a status change runs them (DriverLogHelper.submitInspection): while driving or on
     * duty, a violation found marks the open log entry from where it begins (IsViolation and
     * ViolationReason, which the daily log draws), that part is sent to the server as a status
     * record, and each violation newly named there goes into the notification history with its
     * catalog title and message.
     */
    public void checkViolations(FragmentActivity activity, int driverId, int offset, int cycle, boolean shortHaul, boolean adverse, DateTime localNow, DateTime utcNow) {
        // Only driving (3) and on duty (4) can start a violation here; any other status returns
        // before reading the database.
        if (currentStatus != 3 && currentStatus != 4) return;
        ArrayList records = DriverLogHelper.loadDriverLogs(driverId, localNow, utcNow, database);
        // With no entries there is nothing to mark, and the getJSONObject(length - 1) call below
        // needs at least one entry.
        if (records.isEmpty()) return;
        // This first evaluation (scan false) only tells whether a violation exists and what its
        // reason string is.
        SessionSettings rules = DriverLogHelper.evaluate(cycle, currentStatus, rulesRequest(activity, driverId, offset, cycle, false, shortHaul, adverse, records, utcNow));
        if (!rules.hasViolation || rules.violationReason.isEmpty()) return;
        try {
            JSONArray logs = DriverLogHelper.getDriverLogDetails(driverId, database);
            JSONObject open = logs.getJSONObject(logs.length() - 1);
            // named is the reason already recorded on the open entry, or empty when the entry is
            // unmarked.
            String named = open.optBoolean("IsViolation") ? open.optString("ViolationReason") : "";
            // When the same reason is already recorded the method stops; otherwise each minute's
            // refresh would split and re-send the entry again.
            if (named.equals(rules.violationReason)) return;
            // The engine's scan of the open entry (scanFirstRecord) gives how long it ran before its first violation:
            // there it is split, the part before closed and the rest marked and sent as a status record from there.
            // An open entry marked already is split now, its part keeping its own reason. Without a part before the
            // violation the open entry is marked as a whole and its status record sent again, marked.
            int clean = named.isEmpty() ? (int) DriverLogHelper.evaluate(cycle, currentStatus, rulesRequest(activity, driverId, offset, cycle, true,
                    shortHaul, adverse, DriverLogHelper.loadDriverLogs(driverId, localNow, utcNow, database), utcNow)).violationOffset
                    : (int) ((utcNow.getMillis() - AppUtils.parseDateTime(open.getString("UTCStartDateTime"), true).getMillis()) / 1000);
            // clean is the number of seconds from the open entry's start to where the violation
            // begins. For an unmarked entry a second evaluation with scan true gives
            // violationOffset. For an entry marked with another reason it is the time elapsed to
            // now, so the split falls at this instant: an entry started at 10:00 UTC and checked
            // at 12:30 gives 9000 s.
            if (clean > 0) {
                // The same offset is added to both the local and the UTC start, so the two halves
                // agree in both time bases.
                String local = AppUtils.parseDateTime(open.getString("StartDateTime"), true).plusSeconds(clean).toString(AppUtils.dateTimePattern);
                String utc = AppUtils.parseDateTime(open.getString("UTCStartDateTime"), true).plusSeconds(clean).toString(AppUtils.dateTimePattern);
                // The violating part starts at the split point, and its end fields are set to that
                // same moment.
                JSONObject violation = DriverLogHelper.buildLogEntry(logs, local, utc, "", "", 0, false, rules)
                        .put("EndDateTime", local).put("UTCEndDateTime", utc);
                // The earlier part closes at the split, with clean / 3600.0 giving hours: 9000 s
                // becomes 2.5.
                JSONObject before = DriverLogHelper.buildLogEntry(logs, "", "", local, utc, clean / 3600.0, true, rules);
                // It replaces the open entry at the last index. An entry that was already marked
                // keeps its earlier reason, so only the new part carries the new reason.
                logs.put(logs.length() - 1, named.isEmpty() ? before : before.put("IsViolation", true).put("ViolationReason", named));
                // The violating part is appended after it and becomes the last, open entry; the
                // whole array is then saved.
                DriverLogHelper.saveDriverLog(driverId, database, logs.put(violation));
                ((DutyStatusFragment) requireParentFragment()).sendStatus(currentStatus, open.optBoolean("Personal"), open.optBoolean("YardMove"),
                        open.optString("Remarks"), utc, "true", rules.violationReason);
            } else {
                // With no time before the violation, the whole open entry is marked and its status
                // record is re-sent from its own start.
                open.put("IsViolation", true).put("ViolationReason", rules.violationReason);
                DriverLogHelper.saveDriverLog(driverId, database, logs);
                ((DutyStatusFragment) requireParentFragment()).sendStatus(currentStatus, open.optBoolean("Personal"), open.optBoolean("YardMove"), open.optString("Remarks"),
                        AppUtils.parseDateTime(open.getString("UTCStartDateTime"), true).toString(AppUtils.dateTimePattern), "true", rules.violationReason);
            }
            // The name of whichever driver is active, for the notification records.
            String driverName = PreferenceStore.getString(activity, AppSettings.getDriverType(activity).equals("main_driver") ? "driver_name" : "co_driver_name");
            RouteUtils.getInstance();
            // Catalog names are matched with a trailing ';', as they appear in the reason string.
            // Only names that were not in the earlier reason are saved, so a violation that was
            // already notified is not stored again.
            for (ContactInfo violation : (ArrayList<ContactInfo>) RouteUtils.parseNotifications(RouteUtils.violationMessages)) {
                String name = violation.name + ";";
                if (rules.violationReason.contains(name) && !named.contains(name)) {
                    new DriverDataStore(0).saveNotification(driverId, AppSettings.getUserName(activity), driverName, violation.name, violation.email,
                            utcNow, PreferenceStore.getString(activity, "driver_company_id"), String.valueOf(violation.rank), violation.note, 2, database);
                }
            }
        } catch (JSONException e) {
            // A JSON failure stops the remaining steps, and anything saved before it stays saved.
            e.fillInStackTrace();
        }
    }

    /**
     * The engine's request for the rules (scan: the open entry's scan); on the Canadian cycles (1, 2) they read adverse
     * driving from its flag, which buildLogReport sets so too.
     */
    public ViolationCase rulesRequest(FragmentActivity activity, int driverId, int offset, int cycle, boolean scan, boolean shortHaul, boolean adverse,
            ArrayList records, DateTime utcNow) {
        ViolationCase request = DriverLogHelper.buildRequest(utcNow, driverId, offset, cycle, AppUtils.hasRestBreak(activity), currentStatus,
                scan, shortHaul, adverse, false, AppSettings.getCycleType(activity), records, activity);
        // Only the Canadian cycles copy the adverse flag into isFlagged; on the US cycles it stays
        // as buildRequest left it.
        if (cycle == 1 || cycle == 2) request.isFlagged = adverse;
        return request;
    }

    /** The rule name of a cycle id: 1 Canada 70 h/7 d, 2 Canada 120 h/14 d, 3 USA 60 h/7 d, 4 USA 70 h/8 d. */
    public static String cycleName(int cycle) {
        // Any id other than 1 to 3, including reload's fallback of 4, gives the USA 70/8 name.
        switch (cycle) {
            case 1: return "C 70/7";
            case 2: return "C 120/14";
            case 3: return "USA 60/7";
            default: return "USA 70/8";
        }
    }

    /** "U hh:mm R hh:mm", the used part bold. */
    public String formatUsage(String used, String remaining) {
        // No separator is added between the two parts, so remaining must carry its own, and the
        // bold tag only takes effect if the caller renders the result as HTML.
        return "<b>" + used + "</b>" + remaining;
    }

    /** A gauge shows the used part of the limit; the text the remaining minutes, coloured as they run out. */
    public void updateProgress(CircularProgressView gauge, TextView text, int limit, int remaining) {
        gauge.setSeekModeEnabled(false);
        gauge.setMaxValue(limit);
        // The used part is limit minus remaining, floored at 0 when remaining exceeds the limit: a
        // limit of 660 with 90 remaining fills 570.
        gauge.setValue(Math.max(0, limit - remaining));
        // A negative remaining time is shown as zero.
        text.setText(AppUtils.formatMinutes(Math.max(0, remaining)));
        // Zero or less shows the violation colour, 1 to 30 minutes the sleeper colour, and
        // anything more the normal bar colour.
        int color = remaining <= 0 ? R.color.colorVoilation : remaining <= 30 ? R.color.colorSleeper : R.color.hos_progress_newbg;
        gauge.setBarColor(getResources().getColor(color));
    }

    /** The cycle panel shows either the gauge (switch on) or the usage line. */
    public void refreshViews() {
        if (getView() == null) return;
        // The Canadian rules show the gauge whatever the switch says.
        boolean canada = cycleRule.equals("C 70/7") || cycleRule.equals("C 120/14");
        cycleProgress.setVisibility(canada || toggleSwitch.isChecked() ? View.VISIBLE : View.GONE);
        usageProgress.setVisibility(canada || toggleSwitch.isChecked() ? View.GONE : View.VISIBLE);
        cycleNameText.setText(cycleRule);
    }

    public static void refreshStatusViews(DriverLogFragment2 fragment) {
        String[] names = fragment.getResources().getStringArray(R.array.duty_statuses);
        // Statuses 1 to 4 map to indices 0 to 3, and values out of range are clamped: 0 becomes
        // index 0 and 7 becomes index 3.
        fragment.dutyStatusText.setText(names[Math.max(0, Math.min(3, fragment.currentStatus - 1))]);
    }

    /** The clock that a status uses: 3 driving, 4 on duty (the shift); others have none. */
    public static void refreshStatus(DriverLogFragment2 fragment, int status) {
        if (status == 3) {
            fragment.updateProgress(fragment.driveProgress, fragment.driveText, fragment.driveLimit, fragment.driveRemaining);
        } else if (status == 4) {
            fragment.updateProgress(fragment.shiftProgress, fragment.shiftText, fragment.shiftLimit, fragment.shiftRemaining);
        }
    }
}
