/*
 * Confirms the haul exception from a dialog button. It builds a rule request from the driver's
 * logs, using the status of the last log entry, and runs it through the short-haul checker. On
 * success it enables short-haul or extended mode, depending on the owner's exception mode, checks
 * the box and submits a log record. On failure, or when any exception is thrown during the check,
 * it disables that mode, unchecks the box and records the failure. In both cases the owner's
 * exemption state is refreshed at the end.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.als.logistic.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.AppUtils;
import app.crashlytics.CrashlyticsBridge;
import app.obd.SessionSettings;
import app.obd.ViolationCase;
import prefs.PreferenceStore;
import app.routing.ShortHaulChecker;
import app.rules.RouteFilter;
import app.sync.AppSettings;
import org.joda.time.DateTime;

public final class ConfirmHaulClickListener implements DialogInterface.OnClickListener {
    public final DutyStatusFragment owner;

    public ConfirmHaulClickListener(DutyStatusFragment dashboardFragment) {
        this.owner = dashboardFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The dialog is closed before the check runs, so it is gone whatever the outcome.
        dialogInterface.dismiss();
        FragmentActivity activity = owner.getActivity();
        // This stays false if anything below throws, so an error counts as not eligible.
        boolean isEligible = false;

        try {
            JSONArray driverLogDetails = owner.driverLogHelper.getDriverLogDetails(Integer.parseInt(owner.driverId), owner.driverLogDatabase);
            // The newest entry is the last array element; an empty array makes get(-1) throw,
            // which ends as not eligible.
            JSONObject lastEntry = (JSONObject) driverLogDetails.get(driverLogDetails.length() - 1);
            DateTime logStartTime = AppUtils.convertToLocal(AppUtils.getUtcDate(), owner.appUtils, activity);

            DateTime logEndTime = AppUtils.now();
            int cycleMinutes = AppSettings.getTimeOffset(activity);
            // The cycle id comes from preferences for the active driver index, and this value, not
            // owner.cycleId, feeds the request and the flag rule below.
            String currentStatusCode = PreferenceStore.getCycleId(activity, PreferenceStore.getActiveDriverIndex(activity));

            // The status id is taken from the last entry's DriverStatusId field rather than from
            // settings.
            ViolationCase request = owner.driverLogHelper.buildRequest(logEndTime, Integer.parseInt(owner.driverId), cycleMinutes,
                    Integer.parseInt(currentStatusCode), AppUtils.hasRestBreak(activity), lastEntry.getInt("DriverStatusId")
                    , false, owner.shortHaulActive, owner.extendedActive, owner.flagEnabled, AppSettings.getCycleType(activity),
                    owner.driverLogHelper.loadDriverLogs(Integer.parseInt(owner.driverId), logStartTime, logEndTime, owner.driverLogDatabase), activity);

            if (currentStatusCode.equals("1") || currentStatusCode.equals("2")) {
                request.isFlagged = owner.extendedActive;
            }

            SessionSettings ruleSelection = new SessionSettings();
            CrashlyticsBridge.addPrecedingEvent(request);
            ArrayList<RouteFilter> filters = new ArrayList<>();
            filters.add(new ShortHaulChecker());

            // The last filter's result decides eligibility.
            for (RouteFilter filter : filters) {
                // With a single filter in the list, the result is just the short-haul checker's
                // verdict.
                isEligible = filter.matches(request);
            }
            // The verdict passes through the selection object's isHidden field and comes back
            // unchanged.
            ruleSelection.isHidden = isEligible;
            isEligible = ruleSelection.isHidden;
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        if (isEligible) {

            // Exception mode 0 selects short haul, and any other value selects extended.
            if (owner.exceptionMode == 0) {
                AppSettings.setShortHaulEnabled(owner.getActivity(), true);
            } else {
                AppSettings.setExtendedEnabled(owner.getActivity(), true);
            }
            // shortHaulActive is set to true in both modes.
            owner.shortHaulActive = true;

            owner.shortHaulCheck.setChecked(true);
            AppUtils.showNotice(owner.messageLayout, owner.getResources().getString(R.string.haul_excptn_enabled));
            // The record carries the enable message text, an empty third argument, the owner's log
            // date, and its trailer, vehicle and device ids.
            owner.driverLogHelper.submitInspection(owner.driverId, owner.trailerId, "", owner.getString(R.string.enable_ShortHaul_exception), owner.logDate, true, owner.flagEnabled, owner.exceptionMode,
                    owner.validationHelper, owner.syncManager, owner.appUtils, owner.driverLogHelper, owner.driverLogDatabase, owner.getActivity(), owner.vehicleId, owner.deviceId);

        } else {
            AppUtils.showMessage(owner.getResources().getColor(R.color.colorVoilation), owner.messageLayout, owner.getResources().getString(R.string.halu_excp_not_eligible));
            owner.shortHaulCheck.setChecked(false);
            if (owner.exceptionMode == 0) {
                AppSettings.setShortHaulEnabled(owner.getActivity(), false);
            } else {
                AppSettings.setExtendedEnabled(owner.getActivity(), false);
            }
            try {
                // A parsing error here is caught, so the failure record is skipped without
                // stopping the refresh below.
                int driverCycle = Integer.parseInt(AppSettings.getCurrentStatus(owner.getActivity()));
                // The failure is recorded for the range from the local-converted current UTC date
                // to now, with a fixed reason text.
                owner.validationHelper.recordFailure(AppUtils.convertToLocal(AppUtils.getUtcDate(), owner.appUtils, owner.getActivity()),
                        AppUtils.now(), Integer.parseInt(owner.driverId), owner.cycleId,
                        AppSettings.getTimeOffset(owner.getActivity()), AppUtils.hasRestBreak(owner.getActivity()), driverCycle,
                        owner.shortHaulActive, "Not able to allow 16 hr Haul Exception.", owner.driverLogHelper, owner.driverLogDatabase, owner.getActivity());
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
        // This runs after both outcomes, so the exemption state is refreshed whether the exception
        // was enabled or refused.
        owner.refreshExemptionState();
    }
}
