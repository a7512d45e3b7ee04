/*
 * Guards the fragment's dot switch. When the user presses it on, DriverLogHelper.canEditDriverLog
 * decides. If that check fails, the switch is forced back off and a message gives
 * LoginService.obdStatusCode as the vehicle speed. If it passes, a stored enabled setting is
 * turned off; otherwise the fragment's requestSwitch is called.
 */
package app.ui;

import android.widget.CompoundButton;

import app.config.AppUtils;
import app.sync.AppSettings;

import com.als.logistic.R;
import com.valtelor.service.LoginService;

/**
 * Keeps the switch off unless the check for enabling it passes
 */
public final class SpeedAlertToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final DutyStatusFragment settingsFragment;

    public SpeedAlertToggleListener(DutyStatusFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isEnabled) {
        // isPressed tells user taps apart from setChecked calls. A turn-off, or a turn-on not
        // caused by a press, lands in the else branch. The setChecked(false) calls come back here
        // with isEnabled false and stop there, because the state no longer changes.
        if (isEnabled && buttonView.isPressed()) {
            boolean canEnable = app.driverlog.DriverLogHelper.canEditDriverLog(
                    this.settingsFragment.getActivity(),
                    this.settingsFragment.appUtils,
                    this.settingsFragment.driverLogDatabase,
                    this.settingsFragment.driverId);
            if (canEnable) {
                // When the stored setting is already enabled, it is switched off instead of
                // requested again, and nothing here unchecks the switch.
                if (AppSettings.isSwitchEnabled(this.settingsFragment.getActivity())) {
                    AppSettings.setSwitchEnabled(this.settingsFragment.getActivity(), false);
                } else {
                    this.settingsFragment.requestSwitch();
                }
            } else {
                this.settingsFragment.dotSwitchButton.setChecked(false);
                String speedMsg = new StringBuilder()
                        .append("Vehicle speed is ")
                        .append(LoginService.obdStatusCode)
                        .append(" km/h. ")
                        .append(this.settingsFragment.getString(R.string.stop_vehicle_alert))
                        .toString();
                AppUtils.showMessage(this.settingsFragment.getResources().getColor(R.color.colorVoilation),
                        this.settingsFragment.messageLayout,
                        speedMsg);
            }
        } else {
            this.settingsFragment.dotSwitchButton.setChecked(false);
        }
    }
}
