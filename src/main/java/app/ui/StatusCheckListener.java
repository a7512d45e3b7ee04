/*
 * Handles the user switching an exception on or off in the duty status fragment. Turning on runs a
 * chain of checks: no other exception is active, validateStatus passes, a network is present, no
 * future-dated log entry exists, the device time is automatic and GPS is available. When all pass,
 * an address dialog opens. On this path the switch itself is always unchecked, with a message for
 * most failed checks. Turning off clears agricultureEnabled and saves an agriculture record
 * stamped with the current time.
 */
package app.ui;

import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.als.logistic.R;

import org.json.JSONArray;

import app.config.AppUtils;
import app.dialog.AddressDialog;
import app.sync.AppSettings;
import app.sync.ValidationHelper;

public final class StatusCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final DutyStatusFragment host;

    public StatusCheckListener(DutyStatusFragment dutyStatusFragment) {
        this.host = dutyStatusFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (compoundButton.isPressed()) {
            if (z) {
                // Network state is read before clearPending runs, but it is only acted on after
                // the conflict check. Being offline there is refused with the same sleeperText
                // message as a failed validation.
                boolean offlineMode = !AppUtils.isNetworkAvailable(this.host.getContext());
                this.host.clearPending();
                if (this.host.isPending || this.host.isYardMove || this.host.isAdverse || this.host.isPersonalUse) {
                    compoundButton.setChecked(false);
                    AppUtils.showMessage(this.host.getResources().getColor(R.color.colorSleeper), this.host.messageLayout, this.host.getString(R.string.already_enable_excp));
                } else if (!this.host.validateStatus(this.host.exceptionCode, false) || offlineMode) {
                    compoundButton.setChecked(false);
                    RelativeLayout statusLayout = this.host.messageLayout;
                    String sleeperText = this.host.sleeperText;
                    int colorSleeper = this.host.getResources().getColor(R.color.colorSleeper);
                    AppUtils.showMessage(colorSleeper, statusLayout, sleeperText);
                } else {
                    // exceptionCode must parse as an integer; a NumberFormatException here is not
                    // caught in this method.
                    JSONArray driverLogDetails = this.host.driverLogHelper.getDriverLogDetails(Integer.parseInt(this.host.exceptionCode), this.host.driverLogDatabase);
                    // A "future" result unchecks the switch and falls through to the past-time
                    // message below.
                    if (this.host.driverLogHelper.checkStatusInsert(1, driverLogDetails, true).equals("future")) {
                        compoundButton.setChecked(false);
                    } else if (ValidationHelper.isTimeAutomatic(this.host.requireContext())) {
                        boolean validateGps = ValidationHelper.isGpsAvailable(this.host.getActivity());
                        // The switch is unchecked before the GPS and start-time checks, so even
                        // the success path leaves it off while the address dialog is shown.
                        compoundButton.setChecked(false);
                        if (!validateGps) {
                            AppUtils.showMessage(this.host.getResources().getColor(R.color.colorVoilation), this.host.messageLayout, this.host.getResources().getString(R.string.gps_alert));
                            return;
                        }
                        if (!this.host.driverLogHelper.checkStartInFuture(driverLogDetails).equals("future")) {
                            // prepareDialog runs before the dialog is built, and the dialog is
                            // shown only while the activity is alive.
                            this.host.prepareDialog();
                            try {
                                if (this.host.getActivity() != null && !this.host.getActivity().isFinishing()) {
                                    this.host.addressDialog = new AddressDialog(this.host.getActivity(), this.host.new JobFragmentHolder());
                                    this.host.addressDialog.show();
                                }
                                return;
                            } catch (Exception exception) {
                                exception.fillInStackTrace();
                                return;
                            }
                        }
                        // When the last status starts in the future, the exempt and yard move
                        // switches are also turned off before the past-time message.
                        this.host.exemptSwitch.setChecked(false);
                        this.host.yardMoveSwitch.setChecked(false);
                    } else {
                        compoundButton.setChecked(false);
                        RelativeLayout statusLayout = this.host.messageLayout;
                        String invalidTimeText = this.host.getResources().getString(R.string.invalid_time_desc);
                        int colorVoilation = this.host.getResources().getColor(R.color.colorVoilation);
                        AppUtils.showMessage(colorVoilation, statusLayout, invalidTimeText);
                        return;
                    }
                    // Two cases reach this line: checkStatusInsert returning "future", or
                    // checkStartInFuture returning "future" with automatic time and GPS present.
                    AppUtils.showMessage(this.host.getResources().getColor(R.color.colorVoilation), this.host.messageLayout, "You can't change status with past time. We seems your last status start time is greater from current date.");
                }
                return;
            }
            // Turning off saves the current epoch milliseconds, the agriculture start address and
            // coordinates stored in preferences, the current AppUtils coordinates, and a final
            // value of "0".
            compoundButton.setChecked(false);
            this.host.agricultureEnabled = false;
            this.host.saveAgricultureRecord(String.valueOf(System.currentTimeMillis()), DutyStatusFragment.lastAddress, this.host.exceptionCode, this.host.driverCode, AppSettings.getPreference(this.host.getContext(), "AgricultureAddress"), AppSettings.getPreference(this.host.getContext(), "AgricultureLatitude"), AppSettings.getPreference(this.host.getContext(), "AgricultureLongitude"), AppUtils.latitude, AppUtils.longitude, "0");
        }
    }
}
