/*
 * Reacts when the user flips the logging-rule switch and reverses the flip when the change is not
 * allowed. While the driver's status id is 3, no change is allowed. Under cycle ids "1" or "2",
 * turning the switch off needs a shift reset found in the driver's log. It then clears the logging
 * flag for the current driver type, records the event, syncs it when sync is enabled and notifies.
 * Turning it on needs the logging permission and no other exemption, and it opens
 * LoggingRuleDialog. Under any other cycle the switch stays on when isUsaCycleLocked is set and is
 * otherwise forced off.
 */
package app.ui;

import android.widget.CompoundButton;

import com.als.logistic.R;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.AppUtils;
import app.dialog.LoggingRuleDialog;
import app.eld.util.EldUtils;
import prefs.PrefsHelper;
import prefs.PreferenceStore;
import app.sync.AppSettings;
import org.joda.time.DateTime;
import org.joda.time.Duration;

public final class LoggingRuleToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final DutyStatusFragment owner;

    public LoggingRuleToggleListener(DutyStatusFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The code acts only when the button reports that it is pressed, which separates a user's
        // tap from setChecked calls made by code.
        if (buttonView.isPressed()) {
            int status = owner.driverLogHelper.getDriverStatusId(owner.driverLogDatabase, owner.driverId);
            // The flip is reversed at once, and a message asks for the status to be changed first.
            if (status == 3) {
                buttonView.setChecked(!isChecked);
                AppUtils.showMessage(owner.getResources().getColor(R.color.colorSleeper), owner.messageLayout, owner.getString(R.string.chnge_dr_to_othr));
            } else {
                int logType = PreferenceStore.getActiveDriverIndex(owner.requireActivity());
                String ruleType = PreferenceStore.getCycleId(owner.requireActivity(), logType);
                // Cycle ids "1" and "2" take the rule path below, and every other id falls through
                // to the isUsaCycleLocked check.
                boolean isCanadaCycle = ruleType.equals("1") || ruleType.equals("2");
                if (isCanadaCycle) {
                    if (!isChecked) {
                        boolean shiftReset = true;
                        JSONArray logs = owner.driverLogHelper.getDriverLogDetails(Integer.parseInt(owner.driverId), owner.driverLogDatabase);
                        try {
                            int offDutyDuration = 0;
                            boolean otherStatusFound = false;
                            DateTime endDate = AppUtils.now();
                            // Walks the log from the newest entry back. It sums the minutes of the
                            // unbroken run of status 1 and 2 entries at the end and stops at the
                            // first entry with any other status.
                            for (int i = logs.length() - 1; i >= 0; i--) {
                                JSONObject log = (JSONObject) logs.get(i);
                                int logStatus = log.getInt("DriverStatusId");
                                if (logStatus == 1 || logStatus == 2) {
                                    DateTime startDate = AppUtils.parseDateTime(log.getString("UTCStartDateTime"), false);
                                    // Each entry counts from its start up to the start of the next
                                    // newer entry, or up to now for the newest one.
                                    Duration durationSpan = new Duration(startDate, endDate);
                                    offDutyDuration += (int) durationSpan.getStandardMinutes();
                                    endDate = startDate;
                                    continue;
                                }
                                otherStatusFound = true;
                                break;
                            }
                            // The latest status 1 and 2 entries must add up to at least 9 hours
                            if (otherStatusFound && offDutyDuration < 9 * 60) {
                                shiftReset = false;
                            }
                        } catch (Exception e) {
                            e.fillInStackTrace();
                        }
                        if (!shiftReset) {
                            // The switch is put back on before the message explains why it cannot
                            // be turned off.
                            buttonView.setChecked(true);
                            AppUtils.showMessage(owner.getResources().getColor(R.color.colorVoilation),
                                    owner.messageLayout, "Logging rules can be disabled only when shift is reset.");
                            return;
                        }
                        String driverType = AppSettings.getDriverType(owner.requireActivity());
                        // Only the current driver type's flag is cleared, and the other driver's
                        // flag is read and written back unchanged.
                        if (driverType.equals("main_driver")) {
                            AppSettings.setLoggingEnabled(owner.requireActivity(), false, AppSettings.isCoDriverLogging(owner.requireActivity()));
                        } else {
                            AppSettings.setLoggingEnabled(owner.requireActivity(), AppSettings.isMainDriverLogging(owner.requireActivity()), false);
                        }
                        JSONArray newLogs = androidx.lifecycle.ListFragment.buildLoggingRecord(owner.driverId, owner.driverName, owner.getString(R.string.disable_logging_rule), false, owner.driverLogDatabase, owner.requireActivity());
                        if (AppUtils.isSyncEnabled(owner.requireActivity())) {
                            // This is a static flag on the fragment class, and it is set before
                            // the post begins.
                            DutyStatusFragment.loggingSyncPending = true;
                            owner.syncHelper.postArray(newLogs, EldUtils.saveDriverLoggingEventUrl, 10_000, true, Integer.parseInt(owner.driverId), 0);
                        }
                        AppUtils.showStatusNotification(owner.requireActivity(), "ELD-Logging", owner.getString(R.string.disable_logging), owner.loggingSettingValue);
                        AppUtils.showMessage(owner.getResources().getColor(R.color.colorPrimary), owner.messageLayout, owner.getString(R.string.disable_logging));
                        return;
                    }
                    // Turning the rule on needs the stored IsLoggingAllowed preference to be true,
                    // and a missing preference counts as false.
                    if (PrefsHelper.getPreferences(owner.requireActivity()).getBoolean("IsLoggingAllowed", false)) {
                        // Any one of these five flags blocks the rule. The message names the north
                        // rule or adverse driving when one of them is set, and is generic
                        // otherwise.
                        boolean otherRuleEnabled = owner.isNorthCanadaRule || owner.isAdverseDriving || owner.isYardMove || owner.isPersonalUse || owner.isExceptionEnabled;
                        if (!otherRuleEnabled) {
                            try {
                                // An older dialog that is still showing is dismissed first, so
                                // only one stays open.
                                if (owner.loggingRuleDialog != null && owner.loggingRuleDialog.isShowing()) {
                                    owner.loggingRuleDialog.dismiss();
                                }
                                owner.loggingRuleDialog = new LoggingRuleDialog(owner.requireActivity(), owner.new LoggingHost());
                                owner.loggingRuleDialog.show();
                            } catch (Exception e) {
                                e.fillInStackTrace();
                            }
                            // Returns with the switch left on while the dialog is shown.
                            return;
                        }
                        String message;
                        if (owner.isNorthCanadaRule) {
                            message = "Canada Logging Rule is not eligible with the North Canada Rule.";
                        } else if (owner.isAdverseDriving) {
                            message = "Canada Logging Rule is not eligible with the Adverse Driving.";
                        } else {
                            message = "Not eligible for Canada Logging Rule when other exemption has been enabled.";
                        }
                        AppUtils.showMessage(owner.getResources().getColor(R.color.colorVoilation), owner.messageLayout, message);
                    } else {
                        AppUtils.showMessage(owner.getResources().getColor(R.color.colorVoilation), owner.messageLayout,
                                owner.getString(R.string.no_logging_permission));
                    }
                    // Every refused attempt to turn the rule on ends with the switch forced back
                    // off.
                    buttonView.setChecked(false);
                    return;
                }
                // For other cycles a locked setting keeps the switch on; otherwise it is turned
                // off with a message.
                if (owner.isUsaCycleLocked) {
                    buttonView.setChecked(true);
                    return;
                }
                buttonView.setChecked(false);
                AppUtils.showMessage(owner.getResources().getColor(R.color.colorSleeper), owner.messageLayout,
                        owner.getString(R.string.excp_usa_cycle_check));
            }
        }
    }
}
