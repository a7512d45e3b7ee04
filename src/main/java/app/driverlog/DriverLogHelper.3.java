package app.driverlog;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.q_2;
import androidx.lifecycle.c0_2;

import com.als.logistic.R;
import com.valtelor.service.LoginService;

import app.sync.AppSettings;
import app.sync.ValidationHelper;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.AppUtils;

import location.DriverLocation;

import datasync.DataSyncManager;

import app.obd.SessionSettings;
import app.obd.ViolationCase;

import prefs.PreferenceStore;

import time.DateTime;
import timing.Clock;

public final class DriverLogHelper {

    /**
     * Returns the stored JSON array for the company, or an empty array when no row exists or
     * reading fails; only the first matching row is used.
     */
    public static JSONArray getUnidentifiedRecords(int companyId, DriverLogDatabase db) {
        JSONArray result = new JSONArray();
        try {
            SQLiteDatabase readDb = db.getReadableDatabase();
            Cursor cursor = readDb.rawQuery("SELECT * FROM tbl_unidentified_record WHERE company_id=?", new String[]{Integer.toString(companyId)});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String json = cursor.getString(cursor.getColumnIndex("oDriver_unidentified_record_list"));
                result = new JSONArray(json);
            }
            // A null cursor reaches this check and throws, but the exception is caught and the
            // empty result is still returned.
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception ex) {
            ex.fillInStackTrace();
        }
        return result;
    }

    public static String getInspectionType(String companyIdStr, String targetDateStr, c0_2 repo, DriverLogDatabase db, q_2 settings) {
        try {
            DateTime targetDate = AppUtils.parseDateTime(targetDateStr, false);
            int companyId = Integer.parseInt(companyIdStr);
            JSONArray inspections = repo.Q(companyId, db);
            if (inspections.length() > 0) {
                JSONObject outer = inspections.getJSONObject(0);
                JSONObject inner = new JSONObject(outer.getString("Inspection"));
                String dt;
                if (inner.has("MobileUTCDateTime")) {
                    dt = inner.getString("MobileUTCDateTime");
                    if (dt.contains(" ")) {
                        dt = AppUtils.toIsoDateTime(dt);
                    }
                } else {
                    String insDateTime = inner.getString("InspectionDateTime");
                    if (insDateTime.contains(" ")) {
                        insDateTime = AppUtils.toIsoDateTime(insDateTime);
                    }
                    long tz = AppSettings.getTimeZoneOffset(settings);
                    // A negative offset is made positive before it is applied, so the sign of the
                    // stored zone offset never changes the direction of the shift.
                    if (tz < 0L) tz = Math.abs(tz);
                    DateTime dateTime = AppUtils.parseDateTime(insDateTime, false);
                    dt = dateTime.withOffset((int) tz).toString();
                }
                // A stored inspection replaces the requested date as the cutoff; without one, the
                // cutoff stays at the parsed requested date.
                targetDate = AppUtils.parseDateTime(dt, false);
            }

            JSONArray logs = getDriverLogDetails(Integer.parseInt(companyIdStr), db);
            boolean prePostFound = false;
            // Walking backwards means the first matching inspection entry found is the most recent
            // one on the target day, and the early returns below report that one.
            for (int i = logs.length() - 1; i >= 0; --i) {
                JSONObject lb = (JSONObject) logs.get(i);
                String startDateTime = lb.getString("StartDateTime");
                String utcStartDateTime = lb.getString("UTCStartDateTime");
                int cmp = ValidationHelper.compareDates(startDateTime, targetDateStr);
                // Logs are scanned newest first; the scan stops at the first entry whose start
                // date differs from the requested date, so only the trailing run of that day's
                // entries is examined.
                if (cmp != 0) break;
                DateTime utcStartDT = AppUtils.parseDateTime(utcStartDateTime, false);
                int statusId = lb.getInt("DriverStatusId");
                String remarks = lb.getString("Remarks");
                if (statusId == 4 && !startDateTime.contains("T00:00:00")) {
                    if (inspections.length() == 0 && (remarks.contains("Pre-Trip") || remarks.contains("Post Trip"))) {
                        prePostFound = true;
                    }
                    if (inspections.length() == 0 && (remarks.contains("Pre-Trip") || remarks.contains("Post Trip") || remarks.equals("Trailer Pickup") || remarks.equals("Trailer Switch"))) {
                        // With no stored inspection, each matching on-duty entry moves the cutoff
                        // to one unit past its own UTC start, so an older entry reached later in
                        // the backward scan fails the comparison below and ends the loop.
                        targetDate = utcStartDT.adjustBy(1);
                    }
                    // An on-duty entry older than the cutoff ends the scan, because everything
                    // further back is older still.
                    if (utcStartDT.isAfter(targetDate) || utcStartDT.isSame(targetDate)) {
                        if (remarks.contains("Pre-Trip") || remarks.contains("Post Trip")) {
                            return "PrePost";
                        }
                        if (remarks.equals("Trailer Pickup") || remarks.equals("Trailer Switch")) {
                            return "TrailerInspection";
                        }
                    } else {
                        break;
                    }
                }
            }
            // A Pre-Trip or Post Trip remark seen with no stored inspection still yields "PrePost"
            // even when the cutoff comparison never returned it directly.
            if (prePostFound) {
                return "PrePost";
            }
        } catch (Exception ignored) {
        }
        // An empty string means no matching inspection entry was found, or parsing failed
        // somewhere; callers cannot tell the two apart.
        return "";
    }

    /**
     * Builds the list of log entries still to send for the driver, dropping entries whose master
     * events were created on the current UTC day and merging older unposted and edited logs.
     */
    public static JSONArray reconcileEditedRecords(Context context, DriverLogDatabase db, String driverId) {
        AppUtils appUtils = new AppUtils();
        JSONArray result = new JSONArray();
        String currentUtc = AppUtils.getCurrentUtcDateTime(appUtils, context);
        try {
            ArrayList records2 = getMasterEvents(db);
            boolean hasEdits = false;
            // This first pass only decides whether any edit event (type 102) exists for the
            // driver; without one the unposted logs are returned as they are.
            for (Iterator iterator = records2.iterator(); iterator.hasNext(); ) {
                EventRecord iteratorLogger = (EventRecord) iterator.next();
                if (iteratorLogger.eventDate.equals(driverId) && iteratorLogger.eventName == 102) {
                    hasEdits = true;
                    break;
                }
            }

            if (hasEdits) {
                ArrayList records = getMasterEvents(db);
                int editTotal = 0;
                // Counts the driver's edit events so the last one can be told apart from earlier
                // ones in the pass below.
                for (int i = 0; i < records.size(); i++) {
                    if (((EventRecord) records.get(i)).eventName == 102 && driverId.equals(((EventRecord) records.get(i)).eventDate)) {
                        editTotal++;
                    }
                }
                int editIndex = 0;
                for (int i = 0; i < records.size(); i++) {
                    int eventName = ((EventRecord) records.get(i)).eventName;
                    String createdDate = ((EventRecord) records.get(i)).createdDate;
                    // Events from today are rolled back; events from other days have their stored
                    // logs merged into the result.
                    if (ValidationHelper.compareDates(createdDate, currentUtc) == 0) {
                        if (driverId.equals(((EventRecord) records.get(i)).eventDate)) {
                            if (eventName == 101) {
                                // A type 101 event from today is deleted together with the first
                                // unposted log carrying the same UTC time, so both stay in step.
                                db.deleteMasterEventsByDriver(eventName, driverId, createdDate);
                                JSONArray unpostedLogs = loadUnpostedLogs(db, driverId);
                                try {
                                    for (int j = 0; j < unpostedLogs.length(); j++) {
                                        if (createdDate.equals(((JSONObject) unpostedLogs.get(j)).getString("UTCDateTime"))) {
                                            unpostedLogs.remove(j);
                                            break;
                                        }
                                    }
                                    saveUnpostedLogs(db, driverId, unpostedLogs);
                                } catch (Exception e2) {
                                    e2.fillInStackTrace();
                                }
                            } else if (eventName == 102) {
                                editIndex++;
                                // Reaching the last edit event stops the whole pass and returns
                                // the current edited logs, so later records and the trailing merge
                                // of unposted logs are skipped.
                                if (editIndex == editTotal) {
                                    result = loadEditedLogs(db, driverId);
                                    break;
                                }
                                // Earlier edit events from today are deleted and every edit whose
                                // EditedTime matches is dropped from the stored edits.
                                db.deleteMasterEventsByDriver(102, driverId, createdDate);
                                JSONArray keptEdits = new JSONArray();
                                try {
                                    JSONArray edits = loadEditedLogs(db, driverId);
                                    for (int j = 0; j < edits.length(); j++) {
                                        JSONObject editedRecord = (JSONObject) edits.get(j);
                                        if (!editedRecord.getString("EditedTime").equals(createdDate)) {
                                            keptEdits.put(editedRecord);
                                        }
                                    }
                                    saveLogEdits(db, driverId, keptEdits);
                                } catch (Exception e3) {
                                    e3.fillInStackTrace();
                                }
                            }
                        }
                    } else {
                        try {
                            JSONArray arr;
                            if (eventName == 101) {
                                arr = loadUnpostedLogs(db, driverId);
                                arr = filterRecords(db, arr);
                                for (int j = 0; j < arr.length(); j++) {
                                    result.put((JSONObject) arr.get(j));
                                }
                            } else if (eventName == 102) {
                                arr = loadEditedLogs(db, driverId);
                                arr = filterRecords(db, arr);
                                for (int j = 0; j < arr.length(); j++) {
                                    result.put((JSONObject) arr.get(j));
                                }
                            }
                        } catch (Exception e4) {
                            e4.fillInStackTrace();
                        }
                    }
                }
                // Unposted logs still present after the rollback are appended last, so they may
                // repeat entries already added for older type 101 events.
                JSONArray remaining = loadUnpostedLogs(db, driverId);
                for (int j = 0; j < remaining.length(); j++) {
                    result.put((JSONObject) remaining.get(j));
                }
                return result;
            } else {
                result = loadUnpostedLogs(db, driverId);
            }

        } catch (Exception e) {
            e.fillInStackTrace();
        }

        return result;
    }

    /**
     * Records an inspection entry for the driver: a location entry goes into the unposted logs, a
     * master event and the pending sync queue, then a driver log entry is saved.
     */
    public static void submitInspection(String companyId, String inspectedTrailer, String adverseReason, String specialDrvCondition, String bestTimeHour, boolean pcBoolean, boolean orientTruck, int confirm, ValidationHelper validationHelper, DataSyncManager dataSyncManager, AppUtils appUtils, DriverLogHelper dLogHelper, DriverLogDatabase db, Context context, String driverId, String driverName) {
        String lateTime = "";
        String fullDate = AppUtils.getCurrentDateTime();
        String shortDate = AppUtils.toIsoDateTime(fullDate);
        DateTime dateTimeFromString = AppUtils.parseDateTime(shortDate, false);
        Clock timeLimit = AppUtils.toClock(shortDate, appUtils, context);
        String recapDays = PreferenceStore.getValue(context, PreferenceStore.getAccountTypeSharePre(context));
        String currentDriverName = PreferenceStore.getString(context, "driver_name");
        String driverCompanyId = PreferenceStore.getString(context, "driver_company_id");
        String vehicleLabel = AppSettings.getVehicleLabel(context);
        String vehicleCode = AppSettings.getVehicleCode(context);
        boolean ymMile;
        boolean valid;
        boolean pcMile;
        if (AppSettings.getDriverRole(context).equals("main_driver")) {
            valid = AppSettings.isMainDriverValid(context);
            pcMile = AppSettings.isMainDriverPcEnabled(context);
            ymMile = AppSettings.isMainDriverYmEnabled(context);
        } else {
            valid = AppSettings.isCoDriverValid(context);
            pcMile = AppSettings.isCoDriverPcEnabled(context);
            ymMile = AppSettings.isCoDriverYmEnabled(context);
        }
        boolean automaticDrv;
        // A confirm value of 0 takes the main driver's automatic flag; any other value takes the
        // co-driver's flag and the driver name passed in.
        if (confirm == 0) {
            automaticDrv = AppSettings.isMainDriverAutomatic(context);
        } else {
            automaticDrv = AppSettings.isCoDriverAutomatic(context);
            currentDriverName = driverName;
        }

        // Values taken over from the last driver log entry.
        String remarksText = "";
        String personalUse = "false";
        int statusId = 1;
        boolean yardMove = false;
        String reason = "";
        String startLocation = "";
        String streetPart = "";
        String cityPart = "";
        String statePart = "";
        String locationKm = "";
        try {
            // Status, remarks and location carry over from the last driver log entry; if reading
            // it fails, the defaults above stay in place, with status 1 and empty location parts.
            JSONObject record = getLastObject(getDriverLogDetails(Integer.parseInt(companyId), db));
            remarksText = record.getString("Remarks");
            personalUse = record.getString("Personal");
            statusId = record.getInt("DriverStatusId");
            yardMove = record.getBoolean("YardMove");
            if (adverseReason.length() > 0) {
                // An adverse reason always replaces the remarks, but it forces status 4 only when
                // the adverse exception option is the selected condition.
                if (specialDrvCondition.equals(context.getResources().getString(R.string.enable_adverse_exception))) {
                    reason = "Adverse Enabled; " + adverseReason;
                    remarksText = reason;
                    statusId = 4;
                } else {
                    reason = adverseReason;
                    remarksText = reason;
                }
            }
            // Short haul also forces status 4 and sets the reason without touching the remarks.
            if (pcBoolean && specialDrvCondition.equals(context.getResources().getString(R.string.enable_ShortHaul_exception))) {
                reason = "Short Haul Enabled";
                statusId = 4;
            }
            startLocation = record.getString("StartLocation");
            String[] parts = startLocation.split(", ");
            // A location of two parts or fewer is kept whole and the street, city and state parts
            // stay empty. For example, "12 Main St, Suite 4, Dallas, TX" gives a street part of "
            // 12 Main St Suite 4", with a leading space, city "Dallas" and state "TX".
            if (parts.length > 2) {
                // The last two parts stay separate; everything before them is joined into one street part.
                int lastIndex = parts.length - 1;
                statePart = parts[lastIndex];
                int cityIndex = lastIndex - 1;
                cityPart = parts[cityIndex];
                streetPart = "";
                for (int i = 0; i < cityIndex; i++) {
                    streetPart = streetPart + " " + parts[i];
                }
                startLocation = streetPart + ", " + cityPart + ", " + statePart;
            }
            // The kilometre location falls back to the rebuilt start location when the record
            // lacks that field.
            locationKm = record.has("StartLocationKm") ? record.getString("StartLocationKm") : startLocation;
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        boolean eligible = false;
        String agEx = adverseReason;
        try {
            if (specialDrvCondition.equals(context.getString(R.string.enable_agriculture_exception))) {
                personalUse = "true";
                agEx = "";
            } else if (specialDrvCondition.equals(context.getString(R.string.disable_agriculture_exception))) {
                remarksText = "AG Exemption Ended";
                personalUse = "false";
                agEx = "";
            }

            // Status 4 always needs a reason: the remarks are used, or "Others" when the remarks
            // are empty too.
            if (statusId == 4) {
                if (reason.length() == 0) {
                    if (remarksText.length() == 0) reason = "Others";
                    else reason = remarksText;
                }
            }

            // The violation check runs only for statuses 3 and 4; for any other status,
            // eligibility stays false and the late-time text stays empty.
            if (statusId == 3 || statusId == 4) {
                JSONArray myArray = ValidationHelper.buildDriverLog("", "" + statusId, "", "no_address", companyId, streetPart, cityPart, statePart, startLocation, locationKm, recapDays, remarksText, personalUse, false, String.valueOf(AppUtils.lastReading), "" + ValidationHelper.getOdometer(context), AppSettings.getDeviceInfo(context), specialDrvCondition, yardMove, appUtils, valid, pcBoolean, "" + pcMile, agEx, bestTimeHour, "", orientTruck, AppSettings.getCurrentUnit(context), driverId, driverName, vehicleCode, vehicleLabel, AppSettings.getPreviousUnit(context), AppSettings.getCurrentUnit(context), "1", automaticDrv, shortDate, dateTimeFromString, dLogHelper, db, context);
                String chsUTCDateTime = AppUtils.getCurrentUtcDateTime(appUtils, context);
                int scLimit = AppSettings.getSpeedLimit(context);
                int chsDistanceWired = (int) AppUtils.getDistance(context);
                ArrayList chsLogAra = toLogList(myArray);
                AppUtils.parseDateTime(chsUTCDateTime, false);
                int intCompanyId = Integer.parseInt(companyId);
                int intAccTypeIs = Integer.parseInt(recapDays);
                boolean selectedOptDefaultTo18 = AppUtils.isDefaultOptionEnabled(context);

                ViolationCase scFuelReq = buildRequest(dateTimeFromString, intCompanyId, chsDistanceWired, intAccTypeIs, selectedOptDefaultTo18, statusId, false, valid, pcMile, orientTruck, scLimit, chsLogAra, context);
                // For account types "1" and "2" the request's flag takes the role-specific PC
                // setting.
                if (recapDays.equals("1") || recapDays.equals("2")) {
                    scFuelReq.flagged = pcMile;
                }

                SessionSettings settings = evaluate(Integer.parseInt(recapDays), statusId, scFuelReq);

                eligible = settings.enabled;
                lateTime = settings.title;
            }
        } catch (Exception e) {
            e.fillInStackTrace();
            // Any failure in the check clears the late-time text, so the entries below are still
            // written without it.
            lateTime = "";
        }
        validationHelper.resetState();

        try {
            String currentCode = AppUtils.currentCode;
            DriverLocation driverLocation = new DriverLocation(
                    "1", companyId, String.valueOf(statusId), "0", "" + yardMove, personalUse, inspectedTrailer, reason, fullDate,
                    vehicleCode, vehicleLabel, driverCompanyId,
                    currentDriverName, streetPart, cityPart, statePart,
                    "false", lateTime, AppUtils.latitude, AppUtils.longitude, "false", String.valueOf(AppUtils.lastReading),
                    "" + ValidationHelper.getOdometer(context), AppSettings.getDeviceInfo(context), String.valueOf(valid),
                    String.valueOf(pcBoolean), specialDrvCondition, String.valueOf(pcMile), agEx, "",
                    bestTimeHour, String.valueOf(orientTruck), timeLimit.toString(),
                    String.valueOf(AppSettings.getCycleValue(context)), recapDays,
                    String.valueOf(ymMile), "false", String.valueOf(false), "0", driverId, driverName, "false",
                    !AppSettings.isDeviceConnected(context) ? 1 : 2, AppSettings.getPreviousUnit(context), AppSettings.getCurrentUnit(context),
                    "1", "" + automaticDrv);

            // The location entry is appended to the stored unposted logs and saved before the
            // master event is added, because that event reads its UTC time from the last stored
            // element.
            JSONArray locationAra = dLogHelper.loadUnpostedLogs(db, companyId);
            JSONObject locationJson = validationHelper.toJson(driverLocation, context);
            locationAra.put(locationJson);

            saveUnpostedLogs(db, companyId, locationAra);

            db.insertMasterEvent(Integer.parseInt(companyId), locationAra.getJSONObject(locationAra.length() - 1).getString("UTCDateTime"), 101, "", "", "", AppUtils.getTimestamp());
            int cid = Integer.parseInt(companyId);
            // The same location JSON is also appended to the pending sync queue, so it is stored
            // in both places.
            JSONArray pendingSync = dataSyncManager.loadPendingSync(cid, db);
            pendingSync.put(locationJson);
            DataSyncManager.savePendingSync(Integer.parseInt(companyId), db, pendingSync);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        try {
            JSONArray trLog = ValidationHelper.buildDriverLog(currentDriverName, String.valueOf(statusId), lateTime, "", companyId,
                    streetPart, cityPart, statePart, startLocation, locationKm, recapDays,
                    remarksText, personalUse, eligible, String.valueOf(AppUtils.lastReading), "" + ValidationHelper.getOdometer(context),
                    AppSettings.getDeviceInfo(context), specialDrvCondition, yardMove, appUtils, valid,
                    pcBoolean, "" + pcMile, agEx, bestTimeHour, "", orientTruck, AppSettings.getCurrentUnit(context),
                    driverId, driverName, vehicleCode, vehicleLabel, AppSettings.getPreviousUnit(context), AppSettings.getCurrentUnit(context),
                    "1", automaticDrv, shortDate, dateTimeFromString, dLogHelper, db, context);
            saveDriverLog(Integer.parseInt(companyId), db, trLog);
            // The driver log is saved before the service is unpaused and the last status time and
            // value are updated; if saving throws, those updates are skipped.
            LoginService.isPaused = false;
            AppSettings.setLastStatusTime(context, AppUtils.getTimestamp());
            AppSettings.setLastStatus(context, String.valueOf(statusId));
        } catch (Exception ex) {
            ex.fillInStackTrace();
        }
    }

}
