/*
 * Shows the active driver's hours-of-service summary. onCreateView binds the views and calls load.
 * load reads the driver, cycle and duty status, asks DriverLogHelper.buildLogReport for a
 * SessionSettings, and converts its second counts into the whole-minute used and remaining fields.
 * onCreateView then posts SetupViewsRunnable to the main thread to fill the gauges from those
 * fields. Picking a cycle in the popup goes through changeCycle, which stores the cycle, sends it
 * to the server when online, reloads, and runs SetupViewsRunnable at once. Switch changes go to
 * SpeedCheckChangeListener and blink events to SplitPairAnimationListener.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ListFragment;

import com.als.logistic.R;

import org.joda.time.DateTime;

import java.util.HashMap;

import app.config.AppUtils;
import app.driverlog.DriverLogDatabase;
import app.driverlog.DriverLogHelper;
import app.eld.util.EldUtils;
import app.obd.SessionSettings;
import app.sync.AppSettings;
import app.sync.RequestSender;
import app.sync.ValidationHelper;
import app.transport.CloudSyncHelper;
import gauge.CircularProgressView;
import prefs.PreferenceStore;

/**
 * The HOS summary (side menu): the remaining break, drive, shift, split, sleeper and cycle time of
 * the active driver with their gauges, as the HOS engine gives them, and the cycle switch (the
 * 70/8 - 60/7 menu, or the Canadian cycles), refused while the vehicle moves with speed check on.
 */
public class DashboardFragment extends Fragment {
    public ImageView backImage;
    public TextView titleText, marqueeTextPrimary, marqueeTextSecondary, breakText, driveText, shiftText, splitText,
            sleeperText, cycleText;
    public CircularProgressView totalGauge, breakGauge, driveGauge, cycleGauge, splitGauge, sleeperGauge, recapGauge, shiftGauge;
    public View cycleLayout, cycleInfoLayout, alternateCycleLayout, cycleDivider, cycleDetailLayout, splitPairWarning;
    public CardView statusCard;
    public RelativeLayout alertLayout;
    public CompoundButton cycleSwitch;
    public Animation blinkAnimation;
    /** Minutes. */
    public int breakUsed, breakRemaining, driveUsed, driveRemaining, shiftUsed, shiftRemaining, splitUsed, splitRemaining,
            sleeperUsed, sleeperRemaining, cycleUsed, cycleRemaining;
    /**
     * load sets cycleRule and cycleType to the same name, statusKey to the driver id, and
     * headerData to the driver or co-driver name.
     */
    public String cycleRule = "", cycleType = "", statusKey = "", headerData = "";
    public boolean showAlternateCycle, hideCycleDetails;
    /**
     * Both names point to the one database object created in onCreateView.
     */
    public DriverLogDatabase driverLogDatabase, statusData;
    public FragmentActivity statusSettings;
    public AppUtils appUtils = new AppUtils();
    public ValidationHelper validationHelper = new ValidationHelper();
    public ListFragment repository = new ListFragment();
    public CloudSyncHelper cloudSyncHelper;
    public SessionSettings hos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // The chained assignment makes the two fields share a single DriverLogDatabase.
        driverLogDatabase = statusData = new DriverLogDatabase(requireContext());
        statusSettings = requireActivity();
        cloudSyncHelper = new CloudSyncHelper(requireContext());
        backImage = view.findViewById(R.id.eldMenuBtn);
        titleText = view.findViewById(R.id.EldTitleTV);
        marqueeTextPrimary = view.findViewById(R.id.marqueeDriverTV);
        marqueeTextSecondary = view.findViewById(R.id.marqueeCycleTV);
        // The id order here must match the assignments below, because found[i] comes from
        // gauges[i]; reordering only one side would swap gauges.
        int[] gauges = {R.id.totalGauge, R.id.breakGauge, R.id.driveGauge, R.id.cycleGauge, R.id.splitGauge, R.id.sleeperGauge, R.id.recapGauge, R.id.shiftGauge};
        CircularProgressView[] found = new CircularProgressView[gauges.length];
        for (int i = 0; i < gauges.length; i++) found[i] = view.findViewById(gauges[i]);
        totalGauge = found[0]; breakGauge = found[1]; driveGauge = found[2]; cycleGauge = found[3];
        splitGauge = found[4]; sleeperGauge = found[5]; recapGauge = found[6]; shiftGauge = found[7];
        breakText = view.findViewById(R.id.breakTV);
        driveText = view.findViewById(R.id.driveTV);
        shiftText = view.findViewById(R.id.shiftTV);
        splitText = view.findViewById(R.id.splitTV);
        sleeperText = view.findViewById(R.id.sleeperTV);
        cycleText = view.findViewById(R.id.cycleTV);
        cycleLayout = view.findViewById(R.id.cycleLay);
        cycleInfoLayout = view.findViewById(R.id.cycleInfoLay);
        alternateCycleLayout = view.findViewById(R.id.alternateCycleLay);
        cycleDivider = view.findViewById(R.id.cycleDivider);
        cycleDetailLayout = view.findViewById(R.id.cycleDetailLay);
        statusCard = view.findViewById(R.id.statusCard);
        splitPairWarning = view.findViewById(R.id.splitPairWarningTV);
        alertLayout = view.findViewById(R.id.summaryAlertLay);
        cycleSwitch = view.findViewById(R.id.cycleSwitch);
        cycleSwitch.setOnCheckedChangeListener(new SpeedCheckChangeListener(this));
        // The blink fades from full opacity to 20% over 800 ms, and no repeat is set here.
        blinkAnimation = new AlphaAnimation(1f, 0.2f);
        blinkAnimation.setDuration(800);
        blinkAnimation.setAnimationListener(new SplitPairAnimationListener(this));
        backImage.setOnClickListener(v -> requireActivity().getSupportFragmentManager().popBackStack());
        // load fills the numbers synchronously. The posted SetupViewsRunnable runs on a later pass
        // of the main loop, after this method has returned the view.
        load();
        new Handler(Looper.getMainLooper()).post(new SetupViewsRunnable(this));
        return view;
    }

    /** The engine's totals and remaining times of the active driver, in minutes. */
    public void load() {
        FragmentActivity activity = requireActivity();
        String driverId = AppSettings.getDriverId(activity);
        statusKey = driverId;
        // The header name key follows the driver type: driver_name for the main driver,
        // co_driver_name otherwise.
        headerData = PreferenceStore.getString(activity, AppSettings.getDriverType(activity).equals("main_driver") ? "driver_name" : "co_driver_name");
        String cycleId = PreferenceStore.getString(activity, PreferenceStore.getAccountTypeSharePre(activity));
        // An empty stored cycle id falls back to 4, using the same numbering as the "1" to "4"
        // menu items, and a non-numeric id throws.
        int cycle = cycleId.isEmpty() ? 4 : Integer.parseInt(cycleId);
        String name = PreferenceStore.getCycleName(activity, PreferenceStore.getActiveDriverIndex(activity));
        // A stored cycle name wins. Without one, the label comes from cycleName of the numeric
        // cycle.
        cycleRule = cycleType = name.isEmpty() ? DriverLogFragment2.cycleName(cycle) : name;
        // The label is set before this check, so it is filled even with no active driver. In that
        // case the minute fields keep their previous values, which are zero on the first load.
        if (driverId.isEmpty()) return;
        boolean main = AppSettings.getDriverType(activity).equals("main_driver");
        DateTime utcNow = AppUtils.now();
        // Local time is derived by formatting UTC now with dateTimePattern and converting that
        // string, so both times describe the same instant.
        DateTime localNow = AppUtils.convertToLocal(utcNow.toString(AppUtils.dateTimePattern), appUtils, activity);
        // Status ids below 1, for example 0 when none is found, are raised to 1.
        int status = Math.max(1, DriverLogHelper.getDriverStatusId(driverLogDatabase, driverId));
        // The adverse-condition flag comes from the last log entry, and optBoolean gives false
        // when the key is missing.
        boolean adverse = DriverLogHelper.getLastObject(DriverLogHelper.getDriverLogDetails(Integer.parseInt(driverId), driverLogDatabase)).optBoolean("IsAdverseException");
        hos = DriverLogHelper.buildLogReport(localNow, utcNow, AppSettings.getTimeOffset(activity), cycle, AppUtils.hasRestBreak(activity),
                Integer.parseInt(driverId), status, main ? AppSettings.isShortHaulEnabled(activity) : AppSettings.isExtendedEnabled(activity),
                adverse, false, AppSettings.getCycleType(activity), driverLogDatabase, activity);
        // The cast applies before the division, so each value is integer-divided by 60 and
        // truncated toward zero: 3599 s gives 59 minutes, and -30 s gives 0.
        breakRemaining = (int) hos.breakRemaining / 60;
        breakUsed = (int) hos.consecutiveDriving / 60;
        driveRemaining = (int) hos.drivingRemaining / 60;
        driveUsed = (int) hos.drivingTotal / 60;
        shiftRemaining = (int) hos.windowRemaining / 60;
        shiftUsed = (int) hos.elapsedTotal / 60;
        splitRemaining = (int) hos.restRemaining / 60;
        splitUsed = (int) hos.offDutyTotal / 60;
        sleeperRemaining = (int) hos.offDutyRemaining / 60;
        sleeperUsed = (int) hos.sleeperTotal / 60;
        cycleRemaining = (int) hos.cycleRemaining / 60;
        cycleUsed = (int) hos.cycleTotal / 60;
        // Both cycle display flags go back to false on every load.
        showAlternateCycle = false;
        hideCycleDetails = false;
    }

    /** The total (on-duty) gauge and the split-pair warning. */
    public void refreshViews() {
        // The total gauge uses shift-used minutes against the smaller of drive and shift
        // remaining. With 120 drive and 90 shift left, it shows 90 and its range is shiftUsed +
        // 90.
        bindTimer(totalGauge, marqueeTextSecondary, shiftUsed, Math.min(driveRemaining, shiftRemaining));
        // This runs after bindTimer has written the same view, so the secondary marquee ends up
        // with the cycle rule rather than the formatted minutes.
        marqueeTextSecondary.setText(cycleRule);
        boolean splitViolation = prefs.PrefsHelper.getPreferences(requireContext()).getBoolean("IsSplitPairTempViolation", false);
        splitPairWarning.setVisibility(splitViolation ? View.VISIBLE : View.GONE);
        // The blink starts only when the warning is visible. The flag is read from preferences on
        // each refresh, defaulting to false.
        if (splitViolation) splitPairWarning.startAnimation(blinkAnimation);
    }

    /** The back arrow shows; the side-menu button does not on a pushed screen. */
    public void showOptionsMenu(boolean show) {
        // The back arrow is shown whatever show is. The right menu button is looked up only while
        // a view exists, since getView() is null before creation and after destruction.
        backImage.setVisibility(View.VISIBLE);
        if (getView() != null) getView().findViewById(R.id.rightMenuBtn).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public static void bindHeader(DashboardFragment fragment, String driverName) {
        fragment.marqueeTextPrimary.setText(driverName);
    }

    public static void bindSummary(DashboardFragment fragment) {
        // The maximum is kept at 1 or more, so it stays positive even when both used and remaining
        // are zero.
        fragment.recapGauge.setMaxValue(Math.max(1, fragment.cycleUsed + fragment.cycleRemaining));
        fragment.recapGauge.setValue(fragment.cycleUsed);
    }

    /** A gauge with used of used + remaining, the text the remaining time. */
    public void bindTimer(CircularProgressView gauge, TextView text, int used, int remaining) {
        bindTimerWithMode(gauge, text, used, remaining, false);
    }

    /** With sleeperMode the text shows the time still to rest instead of the time left to work. */
    public void bindTimerWithMode(CircularProgressView gauge, TextView text, int used, int remaining, boolean sleeperMode) {
        // Negative remaining is clamped to zero. With used 600 and remaining -15, left is 0, the
        // range is 600, the text shows zero time, and the bar turns to the violation colour.
        int left = Math.max(0, remaining);
        gauge.setMaxValue(Math.max(1, used + left));
        gauge.setValue(used);
        text.setText(AppUtils.formatMinutes(left));
        // A zero remaining shows the violation colour only outside sleeper mode; in sleeper mode,
        // reaching zero keeps the normal colour.
        gauge.setBarColor(getResources().getColor(!sleeperMode && left == 0 ? R.color.colorVoilation : R.color.hos_progress_newbg));
    }

    public void updateCycleViews() {
        cycleText.setText(AppUtils.formatMinutes(Math.max(0, cycleRemaining)));
    }

    /** US cycles: the cycle gauge shows the used hours of the 60 or 70 hour cycle. */
    public void applyDefaultCycle() {
        bindTimerWithMode(cycleGauge, cycleText, cycleUsed, cycleRemaining, false);
        alternateCycleLayout.setVisibility(View.GONE);
    }

    public void finishSetup() {
        // Resetting the switch to off fires the SpeedCheckChangeListener from onCreateView
        // whenever the switch was on, as any programmatic change of a CompoundButton does.
        cycleSwitch.setChecked(false);
    }

    /** The switch shows the menu, not a state. */
    public void updateSpeedState() {
        cycleSwitch.setChecked(false);
    }

    public void showCycle120Menu() {
        // Each string is parsed once as the item id and once for the label from cycleName, and the
        // loop index gives the menu order.
        showCycleMenu(new String[]{"1", "2"});
    }

    public void showCycle70Menu() {
        showCycleMenu(new String[]{"3", "4"});
    }

    private void showCycleMenu(String[] cycles) {
        PopupMenu menu = new PopupMenu(requireContext(), cycleSwitch);
        for (int i = 0; i < cycles.length; i++) {
            menu.getMenu().add(0, Integer.parseInt(cycles[i]), i, DriverLogFragment2.cycleName(Integer.parseInt(cycles[i])));
        }
        menu.setOnMenuItemClickListener(item -> {
            // The item id is the cycle number itself, so it is passed straight to changeCycle.
            changeCycle(item.getItemId());
            return true;
        });
        menu.show();
    }

    /** The driver's new cycle is kept and sent to the server; the summary is computed again. */
    public void changeCycle(int cycle) {
        FragmentActivity activity = requireActivity();
        boolean main = AppSettings.getDriverType(activity).equals("main_driver");
        String driverId = AppSettings.getDriverId(activity);
        // This writes the same preference key that load reads, so the next load computes with the
        // new cycle.
        PreferenceStore.setString(activity, PreferenceStore.getAccountTypeSharePre(activity), String.valueOf(cycle));
        PreferenceStore.setString(activity, main ? "driver_cycle_name" : "co_driver_cycle_name", DriverLogFragment2.cycleName(cycle));
        // The server is told only when a network is available, and its reply and errors are both
        // ignored, so offline the change stays local.
        if (AppUtils.isNetworkAvailable(activity)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("DriverId", driverId);
            params.put("CycleId", String.valueOf(cycle));
            params.put("ChangeDateTime", AppUtils.getUtcDate());
            new RequestSender(activity).sendRequest(1, EldUtils.changeDriverCycleUrl, params, 1, 10000, driverId, (id, response, extra) -> { }, (error, id) -> { });
        }
        // The summary is recomputed and the views refilled synchronously, because the view already
        // exists here, unlike during onCreateView.
        load();
        new SetupViewsRunnable(this).run();
    }
}
