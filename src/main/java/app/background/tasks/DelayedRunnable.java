/*
 * After login, fills in driver data that the local database or preferences lack by asking
 * LoginService to fetch it, for the driver and, when hasSecondary is true, the co-driver. Each
 * request is guarded by a check that the stored data is empty. The driver-log and inspection
 * requests are also guarded by the service flags awaitingAck and engineSyncDiag, which this run
 * sets once it sends them, so a later run skips them even while the data is still empty.
 */
package app.background.tasks;

import android.content.Context;

import androidx.lifecycle.ListFragment;

import app.config.AppUtils;
import app.driverlog.DriverLogHelper;
import app.eld.util.EldUtils;
import app.sync.ValidationHelper;
import prefs.PreferenceStore;

import org.json.JSONArray;

import com.valtelor.service.LoginService;

public final class DelayedRunnable implements Runnable {
    public final LoginService service;
    public final boolean hasSecondary;

    public DelayedRunnable(LoginService service, boolean hasSecondary) {
        this.service = service;
        this.hasSecondary = hasSecondary;
    }

    @Override
    public final void run() {
        LoginService service = this.service;
        // driverId and coDriverId are strings parsed with Integer.parseInt, so a non-numeric id
        // throws NumberFormatException out of run.
        JSONArray json18DaysLogData = DriverLogHelper.getDriverLogDetails(Integer.parseInt(service.driverId), service.database);
        if (json18DaysLogData.length() == 0 && !service.awaitingAck) {
            service.requestDriverData(27, service.driverId);
            // The current date-time string is saved with a log message recording that the fetch
            // was issued.
            String buildDeviceKey = AppUtils.getCurrentDateTime(service.deviceInfo, service.getApplicationContext());
            Context applicationContext = service.getApplicationContext();
            ValidationHelper.saveLogMessage(applicationContext, service.lifecycleOwner, service.database, "18 days api- call api after login in service.", buildDeviceKey, service.cloudSyncHelper);
            if (hasSecondary) {
                service.requestDriverData(28, service.coDriverId);
                String buildDeviceKey2 = AppUtils.getCurrentDateTime(service.deviceInfo, service.getApplicationContext());
                Context applicationContext2 = service.getApplicationContext();
                ValidationHelper.saveLogMessage(applicationContext2, service.lifecycleOwner, service.database, "18 days api- call api after login in service co.", buildDeviceKey2, service.cloudSyncHelper);
            }
            // Set after both requests so the 18-day fetch goes out at most once while the flag
            // stays true.
            service.awaitingAck = true;
        }
        // The fleet's data the app keeps: each driver's edit permissions, the state list and the inspection issue catalogues.
        if (ListFragment.loadDriverPermission(Integer.parseInt(service.driverId), service.driverId, service.database).length() == 0) {
            service.requestFleetData(30, EldUtils.getDriverStatusPermissionUrl, service.driverId);
        }
        if (hasSecondary && ListFragment.loadDriverPermission(Integer.parseInt(service.coDriverId), service.coDriverId, service.database).length() == 0) {
            service.requestFleetData(31, EldUtils.getDriverStatusPermissionUrl, service.coDriverId);
        }
        // The state list counts as present once the state_name preferences hold a state_loc key,
        // whatever its value.
        if (!service.getSharedPreferences("state_name", 0).contains("state_loc")) {
            service.requestFleetData(32, EldUtils.getStateListUrl, service.driverId);
        }
        if (PreferenceStore.getString(service, "TruckIssues").isEmpty()) {
            service.requestFleetData(33, EldUtils.getInspectionDetailUrl, service.driverId);
        }
        JSONArray inspection18Days = ListFragment.loadInspection18Days(Integer.parseInt(service.driverId), service.database);
        if (inspection18Days.length() == 0 && !service.engineSyncDiag) {
            String user = AppUtils.getUtcDateTime(service.deviceInfo, service.getApplicationContext());
            // The flag is raised before the requests, so codes 13 and 14 are sent once while it
            // stays true; the driver always gets code 13, and the co-driver gets code 14 only with
            // hasSecondary.
            service.engineSyncDiag = true;
            if (hasSecondary) {
                service.requestDailyLog(13, service.driverId, service.vehicleId, user);
                service.requestDailyLog(14, service.coDriverId, service.vehicleId, user);
            } else {
                service.requestDailyLog(13, service.driverId, service.vehicleId, user);
            }
        }
        // The by-date log requests (170 for the driver, 180 for the co-driver) run only while
        // telemetryActive is false, each when that driver's stored inspection JSON is empty;
        // unlike the blocks above, no flag stops them repeating on later runs.
        if (!service.telemetryActive) {
            JSONArray str = ListFragment.loadInspection18DaysJson(Integer.parseInt(service.driverId), service.database);
            if (str.length() == 0) {
                service.requestDailyLogByDate(170, service.driverId, service.vehicleId);
            }
            if (hasSecondary) {
                str = ListFragment.loadInspection18DaysJson(Integer.parseInt(service.coDriverId), service.database);
                if (str.length() == 0) {
                    service.requestDailyLogByDate(180, service.coDriverId, service.vehicleId);
                }
            }
        }
    }
}
