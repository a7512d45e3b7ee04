/*
 * Handles the deferral switch on the duty status screen. A pressed change is checked against the
 * cycle id, active exceptions and the deferral block. If all of these allow it, the driver's logs
 * go through the rule engine, whose rest-block result sets the deferrable duration and decides
 * whether a deferral dialog opens. Any rejection reverts the switch and shows a colored message in
 * the owner's message layout. Changes made without a press re-sync the owner's exemption check
 * from its saved state instead.
 */
package app.ui;

import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import com.als.logistic.R;

import java.util.ArrayList;

import app.config.AppUtils;
import app.dialog.DeferralDialog;
import app.sync.AppSettings;
import app.driverlog.DriverLogHelper;
import app.obd.ViolationCase;
import app.obd.SessionSettings;
import org.joda.time.DateTime;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final DutyStatusFragment owner;

    public CheckedChangeListener(DutyStatusFragment dutyStatusFragment) {
        this.owner = dutyStatusFragment;
    }


    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only changes made while the button is pressed are treated as user requests, and every
        // other change falls to the re-sync branch at the end.
        if (compoundButton.isPressed()) {
            // Cycle ids 3 and 4 reject the request before the checked state is looked at, so both
            // checking and unchecking end with the switch off.
            if (owner.cycleId.equals("3") || owner.cycleId.equals("4")) {
                AppUtils.showMessage(owner.getResources().getColor(R.color.colorSleeper), owner.messageLayout, owner.getString(R.string.excp_usa_cycle_check));
                compoundButton.setChecked(false);
            } else if (isChecked) {
                // A deferral is refused while an exception, extended or short-haul mode is already
                // active.
                if (!(owner.exceptionEnabled || owner.extendedActive || owner.shortHaulActive)) {
                    if (!owner.deferralBlocked) {


                        // Log entries from the local-converted current UTC date up to now are
                        // loaded as input for the rule request.
                        ArrayList driverLogEntriesRequest = owner.driverLogHelper.loadDriverLogs(Integer.parseInt(owner.driverId), AppUtils.convertToLocal(AppUtils.getUtcDate(), owner.appUtils, owner.getActivity()), AppUtils.now(),
                                owner.driverLogDatabase);
                        DriverLogHelper driverLogHelper = owner.driverLogHelper;
                        DateTime currentDateTime = AppUtils.now();
                        int driverId = Integer.parseInt(owner.driverId);
                        FragmentActivity activity = owner.getActivity();
                        // The cycle id and the stored current status are parsed as integers, and a
                        // non-numeric value throws NumberFormatException, which nothing here
                        // catches.
                        ViolationCase buildRequest = driverLogHelper.buildRequest(currentDateTime, driverId, AppSettings.getTimeOffset(activity), Integer.parseInt(owner.cycleId), AppUtils.hasRestBreak(owner.getActivity()), Integer.parseInt(AppSettings.getCurrentStatus(owner.getActivity())), false, owner.shortHaulActive, owner.extendedActive, owner.flagEnabled, AppSettings.getCycleType(owner.getActivity()), driverLogEntriesRequest, owner.getActivity());
                        // For cycles 1 and 2, the flagged field is overwritten with the owner's
                        // extended state.
                        if (owner.cycleId.equals("1") || owner.cycleId.equals("2")) {
                            buildRequest.isFlagged = owner.extendedActive;
                        }
                        SessionSettings advanceGpsFilter = owner.ruleEngine.computeRestBlock(buildRequest);
                        // The deferrable seconds are narrowed to int and kept on the owner so the
                        // dialog can use them.
                        owner.durationSeconds = (int) advanceGpsFilter.deferrableSeconds;
                        // The switch is reverted when the result is not deferrable or the seconds
                        // are zero or less; for example, isDeferrable true with 0 seconds is still
                        // rejected.
                        if (!advanceGpsFilter.isDeferrable || owner.durationSeconds <= 0) {
                            compoundButton.setChecked(false);
                            AppUtils.showMessage(owner.getResources().getColor(R.color.colorVoilation), owner.messageLayout, owner.getString(R.string.notEligForDef));
                        } else {
                            try {
                                // A dialog that is still showing is dismissed first, so only one
                                // deferral dialog is open at a time.
                                if (owner.deferralDialog != null && owner.deferralDialog.isShowing()) {
                                    owner.deferralDialog.dismiss();
                                }
                                owner.deferralDialog = new DeferralDialog(owner.getActivity(), owner.durationSeconds, 1, owner.new RefreshRunnable());
                                owner.deferralDialog.show();
                            } catch (Exception e) {
                                // Dialog failures are swallowed, and the reload below still runs.
                                e.fillInStackTrace();
                            }
                            // The screen is refreshed only while an activity is attached and no ELD
                            // device is linked.
                            if (owner.getActivity() != null && !AppSettings.isDeviceConnected(owner.getActivity())) {
                                owner.reload();
                            }
                        }
                    } else {
                        compoundButton.setChecked(false);
                        AppUtils.showMessage(owner.getResources().getColor(R.color.warning), owner.messageLayout, owner.getString(R.string.deff_not_allowed));
                    }
                } else {
                    compoundButton.setChecked(false);
                    AppUtils.showMessage(owner.getResources().getColor(R.color.colorSleeper), owner.messageLayout, owner.getString(R.string.already_enable_excp));
                }
            } else {
                // Unchecking by hand is not accepted: the switch is forced back on and a warning
                // message is shown.
                compoundButton.setChecked(true);
                AppUtils.showMessage(owner.getResources().getColor(R.color.warning), owner.messageLayout, owner.getString(R.string.defWillAutoDis));
            }
        } else {
            // A change without a press refreshes the owner's exemption state and restores its
            // exemption check to previousChecked.
            owner.refreshExemptionState();
            owner.exemptionCheck.setChecked(owner.previousChecked);
        }
    }
}
