/*
 * Reacts to the user toggling the speed-check switch on a dashboard fragment. When HOS is active,
 * speed checking is enabled and the vehicle is in motion, the toggle is refused: it shows a
 * violation alert with the current speed, flips the switch back and saves a validation log entry.
 * Otherwise it updates the fragment's speed state and opens the cycle menu that matches its cycle
 * type.
 */
package app.ui;

import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import app.ble.BleUtils;
import app.config.AppUtils;
import app.sync.AppSettings;
import app.sync.ValidationHelper;

import com.als.logistic.R;
import com.valtelor.service.BleService;
import com.valtelor.service.LoginService;

public final class SpeedCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final DashboardFragment fragment;

    public SpeedCheckChangeListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean z) {
        // Only changes made while the button is pressed are handled, so checked-state changes made
        // from code while it is not pressed are ignored.
        if (button.isPressed()) {
            DashboardFragment fragment = this.fragment;
            fragment.appUtils.getClass();

            if (AppUtils.isHosActive(fragment.getActivity()) && AppSettings.isSpeedCheckEnabled(this.fragment.getActivity()) && AppSettings.isVehicleInMotion(this.fragment.getActivity())) {

                RelativeLayout layout = this.fragment.alertLayout;

                // For example, a speed code of 45 gives "Vehicle speed is 45 km/h. " followed by
                // the stop-vehicle string.
                String msg = BleUtils.newBuilder("Vehicle speed is ")
                        .append(LoginService.obdStatusCode)
                        .append(" km/h. ")
                        .append(this.fragment.getString(R.string.stop_vehicle_alert))
                        .toString();

                AppUtils.showMessage(
                        this.fragment.getResources().getColor(R.color.colorVoilation),
                        layout,
                        msg
                );

                // Rollback check state
                button.setChecked(!button.isChecked());

                // Build validation log
                String logMessage = BleUtils.newBuilder("HOS validation - obdVehicleSpeed: ")
                        .append(LoginService.obdStatusCode)
                        .append("\n onReceived: ")
                        .append(BleService.lastStatus)
                        .toString();

                // The current date and time is stored with the log entry as its details.
                String details = AppUtils.getCurrentDateTime(
                        this.fragment.appUtils,
                        this.fragment.getActivity()
                );

                this.fragment.validationHelper.getClass();
                // The saved entry records the OBD speed and the last BLE status that caused the
                // toggle to be refused, and passes the fragment's repository, database and cloud
                // sync helper so the entry can be stored and synced.
                ValidationHelper.saveLogMessage(
                        this.fragment.getActivity(),
                        this.fragment.repository,
                        this.fragment.driverLogDatabase,
                        logMessage,
                        details,
                        this.fragment.cloudSyncHelper
                );
            } else {
                // The toggle is allowed here, so the speed state is updated before choosing which
                // menu to show.
                this.fragment.updateSpeedState();

                // Both "C 70/7" and "C 120/14" open the 120 menu, and any other cycle type falls
                // back to the 70 menu.
                if (this.fragment.cycleType.equals("C 70/7") ||
                        this.fragment.cycleType.equals("C 120/14")) {

                    this.fragment.showCycle120Menu();

                } else {
                    this.fragment.showCycle70Menu();
                }
            }
        }
    }
}
