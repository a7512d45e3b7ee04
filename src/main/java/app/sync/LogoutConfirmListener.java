/*
 * Handles the confirming click of a logout dialog, using the helpers held by the host
 * LogoutCancelListener. After dismissing the dialog and resetting the host, it reads the driver
 * log records from getMasterEvents. With none, logout completes only when the vehicle is reported
 * stopped and both DeviceUtils checks pass; otherwise a blocked notice or a speed alert is shown.
 * With records left, it marks a sync pending and restarts syncing when the network is up, or else
 * shows a connection message.
 */
package app.sync;

import android.content.Context;
import android.content.DialogInterface;

import com.als.logistic.R;
import com.valtelor.service.LoginService;

import app.config.AppUtils;
import app.driverlog.DriverLogDatabase;
import app.driverlog.DriverLogHelper;

public final class LogoutConfirmListener implements DialogInterface.OnClickListener {

    public final  LogoutCancelListener host;

    public LogoutConfirmListener(LogoutCancelListener host) {
        this.host = host;
    }

    public final void onClick(DialogInterface dialog, int which) {
        LogoutCancelListener listener = this.host;
        // The getClass results are discarded; each of these calls throws if its receiver is null.
        listener.getClass();
        dialog.dismiss();
        listener.resetState();
        DriverLogHelper eldLogHelper = listener.driverLogHelper;
        DriverLogDatabase eldDatabase = listener.driverLogDatabase;
        eldLogHelper.getClass();
        if (DriverLogHelper.getMasterEvents(eldDatabase).isEmpty()) {
            ValidationHelper speedValidator = listener.validationHelper;
            Context context = listener.context;
            speedValidator.getClass();
            if (ValidationHelper.isVehicleStopped(context)) {
                if (DeviceUtils.isEldConnected(listener.context) && DeviceUtils.isDeviceSupported(listener.context)) {
                    listener.completeLogout();
                    return;
                } else {
                    listener.showLogoutBlocked();
                    return;
                }
            }
            // Reached when the vehicle is not reported stopped; the text embeds
            // LoginService.obdStatusCode, e.g. "Vehicle speed is 12 km/h."
            AppUtils.showMessage(listener.context.getResources().getColor(R.color.colorVoilation), LogoutCancelListener.alertButton, "Vehicle speed is " + LoginService.obdStatusCode + " km/h. " + listener.context.getResources().getString(R.string.logout_speed_alert));
        } else if (AppUtils.isNetworkAvailable(listener.context)) {
            LogoutCancelListener.syncPending = true;
            listener.appUtils.getClass();
            AppUtils.showToast(listener.context, listener.context.getResources().getString(R.string.data_not_syncing));
            DeviceUtils.logEvent(listener.context, "SyncData");
            listener.appUtils.getClass();
            AppUtils.resetSyncState(listener.context);
        } else {
            AppUtils.showMessage(listener.context.getResources().getColor(R.color.colorSleeper), LogoutCancelListener.alertButton, "Your internet connection is not working.");
        }
    }
}
