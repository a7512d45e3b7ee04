package app.driverlog;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ListFragment;
import app.ble.ToastHelper;
import app.config.AppUtils;
import app.crashlytics.CrashlyticsBridge;
import app.cycle.DriverDataStore;
import app.eld.util.ComplianceUtil;
import app.eld.util.EldUtils;
import app.eld.util.RecordComparator;
import app.model.DriverLogRecord;
import app.model.FlaggedItem;
import app.model.FuelEntry;
import app.obd.ChargeRecord;
import app.obd.ContactInfo;
import app.obd.SessionSettings;
import app.obd.ViolationCase;
import app.hos.HosRules;
import app.routing.FlatRule;
import app.routing.TransportModeRule;
import app.rules.DistanceRule;
import app.rules.DurationRule;
import app.ble.BleUtils;
import app.odometer.ReportLogStore;
import app.sync.AppSettings;
import app.sync.ValidationHelper;
import app.text.HtmlFormatter;
import app.timelimit.rules.AlternateComplianceRuleChecker;
import app.timelimit.rules.ComplianceRuleChecker;
import app.timelimit.rules.CanadaDeferralChecker;
import app.timelimit.rules.LimitRuleSelector;
import app.timelimit.rules.LimitRuleStandard;
import app.timelimit.rules.OffDutyRestChecker;
import app.transport.CloudSyncHelper;
import com.als.logistic.R;
import com.valtelor.service.LoginService;
import datasync.DataSyncManager;
import prefs.PreferenceStore;
import prefs.PrefsHelper;
import x6.DriverLocation;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Duration;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers for the drivers' duty-status logs kept in DriverLogDatabase: loading, building and
 * splitting log entries, the offline upload queue (master events), the per-driver caches, and the
 * requests handed to the hours-of-service evaluation. Parsing methods catch every exception and
 * return what they had built so far, so callers get partial or empty results rather than an exception.
 */
public final class DriverLogHelper {


    /**
     * Loads the stored log list for driver i and turns it into ChargeRecords, oldest first.
     * dateTime is the current local time and dateTime2 the current UTC time. Returns an empty list
     * when there is no row or the stored JSON fails to parse; a parse failure partway through
     * keeps the records built so far, which are not reversed into oldest-first order.
     */
    public static ArrayList<ChargeRecord> loadDriverLogs(int i, DateTime dateTime, DateTime dateTime2, DriverLogDatabase driverLogDatabase) {
        ArrayList<ChargeRecord> arrayList = new ArrayList<ChargeRecord>();
        Cursor cursor = driverLogDatabase.queryDriverLog(i);
        if (cursor != null && cursor.getCount() > 0) {
            String logList = ToastHelper.readColumn(cursor, "oDriver_Log_Detail_List");
            try {
                JSONArray jSONArray = new JSONArray(logList);
                // Walks from the newest entry backwards, so the first entry seen is the open,
                // current one and the break below can stop the scan once entries get too old.
                for (int i2 = jSONArray.length() - 1; i2 >= 0; i2--) {
                    JSONObject jSONObject = (JSONObject) jSONArray.get(i2);
                    DateTime startDateTime = AppUtils.parseDateTime(jSONObject.getString("StartDateTime"), false);
                    DateTime endDateTime = AppUtils.parseDateTime(jSONObject.getString("EndDateTime"), false);
                    AppUtils.parseDateTime(jSONObject.getString("UTCStartDateTime"), true);
                    DateTime utcStart = AppUtils.parseDateTime(jSONObject.getString("UTCStartDateTime"), false);
                    DateTime utcEnd = AppUtils.parseDateTime(jSONObject.getString("UTCEndDateTime"), false);
                    int daysBetween = daysBetween(dateTime, startDateTime);
                    // An entry is kept when it starts exactly at the current local time or its UTC
                    // start is before the current UTC time, so entries starting in the future are
                    // skipped.
                    if (startDateTime.equals(dateTime) || utcStart.isBefore(dateTime2)) {
                        // Entries starting 14 or more days before now end the scan (the Canada
                        // cycle 2 window; the US cycles need 8). Since the
                        // walk runs newest to oldest, every earlier entry is dropped as well.
                        if (daysBetween >= 14) {
                            break;
                        }
                        // A CurrentCycleId stored as the text "null" falls back to cycle 1 here,
                        // while toLogList uses -1 for the same case.
                        int codeType = 1;
                        if (!jSONObject.getString("CurrentCycleId").equals("null")) {
                            codeType = jSONObject.getInt("CurrentCycleId");
                        }
                        ChargeRecord chargeRecord = new ChargeRecord();
                        chargeRecord.recordId = jSONObject.getLong("DriverLogId");
                        chargeRecord.driverId = jSONObject.getLong("DriverId");
                        jSONObject.getInt("ProjectId");
                        chargeRecord.status = jSONObject.getInt("DriverStatusId");
                        chargeRecord.startDateTime = startDateTime;
                        chargeRecord.utcStartDateTime = utcStart;
                        // The newest entry is still open, so it is closed at the current time and
                        // its duration runs up to now. For example, a UTC start 90 minutes ago
                        // gives 5400 seconds.
                        if (i2 == jSONArray.length() - 1) {
                            chargeRecord.endDateTime = dateTime;
                            chargeRecord.utcEndDateTime = dateTime2;
                            // The value stored in duration is in seconds, because the
                            // Duration millis are divided by 1000 and cast to int.
                            chargeRecord.duration = (int) (new Duration(utcStart, dateTime2).getMillis() / 1000);
                        } else {
                            chargeRecord.endDateTime = endDateTime;
                            chargeRecord.utcEndDateTime = utcEnd;
                            chargeRecord.duration = (int) (new Duration(utcStart, utcEnd).getMillis() / 1000);
                        }
                        chargeRecord.latitude = jSONObject.getString("StartLatitude");
                        chargeRecord.longitude = jSONObject.getString("StartLongitude");
                        jSONObject.getString("EndLatitude");
                        jSONObject.getString("EndLongitude");
                        jSONObject.getBoolean("YardMove");
                        chargeRecord.isPersonal = jSONObject.getBoolean("Personal");
                        chargeRecord.cycleId = codeType;
                        if (!jSONObject.getString("IsViolation").equals("null")) {
                            jSONObject.getBoolean("IsViolation");
                        }
                        if (!jSONObject.getString("ViolationReason").equals("null")) {
                            jSONObject.getString("ViolationReason");
                        }
                        if (jSONObject.has("IsShortHaulException") && !jSONObject.getString("IsShortHaulException").equals("null")) {
                            chargeRecord.isShortHaulException = jSONObject.getBoolean("IsShortHaulException");
                        } else {
                            chargeRecord.isShortHaulException = false;
                        }
                        if (jSONObject.has("IsAdverseException") && !jSONObject.getString("IsAdverseException").equals("null")) {
                            chargeRecord.isAdverseException = jSONObject.getBoolean("IsAdverseException");
                        } else {
                            chargeRecord.isAdverseException = false;
                        }
                        arrayList.add(chargeRecord);
                    }
                }
                // Restores oldest-first order after the backward walk, so callers can treat the
                // last element as the current status.
                Collections.reverse(arrayList);
            } catch (JSONException e) {
                e.fillInStackTrace();
            }
        }
        // This runs even when the query returns no rows, but a null cursor from queryDriverLog
        // would throw here, because only the branch above checks for null.
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return arrayList;
    }


    /**
     * Returns the stored permission-change list for project 1, or an empty array when there is no
     * row or the JSON is invalid.
     */
    public static JSONArray getPermissionChanges(DriverLogDatabase driverLogDatabase) {
        JSONArray jSONArray = new JSONArray();
        SQLiteDatabase readableDatabase = driverLogDatabase.getReadableDatabase();
        Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM tbl_permission_change WHERE project_id=?",
                new String[]{"1"});
        if (rawQuery != null && rawQuery.getCount() > 0) {
            String permissionList = ToastHelper.readColumn(rawQuery, "permission_change_list");
            try {
                jSONArray = new JSONArray(permissionList);
            } catch (JSONException e) {
                e.fillInStackTrace();
            }
        }
        if (!rawQuery.isClosed()) {
            rawQuery.close();
        }
        return jSONArray;
    }

    /**
     * Converts every entry with no date filtering, keeping stored end times as they are. A
     * CurrentCycleId of "null" maps to -1.
     */
    public static ArrayList<ChargeRecord> toLogList(JSONArray jSONArray) {
        ArrayList<ChargeRecord> arrayList = new ArrayList<>();
        try {
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = (JSONObject) jSONArray.get(i);
                DateTime startDateTime = AppUtils.parseDateTime(jSONObject.getString("StartDateTime"), false);
                DateTime endDateTime = AppUtils.parseDateTime(jSONObject.getString("EndDateTime"), false);
                // Both UTC fields are parsed with the flag set to true, unlike loadDriverLogs,
                // which uses false for the UTC times it keeps.
                DateTime utcStart = AppUtils.parseDateTime(jSONObject.getString("UTCStartDateTime"), true);
                DateTime utcEnd = AppUtils.parseDateTime(jSONObject.getString("UTCEndDateTime"), true);
                int i2 = -1;
                if (!jSONObject.getString("CurrentCycleId").equals("null")) {
                    i2 = jSONObject.getInt("CurrentCycleId");
                }
                ChargeRecord chargeRecord = new ChargeRecord();
                chargeRecord.recordId = jSONObject.getLong("DriverLogId");
                chargeRecord.driverId = jSONObject.getLong("DriverId");
                jSONObject.getInt("ProjectId");
                chargeRecord.status = jSONObject.getInt("DriverStatusId");
                chargeRecord.startDateTime = startDateTime;
                chargeRecord.utcStartDateTime = utcStart;
                chargeRecord.endDateTime = endDateTime;
                chargeRecord.utcEndDateTime = utcEnd;
                // Only the duration is guarded, so a failure there leaves that one record at 0
                // instead of ending the whole conversion.
                try {
                    chargeRecord.duration = (int) (new Duration(utcStart, utcEnd).getMillis() / 1000);
                } catch (Exception e) {
                    chargeRecord.duration = 0L;
                    e.fillInStackTrace();
                }
                chargeRecord.latitude = jSONObject.getString("StartLatitude");
                chargeRecord.longitude = jSONObject.getString("StartLongitude");
                jSONObject.getString("EndLatitude");
                jSONObject.getString("EndLongitude");
                jSONObject.getBoolean("YardMove");
                chargeRecord.isPersonal = jSONObject.getBoolean("Personal");
                chargeRecord.cycleId = i2;
                if (!jSONObject.getString("IsViolation").equals("null")) {
                    jSONObject.getBoolean("IsViolation");
                }
                if (jSONObject.has("IsShortHaulException") && !jSONObject.getString("IsShortHaulException").equals("null")) {
                    chargeRecord.isShortHaulException = jSONObject.getBoolean("IsShortHaulException");
                } else {
                    chargeRecord.isShortHaulException = false;
                }
                if (jSONObject.has("IsAdverseException") && !jSONObject.getString("IsAdverseException").equals("null")) {
                    chargeRecord.isAdverseException = jSONObject.getBoolean("IsAdverseException");
                } else {
                    chargeRecord.isAdverseException = false;
                }
                arrayList.add(chargeRecord);
            }
        } catch (JSONException e2) {
            e2.fillInStackTrace();
        }
        // Callers always get at least one element. With no usable entries, that element is a
        // default ChargeRecord.
        if (arrayList.isEmpty()) {
            arrayList.add(new ChargeRecord());
        }
        return arrayList;
    }

    /**
     * Returns "future" when the last entry's UTC start is later than the current time, and "false"
     * otherwise. A missing or unparseable start, or an empty array, also gives "false".
     */
    public static String checkStartInFuture(JSONArray jSONArray) {
        DateTime now = AppUtils.now();
        try {
            DateTime start = AppUtils.parseDateTime(getLastObject(jSONArray).getString("UTCStartDateTime"), false);
            // A negative span from start to now means the start lies ahead of the current time.
            if (((int) new Duration(start, now).getStandardHours()) < 0) {
                return "future";
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return "false";
    }

    /**
     * Builds a violation request from the recent logs and returns the primary metrics. The three
     * buildLogReport variants differ only in which metrics method they call and whether they pass
     * an activity or a plain Context.
     */
    public static SessionSettings buildLogReport(DateTime dateTime, DateTime dateTime2, int i, int i2, boolean z, int i3, int i4, boolean z2, boolean z3, boolean z4, int i5, DriverLogDatabase driverLogDatabase, FragmentActivity activity) {
        CrashlyticsBridge crashlyticsBridge = new CrashlyticsBridge(12);
        ArrayList loadDriverLogs = loadDriverLogs(i3, dateTime, dateTime2, driverLogDatabase);
        // The newest record takes the caller's cycle i2 instead of its stored CurrentCycleId, so
        // the report is computed for the cycle currently selected.
        if (!loadDriverLogs.isEmpty()) {
            ((ChargeRecord) loadDriverLogs.get(loadDriverLogs.size() - 1)).cycleId = i2;
        }
        ViolationCase buildRequest = buildRequest(dateTime2, i3, i, i2, z, i4, false, z2, z3, z4, i5, loadDriverLogs, activity);
        // The flagged value is set again from z3 only for cycles 1 and 2, overriding whatever
        // buildRequest set.
        if (String.valueOf(i2).equals("1") || String.valueOf(i2).equals("2")) {
            buildRequest.isFlagged = z3;
        }
        return crashlyticsBridge.computeMetricsPrimary(buildRequest);
    }

    /**
     * Same as buildLogReport, but returns the secondary metrics.
     */
    public static SessionSettings buildLogReportAlt(DateTime dateTime, DateTime dateTime2, int i, int i2, boolean z, int i3, int i4, boolean z2, boolean z3, boolean z4, int i5, DriverLogDatabase driverLogDatabase, FragmentActivity activity) {
        CrashlyticsBridge crashlyticsBridge = new CrashlyticsBridge(12);
        ArrayList loadDriverLogs = loadDriverLogs(i3, dateTime, dateTime2, driverLogDatabase);
        if (!loadDriverLogs.isEmpty()) {
            ((ChargeRecord) loadDriverLogs.get(loadDriverLogs.size() - 1)).cycleId = i2;
        }
        ViolationCase buildRequest = buildRequest(dateTime2, i3, i, i2, z, i4, false, z2, z3, z4, i5, loadDriverLogs, activity);
        if (String.valueOf(i2).equals("1") || String.valueOf(i2).equals("2")) {
            buildRequest.isFlagged = z3;
        }
        return crashlyticsBridge.computeMetricsSecondary(buildRequest);
    }

    /**
     * Copies the entries that start less than two days before dateTime into a new array,
     * normalising their fields. When the last entry started the day before and ends today, it is
     * split at midnight. The stored log, saved under driver id str, then gains a continuation
     * entry. Returns the copied entries, or those gathered before any failure.
     */
    public static JSONArray adjustLogEntries(JSONArray jSONArray, String str, DateTime dateTime, DateTime dateTime2, int i, DriverLogDatabase driverLogDatabase) {
        JSONArray jSONArray2 = new JSONArray();
        JSONObject jSONObject2 = new JSONObject();
        // nextDayStart is the midnight after dateTime, and dayEnd is the last moment of dateTime's
        // own day. These bound the split of an entry that crosses into the next day.
        DateTime nextDayStart = dateTime.plusDays(1).withTimeAtStartOfDay();
        DateTime dayEnd = nextDayStart.minusSeconds(1);
        // These defaults are declared outside the loop, so an entry lacking one of the keys
        // inherits the value from the previous copied entry instead of resetting to the default.
        String isStatusAutomatic = "false";
        String obdSpeed = "0";
        String gpsSpeed = "0";
        String isShortHaulException = "false";
        String isShortHaulUpdate = "false";
        String plateNumber = "";
        String decisionSource = "";
        String isAdverseException = "";
        String adverseExceptionRemarks = "";
        String locationType = "";
        String malfunctionDefinition = "";
        boolean splitLastEntry = false;
        boolean isNorthCanada = false;
        try {
            for (int i2 = 0; i2 < jSONArray.length(); i2++) {

                JSONObject jSONObject = (JSONObject) jSONArray.get(i2);

                DateTime startDateTime = AppUtils.parseDateTime(jSONObject.getString("StartDateTime"), false);

                int daysFromStart = daysBetween(dateTime, startDateTime);

                if (daysFromStart < 2) {
                    jSONObject2 = new JSONObject();
                    jSONObject2.put("DriverLogId", jSONObject.getLong("DriverLogId"));
                    jSONObject2.put("DriverId", jSONObject.getLong("DriverId"));
                    jSONObject2.put("ProjectId", jSONObject.getInt("ProjectId"));
                    jSONObject2.put("DriverStatusId", jSONObject.getInt("DriverStatusId"));
                    jSONObject2.put("StartDateTime", jSONObject.getString("StartDateTime"));
                    jSONObject2.put("UTCStartDateTime", jSONObject.getString("UTCStartDateTime"));
                    // For entries starting today, only the last one is open; it is closed at the
                    // current local and UTC time.
                    if (daysFromStart == 0) {
                        if (i2 == jSONArray.length() - 1) {
                            int k = (int) new Duration(startDateTime, dateTime).getStandardHours();
                            jSONObject2.put("EndDateTime", String.valueOf(dateTime));
                            jSONObject2.put("UTCEndDateTime", String.valueOf(dateTime2));

                            jSONObject2.put("TotalHours", k);
                        } else {
                            jSONObject2.put("EndDateTime", jSONObject.getString("EndDateTime"));
                            jSONObject2.put("UTCEndDateTime", jSONObject.getString("UTCEndDateTime"));

                            jSONObject2.put("TotalHours", jSONObject.getInt("TotalHours"));
                        }
                    } else {
                        int daysFromEnd = daysBetween(dateTime, AppUtils.parseDateTime(jSONObject.getString("EndDateTime"), false));
                        DateTime entryStart = AppUtils.parseDateTime(jSONObject.getString("StartDateTime"), false);
                        if (i2 != jSONArray.length() - 1) {
                            jSONObject2.put("EndDateTime", jSONObject.getString("EndDateTime"));
                            jSONObject2.put("UTCEndDateTime", jSONObject.getString("UTCEndDateTime"));
                            jSONObject2.put("TotalHours", jSONObject.getInt("TotalHours"));
                        } else if (daysFromEnd == 1) {
                            // The last entry runs past the day: close it at the day's end and carry the rest into a new entry.
                            String utcEnd = AppUtils.toUtc(i, String.valueOf(nextDayStart));
                            int k2 = (int) new Duration(entryStart, dayEnd).getStandardHours();
                            // A negative span falls back to ValidationHelper.durationBetween for
                            // the same two times.
                            if (k2 < 0) {
                                k2 = ValidationHelper.hoursBetween(entryStart, dayEnd);
                            }
                            jSONObject2.put("EndDateTime", dayEnd.toString());
                            jSONObject2.put("UTCEndDateTime", utcEnd);
                            jSONObject2.put("TotalHours", k2);
                            splitLastEntry = true;
                        } else {
                            jSONObject2.put("EndDateTime", jSONObject.getString("EndDateTime"));
                            jSONObject2.put("UTCEndDateTime", jSONObject.getString("UTCEndDateTime"));
                            jSONObject2.put("TotalHours", jSONObject.getInt("TotalHours"));
                        }
                    }

                    int i5 = 1;
                    if (!jSONObject.getString("CurrentCycleId").equals("null")) {
                        i5 = jSONObject.getInt("CurrentCycleId");
                    }
                    boolean z2 = false;
                    if (!jSONObject.getString("IsViolation").equals("null")) {
                        z2 = jSONObject.getBoolean("IsViolation");
                    }

                    jSONObject2.put("StartLatitude", jSONObject.getString("StartLatitude"));
                    jSONObject2.put("StartLongitude", jSONObject.getString("StartLongitude"));
                    jSONObject2.put("EndLatitude", jSONObject.getString("EndLatitude"));
                    jSONObject2.put("EndLongitude", jSONObject.getString("EndLongitude"));
                    jSONObject2.put("YardMove", jSONObject.getBoolean("YardMove"));
                    jSONObject2.put("Personal", jSONObject.getBoolean("Personal"));
                    jSONObject2.put("CurrentCycleId", i5);
                    jSONObject2.put("IsViolation", z2);
                    copyStringField(jSONObject, jSONObject2, "ViolationReason");
                    copyStringField(jSONObject, jSONObject2, "CreatedDate");
                    copyStringField(jSONObject, jSONObject2, "DriverName");
                    copyStringField(jSONObject, jSONObject2, "Remarks");
                    copyStringField(jSONObject, jSONObject2, "Trailor");
                    copyStringField(jSONObject, jSONObject2, "StartLocation");
                    copyStringField(jSONObject, jSONObject2, "EndLocation");
                    copyStringField(jSONObject, jSONObject2, "Truck");

                    if (jSONObject.has("IsStatusAutomatic")) {
                        isStatusAutomatic = jSONObject.getString("IsStatusAutomatic");
                    }
                    if (jSONObject.has("OBDSpeed")) {
                        obdSpeed = jSONObject.getString("OBDSpeed");
                    }
                    if (jSONObject.has("GPSSpeed")) {
                        gpsSpeed = jSONObject.getString("GPSSpeed");
                    }
                    if (jSONObject.has("PlateNumber")) {
                        plateNumber = jSONObject.getString("PlateNumber");
                    }
                    if (jSONObject.has("IsShortHaulException")) {
                        isShortHaulException = jSONObject.getString("IsShortHaulException");
                    }
                    if (jSONObject.has("IsShortHaulUpdate")) {
                        isShortHaulUpdate = jSONObject.getString("IsShortHaulUpdate");
                    }
                    if (jSONObject.has("DecesionSource")) {
                        decisionSource = jSONObject.getString("DecesionSource");
                    }
                    if (jSONObject.has("IsAdverseException")) {
                        isAdverseException = jSONObject.getString("IsAdverseException");
                    }
                    if (jSONObject.has("AdverseExceptionRemarks")) {
                        adverseExceptionRemarks = jSONObject.getString("AdverseExceptionRemarks");
                    }
                    if (jSONObject.has("LocationType")) {
                        locationType = jSONObject.getString("LocationType");
                    }
                    if (jSONObject.has("MalfunctionDefinition")) {
                        malfunctionDefinition = jSONObject.getString("MalfunctionDefinition");
                    }
                    // Unlike the string fields above, IsNorthCanada also skips the literal text
                    // "null", keeping the earlier value.
                    if (jSONObject.has("IsNorthCanada") && !jSONObject.getString("IsNorthCanada").equals("null")) {
                        isNorthCanada = jSONObject.getBoolean("IsNorthCanada");
                    }

                    jSONObject2.put("IsStatusAutomatic", isStatusAutomatic);
                    jSONObject2.put("OBDSpeed", obdSpeed);
                    jSONObject2.put("GPSSpeed", gpsSpeed);
                    jSONObject2.put("PlateNumber", plateNumber);
                    jSONObject2.put("IsShortHaulException", isShortHaulException);
                    jSONObject2.put("IsShortHaulUpdate", isShortHaulUpdate);
                    jSONObject2.put("DecesionSource", decisionSource);
                    jSONObject2.put("IsAdverseException", isAdverseException);
                    jSONObject2.put("AdverseExceptionRemarks", adverseExceptionRemarks);
                    jSONObject2.put("LocationType", locationType);
                    jSONObject2.put("MalfunctionDefinition", malfunctionDefinition);
                    jSONObject2.put("IsNorthCanada", isNorthCanada);
                    // EndOdometerInKm is read whenever StartOdometerInKm exists, so an entry
                    // holding only the start value throws and ends the whole copy.
                    if (jSONObject.has("StartOdometerInKm")) {
                        jSONObject2.put("StartOdometerInKm", jSONObject.getString("StartOdometerInKm"));
                        jSONObject2.put("EndOdometerInKm", jSONObject.getString("EndOdometerInKm"));
                    } else {
                        jSONObject2.put("StartOdometerInKm", "0");
                        jSONObject2.put("EndOdometerInKm", "0");
                    }
                    // StartLocationKm falls back to StartLocation. With neither key present, the
                    // field is left out entirely.
                    if (jSONObject.has("StartLocationKm")) {
                        jSONObject2.put("StartLocationKm", jSONObject.getString("StartLocationKm"));
                    } else if (jSONObject.has("StartLocation")) {
                        jSONObject2.put("StartLocationKm", jSONObject.getString("StartLocation"));
                    }
                    jSONObject2.put("CoDriverId", jSONObject.has("CoDriverId") ? jSONObject.getString("CoDriverId") : "");
                    jSONObject2.put("CoDriverName", jSONObject.has("CoDriverName") ? jSONObject.getString("CoDriverName") : "");
                    boolean isUnAssignedMileRecord = false;
                    if (jSONObject.has("IsUnAssignedMileRecord") && !jSONObject.getString("IsUnAssignedMileRecord").equals("null")) {
                        isUnAssignedMileRecord = jSONObject.getBoolean("IsUnAssignedMileRecord");
                    }
                    jSONObject2.put("IsUnAssignedMileRecord", isUnAssignedMileRecord);
                    jSONObject2.put("UnAssignedVehicleMilesId", jSONObject.has("UnAssignedVehicleMilesId") && !jSONObject.getString("UnAssignedVehicleMilesId").equals("null") ? jSONObject.getString("UnAssignedVehicleMilesId") : "0");
                    jSONObject2.put("EngineHours", jSONObject.has("EngineHours") && !jSONObject.getString("EngineHours").equals("null") ? jSONObject.getString("EngineHours") : "");
                    jSONObject2.put("Odometer", jSONObject.has("Odometer") && !jSONObject.getString("Odometer").equals("null") ? jSONObject.getString("Odometer") : "0");
                    jSONObject2.put("DriverVehicleTypeId", jSONObject.has("DriverVehicleTypeId") && !jSONObject.getString("DriverVehicleTypeId").equals("null") ? jSONObject.getString("DriverVehicleTypeId") : "2");
                    jSONObject2.put("IsLogging", jSONObject.has("IsLogging") && !jSONObject.getString("IsLogging").equals("null") ? jSONObject.getBoolean("IsLogging") : false);
                    if (jSONObject.has("IsSplitSleeperViolation")) {
                        jSONObject2.put("IsSplitSleeperViolation", jSONObject.getString("IsSplitSleeperViolation"));
                    }
                    jSONArray2.put(jSONObject2);
                }
            }
            // jSONObject2 still holds the last copied entry, the one closed at the day's end. It
            // replaces the stored last entry, and a continuation starting at nextDayStart is
            // appended before the full input array is saved.
            if (splitLastEntry) {
                replaceLastObject(jSONArray, jSONObject2);
                jSONArray.put(copyDriverLog(jSONObject2, nextDayStart, AppUtils.parseDateTime(AppUtils.toUtc(i, String.valueOf(nextDayStart)), true), null));
                // str must parse as an integer; otherwise the exception is caught below and
                // nothing is saved.
                saveDriverLog(Integer.parseInt(str), driverLogDatabase, jSONArray);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return jSONArray2;
    }

    /**
     * Same as buildLogReport, but takes a plain Context for callers without a FragmentActivity.
     */
    public static SessionSettings buildLogReportWithContext(DateTime dateTime, DateTime dateTime2, int i, int i2, boolean z, int i3, int i4, boolean z2, boolean z3, boolean z4, int i5, DriverLogDatabase driverLogDatabase, Context context) {
        CrashlyticsBridge crashlyticsBridge = new CrashlyticsBridge(12);
        ArrayList loadDriverLogs = loadDriverLogs(i3, dateTime, dateTime2, driverLogDatabase);
        if (!loadDriverLogs.isEmpty()) {
            ((ChargeRecord) loadDriverLogs.get(loadDriverLogs.size() - 1)).cycleId = i2;
        }
        ViolationCase buildRequest = buildRequest(dateTime2, i3, i, i2, z, i4, false, z2, z3, z4, i5, loadDriverLogs, context);
        if (String.valueOf(i2).equals("1") || String.valueOf(i2).equals("2")) {
            buildRequest.isFlagged = z3;
        }
        return crashlyticsBridge.computeMetricsPrimary(buildRequest);
    }


    /**
     * Builds a request from the driver's stored logs and runs it through a CrashlyticsBridge built with
     * 12. The last log in the list has its cycle overwritten with currentCycleId before the
     * request is built, so the still running log always carries the cycle being evaluated.
     */
    public static SessionSettings buildDriverLogResult(
            DateTime endDate, DateTime currentDate,
            int driverStatusId, int currentCycleId,
            boolean isCycleChanged, int driverId,
            int defaultLimitType, boolean isShortHaul,
            boolean isSplitSleeperViolation, boolean isViolation,
            int isPersonalConveyance, DriverLogDatabase database, Context context) {

        CrashlyticsBridge engine = new CrashlyticsBridge(12);
        ArrayList driverLogs = loadDriverLogs(driverId, endDate, currentDate, database);

        // An empty log list is passed on unchanged; only a non-empty list has a last entry to
        // update.
        if (!driverLogs.isEmpty()) {
            ChargeRecord driverLog = (ChargeRecord) driverLogs.get(driverLogs.size() - 1);
            driverLog.cycleId = currentCycleId;
        }

        String exception;
        // The seventh argument is false here and true in buildLogResponse; it is the only literal
        // flag that differs between the two request builders.
        ViolationCase request = buildRequest(currentDate, driverId,
                driverStatusId, currentCycleId, isCycleChanged,
                defaultLimitType, false, isShortHaul,
                isSplitSleeperViolation, isViolation,
                isPersonalConveyance, driverLogs, context);

        // Holds the cycle id as text so it can be compared with "1" and "2" below.
        exception = String.valueOf(currentCycleId);

        {
            // For cycles "1" and "2" only, the split sleeper flag is copied onto the request; any
            // other cycle leaves request.flagged as buildRequest set it.
            if (exception.equals("1") || String.valueOf(currentCycleId).equals("2")) {
                request.isFlagged = isSplitSleeperViolation;
            }
        }

        return engine.computeMetricsSecondary(request);
    }

    /**
     * Reads the driver's stored JSON log list and parses every entry. Returns an empty list when
     * there is no row, when the column does not parse as JSON, or when parsing fails before the
     * first entry. If parsing fails part way, the entries added before the failure are kept.
     */
    public static ArrayList loadAllDriverLogs(int driverId, DateTime endDate, DateTime utcEndDate, DriverLogDatabase database) {
        ArrayList logs = new ArrayList();

        // cursor is checked for null only before reading; the close below calls cursor.isClosed()
        // without that check.
        Cursor cursor = database.queryDriverLog(driverId);
        if (cursor != null && cursor.getCount() > 0) {
            JSONArray jsonArray = null;
            String driver_log_list = ToastHelper.readColumn(cursor, "oDriver_Log_Detail_List");
            try {
                jsonArray = new JSONArray(driver_log_list);
                // The list is recreated here, so only entries from this parse are returned.
                logs = new ArrayList();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    // The last entry is the still running log
                    boolean isActiveLog = false;
                    if (i == jsonArray.length() - 1) {
                        isActiveLog = true;
                    }

                    // parseLogEntry returns null or a partly filled record on a bad entry, so the
                    // list can hold null or incomplete elements.
                    logs.add(parseLogEntry(object, endDate, utcEndDate, isActiveLog));
                }
            } catch (JSONException e) {
                e.fillInStackTrace();
            } catch (Exception ex) {
                ex.fillInStackTrace();
            }
        }
        // Runs whether or not the row was read, so the cursor is closed on the empty and the
        // failing paths too.
        if (!cursor.isClosed())
            cursor.close();

        return logs;
    }

    /**
     * Maps one stored JSON log entry onto a ChargeRecord. When isActiveLog is true, the end is
     * taken from the caller's endDate and utcEndDate instead of the stored end, and the duration
     * runs up to utcEndDate. Any missing or mistyped field stops the mapping there; the record is
     * still returned with only the fields set before that point.
     */
    public static ChargeRecord parseLogEntry(JSONObject jsonObject, DateTime endDate, DateTime utcEndDate, boolean isActiveLog) {
        ChargeRecord log = null;
        try {
            log = new ChargeRecord();

            DateTime startDateTime, endDateTime, utcStartDateTime, utcEndDateTime;
            // The four timestamps are all parsed with the false flag, unlike parseLogDetail, which
            // parses the UTC pair with true.
            startDateTime = AppUtils.parseDateTime(jsonObject.getString("StartDateTime"), false);
            endDateTime = AppUtils.parseDateTime(jsonObject.getString("EndDateTime"), false);
            utcStartDateTime = AppUtils.parseDateTime(jsonObject.getString("UTCStartDateTime"), false);
            utcEndDateTime = AppUtils.parseDateTime(jsonObject.getString("UTCEndDateTime"), false);

            // A cycle of 1 is used when the stored value is the text "null".
            int currentCycleId = 1;
            if (!jsonObject.getString("CurrentCycleId").equals("null")) {
                currentCycleId = jsonObject.getInt("CurrentCycleId");
            }

            // The log id and driver id are stored in startTime and endTime; the time fields used
            // below are startDateTime, endDateTime, utcStartDateTime and utcEndDateTime.
            log.recordId = jsonObject.getLong("DriverLogId");
            log.driverId = jsonObject.getLong("DriverId");
            // The value is read but not used. The read still throws, and so ends the mapping, when
            // ProjectId is missing or not an int.
            int projectId = jsonObject.getInt("ProjectId");
            log.status = jsonObject.getInt("DriverStatusId");
            log.startDateTime = startDateTime;

            log.utcStartDateTime = utcStartDateTime;
            if (isActiveLog) {
                log.endDateTime = endDate;
                log.utcEndDateTime = utcEndDate;

                // For the running log, the duration is whole seconds from the UTC start to the
                // caller's utcEndDate, truncated. Example: 5,400,500 ms becomes 5400.
                Duration seconds = new Duration(utcStartDateTime, utcEndDate);
                log.duration = (int) (seconds.getMillis() / 1000);
            } else {
                log.endDateTime = endDateTime;
                log.utcEndDateTime = utcEndDateTime;
                // A closed log with TotalHours stored as "null" gets 0 seconds even when both UTC
                // times are present.
                if (jsonObject.getString("TotalHours").equals("null")) {
                    log.duration = 0;
                } else {
                    Duration seconds = new Duration(utcStartDateTime, utcEndDateTime);
                    log.duration = (int) (seconds.getMillis() / 1000);
                }
            }

            log.latitude = jsonObject.getString("StartLatitude");
            log.longitude = jsonObject.getString("StartLongitude");
            String endLatitude = jsonObject.getString("EndLatitude");
            String endLongitude = jsonObject.getString("EndLongitude");
            boolean isYardMove = jsonObject.getBoolean("YardMove");
            log.isPersonal = jsonObject.getBoolean("Personal");
            // This is false when the key is missing or holds "null"; otherwise it takes the stored
            // boolean. getBoolean also accepts the strings "true" and "false".
            log.isCycleChanged = !jsonObject.has("IsCycleChanged") || jsonObject.getString("IsCycleChanged").equals("null") ? false : jsonObject.getBoolean("IsCycleChanged");
            log.cycleId = currentCycleId;
            // The value is read only to be discarded. A non-boolean value still throws here and
            // skips the fields after it.
            if (!jsonObject.getString("IsViolation").equals("null")) {
                boolean isViolation = jsonObject.getBoolean("IsViolation");
            }

            if (!jsonObject.getString("ViolationReason").equals("null")) {
                String violationReason = jsonObject.getString("ViolationReason");
            }

            // Same rule as IsCycleChanged: a missing key or "null" becomes false.
            log.isShortHaulException = !jsonObject.has("IsShortHaulException") || jsonObject.getString("IsShortHaulException").equals("null") ? false : jsonObject.getBoolean("IsShortHaulException");
            log.isAdverseException = !jsonObject.has("IsAdverseException") || jsonObject.getString("IsAdverseException").equals("null") ? false : jsonObject.getBoolean("IsAdverseException");

        } catch (Exception c) {
            c.fillInStackTrace();
        }
        return log;
    }

    /**
     * Maps one JSON log entry onto a DriverLogRecord for display. When isCurrentDate is true, the
     * end comes from the caller: with isSameDay it is startDateTime and tilDateTime; otherwise the
     * log is closed at a computed end of day. totalHours holds whole seconds, not hours.
     */
    public static DriverLogRecord parseLogDetail(JSONObject jsonObject, DateTime startDateTime, DateTime tilDateTime, boolean isCurrentDate, boolean isSameDay, int gmtOffset) {

        DriverLogRecord log = null;
        try {
            log = new DriverLogRecord();

            DateTime startDateTime2, endDateTime, utcStartDateTime, utcEndDateTime;
            startDateTime2 = AppUtils.parseDateTime(jsonObject.getString("StartDateTime"), false);
            endDateTime = AppUtils.parseDateTime(jsonObject.getString("EndDateTime"), false);

            // The UTC pair is parsed with the true flag, while the local pair uses false.
            utcStartDateTime = AppUtils.parseDateTime(jsonObject.getString("UTCStartDateTime"), true);
            utcEndDateTime = AppUtils.parseDateTime(jsonObject.getString("UTCEndDateTime"), true);

            int currentCycleId = 1;
            if (!jsonObject.getString("CurrentCycleId").equals("null")) {
                currentCycleId = jsonObject.getInt("CurrentCycleId");
            }

            log.driverLogId = jsonObject.getLong("DriverLogId");
            log.driverId = jsonObject.getLong("DriverId");
            // Only validates that ProjectId exists and is an int; the value is dropped.
            jsonObject.getInt("ProjectId");
            log.driverStatusId = jsonObject.getInt("DriverStatusId");
            log.startDateTime = startDateTime2;
            log.utcStartDateTime = utcStartDateTime;

            long seconds = 0;
            if (isCurrentDate) {
                if (isSameDay) {
                    // The local and UTC end come from the caller, but the duration below is still
                    // measured to the stored utcEndDateTime.
                    log.endDateTime = startDateTime;
                    log.utcEndDateTime = tilDateTime;
                    seconds = new Duration(utcStartDateTime, utcEndDateTime).getMillis();
                } else {
                    // Close the log at the end of the day
                    String current_date = startDateTime.plusDays(1).toString().substring(0, 11) + "23:59:59";
                    DateTime nCurrentDate = AppUtils.parseDateTime(current_date, false);
                    // A further day is added before converting with gmtOffset, so the UTC end lies
                    // two days after startDateTime's date.
                    String utc_date = AppUtils.toUtc(gmtOffset, nCurrentDate.plusDays(1).toString());

                    utcEndDateTime = AppUtils.parseDateTime(utc_date, false);

                    log.endDateTime = nCurrentDate;
                    log.utcEndDateTime = utcEndDateTime;
                    seconds = new Duration(utcStartDateTime, utcEndDateTime).getMillis();
                }

            } else {
                log.endDateTime = endDateTime;
                log.utcEndDateTime = utcEndDateTime;
                seconds = new Duration(utcStartDateTime, utcEndDateTime).getMillis();
            }

            // Milliseconds are turned into whole seconds and truncated to int. Example: 7,200,999
            // ms becomes 7200.
            log.totalHours = (int) (seconds / 1000);
            log.startLatitude = jsonObject.getString("StartLatitude");
            log.startLongitude = jsonObject.getString("StartLongitude");
            log.endLatitude = jsonObject.getString("EndLatitude");
            log.endLongitude = jsonObject.getString("EndLongitude");
            log.yardMove = jsonObject.getBoolean("YardMove");
            log.personal = jsonObject.getBoolean("Personal");
            log.cycleId = currentCycleId;
            // Unlike parseLogEntry, a "null" IsViolation throws here and leaves the remaining
            // fields unset.
            log.isViolation = jsonObject.getBoolean("IsViolation");
            log.violationReason = !jsonObject.getString("ViolationReason").equals("null") ? jsonObject.getString("ViolationReason") : "";
            log.driverName = jsonObject.getString("DriverName");
            log.remarks = jsonObject.getString("Remarks");
            log.trailer = jsonObject.getString("Trailor");
            log.startLocation = jsonObject.getString("StartLocation");
            log.endLocation = jsonObject.getString("EndLocation");
            log.truck = jsonObject.getString("Truck");

            // Falls back to StartLocation when StartLocationKm is absent.
            log.startLocationKm = jsonObject.has("StartLocationKm") ? jsonObject.getString("StartLocationKm") : jsonObject.getString("StartLocation");

            log.statusAutomatic = ValidationHelper.getFlagValue("IsStatusAutomatic", jsonObject);
            log.obdSpeed = ValidationHelper.getNumberValue("OBDSpeed", jsonObject);
            log.gpsSpeed = ValidationHelper.getNumberValue("GPSSpeed", jsonObject);
            log.plateNumber = ValidationHelper.getTextValue("PlateNumber", jsonObject);
            // parseBoolean gives false for anything other than "true" in any case, including null.
            log.isShortHaulException = Boolean.parseBoolean(ValidationHelper.getFlagValue("IsShortHaulException", jsonObject));
            log.decisionSource = ValidationHelper.getTextValue("DecesionSource", jsonObject);
            log.isAdverseException = Boolean.parseBoolean(ValidationHelper.getFlagValue("IsAdverseException", jsonObject));
            log.adverseRemarks = ValidationHelper.getFlagValue("AdverseExceptionRemarks", jsonObject);
            log.isNorthCanada = Boolean.parseBoolean(ValidationHelper.getFlagValue("IsNorthCanada", jsonObject));
            log.isUnassignedMileRecord = Boolean.parseBoolean(ValidationHelper.getFlagValue("IsUnAssignedMileRecord", jsonObject));
            boolean isLogging = Boolean.parseBoolean(ValidationHelper.getFlagValue("IsLogging", jsonObject));
            log.unassignedMilesId = ValidationHelper.getNumberValue("UnAssignedVehicleMilesId", jsonObject);
            log.coDriverId = ValidationHelper.getTextValue("CoDriverId", jsonObject);
            log.coDriverName = ValidationHelper.getTextValue("CoDriverName", jsonObject);
            log.engineHours = ValidationHelper.getTextValue("EngineHours", jsonObject);
            log.odometer = ValidationHelper.getTextValue("Odometer", jsonObject);
            log.driverVehicleTypeId = ValidationHelper.getTextValue("DriverVehicleTypeId", jsonObject);
        } catch (Exception c) {
            c.fillInStackTrace();
        }
        return log;
    }

    /**
     * Copies the entries of jsonEditArray whose start falls on the same date (day, month, year) as
     * currentDateTime into a new array, normalising each one. Every entry but the last keeps its
     * stored end, or is cut at 23:59:59 of its start day when it crosses midnight. The last entry
     * ends at nEnd or the current time. On an exception, the entries copied so far are returned.
     */
    public static JSONArray buildLogArray(JSONArray jsonEditArray, DateTime currentDateTime, DateTime dateTime, DateTime dateTime1, boolean isSameDay, int gmtOffset, Context context) {
        JSONArray jArray = new JSONArray();
        try {
            try {
                // nEnd starts as dateTime1 and can be replaced with the UTC now, but only for the
                // last entry.
                DateTime nEnd = dateTime1;
                for (int i = 0; i < jsonEditArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonEditArray.get(i);
                    String startDate = jsonObject.getString("StartDateTime");
                    DateTime dStartDate = AppUtils.parseDateTime(startDate, false);
                    int gmtOne, gmtTwo, dstOne, dstTwo, dstTime0ne, dstTime2;

                    gmtOne = dStartDate.getDayOfMonth();
                    gmtTwo = currentDateTime.getDayOfMonth();
                    dstOne = dStartDate.getMonthOfYear();
                    dstTwo = currentDateTime.getMonthOfYear();
                    dstTime0ne = currentDateTime.getYear();
                    dstTime2 = dStartDate.getYear();

                    // Only entries whose start matches the current date are copied
                    if (dstOne == dstTwo && gmtOne == gmtTwo && dstTime0ne == dstTime2) {
                        {
                            JSONObject jObject = new JSONObject();
                            jObject.put("DriverLogId", jsonObject.getLong("DriverLogId"));
                            jObject.put("DriverId", jsonObject.getLong("DriverId"));
                            jObject.put("ProjectId", jsonObject.getInt("ProjectId"));
                            jObject.put("DriverStatusId", jsonObject.getInt("DriverStatusId"));
                            jObject.put("StartDateTime", jsonObject.getString("StartDateTime"));
                            jObject.put("UTCStartDateTime", jsonObject.getString("UTCStartDateTime"));
                            DateTime start, end;
                            // Every entry except the last is closed with stored or computed end
                            // values; the last one is handled in the else branch.
                            if (i < jsonEditArray.length() - 1) {
                                // Takes the first 10 characters, the yyyy-MM-dd part when that is
                                // the format, of the start and end.
                                String startStr = jsonObject.getString("StartDateTime").trim().substring(0, 10);
                                String endStr = jsonObject.getString("EndDateTime").trim().substring(0, 10);
                                if (isSameDay || startStr.equals(endStr)) {
                                    jObject.put("EndDateTime", jsonObject.getString("EndDateTime"));
                                    jObject.put("UTCEndDateTime", jsonObject.getString("UTCEndDateTime"));
                                    jObject.put("TotalHours", jsonObject.getInt("TotalHours"));
                                } else {
                                    // The entry runs past midnight: cut it at the end of its start day
                                    String endPrevious = startStr + "T23:59:59";
                                    DateTime parseStart = AppUtils.parseDateTime(jsonObject.getString("StartDateTime"), false);
                                    String newEndPrevious = AppUtils.toUtc(gmtOffset, endPrevious);
                                    String stringEnd = endPrevious;
                                    DateTime parseEnd = AppUtils.parseDateTime(stringEnd, false);
                                    // Whole hours from the start to 23:59:59 of the same day. If
                                    // the span comes out negative, ValidationHelper.hoursBetween
                                    // is used instead.
                                    int total = (int) new Duration(parseStart, parseEnd).getStandardHours();
                                    if (total < 0) {
                                        total = ValidationHelper.hoursBetween(parseStart, parseEnd);
                                    }

                                    jObject.put("EndDateTime", stringEnd);
                                    jObject.put("UTCEndDateTime", newEndPrevious);
                                    // One hour is added to the truncated count. Example: a start
                                    // at 20:30 gives 3 whole hours to 23:59:59, stored as 4.
                                    jObject.put("TotalHours", total + 1);
                                }
                            } else {
                                // The date part of dateTime at 00:00:00 is compared with
                                // currentDateTime to decide whether the last entry ends now or at
                                // dateTime.
                                String date = String.valueOf(dateTime).split("T")[0];
                                String endOfDuration = date + "T00:00:00";
                                String dLogDetailDate = String.valueOf(currentDateTime);
                                DateTime dLogDate = AppUtils.parseDateTime(endOfDuration, false);
                                DateTime dCurrentDate = AppUtils.parseDateTime(dLogDetailDate, false);
                                if (ValidationHelper.compareDates(dLogDate, dCurrentDate) == 0) {
                                    DateTime endTime = AppUtils.convertToLocal(AppUtils.getUtcDate(), new AppUtils(), context);
                                    DateTime startTime = AppUtils.parseDateTime(jsonObject.getString("StartDateTime"), false);
                                    // Hours are measured to the local now, even when nEnd was kept
                                    // from dateTime1.
                                    int total = (int) new Duration(startTime, endTime).getStandardHours();
                                    // A nEnd that falls on an exact hour is replaced with the
                                    // current UTC time. Its local form then becomes EndDateTime.
                                    if (nEnd.toString().contains(":00:00")) {
                                        nEnd = AppUtils.now();
                                    }
                                    jObject.put("EndDateTime", String.valueOf(AppUtils.convertToLocal(nEnd.toString(), new AppUtils(), context)));
                                    jObject.put("UTCEndDateTime", String.valueOf(nEnd));
                                    jObject.put("TotalHours", total);
                                } else {
                                    DateTime cuttOff = dateTime;
                                    DateTime startTime = AppUtils.parseDateTime(jsonObject.getString("StartDateTime"), false);
                                    int total = (int) new Duration(startTime, cuttOff).getStandardHours();
                                    jObject.put("EndDateTime", String.valueOf(dateTime));
                                    jObject.put("UTCEndDateTime", String.valueOf(nEnd));
                                    jObject.put("TotalHours", total);
                                }
                            }

                            // A cycle of 1 is used when the stored value is "null".
                            int cycleId = 1;
                            if (!jsonObject.getString("CurrentCycleId").equals("null")) {
                                cycleId = jsonObject.getInt("CurrentCycleId");
                            }

                            boolean isViolation = false;
                            if (!jsonObject.getString("IsViolation").equals("null")) {
                                isViolation = jsonObject.getBoolean("IsViolation");
                            }
                            // A missing latitude key jumps straight to this catch, so the end
                            // coordinates are skipped when the start coordinates are missing.
                            try {
                                if (jsonObject.getString("StartLatitude").equalsIgnoreCase("null")) {
                                    jObject.put("StartLatitude", "");
                                    jObject.put("StartLongitude", "");
                                } else {
                                    jObject.put("StartLatitude", jsonObject.getString("StartLatitude"));
                                    jObject.put("StartLongitude", jsonObject.getString("StartLongitude"));
                                }

                                if (jsonObject.getString("EndLatitude").equalsIgnoreCase("null")) {
                                    jObject.put("EndLatitude", "");
                                    jObject.put("EndLongitude", "");
                                } else {
                                    jObject.put("EndLatitude", jsonObject.getString("EndLatitude"));
                                    jObject.put("EndLongitude", jsonObject.getString("EndLongitude"));
                                }
                            } catch (JSONException e) {
                                e.fillInStackTrace();
                            }
                            jObject.put("YardMove", jsonObject.getBoolean("YardMove"));
                            jObject.put("Personal", jsonObject.getBoolean("Personal"));
                            jObject.put("CurrentCycleId", cycleId);
                            jObject.put("IsViolation", isViolation);
                            copyStringField(jsonObject, jObject, "ViolationReason");

                            copyStringField(jsonObject, jObject, "CreatedDate");
                            copyStringField(jsonObject, jObject, "DriverName");

                            copyStringField(jsonObject, jObject, "Remarks");

                            copyStringField(jsonObject, jObject, "Trailor");

                            copyStringField(jsonObject, jObject, "StartLocation");

                            copyStringField(jsonObject, jObject, "EndLocation");

                            copyStringField(jsonObject, jObject, "Truck");

                            copyStringField(jsonObject, jObject, "LocationType");

                            // Each optional field is given a default when its key is absent; a
                            // present "null" string is copied as it is.
                            String statusAutomatic = jsonObject.has("IsStatusAutomatic") ? jsonObject.getString("IsStatusAutomatic") : "false";
                            String obdSpeed = jsonObject.has("OBDSpeed") ? jsonObject.getString("OBDSpeed") : "0";
                            String gpsSpeed = jsonObject.has("GPSSpeed") ? jsonObject.getString("GPSSpeed") : "0";
                            String plateNumber = jsonObject.has("PlateNumber") ? jsonObject.getString("PlateNumber") : "";
                            String isShortHaulException = "";
                            if (jsonObject.has("IsShortHaulException")) {
                                isShortHaulException = jsonObject.getString("IsShortHaulException");
                            } else {
                                isShortHaulException = "false";
                            }
                            String isShortHaulUpdate = "";
                            if (jsonObject.has("IsShortHaulUpdate")) {
                                isShortHaulUpdate = jsonObject.getString("IsShortHaulUpdate");
                            } else {
                                isShortHaulUpdate = "false";
                            }

                            String decesionSource = jsonObject.has("DecesionSource") ? jsonObject.getString("DecesionSource") : "";
                            String isAdverseException = jsonObject.has("IsAdverseException") ? jsonObject.getString("IsAdverseException") : "";
                            String adverseExceptionRemarks = jsonObject.has("AdverseExceptionRemarks") ? jsonObject.getString("AdverseExceptionRemarks") : "";
                            // This reads the same LocationType key that copyStringField copied
                            // above, and the put further down overwrites it.
                            String tdgData = jsonObject.has("LocationType") ? jsonObject.getString("LocationType") : "";
                            String malfunctionDefinition = jsonObject.has("MalfunctionDefinition") ? jsonObject.getString("MalfunctionDefinition") : "";
                            boolean isNorthCanada = false;
                            if (jsonObject.has("IsNorthCanada")) {
                                String isNorthCanadaStr = jsonObject.getString("IsNorthCanada");
                                if (!isNorthCanadaStr.equals("null")) {
                                    isNorthCanada = jsonObject.getBoolean("IsNorthCanada");
                                }
                            }

                            jObject.put("IsStatusAutomatic", statusAutomatic);
                            jObject.put("OBDSpeed", obdSpeed);
                            jObject.put("GPSSpeed", gpsSpeed);
                            jObject.put("PlateNumber", plateNumber);
                            jObject.put("IsShortHaulException", isShortHaulException);
                            jObject.put("IsShortHaulUpdate", isShortHaulUpdate);
                            jObject.put("DecesionSource", decesionSource);
                            jObject.put("IsAdverseException", isAdverseException);
                            jObject.put("AdverseExceptionRemarks", adverseExceptionRemarks);
                            jObject.put("LocationType", tdgData);
                            jObject.put("MalfunctionDefinition", malfunctionDefinition);
                            jObject.put("IsNorthCanada", isNorthCanada);
                            // EndOdometerInKm is read whenever StartOdometerInKm exists, so a
                            // missing end key throws and drops this entry together with the rest
                            // of the array.
                            if ((jsonObject.has("StartOdometerInKm"))) {
                                jObject.put("StartOdometerInKm", jsonObject.getString("StartOdometerInKm"));
                                jObject.put("EndOdometerInKm", jsonObject.getString("EndOdometerInKm"));
                            } else {
                                jObject.put("StartOdometerInKm", "0");
                                jObject.put("EndOdometerInKm", "0");
                            }

                            String eobrStartLoc = "";
                            if ((jsonObject.has("StartLocationKm"))) {
                                eobrStartLoc = jsonObject.getString("StartLocationKm");
                                jObject.put("StartLocationKm", eobrStartLoc);
                            } else {
                                // When neither key exists, StartLocationKm is left out of the
                                // output.
                                if ((jsonObject.has("StartLocation"))) {
                                    eobrStartLoc = jsonObject.getString("StartLocation");
                                    jObject.put("StartLocationKm", eobrStartLoc);
                                }
                            }

                            String coDriverId = jsonObject.has("CoDriverId") ? jsonObject.getString("CoDriverId") : "";
                            String coDriverName = jsonObject.has("CoDriverName") ? jsonObject.getString("CoDriverName") : "";
                            jObject.put("CoDriverId", coDriverId);
                            jObject.put("CoDriverName", coDriverName);

                            boolean isUnassignedMileRecord = jsonObject.has("IsUnAssignedMileRecord") && !jsonObject.getString("IsUnAssignedMileRecord").equals("null") ? jsonObject.getBoolean("IsUnAssignedMileRecord") : false;
                            jObject.put("IsUnAssignedMileRecord", isUnassignedMileRecord);

                            String unassignedMilesId = jsonObject.has("UnAssignedVehicleMilesId") && !jsonObject.getString("UnAssignedVehicleMilesId").equals("null") ? jsonObject.getString("UnAssignedVehicleMilesId") : "0";
                            jObject.put("UnAssignedVehicleMilesId", unassignedMilesId);

                            String engineHours = jsonObject.has("EngineHours") && !jsonObject.getString("EngineHours").equals("null") ? jsonObject.getString("EngineHours") : "";
                            jObject.put("EngineHours", engineHours);

                            String odometer = jsonObject.has("Odometer") && !jsonObject.getString("Odometer").equals("null") ? jsonObject.getString("Odometer") : "0";
                            jObject.put("Odometer", odometer);

                            // A missing or "null" vehicle type defaults to "2".
                            String driverVehicleTypeId = jsonObject.has("DriverVehicleTypeId") && !jsonObject.getString("DriverVehicleTypeId").equals("null") ? jsonObject.getString("DriverVehicleTypeId") : "2";
                            jObject.put("DriverVehicleTypeId", driverVehicleTypeId);

                            boolean isLogging = jsonObject.has("IsLogging") && !jsonObject.getString("IsLogging").equals("null") ? jsonObject.getBoolean("IsLogging") : false;
                            jObject.put("IsLogging", isLogging);
                            // Copied only when the key is present; there is no default.
                            if (jsonObject.has("IsSplitSleeperViolation")) {
                                jObject.put("IsSplitSleeperViolation", jsonObject.getString("IsSplitSleeperViolation"));
                            }
                            jArray.put(jObject);
                        }
                    }
                }

            } catch (Exception e) {
                e.fillInStackTrace();
            }
        } catch (Exception ex) {
            ex.fillInStackTrace();
        }

        return jArray;
    }

    /**
     * Returns the stored unposted log list for driverId. An empty id, no row or any failure gives
     * an empty array. A non-numeric id throws in parseInt, which the catch turns into an empty
     * array.
     */
    public static JSONArray loadUnpostedLogs(DriverLogDatabase database, String driverId) {
        JSONArray jsonArray = new JSONArray();
        try {
            SQLiteDatabase db;

            if (driverId.length() > 0) {
                int id = Integer.parseInt(driverId);
                db = database.getReadableDatabase();

                // The id goes through Integer.toString, so only the parsed number reaches the
                // query as a bound argument.
                Cursor cursor = db.rawQuery("SELECT * FROM tbl_driver_log_unposted WHERE driver_id=?", new String[]{Integer.toString(id)});
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String driver_log_list = cursor.getString(cursor.getColumnIndex("oDriver_Log_Detail_unposted_List"));
                    jsonArray = new JSONArray(driver_log_list);

                } else {
                    jsonArray = new JSONArray();
                }
                // A cursor is not closed when the JSON parse above throws, because the catch skips
                // this step.
                if (!cursor.isClosed()) {
                    cursor.close();
                }

            } else {
                jsonArray = new JSONArray();
            }

        } catch (Exception ex) {
            ex.fillInStackTrace();
        }
        return jsonArray;
    }

    /**
     * Same as loadUnpostedLogs, but reads the edited log table and its column.
     */
    public static JSONArray loadEditedLogs(DriverLogDatabase database, String driverId) {
        JSONArray jsonArray = new JSONArray();
        try {
            SQLiteDatabase db;

            if (!driverId.isEmpty()) {
                int id = Integer.parseInt(driverId);
                db = database.getReadableDatabase();

                Cursor cursor = db.rawQuery("SELECT * FROM tbl_driver_log_edit WHERE driver_id=?", new String[]{Integer.toString(id)});
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String driver_log_list = cursor.getString(cursor.getColumnIndex("oDriver_Log_Detail_edit_List"));
                    jsonArray = new JSONArray(driver_log_list);

                } else {
                    jsonArray = new JSONArray();
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }

            } else {
                jsonArray = new JSONArray();
            }

        } catch (Exception ex) {
            ex.fillInStackTrace();
        }
        return jsonArray;
    }


    // Builds the result from the transmitted driver log details
    public static SessionSettings buildLogResponse(DateTime endDate, String userId, int driverStatusId,
                                                   boolean isCycleChanged, boolean isShortHaul,
                                                   boolean isSplitSleeperViolation, boolean isViolation,
                                                   JSONArray jsonArray,
                                                   int isPersonalConveyance, String acccessToken, FragmentActivity activity) {

        // Builds and evaluates a request from an already transmitted JSON log array instead of the
        // database. acccessToken is parsed as an int and used as the cycle id; a non-numeric value
        // throws NumberFormatException to the caller, since nothing here catches it.
        ArrayList driverLogs = toLogList(jsonArray);
        // The total driving hours from AppSettings take the place of the default limit type in the
        // buildRequest call in buildDriverLogResult.
        int totalDrivingHours =  AppSettings.getTotalDrivingHours(activity);

        ViolationCase request = buildRequest(endDate, Integer.parseInt(userId),
                driverStatusId, Integer.parseInt(acccessToken),
                isCycleChanged, isPersonalConveyance, true,
                isShortHaul, isSplitSleeperViolation,
                isViolation, totalDrivingHours, driverLogs, activity);
        {
            if (acccessToken.equals("1") || acccessToken.equals("2")) {
                request.isFlagged = isSplitSleeperViolation;
            }
        }

        // evaluateLog is used only when alternate evaluation is enabled and the cycle is "1" or
        // "2"; every other case goes to evaluate.
        return AppSettings.isAlternateEvaluation(activity)
        && (acccessToken.equals("1") || acccessToken.equals("2")) ? evaluateLog(Integer.parseInt(acccessToken), isPersonalConveyance, request) : evaluate(Integer.parseInt(acccessToken), isPersonalConveyance, request);
    }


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

    public static String getInspectionType(String companyIdStr, String targetDateStr, ListFragment repo, DriverLogDatabase db, FragmentActivity settings) {
        try {
            DateTime targetDate = AppUtils.parseDateTime(targetDateStr, false);
            int companyId = Integer.parseInt(companyIdStr);
            JSONArray inspections = repo.loadInspection18DaysJson(companyId, db);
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
                    long tz = AppSettings.getTimeOffset(settings);
                    // A negative offset is made positive before it is applied, so the sign of the
                    // stored zone offset never changes the direction of the shift.
                    if (tz < 0L) tz = Math.abs(tz);
                    DateTime dateTime = AppUtils.parseDateTime(insDateTime, false);
                    dt = dateTime.plusHours((int) tz).toString();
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
                        targetDate = utcStartDT.plusSeconds(1);
                    }
                    // An on-duty entry older than the cutoff ends the scan, because everything
                    // further back is older still.
                    if (utcStartDT.isAfter(targetDate) || utcStartDT.isEqual(targetDate)) {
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
        String currentUtc = AppUtils.getUtcDate();
        try {
            ArrayList records2 = getMasterEvents(db);
            boolean hasEdits = false;
            // This first pass only decides whether any edit event (type 102) exists for the
            // driver; without one the unposted logs are returned as they are.
            for (Iterator iterator = records2.iterator(); iterator.hasNext(); ) {
                EventRecord iteratorLogger = (EventRecord) iterator.next();
                if (iteratorLogger.driverId.equals(driverId) && iteratorLogger.eventName == 102) {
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
                    if (((EventRecord) records.get(i)).eventName == 102 && driverId.equals(((EventRecord) records.get(i)).driverId)) {
                        editTotal++;
                    }
                }
                int editIndex = 0;
                for (int i = 0; i < records.size(); i++) {
                    int eventName = ((EventRecord) records.get(i)).eventName;
                    String createdDate = ((EventRecord) records.get(i)).eventDate;
                    // Events from today are rolled back; events from other days have their stored
                    // logs merged into the result.
                    if (ValidationHelper.compareDates(createdDate, currentUtc) == 0) {
                        if (driverId.equals(((EventRecord) records.get(i)).driverId)) {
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
        String fullDate = AppUtils.getUtcDate();
        String shortDate = AppUtils.toIsoDateTime(fullDate);
        DateTime dateTimeFromString = AppUtils.parseDateTime(shortDate, false);
        DateTime timeLimit = AppUtils.convertToLocal(shortDate, appUtils, context);
        String recapDays = PreferenceStore.getString(context, PreferenceStore.getAccountTypeSharePre(context));
        String currentDriverName = PreferenceStore.getString(context, "driver_name");
        String driverCompanyId = PreferenceStore.getString(context, "driver_company_id");
        String vehicleLabel = AppSettings.getTruckNumber(context);
        String vehicleCode = AppSettings.getVehicleId(context);
        boolean ymMile;
        boolean valid;
        boolean pcMile;
        if (AppSettings.getDriverType(context).equals("main_driver")) {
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
                JSONArray myArray = ValidationHelper.buildDriverLog("", "" + statusId, "", "no_address", companyId, streetPart, cityPart, statePart, startLocation, locationKm, recapDays, remarksText, personalUse, false, AppSettings.getEngineHours(context), "" + AppSettings.getOdometer(context), AppSettings.getDeviceInfo(context), specialDrvCondition, yardMove, appUtils, valid, pcBoolean, "" + pcMile, agEx, bestTimeHour, "", orientTruck, AppSettings.getTruckNumber(context), driverId, driverName, vehicleCode, vehicleLabel, AppSettings.getPreviousUnit(context), AppSettings.getTruckNumber(context), "1", automaticDrv, shortDate, dateTimeFromString, dLogHelper, db, context);
                String chsUTCDateTime = AppUtils.getUtcDate();
                int scLimit = AppSettings.getCycleType(context);
                int chsDistanceWired = AppSettings.getTimeOffset(context);
                ArrayList chsLogAra = toLogList(myArray);
                AppUtils.parseDateTime(chsUTCDateTime, false);
                int intCompanyId = Integer.parseInt(companyId);
                int intAccTypeIs = Integer.parseInt(recapDays);
                boolean selectedOptDefaultTo18 = AppUtils.hasRestBreak(context);

                ViolationCase scFuelReq = buildRequest(dateTimeFromString, intCompanyId, chsDistanceWired, intAccTypeIs, selectedOptDefaultTo18, statusId, false, valid, pcMile, orientTruck, scLimit, chsLogAra, context);
                // For account types "1" and "2" the request's flag takes the role-specific PC
                // setting.
                if (recapDays.equals("1") || recapDays.equals("2")) {
                    scFuelReq.isFlagged = pcMile;
                }

                SessionSettings settings = evaluate(Integer.parseInt(recapDays), statusId, scFuelReq);

                eligible = settings.hasViolation;
                lateTime = settings.violationReason;
            }
        } catch (Exception e) {
            e.fillInStackTrace();
            // Any failure in the check clears the late-time text, so the entries below are still
            // written without it.
            lateTime = "";
        }

        try {
            DriverLocation driverLocation = new DriverLocation(
                    "1", companyId, String.valueOf(statusId), "0", "" + yardMove, personalUse, inspectedTrailer, reason, fullDate,
                    vehicleCode, vehicleLabel, driverCompanyId,
                    currentDriverName, streetPart, cityPart, statePart,
                    "false", lateTime, AppUtils.latitude, AppUtils.longitude, "false", AppSettings.getEngineHours(context),
                    "" + AppSettings.getOdometer(context), AppSettings.getDeviceInfo(context), String.valueOf(valid),
                    String.valueOf(pcBoolean), specialDrvCondition, String.valueOf(pcMile), agEx, "",
                    bestTimeHour, String.valueOf(orientTruck), timeLimit.toString(),
                    String.valueOf(PreferenceStore.getCycleName(context, AppSettings.getDriverType(context).equals("main_driver") ? 0 : 1)), recapDays,
                    String.valueOf(ymMile), "false", String.valueOf(false), "0", driverId, driverName, "false",
                    !AppSettings.isDeviceConnected(context) ? 1 : 2, AppSettings.getPreviousUnit(context), AppSettings.getTruckNumber(context),
                    "1", "" + automaticDrv);

            // The location entry is appended to the stored unposted logs and saved before the
            // master event is added, because that event reads its UTC time from the last stored
            // element.
            JSONArray locationAra = dLogHelper.loadUnpostedLogs(db, companyId);
            JSONObject locationJson = validationHelper.toJson(driverLocation, context);
            locationAra.put(locationJson);

            saveUnpostedLogs(db, companyId, locationAra);

            db.insertMasterEvent(Integer.parseInt(companyId), locationAra.getJSONObject(locationAra.length() - 1).getString("UTCDateTime"), 101, "", "", "", AppUtils.getUtcDate());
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
                    remarksText, personalUse, eligible, AppSettings.getEngineHours(context), "" + AppSettings.getOdometer(context),
                    AppSettings.getDeviceInfo(context), specialDrvCondition, yardMove, appUtils, valid,
                    pcBoolean, "" + pcMile, agEx, bestTimeHour, "", orientTruck, AppSettings.getTruckNumber(context),
                    driverId, driverName, vehicleCode, vehicleLabel, AppSettings.getPreviousUnit(context), AppSettings.getTruckNumber(context),
                    "1", automaticDrv, shortDate, dateTimeFromString, dLogHelper, db, context);
            saveDriverLog(Integer.parseInt(companyId), db, trLog);
            // The driver log is saved before the service is unpaused and the last status time and
            // value are updated; if saving throws, those updates are skipped.
            LoginService.isPaused = false;
            AppSettings.setLastStatusTime(context, AppUtils.getUtcDate());
            AppSettings.setLastStatus(context, String.valueOf(statusId));
        } catch (Exception ex) {
            ex.fillInStackTrace();
        }
    }


    // ──────────────────── Public API ────────────────────

    /**
     * Determines the gap between the last two entries when they start
     * on the same calendar date.  Returns -1 when there are fewer than two
     * entries or they start on different dates.
     */
    public static int getSameDayGapHours(JSONArray logs) {
        int gap = -1;

        if (logs.length() > 1) {
            try {
                JSONObject last = (JSONObject) logs.get(logs.length() - 1);
                JSONObject prev = (JSONObject) logs.get(logs.length() - 2);

                String lastDate = last.getString("StartDateTime");
                String prevDate = prev.getString("StartDateTime");

                // Only the first ten characters of each start time are compared, so both strings
                // must be longer than ten characters. A shorter value counts as a different date
                // and the method returns -1.
                boolean sameDate = lastDate.length() > 10
                        && prevDate.length() > 10
                        && lastDate.substring(0, 10)
                        .equals(prevDate.substring(0, 10));

                if (sameDate) {
                    DateTime lastDt = AppUtils.parseDateTime(lastDate, false);
                    DateTime prevDt = AppUtils.parseDateTime(prevDate, false);
                    // The value from k() is narrowed to int. A JSONException above leaves gap at
                    // -1, while other exceptions from parsing are not caught here.
                    gap = (int) new Duration(prevDt, lastDt).getStandardMinutes();
                }
            } catch (JSONException e) {
                e.fillInStackTrace();
            }
        }

        return gap;
    }

    /**
     * Builds a new JSON driver-log entry from the last entry of {@code logs}.
     * When {@code flag} is {@code true} the last entry keeps its id and start and
     * gets the given end; otherwise a new violation entry starting at the given
     * start is built.
     */
    public static JSONObject buildLogEntry(
            JSONArray logs,
            String startDateTimeLocal,
            String startDateTimeUtc,
            String endDateTimeLocal,
            String endDateTimeUtc,
            double totalHours,
            boolean flag,
            SessionSettings incomingData) {

        JSONObject entry = new JSONObject();

        try {

            // With an empty array, an empty JSONObject is returned and no field is set.
            if (logs.length() > 0) {

                JSONObject lastLog = (JSONObject) logs.get(logs.length() - 1);

                entry.put("DriverId", lastLog.getString("DriverId"));
                entry.put("ProjectId", lastLog.getInt("ProjectId"));
                entry.put("DriverStatusId", lastLog.getInt("DriverStatusId"));

                // With flag true, the last entry keeps its id and start but ends at the new end,
                // and it is marked as not a violation. With flag false, id 0 marks a new entry
                // that takes the new start, the old end, and incomingData.title as its violation
                // reason.
                if (flag) {
                    entry.put("DriverLogId", lastLog.getString("DriverLogId"));
                    entry.put("StartDateTime", lastLog.getString("StartDateTime"));
                    entry.put("UTCStartDateTime", lastLog.getString("UTCStartDateTime"));
                    entry.put("EndDateTime", endDateTimeLocal);
                    entry.put("UTCEndDateTime", endDateTimeUtc);
                    entry.put("IsViolation", false);
                    entry.put("ViolationReason", "");
                } else {
                    entry.put("DriverLogId", 0);
                    entry.put("StartDateTime", startDateTimeLocal);
                    entry.put("UTCStartDateTime", startDateTimeUtc);
                    entry.put("EndDateTime", lastLog.getString("EndDateTime"));
                    entry.put("UTCEndDateTime", lastLog.getString("UTCEndDateTime"));
                    entry.put("IsViolation", true);
                    entry.put("ViolationReason", incomingData.violationReason);
                }

                entry.put("TotalHours", totalHours);
                entry.put("StartLatitude", lastLog.getString("StartLatitude"));
                entry.put("StartLongitude", lastLog.getString("StartLongitude"));
                entry.put("EndLatitude", lastLog.getString("EndLatitude"));
                entry.put("EndLongitude", lastLog.getString("EndLongitude"));
                entry.put("YardMove", lastLog.getBoolean("YardMove"));
                entry.put("Personal", lastLog.getBoolean("Personal"));
                entry.put("CurrentCycleId", lastLog.getString("CurrentCycleId"));
                entry.put("CreatedDate", lastLog.getString("CreatedDate"));
                entry.put("DriverName", lastLog.getString("DriverName"));
                entry.put("Remarks", lastLog.getString("Remarks"));
                entry.put("Trailor", lastLog.getString("Trailor"));
                entry.put("StartLocation", lastLog.getString("StartLocation"));
                entry.put("EndLocation", lastLog.getString("EndLocation"));
                entry.put("Truck", lastLog.getString("Truck"));

                // OBD / misc fields with defaults
                String isStatusAutomatic = lastLog.has("IsStatusAutomatic")
                        ? lastLog.getString("IsStatusAutomatic") : "false";
                String obdSpeed = lastLog.has("OBDSpeed")
                        ? lastLog.getString("OBDSpeed") : "0";
                String gpsSpeed = lastLog.has("GPSSpeed")
                        ? lastLog.getString("GPSSpeed") : "0";
                String plateNumber = lastLog.has("PlateNumber")
                        ? lastLog.getString("PlateNumber") : "";
                String isShortHaulException = lastLog.has("IsShortHaulException")
                        ? lastLog.getString("IsShortHaulException") : "false";
                String isShortHaulUpdate = lastLog.has("IsShortHaulUpdate")
                        ? lastLog.getString("IsShortHaulUpdate") : "false";
                boolean isNorthCanada = false;
                // A text "null" leaves the flag false. Any other text that is not a boolean makes
                // getBoolean throw, and the catch then returns whatever was put into entry before
                // that point.
                if (lastLog.has("IsNorthCanada") && !lastLog.getString("IsNorthCanada").equals("null")) {
                    isNorthCanada = lastLog.getBoolean("IsNorthCanada");
                }
                String decisionSource = lastLog.has("DecesionSource")
                        ? lastLog.getString("DecesionSource") : "";
                String isAdverseException = lastLog.has("IsAdverseException")
                        ? lastLog.getString("IsAdverseException") : "";
                String adverseExceptionRemarks = lastLog.has("AdverseExceptionRemarks")
                        ? lastLog.getString("AdverseExceptionRemarks") : "";
                String locationType = lastLog.has("LocationType")
                        ? lastLog.getString("LocationType") : "";
                // MalfunctionDefinition is always written as "" here, even when the last entry has
                // one. appendMidnightEvent copies it instead.
                String malfunctionDefinition = "";

                entry.put("IsStatusAutomatic", isStatusAutomatic);
                entry.put("OBDSpeed", obdSpeed);
                entry.put("GPSSpeed", gpsSpeed);
                entry.put("PlateNumber", plateNumber);
                entry.put("IsShortHaulException", isShortHaulException);
                entry.put("IsShortHaulUpdate", isShortHaulUpdate);
                entry.put("DecesionSource", decisionSource);
                entry.put("IsAdverseException", isAdverseException);
                entry.put("AdverseExceptionRemarks", adverseExceptionRemarks);
                entry.put("LocationType", locationType);
                entry.put("MalfunctionDefinition", malfunctionDefinition);
                entry.put("IsNorthCanada", isNorthCanada);

                // Odometer
                if (lastLog.has("StartOdometerInKm")) {
                    entry.put("StartOdometerInKm", lastLog.getString("StartOdometerInKm"));
                    entry.put("EndOdometerInKm", lastLog.getString("EndOdometerInKm"));
                } else {
                    entry.put("StartOdometerInKm", "0");
                    entry.put("EndOdometerInKm", "0");
                }

                // Start location km
                if (lastLog.has("StartLocationKm")) {
                    entry.put("StartLocationKm", lastLog.getString("StartLocationKm"));
                } else {
                    // Without StartLocationKm, the start location text is used in its place.
                    entry.put("StartLocationKm", lastLog.getString("StartLocation"));
                }

                // Co-driver
                entry.put("CoDriverId", lastLog.has("CoDriverId")
                        ? lastLog.getString("CoDriverId") : "");
                entry.put("CoDriverName", lastLog.has("CoDriverName")
                        ? lastLog.getString("CoDriverName") : "");

                // Unassigned vehicle miles
                boolean isUnAssignedMile = false;
                if (lastLog.has("IsUnAssignedMileRecord")
                        && !lastLog.getString("IsUnAssignedMileRecord").equals("null")) {
                    isUnAssignedMile = lastLog.getBoolean("IsUnAssignedMileRecord");
                }
                entry.put("IsUnAssignedMileRecord", isUnAssignedMile);

                String unAssignedMilesId = "0";
                if (lastLog.has("UnAssignedVehicleMilesId")
                        && !lastLog.getString("UnAssignedVehicleMilesId").equals("null")) {
                    unAssignedMilesId = lastLog.getString("UnAssignedVehicleMilesId");
                }
                entry.put("UnAssignedVehicleMilesId", unAssignedMilesId);

                // Engine hours & odometer
                String engineHours = (lastLog.has("EngineHours")
                        && !lastLog.getString("EngineHours").equals("null"))
                        ? lastLog.getString("EngineHours") : "";
                entry.put("EngineHours", engineHours);

                String odometer = (lastLog.has("Odometer")
                        && !lastLog.getString("Odometer").equals("null"))
                        ? lastLog.getString("Odometer") : "0";
                entry.put("Odometer", odometer);

                String vehicleTypeId = (lastLog.has("DriverVehicleTypeId")
                        && !lastLog.getString("DriverVehicleTypeId").equals("null"))
                        ? lastLog.getString("DriverVehicleTypeId") : "2";
                entry.put("DriverVehicleTypeId", vehicleTypeId);

                boolean isLogging = (lastLog.has("IsLogging")
                        && !lastLog.getString("IsLogging").equals("null"))
                        ? lastLog.getBoolean("IsLogging") : false;
                entry.put("IsLogging", isLogging);

                if (lastLog.has("IsSplitSleeperViolation")) {
                    entry.put("IsSplitSleeperViolation", lastLog.getString("IsSplitSleeperViolation"));
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        return entry;
    }

    /**
     * Replaces (or inserts) the unidentified-records row for the given company ID.
     */
    public static void saveUnidentifiedRecords(int companyId, DriverLogDatabase obj,
                                               JSONArray records) {
        SQLiteDatabase sqLiteDatabase = obj.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(
                "SELECT * FROM tbl_unidentified_record WHERE company_id=?",
                new String[]{Integer.toString(companyId)});

        boolean hasTable = cursor != null;
        try {
            // The non-short-circuit & still calls getCount when cursor is null. The
            // NullPointerException is caught below, so nothing is saved in that case.
            boolean exists = hasTable & cursor.getCount() > 0;

            // An existing row is replaced through updateUnidentifiedRecords. Otherwise one new row
            // is inserted holding the array as text, so each company has at most one row from this
            // path.
            if (exists) {
                cursor.moveToFirst();
                obj.updateUnidentifiedRecords(companyId, records);
            } else {
                SQLiteDatabase sqLiteDatabase1 = obj.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("company_id", companyId);
                values.put("oDriver_unidentified_record_list", String.valueOf(records));
                sqLiteDatabase1.insert("tbl_unidentified_record", null, values);
            }

            // The cursor is closed only when no exception occurs before this point. An exception
            // in update or insert leaves it open.
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Splits the events into runs of consecutive entries that share status, day,
     * time zone and display flag; status-101 entries on the same day stay in one
     * run regardless of the last two.
     */
    public static ArrayList groupConsecutiveEvents(ArrayList list) {
        ArrayList result = new ArrayList();

        // An empty input gives an empty result rather than a single empty run.
        if (list.isEmpty()) {
            return result;
        }

        ArrayList<EventRecord> current = new ArrayList<>();
        // Each entry is rebuilt as a new EventRecord, so the runs never share objects with the
        // input list.
        current.add(new EventRecord(
                ((EventRecord) list.get(0)).driverId,
                ((EventRecord) list.get(0)).eventType,
                ((EventRecord) list.get(0)).eventName,
                ((EventRecord) list.get(0)).subEventType,
                ((EventRecord) list.get(0)).apiName,
                ((EventRecord) list.get(0)).eventDate,
                ((EventRecord) list.get(0)).createdDate,
                ((EventRecord) list.get(0)).malEventDate,
                ((EventRecord) list.get(0)).isRecordValid,
                ((EventRecord) list.get(0)).isRecordConfirmed));

        for (int i = 1; i < list.size(); ++i) {
            EventRecord newObject;

            // Entries join the current run when status, day, time zone and display flag all match
            // the previous entry. Day is compared as a number, so "07" and "7" match, and a
            // non-numeric day throws.
            if (((EventRecord) list.get(i)).eventName == ((EventRecord) list.get(i - 1)).eventName
                    && Integer.parseInt(((EventRecord) list.get(i)).driverId) ==
                       Integer.parseInt(((EventRecord) list.get(i - 1)).driverId)
                    && ((EventRecord) list.get(i)).eventType.equals(
                            ((EventRecord) list.get(i - 1)).eventType)
                    && ((EventRecord) list.get(i)).subEventType.equals(
                            ((EventRecord) list.get(i - 1)).subEventType)) {

                newObject = new EventRecord(
                        ((EventRecord) list.get(i)).driverId,
                        ((EventRecord) list.get(i)).eventType,
                        ((EventRecord) list.get(i)).eventName,
                        ((EventRecord) list.get(i)).subEventType,
                        ((EventRecord) list.get(i)).apiName,
                        ((EventRecord) list.get(i)).eventDate,
                        ((EventRecord) list.get(i)).createdDate,
                        ((EventRecord) list.get(i)).malEventDate,
                        ((EventRecord) list.get(i)).isRecordValid,
                        ((EventRecord) list.get(i)).isRecordConfirmed);

            } else if (((EventRecord) list.get(i)).eventName == 101
                    && ((EventRecord) list.get(i)).eventName == ((EventRecord) list.get(i - 1)).eventName
                    && Integer.parseInt(((EventRecord) list.get(i)).driverId) ==
                       Integer.parseInt(((EventRecord) list.get(i - 1)).driverId)) {

                newObject = new EventRecord(
                        ((EventRecord) list.get(i)).driverId,
                        ((EventRecord) list.get(i)).eventType,
                        ((EventRecord) list.get(i)).eventName,
                        ((EventRecord) list.get(i)).subEventType,
                        ((EventRecord) list.get(i)).apiName,
                        ((EventRecord) list.get(i)).eventDate,
                        ((EventRecord) list.get(i)).createdDate,
                        ((EventRecord) list.get(i)).malEventDate,
                        ((EventRecord) list.get(i)).isRecordValid,
                        ((EventRecord) list.get(i)).isRecordConfirmed);
            } else {
                // A copy of the run is added because current is cleared and reused for the next
                // run.
                result.add(new ArrayList(current));
                current.clear();
                newObject = new EventRecord(
                        ((EventRecord) list.get(i)).driverId,
                        ((EventRecord) list.get(i)).eventType,
                        ((EventRecord) list.get(i)).eventName,
                        ((EventRecord) list.get(i)).subEventType,
                        ((EventRecord) list.get(i)).apiName,
                        ((EventRecord) list.get(i)).eventDate,
                        ((EventRecord) list.get(i)).createdDate,
                        ((EventRecord) list.get(i)).malEventDate,
                        ((EventRecord) list.get(i)).isRecordValid,
                        ((EventRecord) list.get(i)).isRecordConfirmed);
            }
            current.add(newObject);
        }

        // The last run is never closed inside the loop, so it is added here. A list with one entry
        // gives one run of one.
        result.add(new ArrayList(current));
        return result;
    }

    // ──────────────────── Helpers (persistence) ────────────────────

    public static void saveIntermediateRecords(int userId, DriverLogDatabase driverLogDatabase,
                                               JSONArray jsonArray) {
        SQLiteDatabase sqLiteDatabase = driverLogDatabase.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(
                "SELECT * FROM tbl_intermediate WHERE driver_id=?",
                new String[]{Integer.toString(userId)});

        boolean hasTable = cursor != null;

        try {
            // Same rule as saveUnidentifiedRecords: each driver has one row, updated if it exists
            // and inserted otherwise, and the list is stored as the array's text form.
            boolean exists = hasTable & cursor.getCount() > 0;

            if (exists) {
                cursor.moveToFirst();
                driverLogDatabase.updateIntermediate(userId, jsonArray);
            } else {
                SQLiteDatabase sqLiteDatabase1 = driverLogDatabase.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("driver_id", userId);
                values.put("tbl_intermediate_list", String.valueOf(jsonArray));
                sqLiteDatabase1.insert("tbl_intermediate", null, values);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Ends a copy of the last log at 23:59:59 of its end date, then appends a
     * "Mid Night Event" entry derived from it and saves the logs.
     */
    public static void appendMidnightEvent(JSONArray logArray1, String string,
                                           int userId, DriverLogDatabase driverLogDatabase) {
        try {
            JSONObject jsonObject = (JSONObject) logArray1.get(logArray1.length() - 1);
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("DriverLogId", jsonObject.getLong("DriverLogId"));
            jsonObject1.put("DriverId", jsonObject.getLong("DriverId"));
            jsonObject1.put("ProjectId", jsonObject.getInt("ProjectId"));
            jsonObject1.put("DriverStatusId", jsonObject.getInt("DriverStatusId"));
            jsonObject1.put("StartDateTime", jsonObject.getString("StartDateTime"));
            jsonObject1.put("UTCStartDateTime", jsonObject.getString("UTCStartDateTime"));

            DateTime dateTime = AppUtils.parseDateTime(jsonObject.getString("StartDateTime"), false);
            // The end of the copy is taken from the first ten characters of the last log's
            // EndDateTime plus "T23:59:59". This assumes EndDateTime begins with a ten-character
            // date.
            String string4 = jsonObject.getString("EndDateTime").substring(0, 10)
                    + "T23:59:59";
            DateTime dateTime1 = AppUtils.parseDateTime(string4, false);

            // The value from k() is cast to int before it is stored as a double, so TotalHours
            // always holds a whole number here.
            double totalHours = (int) new Duration(dateTime, dateTime1).getStandardMinutes();
            String utcEnd = AppUtils.toUtc(userId, string4);

            jsonObject1.put("EndDateTime", string4);
            jsonObject1.put("UTCEndDateTime", utcEnd);
            jsonObject1.put("TotalHours", totalHours);

            int currentCycleId = 1;
            // A stored text value of "null" falls back to cycle 1. Any other non-numeric text
            // makes getInt throw and ends the whole method in the catch.
            if (!jsonObject.getString("CurrentCycleId").equals("null")) {
                currentCycleId = jsonObject.getInt("CurrentCycleId");
            }

            boolean isViolation = false;
            if (!jsonObject.getString("IsViolation").equals("null")) {
                isViolation = jsonObject.getBoolean("IsViolation");
            }

            jsonObject1.put("StartLatitude", jsonObject.getString("StartLatitude"));
            jsonObject1.put("StartLongitude", jsonObject.getString("StartLongitude"));
            jsonObject1.put("EndLatitude", jsonObject.getString("EndLatitude"));
            jsonObject1.put("EndLongitude", jsonObject.getString("EndLongitude"));
            jsonObject1.put("YardMove", jsonObject.getBoolean("YardMove"));
            jsonObject1.put("Personal", jsonObject.getBoolean("Personal"));
            jsonObject1.put("CurrentCycleId", currentCycleId);
            jsonObject1.put("IsViolation", isViolation);
            copyStringField(jsonObject, jsonObject1, "ViolationReason");
            copyStringField(jsonObject, jsonObject1, "CreatedDate");
            copyStringField(jsonObject, jsonObject1, "DriverName");
            copyStringField(jsonObject, jsonObject1, "Remarks");
            copyStringField(jsonObject, jsonObject1, "Trailor");
            copyStringField(jsonObject, jsonObject1, "StartLocation");
            copyStringField(jsonObject, jsonObject1, "EndLocation");
            copyStringField(jsonObject, jsonObject1, "Truck");

            String string9 = jsonObject.has("IsStatusAutomatic")
                    ? jsonObject.getString("IsStatusAutomatic") : "false";
            String string10 = jsonObject.has("OBDSpeed")
                    ? jsonObject.getString("OBDSpeed") : "0";
            String string11 = jsonObject.has("GPSSpeed")
                    ? jsonObject.getString("GPSSpeed") : "0";
            String string12 = jsonObject.has("PlateNumber")
                    ? jsonObject.getString("PlateNumber") : "";
            String string13 = jsonObject.has("IsShortHaulException")
                    ? jsonObject.getString("IsShortHaulException") : "false";
            String string14 = jsonObject.has("IsShortHaulUpdate")
                    ? jsonObject.getString("IsShortHaulUpdate") : "false";
            String string15 = jsonObject.has("DecesionSource")
                    ? jsonObject.getString("DecesionSource") : "";
            String string18 = jsonObject.has("IsAdverseException")
                    ? jsonObject.getString("IsAdverseException") : "";
            String string19 = jsonObject.has("AdverseExceptionRemarks")
                    ? jsonObject.getString("AdverseExceptionRemarks") : "";
            String string20 = jsonObject.has("LocationType")
                    ? jsonObject.getString("LocationType") : "";
            String string21 = jsonObject.has("MalfunctionDefinition")
                    ? jsonObject.getString("MalfunctionDefinition") : "";
            String string16 = "";

            boolean isNorthCanada = false;
            if (jsonObject.has("IsNorthCanada")
                    && !jsonObject.getString("IsNorthCanada").equals("null")) {
                isNorthCanada = jsonObject.getBoolean("IsNorthCanada");
            }

            jsonObject1.put("IsStatusAutomatic", string9);
            jsonObject1.put("OBDSpeed", string10);
            jsonObject1.put("GPSSpeed", string11);
            jsonObject1.put("PlateNumber", string12);
            jsonObject1.put("IsShortHaulException", string13);
            jsonObject1.put("IsShortHaulUpdate", string14);
            jsonObject1.put("DecesionSource", string15);
            jsonObject1.put("IsAdverseException", string18);
            jsonObject1.put("AdverseExceptionRemarks", string19);
            jsonObject1.put("LocationType", string20);
            jsonObject1.put("MalfunctionDefinition", string21);
            jsonObject1.put("IsNorthCanada", isNorthCanada);

            if (jsonObject.has("StartOdometerInKm")) {
                jsonObject1.put("StartOdometerInKm", jsonObject.getString("StartOdometerInKm"));
                jsonObject1.put("EndOdometerInKm", jsonObject.getString("EndOdometerInKm"));
            } else {
                jsonObject1.put("StartOdometerInKm", "0");
                jsonObject1.put("EndOdometerInKm", "0");
            }

            if (jsonObject.has("StartLocationKm")) {
                jsonObject1.put("StartLocationKm", jsonObject.getString("StartLocationKm"));
            } else {
                jsonObject1.put("StartLocationKm", jsonObject.getString("StartLocation"));
            }

            jsonObject1.put("CoDriverId", jsonObject.has("CoDriverId")
                    ? jsonObject.getString("CoDriverId") : "");
            jsonObject1.put("CoDriverName", jsonObject.has("CoDriverName")
                    ? jsonObject.getString("CoDriverName") : "");

            boolean isUnAssignedMile = false;
            if (jsonObject.has("IsUnAssignedMileRecord")
                    && !jsonObject.getString("IsUnAssignedMileRecord").equals("null")) {
                isUnAssignedMile = jsonObject.getBoolean("IsUnAssignedMileRecord");
            }
            jsonObject1.put("IsUnAssignedMileRecord", isUnAssignedMile);

            String unAssignedMilesId = "0";
            if (jsonObject.has("UnAssignedVehicleMilesId")
                    && !jsonObject.getString("UnAssignedVehicleMilesId").equals("null")) {
                unAssignedMilesId = jsonObject.getString("UnAssignedVehicleMilesId");
            }
            jsonObject1.put("UnAssignedVehicleMilesId", unAssignedMilesId);

            jsonObject1.put("EngineHours",
                    (jsonObject.has("EngineHours")
                            && !jsonObject.getString("EngineHours").equals("null"))
                            ? jsonObject.getString("EngineHours") : string16);
            jsonObject1.put("Odometer",
                    (jsonObject.has("Odometer")
                            && !jsonObject.getString("Odometer").equals("null"))
                            ? jsonObject.getString("Odometer") : "0");
            jsonObject1.put("DriverVehicleTypeId",
                    (jsonObject.has("DriverVehicleTypeId")
                            && !jsonObject.getString("DriverVehicleTypeId").equals("null"))
                            ? jsonObject.getString("DriverVehicleTypeId") : "2");
            jsonObject1.put("IsLogging",
                    (jsonObject.has("IsLogging")
                            && !jsonObject.getString("IsLogging").equals("null"))
                            ? jsonObject.getBoolean("IsLogging") : false);

            if (jsonObject.has("IsSplitSleeperViolation")) {
                jsonObject1.put("IsSplitSleeperViolation",
                        jsonObject.getString("IsSplitSleeperViolation"));
            }

            // The closed copy is appended before the midnight entry. This keeps the two in time
            // order in logArray1.
            replaceLastObject(logArray1, jsonObject1);

            // The midnight entry is built from the copy that was just closed. It is shifted one
            // step past the 23:59:59 end in both local and UTC time, and the last two arguments of
            // copyDriverLog come from those two shifted values.
            JSONObject jsonObject2 = copyDriverLog(
                    jsonObject1,
                    dateTime1.plusSeconds(1),
                    AppUtils.parseDateTime(utcEnd, true).plusSeconds(1),
                    null);

            jsonObject2.put("StartLocation", "Mid Night Event");
            jsonObject2.put("EndLocation", "Mid Night Event");
            jsonObject2.put("StartLocationKm", "Mid Night Event");

            logArray1.put(jsonObject2);
            // string is parsed as the id for the save. A non-numeric value throws, and the catch
            // below then skips the save, although logArray1 has already been changed in memory.
            saveDriverLog(Integer.parseInt(string), driverLogDatabase, logArray1);
        } catch (Exception exception) {
            exception.fillInStackTrace();
        }
    }

    /**
     * Adds one intermediate event per day elapsed since {@code lastSyncTime};
     * when 14 or more days have elapsed, only the current time is stored.
     */
    public static void saveIntermediateEvents(int driverId, String lastSyncTime,
                                               DriverLogDatabase driverLogDatabase,
                                               Context context,
                                               ListFragment lifecycle,
                                               ValidationHelper functionHelper,
                                               CloudSyncHelper cloudSyncHelper) {
        try {
            String string8 = AppUtils.getUtcDate();
            DateTime dateTime2 = AppUtils.parseDateTime(string8, false);

            long diff;
            try {
                String startStr = AppUtils.toIsoDateTime(lastSyncTime);
                String endStr = AppUtils.toIsoDateTime(string8);

                DateTime startDateTime = AppUtils.parseDateTime(startStr, false);
                DateTime endDateTime = AppUtils.parseDateTime(endStr, false);

                diff = new Duration(startDateTime, endDateTime).getStandardHours();
            } catch (Exception e) {
                e.fillInStackTrace();
                diff = 0L;
            }

            // A zero or negative difference, including the 0 set when parsing fails, means nothing
            // is stored or logged and the last intermediate time stays as it was.
            if (diff <= 0) {
                return;
            }

            // From 14 on, no events are built. The current time becomes the last intermediate time
            // and only a log message is written, so the gap is skipped rather than filled.
            if (diff >= 14) {
                AppSettings.setLastIntermediateTime(context, dateTime2.toString());
                String msg = "Save Intermediate ignored. Total records " + diff;
                ValidationHelper.saveLogMessage(context,
                        lifecycle, driverLogDatabase, msg,
                        AppUtils.getCurrentDateTime(new AppUtils(), context), cloudSyncHelper);
                return;
            }

            JSONArray jsonArray = loadIntermediate(driverId, driverLogDatabase);

            String string = "";
            int idx = 0;

            while (idx < diff) {
                // lastSyncTime is parsed again on every pass because the branch below replaces it
                // with the new time. That is what moves each pass one step past the previous
                // stored event.
                DateTime dateTime3 = AppUtils.parseDateTime(lastSyncTime, false);
                DateTime dateTime4 = dateTime3.plusHours(1);
                String string7 = AppSettings.getDeviceId(context);

                JSONObject jsonObject;
                // Only the final event checks its distance from the current time. All earlier ones
                // are built with false.
                if (idx == diff - 1) {
                    long total = new Duration(dateTime4, dateTime2).getStandardMinutes();
                    long max = Math.max(-4L, total);
                    long min = Math.min(total, 4L);

                    // The last event gets a true flag only when that value lies within -4 to 4
                    // inclusive, because max(-4, total) equals min(total, 4) just in that range;
                    // for example total 3 gives max 3 and min 3, while total 6 gives max 6 and min
                    // 4.
                    if (max == min) {
                        jsonObject = buildIntermediateRecord(driverId, dateTime4, string7, true);
                    } else {
                        jsonObject = buildIntermediateRecord(driverId, dateTime4, string7, false);
                    }
                } else {
                    jsonObject = buildIntermediateRecord(driverId, dateTime4, string7, false);
                }

                // An event is stored, and lastSyncTime moved forward, only when this check on
                // dateTime4 against dateTime3 holds. Otherwise the next pass parses the same
                // lastSyncTime again and builds the same dateTime4.
                if (dateTime4.isAfter(dateTime3)) {
                    string = jsonObject.getString("IntermediateTimeUTC");
                    jsonArray.put(jsonObject);
                    // Each stored event also gets a master-event row with status 106, stamped with
                    // the time it was written rather than the event's own time.
                    driverLogDatabase.insertMasterEvent(
                            driverId, string, 106, "", "", "", AppUtils.getUtcDate());
                    // Storing the new time as text means the next pass parses it again.
                    // lastSyncTime is therefore a local cursor from here on and no longer the
                    // caller's value.
                    lastSyncTime = dateTime4.toString();
                }

                idx++;
            }

            // Events are saved in one write after the loop. An exception inside the loop skips
            // this save, so none of that run's events are kept in this table.
            saveIntermediateRecords(driverId, driverLogDatabase, jsonArray);
            // string holds the UTC time of the last stored event. If no pass stored one, it is
            // still "", and that empty value is written here.
            AppSettings.setLastIntermediateTime(context, string);

            String msg = "Total Intermediate: " + diff + ". Last event time: " + string;
            ValidationHelper.saveLogMessage(context,
                        lifecycle, driverLogDatabase, msg,
                        AppUtils.getCurrentDateTime(new AppUtils(), context), cloudSyncHelper);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }


    /**
     * Returns defaultValue unless a stored "CoDriverSwitchTime" parses and lies no more than ten
     * seconds before now; a time in the future gives a negative span and so also returns false.
     * Any parse failure is swallowed and leaves defaultValue unchanged.
     */
    public static boolean isCoDriverSwitchTimeValid(Context context, boolean defaultValue) {
        String SwitchTime = PrefsHelper.getPreferences(context).getString("CoDriverSwitchTime", "");
        try {
            // Only strings longer than ten characters are parsed, so an empty or date-only
            // preference skips the check and keeps defaultValue.
            if (SwitchTime.length() > 10) {
                DateTime now = AppUtils.parseDateTime(AppUtils.getUtcDate(), false);
                DateTime dateTime = AppUtils.parseDateTime(SwitchTime, false);
                Duration span = new Duration(dateTime, now);
                // Whole seconds of the span; for example, 9500 ms becomes 9 and counts as within
                // the ten-second window.
                int unsignedSeconds = (int) (span.getMillis() / 1000);
                // a switch within the last ten seconds is not valid yet
                if (unsignedSeconds <= 10) {
                    defaultValue = false;
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return defaultValue;
    }

    /**
     * Builds a fresh log entry (DriverLogId 0) that starts at now/utcNow, with empty or zero
     * placeholders for every other field. Any JSON failure is swallowed, so the caller may get a
     * partly filled object.
     */
    public static JSONObject buildNewDriverLog(String driverId, DateTime now, DateTime utcNow, int currentCycleId, String currentCycleCode, String endDateTime, String UTCEndDateTime, FragmentActivity supportFragmentManager) {
        JSONObject driverLogObject = new JSONObject();

        String startDateTime = now.toString();
        String utcStartDateTime = utcNow.toString();
        // UTCEndDateTime is parsed even when endDateTime is empty. TotalHours is therefore the
        // whole hours from utcNow to that parsed time, not from the start to the end that is
        // stored below.
        DateTime DateTime2 = AppUtils.parseDateTime(UTCEndDateTime, false);
        Duration span = new Duration(utcNow, DateTime2);
        long totalHours = span.getStandardHours();
        try {
            driverLogObject.put("DriverLogId", 0);
            driverLogObject.put("DriverId", driverId);
            driverLogObject.put("ProjectId", "1");
            driverLogObject.put("DriverStatusId", 1);
            driverLogObject.put("StartDateTime", startDateTime);
            driverLogObject.put("UTCStartDateTime", utcStartDateTime);
            // With no end time given, the entry ends when it starts. The DateTime objects
            // themselves are stored here, while the start fields above hold their toString() text.
            if (!endDateTime.isEmpty()) {
                driverLogObject.put("EndDateTime", endDateTime);
                driverLogObject.put("UTCEndDateTime", UTCEndDateTime);
            } else {
                driverLogObject.put("EndDateTime", now);
                driverLogObject.put("UTCEndDateTime", utcNow);
            }
            driverLogObject.put("TotalHours", (int) totalHours);
            driverLogObject.put("StartLatitude", "");
            driverLogObject.put("StartLongitude", "");
            driverLogObject.put("EndLatitude", "");
            driverLogObject.put("EndLongitude", "");
            driverLogObject.put("YardMove", false);
            driverLogObject.put("Personal", false);
            // This key receives the cycle code string passed in.
            driverLogObject.put("CurrentCycleId", currentCycleCode);
            driverLogObject.put("DriverName", "");
            driverLogObject.put("CreatedDate", now);
            driverLogObject.put("Remarks", "");
            driverLogObject.put("Trailor", "");
            driverLogObject.put("StartLocation", "");
            driverLogObject.put("EndLocation", "");
            driverLogObject.put("Truck", "");
            driverLogObject.put("StartLocationKm", "");
            driverLogObject.put("IsViolation", false);
            driverLogObject.put("ViolationReason", "");
            driverLogObject.put("IsStatusAutomatic", false);
            driverLogObject.put("OBDSpeed", "0");
            driverLogObject.put("GPSSpeed", "0");
            driverLogObject.put("PlateNumber", "");
            driverLogObject.put("IsShortHaulException", false);
            driverLogObject.put("IsShortHaulUpdate", false);
            driverLogObject.put("DecesionSource", "FreshDriver");
            driverLogObject.put("IsAdverseException", false);
            driverLogObject.put("AdverseExceptionRemarks", "");
            driverLogObject.put("LocationType", "");
            driverLogObject.put("MalfunctionDefinition", "");
            driverLogObject.put("IsNorthCanada", false);
            driverLogObject.put("StartOdometerInKm", "0");
            driverLogObject.put("EndOdometerInKm", "0");
            driverLogObject.put("CoDriverId", "");
            driverLogObject.put("CoDriverName", "");
            driverLogObject.put("IsUnAssignedMileRecord", false);
            driverLogObject.put("UnAssignedVehicleMilesId", "0");
            driverLogObject.put("EngineHours", "");
            driverLogObject.put("Odometer", "");
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        return driverLogObject;
    }

    /**
     * Keeps one row per project (project_id 1) in tbl_permission_change. It updates that row when
     * one exists and otherwise inserts the list as its JSON text.
     */
    public static void savePermissionChanges(DriverLogDatabase db, JSONArray permissionChanges)
    {
        boolean recordExists = false;
        String selectQueryPermissionChangeList = "SELECT * FROM tbl_permission_change WHERE project_id=?";
        SQLiteDatabase sqLiteDatabaseReadPermissionChangeList = db.getReadableDatabase();
        Cursor cursorPermChangeList = sqLiteDatabaseReadPermissionChangeList.rawQuery(selectQueryPermissionChangeList, new String[]{"1"});
        // rawQuery returns a cursor even when no rows match, so the row count below is what
        // decides between update and insert.
        if (cursorPermChangeList != null) {
            recordExists = true;
        }
        try {
            if (cursorPermChangeList.getCount() > 0 && recordExists) {
                cursorPermChangeList.moveToFirst();
                db.updatePermissionChanges(permissionChanges);
            } else {
                SQLiteDatabase database = db.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("project_id", 1);
                // String.valueOf stores the array's JSON text; a null array is stored as the text
                // "null".
                contentValues.put("permission_change_list", String.valueOf(permissionChanges));
                database.insert("tbl_permission_change", null, contentValues);
            }
            // The cursor is closed only when this block runs to the end; an exception thrown
            // earlier skips the close.
            if (!(cursorPermChangeList.isClosed())) {
                cursorPermChangeList.close();
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Rebuilds a log entry from the last element of driverLogs, with the given start and end times
     * and a recomputed TotalHours. An empty array gives an empty object. A required key that is
     * missing makes getString throw, and the caller then gets only the keys set before that point.
     */
    public static JSONObject buildDriverLogFromLast(JSONArray driverLogs, String startDateTime, String UTCStartDateTime, String endDateTime, String UTCEndDateTime, DateTime now, FragmentActivity supportFragmentManager) {
        JSONObject driverLogObject = new JSONObject();

        int totalHours = 0;
        boolean flag = false;
        try {
            DateTime start2 = AppUtils.parseDateTime(startDateTime, false);
            DateTime end2 = AppUtils.parseDateTime(endDateTime, false);
            Duration span = new Duration(start2, end2);
            // Whole hours between start and end; for example, a start of 08:00 and an end of 10:59
            // gives 2.
            totalHours = (int) span.getStandardHours();
            // A negative span, meaning the end is before the start, is recalculated by
            // ValidationHelper instead of being stored as a negative value.
            if (totalHours < 0) {
                totalHours = ValidationHelper.hoursBetween(start2, end2);
            }
            // when the check returns 0 the odometer values are read fresh below
            if (ValidationHelper.compareDates(now, start2) == 0)
                flag = true;
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        try {
            if (driverLogs.length() > 0) {
                // Only the most recent entry is used as the template; earlier entries are ignored.
                JSONObject driverLastLogObject = (JSONObject) driverLogs.get(driverLogs.length() - 1);

                driverLogObject.put("DriverLogId", driverLastLogObject.getString("DriverLogId"));
                driverLogObject.put("DriverId", driverLastLogObject.getLong("DriverId"));
                driverLogObject.put("ProjectId", driverLastLogObject.getInt("ProjectId"));
                driverLogObject.put("DriverStatusId", driverLastLogObject.getInt("DriverStatusId"));
                driverLogObject.put("StartDateTime", startDateTime);
                driverLogObject.put("EndDateTime", endDateTime);
                driverLogObject.put("UTCStartDateTime", UTCStartDateTime);
                driverLogObject.put("UTCEndDateTime", UTCEndDateTime);
                // Copied as text through getString, so a boolean arrives here as "true" or
                // "false".
                driverLogObject.put("IsViolation", driverLastLogObject.getString("IsViolation"));
                driverLogObject.put("ViolationReason", driverLastLogObject.getString("ViolationReason"));
                driverLogObject.put("TotalHours", totalHours);
                driverLogObject.put("StartLatitude", driverLastLogObject.getString("StartLatitude"));
                driverLogObject.put("StartLongitude", driverLastLogObject.getString("StartLongitude"));
                driverLogObject.put("EndLatitude", driverLastLogObject.getString("EndLatitude"));
                driverLogObject.put("EndLongitude", driverLastLogObject.getString("EndLongitude"));
                driverLogObject.put("YardMove", driverLastLogObject.getBoolean("YardMove"));
                driverLogObject.put("Personal", driverLastLogObject.getBoolean("Personal"));
                driverLogObject.put("CurrentCycleId", driverLastLogObject.getString("CurrentCycleId"));
                driverLogObject.put("CreatedDate", driverLastLogObject.getString("CreatedDate"));
                driverLogObject.put("Remarks", driverLastLogObject.getString("Remarks"));
                driverLogObject.put("Trailor", driverLastLogObject.getString("Trailor"));
                driverLogObject.put("StartLocation", driverLastLogObject.getString("StartLocation"));
                driverLogObject.put("EndLocation", driverLastLogObject.getString("EndLocation"));
                driverLogObject.put("Truck", driverLastLogObject.getString("Truck"));
                if (driverLastLogObject.has("DriverName"))
                    driverLogObject.put("DriverName", driverLastLogObject.getString("DriverName"));
                else
                    driverLogObject.put("DriverName", "");

                // Optional keys default when absent, so older records that lack newer fields can
                // still be copied. Most of them are kept as strings, whatever type they had in the
                // source.
                String IS_STATUS_AUTOMATIC;
                if (driverLastLogObject.has("IsStatusAutomatic"))
                    IS_STATUS_AUTOMATIC = driverLastLogObject.getString("IsStatusAutomatic");
                else
                    IS_STATUS_AUTOMATIC = "false";

                String OBD_SPEED;
                if (driverLastLogObject.has("OBDSpeed"))
                    OBD_SPEED = driverLastLogObject.getString("OBDSpeed");
                else
                    OBD_SPEED = "0";

                String GPS_SPEED;
                if (driverLastLogObject.has("GPSSpeed"))
                    GPS_SPEED = driverLastLogObject.getString("GPSSpeed");
                else
                    GPS_SPEED = "0";

                String PLATE_NUMBER;
                if (driverLastLogObject.has("PlateNumber"))
                    PLATE_NUMBER = driverLastLogObject.getString("PlateNumber");
                else
                    PLATE_NUMBER = "";

                String IS_SHORT_HAUL_EXCEPTION;
                if (driverLastLogObject.has("IsShortHaulException"))
                    IS_SHORT_HAUL_EXCEPTION = driverLastLogObject.getString("IsShortHaulException");
                else
                    IS_SHORT_HAUL_EXCEPTION = "false";

                String IS_SHORT_HAUL_UPDATE;
                if (driverLastLogObject.has("IsShortHaulUpdate"))
                    IS_SHORT_HAUL_UPDATE = driverLastLogObject.getString("IsShortHaulUpdate");
                else
                    IS_SHORT_HAUL_UPDATE = "false";

                String DECESION_SOURCE;
                if (driverLastLogObject.has("DecesionSource"))
                    DECESION_SOURCE = driverLastLogObject.getString("DecesionSource");
                else
                    DECESION_SOURCE = "";

                String ISADVERSEEXCEPTION;
                if (driverLastLogObject.has("IsAdverseException"))
                    ISADVERSEEXCEPTION = driverLastLogObject.getString("IsAdverseException");
                else
                    ISADVERSEEXCEPTION = "";

                String ADVERSEEXCEPTION_REMARKS;
                if (driverLastLogObject.has("AdverseExceptionRemarks"))
                    ADVERSEEXCEPTION_REMARKS = driverLastLogObject.getString("AdverseExceptionRemarks");
                else
                    ADVERSEEXCEPTION_REMARKS = "";

                String LOCATION_TYPE;
                if (driverLastLogObject.has("LocationType"))
                    LOCATION_TYPE = driverLastLogObject.getString("LocationType");
                else
                    LOCATION_TYPE = "";

                boolean IsNorthCanada;
                // A JSON null reads back as the text "null" through getString, while getBoolean
                // would throw on it. The text check sends nulls to the default instead of ending
                // the copy.
                if (driverLastLogObject.has("IsNorthCanada") && !driverLastLogObject.getString("IsNorthCanada").equals("null"))
                    IsNorthCanada = driverLastLogObject.getBoolean("IsNorthCanada");
                else
                    IsNorthCanada = false;

                driverLogObject.put("IsStatusAutomatic", IS_STATUS_AUTOMATIC);
                driverLogObject.put("OBDSpeed", OBD_SPEED);
                driverLogObject.put("GPSSpeed", GPS_SPEED);
                driverLogObject.put("PlateNumber", PLATE_NUMBER);
                driverLogObject.put("IsShortHaulException", IS_SHORT_HAUL_EXCEPTION);
                driverLogObject.put("IsShortHaulUpdate", IS_SHORT_HAUL_UPDATE);
                driverLogObject.put("DecesionSource", DECESION_SOURCE);
                driverLogObject.put("IsAdverseException", ISADVERSEEXCEPTION);
                driverLogObject.put("AdverseExceptionRemarks", ADVERSEEXCEPTION_REMARKS);
                driverLogObject.put("LocationType", LOCATION_TYPE);
                // The malfunction definition is always cleared here rather than copied from the
                // last entry.
                driverLogObject.put("MalfunctionDefinition", "");
                driverLogObject.put("IsNorthCanada", IsNorthCanada);


                if (driverLastLogObject.has("StartOdometerInKm")) {
                    String START_KM;
                    String END_KM;
                    // When the fresh-read condition holds, both start and end take the same
                    // current odometer reading, so the entry shows no distance. Otherwise both
                    // values are copied from the last entry.
                    if (flag == true) {
                        START_KM = AppSettings.getOdometer(supportFragmentManager);
                        driverLogObject.put("StartOdometerInKm", START_KM);
                        END_KM = AppSettings.getOdometer(supportFragmentManager);
                    } else {
                        // EndOdometerInKm is read only when StartOdometerInKm exists; a record
                        // with a start value but no end value throws here.
                        START_KM = driverLastLogObject.getString("StartOdometerInKm");
                        driverLogObject.put("StartOdometerInKm", START_KM);
                        END_KM = driverLastLogObject.getString("EndOdometerInKm");
                    }
                    driverLogObject.put("EndOdometerInKm", END_KM);
                } else {
                    driverLogObject.put("StartOdometerInKm", "0");
                    driverLogObject.put("EndOdometerInKm", "0");
                }

                String START_LOCATION_KM;
                // Older records without StartLocationKm fall back to their StartLocation text.
                if (driverLastLogObject.has("StartLocationKm"))
                    START_LOCATION_KM = driverLastLogObject.getString("StartLocationKm");
                else
                    START_LOCATION_KM = driverLastLogObject.getString("StartLocation");
                driverLogObject.put("StartLocationKm", START_LOCATION_KM);

                //co driver code and name
                String CO_DRIVER_ID;
                if (driverLastLogObject.has("CoDriverId"))
                    CO_DRIVER_ID = driverLastLogObject.getString("CoDriverId");
                else
                    CO_DRIVER_ID = "";
                driverLogObject.put("CoDriverId", CO_DRIVER_ID);

                String CO_DRIVER_NAME;
                if (driverLastLogObject.has("CoDriverName"))
                    CO_DRIVER_NAME = driverLastLogObject.getString("CoDriverName");
                else
                    CO_DRIVER_NAME = "";
                driverLogObject.put("CoDriverName", CO_DRIVER_NAME);

                boolean Is_UnAssigned_Mile_Record;
                if (driverLastLogObject.has("IsUnAssignedMileRecord") && !driverLastLogObject.getString("IsUnAssignedMileRecord").equals("null"))
                    Is_UnAssigned_Mile_Record = driverLastLogObject.getBoolean("IsUnAssignedMileRecord");
                else
                    Is_UnAssigned_Mile_Record = false;
                driverLogObject.put("IsUnAssignedMileRecord", Is_UnAssigned_Mile_Record);

                String Unassigned_Vehicle_Mile_Id;
                if (driverLastLogObject.has("UnAssignedVehicleMilesId") && !driverLastLogObject.getString("UnAssignedVehicleMilesId").equals("null"))
                    Unassigned_Vehicle_Mile_Id = driverLastLogObject.getString("UnAssignedVehicleMilesId");
                else
                    Unassigned_Vehicle_Mile_Id = "0";
                driverLogObject.put("UnAssignedVehicleMilesId", Unassigned_Vehicle_Mile_Id);

                String ENG_HOURS;
                if (driverLastLogObject.has("EngineHours") && !driverLastLogObject.getString("EngineHours").equals("null"))
                    ENG_HOURS = driverLastLogObject.getString("EngineHours");
                else
                    ENG_HOURS = "";
                driverLogObject.put("EngineHours", ENG_HOURS);

                String ODOMETER;
                if (driverLastLogObject.has("Odometer") && !driverLastLogObject.getString("Odometer").equals("null"))
                    ODOMETER = driverLastLogObject.getString("Odometer");
                else
                    ODOMETER = "0";
                driverLogObject.put("Odometer", ODOMETER);

                String DRIVER_VEHICLE_TYPE_ID;
                if (driverLastLogObject.has("DriverVehicleTypeId") && !driverLastLogObject.getString("DriverVehicleTypeId").equals("null"))
                    DRIVER_VEHICLE_TYPE_ID = driverLastLogObject.getString("DriverVehicleTypeId");
                else
                    DRIVER_VEHICLE_TYPE_ID = "2";
                driverLogObject.put("DriverVehicleTypeId", DRIVER_VEHICLE_TYPE_ID);

                boolean IS_LOGGING;
                if (driverLastLogObject.has("IsLogging") && !driverLastLogObject.getString("IsLogging").equals("null"))
                    IS_LOGGING = driverLastLogObject.getBoolean("IsLogging");
                else
                    IS_LOGGING = false;

                driverLogObject.put("IsLogging", IS_LOGGING);

                // IsSplitSleeperViolation is written only when present, so the output omits the
                // key rather than defaulting it.
                if (driverLastLogObject.has("IsSplitSleeperViolation")) {
                    driverLogObject.put("IsSplitSleeperViolation", driverLastLogObject.getString("IsSplitSleeperViolation"));
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        return driverLogObject;
    }

    /**
     * Starts a new zero-length entry (DriverLogId 0, TotalHours 0) at now, copying the descriptive
     * fields from driverLastLogObject. Failures are swallowed, so a missing required key yields a
     * partly filled object.
     */
    public static JSONObject copyDriverLog(JSONObject driverLastLogObject, DateTime now, DateTime UTC_NOW, SessionSettings session) {
        JSONObject driverLogObject = new JSONObject();

        try {
            driverLogObject.put("DriverLogId", 0);
            // DriverId is copied as a string here.
            driverLogObject.put("DriverId", driverLastLogObject.getString("DriverId"));
            driverLogObject.put("ProjectId", driverLastLogObject.getInt("ProjectId"));
            driverLogObject.put("DriverStatusId", driverLastLogObject.getInt("DriverStatusId"));
            // The DateTime objects are stored directly; start and end are equal, so the entry has
            // no duration yet.
            driverLogObject.put("StartDateTime", now);
            driverLogObject.put("EndDateTime", now);
            driverLogObject.put("UTCStartDateTime", UTC_NOW);
            driverLogObject.put("UTCEndDateTime", UTC_NOW);
            driverLogObject.put("TotalHours", 0);
            driverLogObject.put("StartLatitude", driverLastLogObject.getString("StartLatitude"));
            driverLogObject.put("StartLongitude", driverLastLogObject.getString("StartLongitude"));
            driverLogObject.put("EndLatitude", driverLastLogObject.getString("EndLatitude"));
            driverLogObject.put("EndLongitude", driverLastLogObject.getString("EndLongitude"));
            driverLogObject.put("YardMove", driverLastLogObject.getBoolean("YardMove"));
            driverLogObject.put("Personal", driverLastLogObject.getBoolean("Personal"));

            // CurrentCycleId may hold the text "null"; fall back to cycle 1
            if (!driverLastLogObject.getString("CurrentCycleId").equalsIgnoreCase("null"))
                driverLogObject.put("CurrentCycleId", driverLastLogObject.getInt("CurrentCycleId"));
            else driverLogObject.put("CurrentCycleId", 1);

            if (driverLastLogObject.has("DriverName"))
                driverLogObject.put("DriverName", driverLastLogObject.getString("DriverName"));
            else
                driverLogObject.put("DriverName", "");

            driverLogObject.put("CreatedDate", now);
            driverLogObject.put("Remarks", driverLastLogObject.getString("Remarks"));
            driverLogObject.put("Trailor", driverLastLogObject.getString("Trailor"));
            driverLogObject.put("StartLocation", driverLastLogObject.getString("StartLocation"));
            driverLogObject.put("EndLocation", driverLastLogObject.getString("EndLocation"));
            driverLogObject.put("Truck", driverLastLogObject.getString("Truck"));

            String START_LOCATION_KM;
            if (driverLastLogObject.has("StartLocationKm"))
                START_LOCATION_KM = driverLastLogObject.getString("StartLocationKm");
            else
                START_LOCATION_KM = driverLastLogObject.getString("StartLocation");
            driverLogObject.put("StartLocationKm", START_LOCATION_KM);

            // A session, when present, replaces the copied violation flag and reason with its
            // enabled and title values.
            if (session == null) {
                // getBoolean throws on a missing key or a JSON null, so a source record without
                // IsViolation is copied only partly when no session is given.
                driverLogObject.put("IsViolation", driverLastLogObject.getBoolean("IsViolation"));
                driverLogObject.put("ViolationReason", driverLastLogObject.getString("ViolationReason"));
            } else {
                driverLogObject.put("IsViolation", session.hasViolation);
                driverLogObject.put("ViolationReason", session.violationReason);
            }

            String IS_STATUS_AUTOMATIC;
            if (driverLastLogObject.has("IsStatusAutomatic"))
                IS_STATUS_AUTOMATIC = driverLastLogObject.getString("IsStatusAutomatic");
            else
                IS_STATUS_AUTOMATIC = "false";

            String OBD_SPEED;
            if (driverLastLogObject.has("OBDSpeed"))
                OBD_SPEED = driverLastLogObject.getString("OBDSpeed");
            else
                OBD_SPEED = "0";

            String GPS_SPEED;
            if (driverLastLogObject.has("GPSSpeed"))
                GPS_SPEED = driverLastLogObject.getString("GPSSpeed");
            else
                GPS_SPEED = "0";

            String PLATE_NUMBER;
            if (driverLastLogObject.has("PlateNumber"))
                PLATE_NUMBER = driverLastLogObject.getString("PlateNumber");
            else
                PLATE_NUMBER = "";

            String IS_SHORT_HAUL_EXCEPTION;
            if (driverLastLogObject.has("IsShortHaulException"))
                IS_SHORT_HAUL_EXCEPTION = driverLastLogObject.getString("IsShortHaulException");
            else
                IS_SHORT_HAUL_EXCEPTION = "false";

            String IS_SHORT_HAUL_UPDATE;
            if (driverLastLogObject.has("IsShortHaulUpdate"))
                IS_SHORT_HAUL_UPDATE = driverLastLogObject.getString("IsShortHaulUpdate");
            else
                IS_SHORT_HAUL_UPDATE = "false";

            String DECESION_SOURCE;
            if (driverLastLogObject.has("DecesionSource"))
                DECESION_SOURCE = driverLastLogObject.getString("DecesionSource");
            else
                DECESION_SOURCE = "";

            String ISADVERSEEXCEPTION;
            if (driverLastLogObject.has("IsAdverseException"))
                ISADVERSEEXCEPTION = driverLastLogObject.getString("IsAdverseException");
            else
                ISADVERSEEXCEPTION = "";

            String ADVERSEEXCEPTION_REMARKS;
            if (driverLastLogObject.has("AdverseExceptionRemarks"))
                ADVERSEEXCEPTION_REMARKS = driverLastLogObject.getString("AdverseExceptionRemarks");
            else
                ADVERSEEXCEPTION_REMARKS = "";

            String LOCATION_TYPE;
            if (driverLastLogObject.has("LocationType"))
                LOCATION_TYPE = driverLastLogObject.getString("LocationType");
            else
                LOCATION_TYPE = "";

            String MALFUNCTION_DEFINITION_CODEE;
            // Unlike the rebuild from the last log, this copy keeps the previous
            // MalfunctionDefinition.
            if (driverLastLogObject.has("MalfunctionDefinition"))
                MALFUNCTION_DEFINITION_CODEE = driverLastLogObject.getString("MalfunctionDefinition");
            else
                MALFUNCTION_DEFINITION_CODEE = "";

            // IsNorthCanada is always false in the copy and is never read from the source.
            boolean IsNorthCanada = false;

            driverLogObject.put("IsStatusAutomatic", IS_STATUS_AUTOMATIC);
            driverLogObject.put("OBDSpeed", OBD_SPEED);
            driverLogObject.put("GPSSpeed", GPS_SPEED);
            driverLogObject.put("PlateNumber", PLATE_NUMBER);
            driverLogObject.put("IsShortHaulException", IS_SHORT_HAUL_EXCEPTION);
            driverLogObject.put("IsShortHaulUpdate", IS_SHORT_HAUL_UPDATE);
            driverLogObject.put("DecesionSource", DECESION_SOURCE);
            driverLogObject.put("IsAdverseException", ISADVERSEEXCEPTION);
            driverLogObject.put("AdverseExceptionRemarks", ADVERSEEXCEPTION_REMARKS);
            driverLogObject.put("LocationType", LOCATION_TYPE);
            driverLogObject.put("MalfunctionDefinition", MALFUNCTION_DEFINITION_CODEE);
            driverLogObject.put("IsNorthCanada", IsNorthCanada);

            // Odometer values are always copied from the source here; no fresh reading is taken.
            if (driverLastLogObject.has("StartOdometerInKm")) {

                // EndOdometerInKm is read only when StartOdometerInKm exists; a source with a
                // start value but no end value throws here.
                driverLogObject.put("StartOdometerInKm", driverLastLogObject.getString("StartOdometerInKm"));
                driverLogObject.put("EndOdometerInKm", driverLastLogObject.getString("EndOdometerInKm"));

            } else {
                driverLogObject.put("StartOdometerInKm", "0");
                driverLogObject.put("EndOdometerInKm", "0");
            }

            //co driver code and name
            String CO_DRIVER_ID;
            if (driverLastLogObject.has("CoDriverId"))
                CO_DRIVER_ID = driverLastLogObject.getString("CoDriverId");
            else
                CO_DRIVER_ID = "";
            driverLogObject.put("CoDriverId", CO_DRIVER_ID);

            String CO_DRIVER_NAME;
            if (driverLastLogObject.has("CoDriverName"))
                CO_DRIVER_NAME = driverLastLogObject.getString("CoDriverName");
            else
                CO_DRIVER_NAME = "";
            driverLogObject.put("CoDriverName", CO_DRIVER_NAME);

            boolean Is_UnAssigned_Mile_Record;
            if (driverLastLogObject.has("IsUnAssignedMileRecord") && !driverLastLogObject.getString("IsUnAssignedMileRecord").equals("null"))
                Is_UnAssigned_Mile_Record = driverLastLogObject.getBoolean("IsUnAssignedMileRecord");
            else
                Is_UnAssigned_Mile_Record = false;
            driverLogObject.put("IsUnAssignedMileRecord", Is_UnAssigned_Mile_Record);

            String Unassigned_Vehicle_Mile_Id;
            if (driverLastLogObject.has("UnAssignedVehicleMilesId") && !driverLastLogObject.getString("UnAssignedVehicleMilesId").equals("null"))
                Unassigned_Vehicle_Mile_Id = driverLastLogObject.getString("UnAssignedVehicleMilesId");
            else
                Unassigned_Vehicle_Mile_Id = "0";
            driverLogObject.put("UnAssignedVehicleMilesId", Unassigned_Vehicle_Mile_Id);

            String ENG_HOURS;
            if (driverLastLogObject.has("EngineHours") && !driverLastLogObject.getString("EngineHours").equals("null"))
                ENG_HOURS = driverLastLogObject.getString("EngineHours");
            else
                ENG_HOURS = "";
            driverLogObject.put("EngineHours", ENG_HOURS);

            String ODOMETER;
            if (driverLastLogObject.has("Odometer") && !driverLastLogObject.getString("Odometer").equals("null"))
                ODOMETER = driverLastLogObject.getString("Odometer");
            else
                ODOMETER = "0";
            driverLogObject.put("Odometer", ODOMETER);

            String DRIVER_VEHICLE_TYPE_ID;
            if (driverLastLogObject.has("DriverVehicleTypeId") && !driverLastLogObject.getString("DriverVehicleTypeId").equals("null"))
                DRIVER_VEHICLE_TYPE_ID = driverLastLogObject.getString("DriverVehicleTypeId");
            else
                DRIVER_VEHICLE_TYPE_ID = "2";
            driverLogObject.put("DriverVehicleTypeId", DRIVER_VEHICLE_TYPE_ID);

            boolean IS_LOGGING;
            // As above, the "null" text check keeps getBoolean from throwing on a JSON null.
            if (driverLastLogObject.has("IsLogging") && !driverLastLogObject.getString("IsLogging").equals("null"))
                IS_LOGGING = driverLastLogObject.getBoolean("IsLogging");
            else
                IS_LOGGING = false;

            driverLogObject.put("IsLogging", IS_LOGGING);

            if (driverLastLogObject.has("IsSplitSleeperViolation")) {
                driverLogObject.put("IsSplitSleeperViolation", driverLastLogObject.getString("IsSplitSleeperViolation"));
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        return driverLogObject;
    }



    /**
     * Splits the newest log entry across calendar days when it ends on a later day than today, or
     * later in the day. The newest entry is closed at 23:59:59 on its start date, each following
     * day gets a midnight-to-23:59:59 entry, and the last day ends at the current local time. Any
     * failure is swallowed, which can leave logs_ partly modified.
     */
    public static void splitDailyLogs(JSONArray logs_,
                                      int gmtOffset,
                                      DateTime today,
                                      ValidationHelper helper, FragmentActivity activity) {
        try {
            if (logs_.length() <= 0)
                return;

            JSONObject logObject = getLastObject(logs_);

            // Start / End DateTime
            String h1 = logObject.getString("StartDateTime");
            String h2 = logObject.getString("EndDateTime");

            DateTime oDateTimeEnd = AppUtils.parseDateTime(h2, false);
            // The day count between the entry's end and today. When it is 0 (same day), the time
            // comparison decides the result instead.
            int result = Days.daysBetween(oDateTimeEnd.toLocalDate(), today.toLocalDate()).getDays();

            if (result == 0) // same day
            {
                result = ValidationHelper.daysBetween(AppUtils.parseDateTime(h1, false), AppUtils.parseDateTime(h2, false));
            }

            // If result less than 0 then into the future
            if (result < 0) {
                // A negative result counts entries that lie in the future, and that many entries
                // are dropped from the end. The day difference is then recomputed against an
                // adjusted clock only if the clock is not synced.
                int checkTimePeriods = Math.abs(result);
                for (int i = 0; i < checkTimePeriods; i++) {
                    logs_.remove(logs_.length() - 1);
                }
                logs_.toString();

                if (!ValidationHelper.isTimeAutomatic(activity)) {
                    DateTime updatedDateTime1 = AppUtils.convertToLocal(AppUtils.now().toString(), new AppUtils(), activity);
                    today = updatedDateTime1;
                    result = Days.daysBetween(oDateTimeEnd.toLocalDate(), updatedDateTime1.toLocalDate()).getDays();
                }
            }

            // If result 0 --> same day
            if (result <= 0) {
                return;
            }

            // get odometer
            String odometer = AppSettings.getOdometer(activity);

            // Process the first day
            String firstDateTimeEnd = h1.substring(0, 10) + "T23:59:59";

            logObject.put("EndDateTime", firstDateTimeEnd);
            logObject.put("UTCEndDateTime", AppUtils.toUtc(gmtOffset, firstDateTimeEnd));
            String startDateTime = logObject.getString("StartDateTime");
            String endDateTime = firstDateTimeEnd;
            logObject.put("TotalHours", helper.getTotalHours(startDateTime, endDateTime));
            // The end odometer is stamped here only for a personal entry that spans exactly one
            // day boundary; longer spans take their odometer on the last new day instead.
            if (result == 1 && logObject.getBoolean("Personal")) {
                logObject.put("EndOdometerInKm", helper.toOdometer(odometer));
            }

            // Writes the trimmed entry back in place, so each new day built from the last entry
            // starts from it.
            logs_.put(logs_.length() - 1, logObject);
            int journal = 0;
            while (journal < result) {
                try {
                    // Day journal+1 after the original end. The last pass, journal == result-1,
                    // ends at the current local time instead of at 23:59:59.
                    DateTime newObjectStartDate = oDateTimeEnd.plusDays(journal + 1);
                    if (journal == result - 1) {
                        startDateTime = newObjectStartDate.toString().substring(0, 10) + "T00:00:00";
                        endDateTime = AppUtils.getCurrentDateTime(new AppUtils(), activity);
                    } else {
                        startDateTime = newObjectStartDate.toString().substring(0, 10) + "T00:00:00";
                        endDateTime = newObjectStartDate.toString().substring(0, 10) + "T23:59:59";
                    }
                    String StartDateTimeUtc = AppUtils.toUtc(gmtOffset, startDateTime);
                    String EndDateTimeUtc = AppUtils.toUtc(gmtOffset, endDateTime);

                    JSONObject object = buildDriverLogFromLast(logs_, startDateTime, StartDateTimeUtc, endDateTime, EndDateTimeUtc, today, activity);

                    if (journal == result - 1) {
                        DateTime dt = AppUtils.parseDateTime(object.getString("StartDateTime"), false);
                        // If the new last day starts more than one day before today, the stored
                        // last odometer is used. Otherwise the current odometer is used, and the
                        // odometer state is set to "PU" for personal use or reset to "-1".
                        int d = helper.daysBetween(dt, today);
                        if (d > 1) {
                            object.put("StartOdometerInKm", AppSettings.getLastOdometer(activity));
                            object.put("EndOdometerInKm", AppSettings.getLastOdometer(activity));
                            object.put("Odometer", AppSettings.getLastOdometer(activity));
                        } else {
                            object.put("StartOdometerInKm", helper.toOdometer(odometer));
                            object.put("EndOdometerInKm", helper.toOdometer(odometer));
                            object.put("Odometer", helper.toOdometer(odometer));
                            if (object.getBoolean("Personal")) {
                                AppSettings.setOdometerState(activity, odometer, "PU");
                            } else {
                                AppSettings.setOdometerState(activity, "-1", "");
                            }
                        }
                    }
                    logs_.put(object);
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
                journal++;
            }
        } catch (Exception exp) {
            exp.fillInStackTrace();
        }
    }


    /**
     * Scans entries from newest to oldest and returns "false" for a duplicate status, "future" if
     * an entry starts after now in UTC, and "true" otherwise. Status 1 counts as a duplicate only
     * when its personal flag also matches; status 4 is a duplicate of itself only when it is the
     * newest entry. Parse errors end the scan and return "true".
     */
    public static String checkStatusInsert(int status, JSONArray jsonArray, boolean PU) {
        DateTime currDate = AppUtils.now();

        try {
            int size = jsonArray.length();

            for (int i = size; --i >= 0; ) {
                JSONObject jsResult = (JSONObject) jsonArray.get(i);
                DateTime lastDate = AppUtils.parseDateTime(jsResult.getString("UTCStartDateTime"), false);
                int lastStatus = jsResult.getInt("DriverStatusId");
                boolean lastPU = jsResult.getBoolean("Personal");

                DateTime a = lastDate;
                DateTime b = currDate;
                Duration s = new Duration(a, b);

                int diffMinutes = (int) s.getStandardMinutes();

                // This applies only to the newest entry. For an older entry, only a future start
                // or a start in the same minute is examined.
                if (lastStatus == status && i == jsonArray.length() - 1) {
                    if (lastStatus == Integer.parseInt("1"))
                    {
                        if ((PU == lastPU))
                        {
                            return "false";
                        }
                        else if (diffMinutes < 0)
                        {
                            return "future";
                        }
                    }
                    else if (lastStatus == Integer.parseInt("4"))
                    {
                        if (diffMinutes < 0)
                        {
                            return "future";
                        }
                    }
                    else
                    {
                        return "false";
                    }

                } else if (diffMinutes < 0) {
                    return "future";
                } else if (diffMinutes == 0) {
                    // Check if past time if different than past driver status
                    if (lastStatus == status) {
                        if (lastStatus == Integer.parseInt("1")) {
                            if ((PU == lastPU))
                                return "false";
                        } else if (lastStatus == Integer.parseInt("4")) {
                            break;
                        } else {
                            return "false";
                        }
                    } else {
                        break;
                    }
                }
            }
        } catch (Exception exp) {
            exp.fillInStackTrace();
        }

        return "true";
    }


    /**
     * Only status 1 or 2 goes through the rule sets. Every other status, and any rule set other
     * than 3 or 4, returns the basic-rules result. A null log under rule set 3 or 4 returns the
     * shared result with end set to "Failed".
     */
    public static SessionSettings evaluateLog(int status, int selRuleSet, ViolationCase logs) {
        ContactInfo ci;
        ArrayList<ContactInfo> contacts = new ArrayList<>();
        int violationTime, i;
        boolean rc;

        CrashlyticsBridge bridge = new CrashlyticsBridge(12);

        // The companion shares its object with bridge.delegate, so later basic-rules calls on the
        // same bridge may see or overwrite these fields.
        if (status != 1 && status != 2) {
            return bridge.applyBasicRules(logs);
        }

        SessionSettings companion = (SessionSettings) bridge.delegate;

        if (selRuleSet == 3) {
            if (logs != null) {
                CrashlyticsBridge.addPrecedingEvent(logs);

                logs.primaryCycle = true;

                if (logs.scanFirstRecord) {
                    ArrayList<ChargeRecord> timeOfDay = new ArrayList<>();
                    timeOfDay.addAll(logs.records);
                    ComplianceUtil.sortRecords(timeOfDay);

                    ChargeRecord timeOfDayLoc = new ChargeRecord();
                    // Requires logs.records to be non-empty; an empty list throws here. The
                    // record is changed in place, so the loop below also changes the object held
                    // in logs.records.
                    timeOfDayLoc = timeOfDay.get(0);
                    int timeOfDayMinutes = ((int) timeOfDayLoc.duration);

                    ArrayList<DistanceRule> drivingRules = new ArrayList<>();
                    drivingRules.add(new AlternateComplianceRuleChecker(2));
                    drivingRules.add(new LimitRuleStandard());
                    drivingRules.add(new ComplianceRuleChecker(1));
                    drivingRules.add(new ComplianceRuleChecker(3));
                    drivingRules.add(new LimitRuleSelector(0));
                    drivingRules.add(new ComplianceRuleChecker(0));

                    rc = false;
                    // rc ends up holding only the result of the last rule in the list. A failure
                    // by any rule is detected through logs.notes, not through rc.
                    for (DistanceRule drivingRule : drivingRules) {
                        rc = drivingRule.checkDistance(logs);
                    }
                    if (logs.violationCodes.isEmpty() == true)
                    { //All rules was OK
                        companion.hasViolation = rc;
                    }
                    else
                    {
                        companion.hasViolation = true;
                        rc = true;
                    }

                    if (rc == true)
                    {
                        // Re-runs every rule with the first charge record cut to 0, 60, 120 and so
                        // on, up to its length. The first step that produces notes records the
                        // previous step as the violation point, or -1 if it fails at step 0.
                        for(i = 0; i < timeOfDayMinutes; i += 60)
                        {
                            timeOfDayLoc.endDateTime = timeOfDayLoc.startDateTime.plusSeconds(i);
                            timeOfDayLoc.utcEndDateTime = timeOfDayLoc.utcStartDateTime.plusSeconds(i);
                            timeOfDayLoc.duration = i;
                            timeOfDay.set(0, timeOfDayLoc);
                            logs.violationCodes = "";

                            for (DistanceRule drivingRule : drivingRules) {
                                rc = drivingRule.checkDistance(logs);
                            }
                            if (logs.violationCodes.isEmpty() == true)
                            { //All rules was OK
                                companion.hasViolation = rc;
                                rc = false;
                            }
                            else
                            {
                                companion.hasViolation = true;
                                violationTime = (i-60);

                                if (violationTime >= 0)
                                    companion.violationOffset = violationTime;
                                else
                                    companion.violationOffset = -1;
                                rc = true;
                                break;
                            }
                        }
                    }
                }
                else
                {
                    logs.fullEvaluation = true;

                    ArrayList<DistanceRule> drivingRules = new ArrayList<>();
                    drivingRules.add(new AlternateComplianceRuleChecker(2));
                    drivingRules.add(new LimitRuleStandard());
                    drivingRules.add(new ComplianceRuleChecker(1));
                    drivingRules.add(new ComplianceRuleChecker(3));
                    drivingRules.add(new LimitRuleSelector(0));
                    drivingRules.add(new ComplianceRuleChecker(0));

                    rc = false;
                    // retries is reset before each rule so that every rule that reports retries
                    // adds exactly one contact with its own rank and summary.
                    for (DistanceRule drivingRule : drivingRules) {
                        logs.notificationType = 0;
                        rc = drivingRule.checkDistance(logs);
                        if (logs.notificationType > 0) {
                            ci = new ContactInfo();
                            ci.rank = logs.notificationType;
                            ci.note = logs.notificationCategory;
                            contacts.add(ci);
                        }
                    }
                    if (logs.violationCodes.isEmpty() == true)
                    { //All rules was OK
                        companion.hasViolation = rc;
                    }
                    else
                    {
                        companion.hasViolation = true;
                        rc = true;
                    }
                }
                companion.cycleRemaining = logs.cycleRemaining;
                companion.cycleTotal = logs.cycleTotal;
                companion.drivingRemaining = logs.drivingRemaining;
                companion.onDutyRemaining = logs.onDutyRemaining;
                companion.breakRemaining = logs.breakRemaining;
                companion.restRemaining = logs.restRemaining;
                companion.windowRemaining = logs.windowRemaining;
                companion.offDutyRemaining = logs.offDutyRemaining;

                CrashlyticsBridge.computeTotals(logs);

                companion.drivingTotal = logs.drivingTotal;
                companion.elapsedTotal = logs.elapsedTotal;
                companion.isFlagged = logs.isFlagged;

                // Remaining allowance is 234000 minus the computed longitude. For example, a
                // longitude of 232200 leaves 1800, which the first check below tests within a
                // margin of 120.
                double moved = 234000.0 - logs.elapsedTotal;

                // Each flag marks the remaining amount as near one of four thresholds (1800, 1200,
                // 600, 3600), each with a margin of 120. Any flag, or notificationDue, adds contact 310
                // to the list.
                logs.notify2ndDue = ComplianceUtil.isWithinWarning(moved, 1800, 120);
                logs.notify3rdDue = ComplianceUtil.isWithinWarning(moved, 1200, 120);
                logs.notify4thDue = ComplianceUtil.isWithinWarning(moved, 600, 120);
                logs.notify5thDue = ComplianceUtil.isWithinWarning(moved, 3600, 120);

                if (logs.notificationDue == true || logs.notify2ndDue == true || logs.notify3rdDue == true || logs.notify4thDue == true || logs.notify5thDue == true) {
                    ci = ComplianceUtil.createContact(logs, 310);
                    contacts.add(ci);
                }
                // The first collected contact supplies the rank. Every known contact whose rank
                // and note both match a collected one has its name and email joined with ";". A
                // known contact can be added more than once if it matches several collected
                // entries.
                if (contacts.size() > 0) {
                    ci = contacts.get(0);
                    companion.notificationType = ci.rank;
                    EldUtils eldUtils = EldUtils.getInstance();
                    ArrayList<ContactInfo> contactList = (ArrayList<ContactInfo>) EldUtils.parseNotifications(EldUtils.complianceMessages);
                    String name_con = "";
                    String email_con = "";
                    // Compare both lists and collect the fields of the matching contacts
                    for (ContactInfo contact : contactList) {
                        for (ContactInfo contactsCom : contacts) {
                            // Compare rank first
                            if (contactsCom.rank == contact.rank && contactsCom.note.equals(contact.note)) {
                                // This compares references, not contents. It works only because
                                // name_con starts as the "" literal; once a contact name has been
                                // assigned, it counts as non-empty even if that name is empty.
                                if (name_con != "") {
                                    StringBuilder sb1 = new StringBuilder();
                                    name_con = sb1.append(name_con).append(";").append(contact.name).toString();
                                } else {
                                    name_con = contact.name;
                                }

                                if (email_con != "") {
                                    StringBuilder sb1 = new StringBuilder();
                                    email_con = sb1.append(email_con).append(";").append(contact.email).toString();
                                } else {
                                    email_con = contact.email;
                                }
                            }
                        }
                    }

                    companion.notificationTitle = name_con;
                    companion.notificationMessage = email_con;
                } else {
                    companion.notificationTitle = "";
                    companion.notificationMessage = "";
                }

                // If every rule passed, names are resolved only when the verified flag is set, and
                // the result is also marked as driving. A violation always resolves names.
                if (rc == false) {
                    if (companion.isFlagged == true) {
                        companion.hasViolation = true;
                        CrashlyticsBridge.resolveNames(logs, companion);
                    }
                }
                else {
                    CrashlyticsBridge.resolveNames(logs, companion);
                }
            }
            else
            {
                companion.notificationMessage = "Failed";
            }

            return companion;
        } else if (selRuleSet == 4) {
            if (logs != null) {
                CrashlyticsBridge.addPrecedingEvent(logs);

                logs.primaryCycle = false;

                if (logs.scanFirstRecord) {
                    ArrayList<ChargeRecord> timeOfDay = new ArrayList<>();
                    timeOfDay.addAll(logs.records);
                    ComplianceUtil.sortRecords(timeOfDay);

                    ChargeRecord timeOfDayLoc = new ChargeRecord();
                    timeOfDayLoc = timeOfDay.get(0);
                    int timeOfDayMinutes = ((int) timeOfDayLoc.duration);

                    ArrayList<DurationRule> drivingRules = new ArrayList<>();
                    drivingRules.add(new AlternateComplianceRuleChecker(2));
                    drivingRules.add(new ComplianceRuleChecker(1));
                    drivingRules.add(new ComplianceRuleChecker(3));
                    drivingRules.add(new LimitRuleSelector(0));
                    drivingRules.add(new OffDutyRestChecker());

                    rc = false;
                    for (DurationRule drivingRule : drivingRules) {
                        rc = drivingRule.checkDuration(logs);
                    }
                    if (logs.violationCodes.isEmpty() == true)
                    { //All rules was OK
                        companion.hasViolation = rc;
                    }
                    else
                    {
                        companion.hasViolation = true;
                        rc = true;
                    }

                    if (rc == true)
                    {
                        for(i = 0; i < timeOfDayMinutes; i += 60)
                        {
                            timeOfDayLoc.endDateTime = timeOfDayLoc.startDateTime.plusSeconds(i);
                            timeOfDayLoc.utcEndDateTime = timeOfDayLoc.utcStartDateTime.plusSeconds(i);
                            timeOfDayLoc.duration = i;
                            timeOfDay.set(0, timeOfDayLoc);
                            logs.violationCodes = "";

                            for (DurationRule drivingRule : drivingRules) {
                                rc = drivingRule.checkDuration(logs);
                            }
                            if (logs.violationCodes.isEmpty() == true)
                            { //All rules was OK
                                companion.hasViolation = rc;
                                rc = false;
                            }
                            else
                            {
                                companion.hasViolation = true;
                                violationTime = (i-60);

                                if (violationTime >= 0)
                                    companion.violationOffset = violationTime;
                                else
                                    companion.violationOffset = -1;
                                rc = true;
                                break;
                            }
                        }
                    }
                }
                else
                {
                    logs.fullEvaluation = true;

                    ArrayList<DurationRule> drivingRules = new ArrayList<>();
                    drivingRules.add(new AlternateComplianceRuleChecker(2));
                    drivingRules.add(new ComplianceRuleChecker(1));
                    drivingRules.add(new ComplianceRuleChecker(3));
                    drivingRules.add(new LimitRuleSelector(0));
                    drivingRules.add(new ComplianceRuleChecker(0));
                    drivingRules.add(new OffDutyRestChecker());

                    rc = false;
                    for (DurationRule drivingRule : drivingRules) {
                        logs.notificationType = 0;
                        rc = drivingRule.checkDuration(logs);
                        if (logs.notificationType > 0) {
                            ci = new ContactInfo();
                            ci.note = logs.notificationCategory;
                            ci.rank = logs.notificationType;
                            contacts.add(ci);
                        }
                    }
                    if (logs.violationCodes.isEmpty() == true)
                    { //All rules was OK
                        companion.hasViolation = rc;
                    }
                    else
                    {
                        companion.hasViolation = true;
                        rc = true;
                    }
                }
                companion.cycleRemaining = logs.cycleRemaining;
                companion.drivingRemaining = logs.drivingRemaining;
                companion.onDutyRemaining = logs.onDutyRemaining;
                companion.breakRemaining = logs.breakRemaining;
                companion.restRemaining = logs.restRemaining;
                companion.windowRemaining = logs.windowRemaining;
                companion.offDutyRemaining = logs.offDutyRemaining;

                CrashlyticsBridge.computeTotals(logs);

                companion.drivingTotal = logs.drivingTotal;
                companion.elapsedTotal = logs.elapsedTotal;
                companion.isFlagged = logs.isFlagged;

                // The remaining allowance is measured from 288000 here, while rule set 3 uses
                // 234000. The indeterminate flag and the near-limit checks below both depend on
                // it.
                double moved = 288000.0 - companion.elapsedTotal;

                String violationCodes = logs.violationCodes;
                // When allowance remains and the codes contain 412, the verified flag is cleared
                // for this result. The filtered list built in the loop is not written back, so
                // logs.violationCodes keeps 412.
                if (violationCodes != null && moved > 0.0 && violationCodes.contains("412")) {
                    String[] codes = logs.violationCodes.split(",");
                    String remaining = "";
                    for (int j = 0; j < codes.length; j++) {
                        if (!codes[j].equals("412")) {
                            remaining = new StringBuilder().append(remaining).append(codes[j]).append(",").toString();
                        }
                    }
                    companion.isFlagged = false;
                }

                logs.notify2ndDue = ComplianceUtil.isWithinWarning(moved, 1800, 120);
                logs.notify3rdDue = ComplianceUtil.isWithinWarning(moved, 1200, 120);
                logs.notify4thDue = ComplianceUtil.isWithinWarning(moved, 600, 120);
                logs.notify5thDue = ComplianceUtil.isWithinWarning(moved, 3600, 120);

                if (logs.notificationDue == true || logs.notify2ndDue == true || logs.notify3rdDue == true || logs.notify4thDue == true || logs.notify5thDue == true) {
                    ci = ComplianceUtil.createContact(logs, 309);
                    contacts.add(ci);
                }
                if (contacts.size() > 0) {
                    ci = contacts.get(0);
                    companion.notificationType = ci.rank;
                    EldUtils eldUtils = EldUtils.getInstance();
                    ArrayList<ContactInfo> contactList = (ArrayList<ContactInfo>) EldUtils.parseNotifications(EldUtils.complianceMessages);

                    String name_con = "";
                    String email_con = "";
                    // Compare both lists and collect the fields of the matching contacts
                    for (ContactInfo contact : contactList) {
                        for (ContactInfo contactsCom : contacts) {
                            // Compare rank first
                            if (contactsCom.rank == contact.rank && contactsCom.note.equals(contact.note)) {
                                if (name_con != "") {
                                    StringBuilder sb1 = new StringBuilder();
                                    name_con = sb1.append(name_con).append(";").append(contact.name).toString();
                                } else {
                                    name_con = contact.name;
                                }

                                if (email_con != "") {
                                    StringBuilder sb1 = new StringBuilder();
                                    email_con = sb1.append(email_con).append(";").append(contact.email).toString();
                                } else {
                                    email_con = contact.email;
                                }
                            }
                        }
                    }

                    companion.notificationTitle = name_con;
                    companion.notificationMessage = email_con;
                } else {
                    companion.notificationTitle = "";
                    companion.notificationMessage = "";
                }

                if (rc == false) {
                    if (companion.isFlagged == true) {
                        companion.hasViolation = true;

                        // Swap the 411 / 412 case when no values were recorded
                        if (logs.cycleRemaining == 0.0
                                && bridge.applyBasicRules(logs).cycleRemaining == 0.0) {
                            String violationCaseNumber = logs.violationCodes;
                            if (violationCaseNumber.contains("412"))
                                violationCaseNumber = "411";
                            else if (violationCaseNumber.contains("411"))
                                violationCaseNumber = "412";

                            logs.appendNote(violationCaseNumber);
                        }
                        // This replaces the companion built above with the bridge's shared result
                        // object, so the fields copied from the log earlier in this branch are not
                        // carried over unless they are the same object.
                        companion = (SessionSettings) bridge.delegate;
                        CrashlyticsBridge.resolveNames(logs, companion);
                    }
                }
                else
                {
                    CrashlyticsBridge.resolveNames(logs, companion);
                }
            }
            else
            {
                companion.notificationMessage = "Failed";
            }

            // Runs for rule set 4 even when logs is null. The done and discharging values always
            // come from a fresh basic-rules pass, overwriting the values copied from the log
            // above.
            SessionSettings c2 = bridge.applyBasicRules(logs);
            companion.cycleTotal = c2.cycleTotal;
            companion.cycleRemaining = c2.cycleRemaining;

            return companion;
        }

        return bridge.applyBasicRules(logs);
    }


    /**
     * Picks the evaluation path from ruleSet and cycle. Rule sets 1 and 2 use the fixed check
     * lists built here, and rule sets 3 and 4 use the checks from RuleCatalog. Only cycles 3 and 4
     * are evaluated; any other ruleSet or cycle returns processor.applyBasicRules(logData). A null
     * logData on an evaluated path returns the processor result with descriptions set to "Failed".
     */
    public static SessionSettings evaluate(int ruleSet, int cycle, ViolationCase logData) {
        CrashlyticsBridge processor = new CrashlyticsBridge(12);
        boolean shouldRecord = true;
        // Stored as violationOffset when the first shift step already violates, so that offset
        // never goes below zero.
        int noOffset = -1;
        String names = "";
        // Rule sets 3 and 4 are handled in this branch; 1 and 2 fall through to the fixed check
        // lists further down.
        if (ruleSet != 1 && ruleSet != 2) {
            if (ruleSet != 3 && ruleSet != 4) {
                return processor.applyBasicRules(logData);
            }
            if (cycle == 3) {
                SessionSettings result;
                if (logData != null) {
                    CrashlyticsBridge.addPrecedingEvent(logData);
                    boolean violation;
                    // Leaving violationFound (a violation was located while shifting) sets
                    // violation to true. Leaving evaluated keeps the value computed inside.
                    evaluated: {
                        violationFound: {
                            if (logData.scanFirstRecord) {
                                ArrayList<ChargeRecord> records = new ArrayList<>();
                                records.addAll(logData.records);
                                ComplianceUtil.sortRecords(records);
                                new ChargeRecord();
                                // get(0) throws on an empty record list, so this path needs at
                                // least one record. addAll copies references, so changing first
                                // also changes the record that logData.records holds, and the
                                // checks see the shift.
                                ChargeRecord first = records.get(0);
                                int firstDuration = (int) first.duration;
                                ArrayList<DistanceRule> checks = new ArrayList<>();
                                checks.add(new TransportModeRule());
                                checks.add(new FlatRule());
                                violation = false;
                                // Only the last check's return value survives in violation. Any
                                // check that writes violationMessage still forces a violation
                                // below.
                                for (DistanceRule check : checks) {
                                    violation = check.checkDistance(logData);
                                }
                                if (logData.violationCodes.isEmpty()) {
                                    ((SessionSettings) processor.delegate).hasViolation = violation;
                                } else {
                                    ((SessionSettings) processor.delegate).hasViolation = true;
                                    violation = true;
                                }
                                // Only a violation in the unshifted log starts the search.
                                if (violation) {
                                    // Shift the first record step by step until a check reports a violation
                                    int offset = 0;
                                    // Tries offsets 0, 60, 120, ... below the first record's
                                    // duration, clearing the message before each pass. On the
                                    // first offset that produces a message, it steps back 60 and
                                    // stores the last offset that passed. Example: with
                                    // firstDuration 300 and the first message at offset 120,
                                    // violationOffset becomes 60. A message at offset 0 gives -60,
                                    // which is stored as noOffset (-1). If no offset fails, the
                                    // loop ends without setting violationOffset.
                                    while (offset < firstDuration) {
                                        first.endDateTime = first.startDateTime.plusSeconds(offset);
                                        first.utcEndDateTime = first.utcStartDateTime.plusSeconds(offset);
                                        // The shifted record's duration becomes the offset itself,
                                        // not the original duration minus the offset.
                                        first.duration = offset;
                                        records.set(0, first);
                                        logData.violationCodes = "";
                                        for (DistanceRule check : checks) {
                                            violation = check.checkDistance(logData);
                                        }
                                        if (logData.violationCodes.isEmpty()) {
                                            ((SessionSettings) processor.delegate).hasViolation = violation;
                                            offset += 60;
                                            violation = false;
                                            continue;
                                        }
                                        SessionSettings current = (SessionSettings) processor.delegate;
                                        current.hasViolation = true;
                                        offset -= 60;
                                        current.violationOffset = offset >= 0 ? offset : noOffset;
                                        break violationFound;
                                    }
                                }
                                // Reached when the scan found no violation, or when every offset
                                // passed.
                                break evaluated;
                            }
                            // Without scanFirstRecord, the whole log is checked once with no
                            // shifting.
                            logData.fullEvaluation = true;
                            ArrayList<DistanceRule> checks = new ArrayList<>();
                            checks.add(new TransportModeRule());
                                checks.add(new FlatRule());
                            System.out.println(BleUtils.newBuilder("list size000: ").append(logData.records.size()).toString());
                            violation = false;
                            for (DistanceRule check : checks) {
                                violation = check.checkDistance(logData);
                                System.out.println(BleUtils.newBuilder("list size: ").append(logData.records.size()).toString());
                            }
                            if (logData.violationCodes.isEmpty()) {
                                ((SessionSettings) processor.delegate).hasViolation = violation;
                                break evaluated;
                            }
                            ((SessionSettings) processor.delegate).hasViolation = true;
                        }
                        violation = true;
                    }
                    SessionSettings current = (SessionSettings) processor.delegate;
                    current.logDate = logData.logDate;
                    current.notificationType = logData.notificationType;
                    // This value is read here but not used afterwards on this path.
                    boolean calculatorEnabled = HosRules.enableHalfTimeLeftConsecOnDutyNotifications;
                    int offDutyStatus = logData.offDutyStatus;
                    int sleeperStatus = logData.sleeperStatus;
                    int drivingStatus = logData.drivingStatus;
                    // Works on a copy, so sorting and dropping statuses here does not reorder
                    // logData.records. The ChargeRecord objects themselves are still shared.
                    ArrayList<ChargeRecord> sorted = new ArrayList<>();
                    sorted.addAll(logData.records);
                    try {
                        if (sorted.size() > 0) {
                            ComplianceUtil.sortRecords(sorted);
                            HosRules.removeTrailingSegments(offDutyStatus, sleeperStatus, sorted);
                            HosRules.truncateAtBerth(offDutyStatus, sleeperStatus, sorted);
                            Iterator<ChargeRecord> iterator = sorted.iterator();
                            float total = 0.0F;
                            int reachedLimit;
                            // Look for an uninterrupted run of counted statuses reaching the limit
                            while (true) {
                                if (!iterator.hasNext()) {
                                    reachedLimit = 0;
                                    break;
                                }
                                ChargeRecord record = iterator.next();
                                int status = record.status;
                                if (status != sleeperStatus && status != offDutyStatus) {
                                    total = 0.0F;
                                } else {
                                    total += (float) record.duration;
                                }
                                if (total >= 7200.0F) {
                                    reachedLimit = 1;
                                    break;
                                }
                            }
                            int limitAtStart;
                            checked: {
                                // This second scan only runs when some run reached 7200. It ends
                                // with limitAtStart 0 when the first record is not on duty, or
                                // when it meets any record that is not the driving status. So
                                // limitAtStart can become 1 only through the records read before
                                // such an exit.
                                if (reachedLimit != 0 && sorted.size() > 0) {
                                    int index = 0;
                                    limitAtStart = 0;
                                    float runningTotal = 0.0F;
                                    int interrupted = 0;
                                    while (true) {
                                        if (index >= sorted.size()) {
                                            break checked;
                                        }
                                        ChargeRecord record = sorted.get(index);
                                        if (index == 0 && record.status != sleeperStatus) {
                                            break checked;
                                        }
                                        int status = record.status;
                                        if (status != offDutyStatus) {
                                            break checked;
                                        }
                                        if (status != sleeperStatus && status != offDutyStatus) {
                                            runningTotal = 0.0F;
                                            interrupted = 1;
                                        } else {
                                            runningTotal += (float) record.duration;
                                            if (runningTotal >= 7200.0F && interrupted == 0) {
                                                limitAtStart = 1;
                                            } else if (runningTotal >= 7200.0F && interrupted == 1) {
                                                break;
                                            }
                                        }
                                        index++;
                                    }
                                }
                                limitAtStart = 0;
                            }
                            // Shift violations are added whenever the limit was not reached from
                            // the very start of the log.
                            if (limitAtStart == 0) {
                                HosRules.calculateViolationResult(logData, sorted, offDutyStatus, sleeperStatus, drivingStatus);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int offDuty = logData.offDutyStatus;
                    int sleeper = logData.sleeperStatus;
                    int driving = logData.drivingStatus;
                    // This is a second independent copy of the records, so the adjustments below
                    // do not affect the shift calculation above.
                    ArrayList<ChargeRecord> adjusted = new ArrayList<>();
                    adjusted.addAll(logData.records);
                    ArrayList violations = new ArrayList<>();
                    try {
                        if (adjusted.size() > 0) {
                            System.out.println("ViolationStartDateTime0: " + adjusted.get(0).startDateTime);
                            ComplianceUtil.sortRecords(adjusted);
                            System.out.println("ViolationStartDateTime1: " + adjusted.get(0).startDateTime);
                            HosRules.trimSegments(logData, adjusted);
                            // Statuses are merged only if adjustRecords (or earlier work) has not
                            // already merged them. Merging twice could combine records again.
                            if (!logData.isExempt) {
                                HosRules.removeTrailingSegments(offDuty, sleeper, adjusted);
                            }
                            HosRules.truncateAtBerth(offDuty, sleeper, adjusted);
                            if (adjusted.size() > 0) {
                                // Re-sorted with RecordComparator after the adjustments, because
                                // adjustRecords may change start times.
                                Collections.sort(adjusted, new RecordComparator());
                                System.out.println("ViolationStartDateTime2: " + adjusted.get(0).startDateTime);
                                // Leaving through noLimit (no run of driving or on-duty time
                                // reaches 7200) clears shouldRecord. Leaving through limitReached
                                // keeps it true. An exception during the scan is printed and is
                                // also treated as no limit.
                                limitReached: {
                                    noLimit: {
                                        try {
                                            Iterator<ChargeRecord> iterator = adjusted.iterator();
                                            double total = 0.0;
                                            do {
                                                if (!iterator.hasNext()) {
                                                    break noLimit;
                                                }
                                                ChargeRecord record = iterator.next();
                                                int status = record.status;
                                                if (status != offDuty && status != sleeper) {
                                                    total = 0.0;
                                                } else {
                                                    total += (double) record.duration;
                                                }
                                            } while (!(total >= 7200.0));
                                            break limitReached;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    shouldRecord = false;
                                }
                                if (shouldRecord) {
                                    // Violations are collected only when some uninterrupted run
                                    // reached 7200.
                                    violations = HosRules.buildNotificationList(adjusted, offDuty, sleeper, driving);
                                }
                                if (violations.size() > 0) {
                                    HosRules.applyNotificationCodes(violations);
                                } else {
                                    // An empty result is turned into null, so logData.violations
                                    // is left unchanged in that case.
                                    violations = null;
                                }
                            } else {
                                violations = null;
                            }
                        } else {
                            violations = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        violations = null;
                    }
                    if (violations != null) {
                        logData.violations = violations;
                    } else {
                        new ArrayList<>();
                    }
                    // Takes the first cached rule code whose code and group both match the log. If
                    // none matches, codeNames and descriptions keep their earlier values. A
                    // ruleCode of 0 skips the lookup.
                    codesFound: {
                        if (logData.notificationType != 0) {
                            EldUtils.getInstance();
                            Iterator iterator = EldUtils.parseNotifications(EldUtils.complianceMessages).iterator();
                            ContactInfo code;
                            do {
                                if (!iterator.hasNext()) {
                                    break codesFound;
                                }
                                code = (ContactInfo) iterator.next();
                            } while (code.rank != logData.notificationType || !code.note.equals(logData.notificationCategory));
                            SessionSettings matched = (SessionSettings) processor.delegate;
                            matched.notificationTitle = code.name;
                            matched.notificationMessage = code.email;
                        }
                    }
                    // Violations are recorded whenever the check phase found one, independent of
                    // the 7200 scans above.
                    if (violation) {
                        CrashlyticsBridge.resolveNames(logData, (SessionSettings) processor.delegate);
                    }
                    result = (SessionSettings) processor.delegate;
                } else {
                    result = (SessionSettings) processor.delegate;
                    result.notificationMessage = "Failed";
                }
                return result;
            }
            if (cycle == 4) {
                SessionSettings result;
                if (logData != null) {
                    CrashlyticsBridge.addPrecedingEvent(logData);
                    // Same first-record shift search as cycle 3, but using the catalog's
                    // secondary-cycle checks.
                    violationFound: {
                        if (logData.scanFirstRecord) {
                            ArrayList<ChargeRecord> records = new ArrayList<>();
                            records.addAll(logData.records);
                            ComplianceUtil.sortRecords(records);
                            new ChargeRecord();
                            ChargeRecord first = records.get(0);
                            int firstDuration = (int) first.duration;
                            ArrayList<DurationRule> checks = new ArrayList<>();
                            checks.add(new TransportModeRule());
                                checks.add(new FlatRule());
                            boolean violation = false;
                            for (DurationRule check : checks) {
                                violation = check.checkDuration(logData);
                            }
                            if (logData.violationCodes.isEmpty()) {
                                ((SessionSettings) processor.delegate).hasViolation = violation;
                            } else {
                                ((SessionSettings) processor.delegate).hasViolation = true;
                                violation = true;
                            }
                            if (violation) {
                                // Shift the first record step by step until a check reports a violation
                                int offset = 0;
                                while (offset < firstDuration) {
                                    first.endDateTime = first.startDateTime.plusSeconds(offset);
                                    first.utcEndDateTime = first.utcStartDateTime.plusSeconds(offset);
                                    first.duration = offset;
                                    records.set(0, first);
                                    logData.violationCodes = "";
                                    for (DurationRule check : checks) {
                                        violation = check.checkDuration(logData);
                                    }
                                    if (logData.violationCodes.isEmpty()) {
                                        ((SessionSettings) processor.delegate).hasViolation = violation;
                                        offset += 60;
                                        violation = false;
                                        continue;
                                    }
                                    SessionSettings current = (SessionSettings) processor.delegate;
                                    current.hasViolation = true;
                                    offset -= 60;
                                    current.violationOffset = offset >= 0 ? offset : noOffset;
                                    break violationFound;
                                }
                            }
                            // Here shouldRecord follows the scan result: after the shift loop
                            // exhausts every offset without a message, it is false.
                            shouldRecord = violation;
                        } else {
                            logData.fullEvaluation = true;
                            ArrayList<DurationRule> checks = new ArrayList<>();
                            checks.add(new TransportModeRule());
                                checks.add(new FlatRule());
                            boolean violation = false;
                            for (DurationRule check : checks) {
                                violation = check.checkDuration(logData);
                            }
                            // When a check left a message, hasViolation is true but shouldRecord
                            // keeps its initial true, so violations are still recorded.
                            if (logData.violationCodes.isEmpty()) {
                                ((SessionSettings) processor.delegate).hasViolation = violation;
                                shouldRecord = violation;
                            } else {
                                ((SessionSettings) processor.delegate).hasViolation = true;
                            }
                        }
                    }
                    SessionSettings current = (SessionSettings) processor.delegate;
                    current.logDate = logData.logDate;
                    codesFound: {
                        // Copies the rule code into the result and skips the lookup when it is 0.
                        if ((current.notificationType = logData.notificationType) != 0) {
                            EldUtils.getInstance();
                            Iterator iterator = EldUtils.parseNotifications(EldUtils.complianceMessages).iterator();
                            ContactInfo code;
                            do {
                                if (!iterator.hasNext()) {
                                    break codesFound;
                                }
                                code = (ContactInfo) iterator.next();
                            } while (code.rank != logData.notificationType || !code.note.equals(logData.notificationCategory));
                            SessionSettings matched = (SessionSettings) processor.delegate;
                            matched.notificationTitle = code.name;
                            matched.notificationMessage = code.email;
                        }
                    }
                    if (shouldRecord) {
                        CrashlyticsBridge.resolveNames(logData, (SessionSettings) processor.delegate);
                    }
                    result = (SessionSettings) processor.delegate;
                } else {
                    result = (SessionSettings) processor.delegate;
                    result.notificationMessage = "Failed";
                }
                return result;
            }
            return processor.applyBasicRules(logData);
        }
        if (cycle == 3) {
            SessionSettings result;
            if (logData != null) {
                CrashlyticsBridge.addPrecedingEvent(logData);
                // Tells the shared checks that this is the primary cycle. The cycle-4 path sets it
                // to false.
                logData.primaryCycle = true;
                ArrayList<ContactInfo> foundCodes = new ArrayList<>();
                violationFound: {
                    if (logData.scanFirstRecord) {
                        ArrayList<ChargeRecord> records = new ArrayList<>();
                        records.addAll(logData.records);
                        ComplianceUtil.sortRecords(records);
                        new ChargeRecord();
                        ChargeRecord first = records.get(0);
                        int firstDuration = (int) first.duration;
                        ArrayList<DistanceRule> checks = new ArrayList<>();
                        // The order matters: checks write into logData, and only the last return
                        // value is kept. The scan path and the full path must keep this list
                        // identical.
                        checks.add(new AlternateComplianceRuleChecker(1));
                        checks.add(new LimitRuleStandard());
                        checks.add(new ComplianceRuleChecker(1));
                        checks.add(new ComplianceRuleChecker(3));
                        checks.add(new LimitRuleSelector(2));
                        boolean violation = false;
                        checks.add(new ComplianceRuleChecker(0));
                        checks.add(new CanadaDeferralChecker());
                        for (DistanceRule check : checks) {
                            violation = check.checkDistance(logData);
                        }
                        if (logData.violationCodes.isEmpty()) {
                            ((SessionSettings) processor.delegate).hasViolation = violation;
                        } else {
                            ((SessionSettings) processor.delegate).hasViolation = true;
                            violation = true;
                        }
                        if (violation) {
                            // Shift the first record step by step until a check reports a violation
                            int offset = 0;
                            while (offset < firstDuration) {
                                first.endDateTime = first.startDateTime.plusSeconds(offset);
                                first.utcEndDateTime = first.utcStartDateTime.plusSeconds(offset);
                                first.duration = offset;
                                records.set(0, first);
                                logData.violationCodes = "";
                                for (DistanceRule check : checks) {
                                    violation = check.checkDistance(logData);
                                }
                                if (logData.violationCodes.isEmpty()) {
                                    ((SessionSettings) processor.delegate).hasViolation = violation;
                                    offset += 60;
                                    violation = false;
                                    continue;
                                }
                                SessionSettings current = (SessionSettings) processor.delegate;
                                current.hasViolation = true;
                                offset -= 60;
                                current.violationOffset = offset >= 0 ? offset : noOffset;
                                break violationFound;
                            }
                        }
                        // False after every shift offset passes; true when the unshifted log was
                        // clean but returned true, or when a violation was located.
                        shouldRecord = violation;
                    } else {
                        logData.fullEvaluation = true;
                        ArrayList<DistanceRule> checks = new ArrayList<>();
                        checks.add(new AlternateComplianceRuleChecker(1));
                        checks.add(new LimitRuleStandard());
                        checks.add(new ComplianceRuleChecker(1));
                        checks.add(new ComplianceRuleChecker(3));
                        checks.add(new LimitRuleSelector(2));
                        checks.add(new ComplianceRuleChecker(0));
                        checks.add(new CanadaDeferralChecker());
                        boolean violation = false;
                        for (DistanceRule check : checks) {
                            // Cleared before each check, so a positive value afterwards identifies
                            // a code set by that check alone. Codes of 0 or below are not
                            // collected.
                            logData.notificationType = 0;
                            violation = check.checkDistance(logData);
                            // Remember every rule code raised by a check
                            if (logData.notificationType > 0) {
                                ContactInfo code = new ContactInfo();
                                code.rank = logData.notificationType;
                                code.note = logData.notificationCategory;
                                foundCodes.add(code);
                            }
                        }
                        if (logData.violationCodes.isEmpty()) {
                            ((SessionSettings) processor.delegate).hasViolation = violation;
                            shouldRecord = violation;
                        } else {
                            ((SessionSettings) processor.delegate).hasViolation = true;
                        }
                    }
                }
                SessionSettings current = (SessionSettings) processor.delegate;
                current.logDate = logData.logDate;
                // The remaining-time values are copied from logData as the checks left them.
                current.drivingRemaining = logData.drivingRemaining;
                current.onDutyRemaining = logData.onDutyRemaining;
                current.cycleRemaining = logData.cycleRemaining;
                current.breakRemaining = logData.breakRemaining;
                current.restRemaining = logData.restRemaining;
                current.windowRemaining = logData.windowRemaining;
                String descriptions;
                // The result's ruleCode is the first collected code. The names and descriptions
                // list every cached code that matches any collected code.
                if (foundCodes.size() > 0) {
                    ((SessionSettings) processor.delegate).notificationType = foundCodes.get(0).rank;
                    EldUtils.getInstance();
                    names = "";
                    descriptions = "";
                    // Join the names and descriptions of all matching known codes
                    for (ContactInfo known : (ArrayList<ContactInfo>) EldUtils.parseNotifications(EldUtils.complianceMessages)) {
                        for (ContactInfo found : foundCodes) {
                            if (found.rank == known.rank && found.note.equals(known.note)) {
                                if (names != "") {
                                    names = BleUtils.newBuilder(names).append(";").append(known.name).toString();
                                } else {
                                    names = known.name;
                                }
                                if (descriptions != "") {
                                    descriptions = BleUtils.newBuilder(descriptions).append(";").append(known.email).toString();
                                    continue;
                                }
                                descriptions = known.email;
                            }
                        }
                    }
                } else {
                    descriptions = "";
                }
                SessionSettings named = (SessionSettings) processor.delegate;
                named.notificationTitle = names;
                named.notificationMessage = descriptions;
                if (shouldRecord) {
                    CrashlyticsBridge.resolveNames(logData, named);
                }
                result = (SessionSettings) processor.delegate;
            } else {
                result = (SessionSettings) processor.delegate;
                result.notificationMessage = "Failed";
            }
            return result;
        }
        if (cycle == 4) {
            SessionSettings result;
            if (logData != null) {
                CrashlyticsBridge.addPrecedingEvent(logData);
                logData.primaryCycle = false;
                // Only here does the scan path leave foundCodes empty, so codeNames and
                // descriptions come out empty.
                ArrayList<ContactInfo> foundCodes = new ArrayList<>();
                violationFound: {
                    if (logData.scanFirstRecord) {
                        ArrayList<ChargeRecord> records = new ArrayList<>();
                        records.addAll(logData.records);
                        ComplianceUtil.sortRecords(records);
                        new ChargeRecord();
                        ChargeRecord first = records.get(0);
                        int firstDuration = (int) first.duration;
                        ArrayList<DurationRule> checks = new ArrayList<>();
                        checks.add(new AlternateComplianceRuleChecker(1));
                        checks.add(new ComplianceRuleChecker(1));
                        checks.add(new ComplianceRuleChecker(3));
                        checks.add(new LimitRuleSelector(2));
                        // The secondary list has no PrimaryOnlyCheck and places SecondaryOnlyCheck
                        // before FinalCheck. The scan path and the full path must match.
                        checks.add(new OffDutyRestChecker());
                        checks.add(new CanadaDeferralChecker());
                        boolean violation = false;
                        for (DurationRule check : checks) {
                            violation = check.checkDuration(logData);
                        }
                        if (logData.violationCodes.isEmpty()) {
                            ((SessionSettings) processor.delegate).hasViolation = violation;
                        } else {
                            ((SessionSettings) processor.delegate).hasViolation = true;
                            violation = true;
                        }
                        if (violation) {
                            // Shift the first record step by step until a check reports a violation
                            int offset = 0;
                            while (offset < firstDuration) {
                                first.endDateTime = first.startDateTime.plusSeconds(offset);
                                first.utcEndDateTime = first.utcStartDateTime.plusSeconds(offset);
                                first.duration = offset;
                                records.set(0, first);
                                logData.violationCodes = "";
                                for (DurationRule check : checks) {
                                    violation = check.checkDuration(logData);
                                }
                                if (logData.violationCodes.isEmpty()) {
                                    ((SessionSettings) processor.delegate).hasViolation = violation;
                                    offset += 60;
                                    violation = false;
                                    continue;
                                }
                                SessionSettings current = (SessionSettings) processor.delegate;
                                current.hasViolation = true;
                                offset -= 60;
                                current.violationOffset = offset >= 0 ? offset : noOffset;
                                break violationFound;
                            }
                        }
                        shouldRecord = violation;
                    } else {
                        logData.fullEvaluation = true;
                        ArrayList<DurationRule> checks = new ArrayList<>();
                        checks.add(new AlternateComplianceRuleChecker(1));
                        checks.add(new ComplianceRuleChecker(1));
                        checks.add(new ComplianceRuleChecker(3));
                        checks.add(new LimitRuleSelector(2));
                        checks.add(new OffDutyRestChecker());
                        checks.add(new CanadaDeferralChecker());
                        boolean violation = false;
                        for (DurationRule check : checks) {
                            // Reset per check for the same reason as in the primary cycle.
                            logData.notificationType = 0;
                            violation = check.checkDuration(logData);
                            // Remember every rule code raised by a check
                            if (logData.notificationType > 0) {
                                ContactInfo code = new ContactInfo();
                                code.note = logData.notificationCategory;
                                code.rank = logData.notificationType;
                                foundCodes.add(code);
                            }
                        }
                        if (logData.violationCodes.isEmpty()) {
                            ((SessionSettings) processor.delegate).hasViolation = violation;
                            shouldRecord = violation;
                        } else {
                            ((SessionSettings) processor.delegate).hasViolation = true;
                        }
                    }
                }
                SessionSettings current = (SessionSettings) processor.delegate;
                current.logDate = logData.logDate;
                current.drivingRemaining = logData.drivingRemaining;
                current.onDutyRemaining = logData.onDutyRemaining;
                current.cycleRemaining = logData.cycleRemaining;
                current.breakRemaining = logData.breakRemaining;
                current.restRemaining = logData.restRemaining;
                current.windowRemaining = logData.windowRemaining;
                String descriptions;
                if (foundCodes.size() > 0) {
                    ((SessionSettings) processor.delegate).notificationType = foundCodes.get(0).rank;
                    EldUtils.getInstance();
                    names = "";
                    descriptions = "";
                    // Join the names and descriptions of all matching known codes
                    for (ContactInfo known : (ArrayList<ContactInfo>) EldUtils.parseNotifications(EldUtils.complianceMessages)) {
                        for (ContactInfo found : foundCodes) {
                            if (found.rank == known.rank && found.note.equals(known.note)) {
                                if (names != "") {
                                    names = BleUtils.newBuilder(names).append(";").append(known.name).toString();
                                } else {
                                    names = known.name;
                                }
                                if (descriptions != "") {
                                    descriptions = BleUtils.newBuilder(descriptions).append(";").append(known.email).toString();
                                    continue;
                                }
                                descriptions = known.email;
                            }
                        }
                    }
                } else {
                    descriptions = "";
                }
                SessionSettings named = (SessionSettings) processor.delegate;
                named.notificationTitle = names;
                named.notificationMessage = descriptions;
                if (shouldRecord) {
                    CrashlyticsBridge.resolveNames(logData, named);
                }
                result = (SessionSettings) processor.delegate;
            } else {
                result = (SessionSettings) processor.delegate;
                result.notificationMessage = "Failed";
            }
            // Only this path overwrites cycleTotal and logDate with the values from defaultResult.
            // This also happens when logData is null.
            SessionSettings defaults = processor.applyBasicRules(logData);
            result.cycleTotal = defaults.cycleTotal;
            result.logDate = defaults.logDate;
            return result;
        }
        return processor.applyBasicRules(logData);
    }


    public static JSONArray filterRecords(DriverLogDatabase database, JSONArray driverLogs) {
        JSONArray array = new JSONArray();
        try {
            // Only the first group of events is used. Each event's category (101 to 106) decides
            // which timestamp field of the logs it is compared against.
            List uniqueEventLists = getUniqueEvents(database);
            if (!uniqueEventLists.isEmpty()) {
                // Only the first group of events is matched against the logs
                Iterator iterator = uniqueEventLists.iterator();
                if (iterator.hasNext()) {
                    List eventList = (List) iterator.next();
                    array = new JSONArray();
                    for (Object o : eventList) {
                        EventRecord event = (EventRecord) o;
                        int category = event.eventName;
                        int i2 = 0;
                        if (category == 101) {
                            int i3 = 0;
                            while (i3 < driverLogs.length()) {
                                JSONObject jsonObject = driverLogs.getJSONObject(i3);
                                // Category 101 matches on an exact string match of UTCDateTime.
                                // Category 106 likewise matches on an exact string match of
                                // IntermediateTimeUTC.
                                if (jsonObject.getString("UTCDateTime").equals(event.eventDate)) {
                                    array.put(jsonObject);
                                }
                                i3++;
                            }
                        } else if (category == 102) {
                            int i4 = 0;
                            while (i4 < driverLogs.length()) {
                                JSONObject obj2 = driverLogs.getJSONObject(i4);
                                DateTime timestamped = AppUtils.parseDateTime(obj2.getString("EditedTime"), false);

                                if (timestamped.isEqual(AppUtils.parseDateTime(event.eventDate, false))) {
                                    array.put(obj2);
                                }
                                i4++;
                            }
                        } else if (category == 104) {
                            int i5 = 0;
                            while (i5 < driverLogs.length()) {
                                JSONObject obj3 = driverLogs.getJSONObject(i5);
                                DateTime certTime = AppUtils.parseDateTime(obj3.getString("MobileUTCDateTimeCert"), false);
                                if (certTime.isEqual(AppUtils.parseDateTime(event.eventDate, false))) {
                                    array.put(obj3);
                                }
                                i5++;
                            }
                        } else if (category == 103) {
                            String diagType = event.eventType;
                            DateTime timestamp = AppUtils.parseDateTime(event.eventDate, false);
                            int eventType = Integer.parseInt(event.subEventType);
                            for (int index = 0; index < driverLogs.length(); index++) {
                                JSONObject diagObj = (JSONObject) driverLogs.get(index);
                                String diagEventTime = diagObj.getString("EventDateTime");
                                String diagTypeName = diagObj.getString("DiagnosticType");
                                DateTime diagTimestamp = new DateTime();
                                if (eventType == 1001) {
                                    DateTime eventTimestamp = AppUtils.parseDateTime(diagEventTime, false);
                                    diagTimestamp = eventTimestamp;
                                } else if (diagObj.has("ClearEventDateTime") && diagObj.getString("ClearEventDateTime").length() > 10) {
                                    final String clearDateTime = diagObj.getString("ClearEventDateTime");
                                    diagEventTime = clearDateTime;
                                    DateTime clearTimestamp = AppUtils.parseDateTime(diagEventTime, false);
                                    diagTimestamp = clearTimestamp;
                                }
                                // Only objects that carry a ClearEventDateTime key are considered.
                                // With event subtype 1001 the comparison uses EventDateTime.
                                // Otherwise it uses ClearEventDateTime when that value is longer
                                // than 10 characters, and if not, it uses an empty DateTime.
                                if (diagObj.has("ClearEventDateTime")) {
                                    boolean isClearEvent = diagObj.getBoolean("IsClearEvent");
                                    if (diagTypeName.equals(diagType)) {
                                        if (timestamp.isEqual(diagTimestamp)) {
                                            // For subtype 1001 a non-clear diagnostic is added
                                            // with its clear fields removed. For subtype 1002 only
                                            // clear events are added. Every other case is skipped
                                            // by the continue.
                                            if (eventType == 1001 && !isClearEvent) {
                                                // These removals change the caller's driverLogs
                                                // object in place, not a copy.
                                                diagObj.remove("ClearEventDateTime");
                                                diagObj.remove("ClearOdometer");
                                                diagObj.remove("ClearEngineHours");
                                            } else if (eventType != 1002 || !isClearEvent) {
                                                continue;
                                            }
                                            array.put(diagObj);
                                        }
                                    }
                                }
                            }
                            // Duplicates are removed after every category 103 event. Matches from
                            // earlier events in the same group therefore go through this pass too.
                            array = removeDuplicateDiagnostics(array);
                        } else if (category == 105) {
                            int intermediateType = Integer.parseInt(event.eventType);
                            int index = 0;
                            while (index < driverLogs.length()) {
                                JSONObject intermediateObj = (JSONObject) driverLogs.get(index);
                                String intermediateUTCStartDT = intermediateObj.getString("UTCStartDateTime");
                                String utcEndDateTime = intermediateObj.getString("UTCEndDateTime");
                                String endTimeUtc = event.malEventDate;
                                DateTime timestamp = AppUtils.parseDateTime(event.eventDate, false);
                                String entryDate = event.subEventType;
                                if (intermediateType != 1003 && intermediateType != 1005) {
                                    // An end time longer than 10 characters is parsed and compared
                                    // with the event time. A shorter one is compared as plain
                                    // text.
                                    if (utcEndDateTime.length() > 10
                                            ? AppUtils.parseDateTime(utcEndDateTime, false).isEqual(timestamp)
                                            : utcEndDateTime.equals(event.eventDate)) {
                                        array.put(intermediateObj);
                                    }
                                } else {
                                    DateTime startTimestamp = AppUtils.parseDateTime(intermediateUTCStartDT, false);
                                    // A subtype of "INT" also requires the end time to match the
                                    // event's endTime exactly.
                                    if (entryDate.equals("INT")) {
                                        if (startTimestamp.isEqual(timestamp) && utcEndDateTime.equals(endTimeUtc)) {
                                            array.put(intermediateObj);
                                        }
                                    } else if (startTimestamp.isEqual(timestamp)) {
                                        array.put(intermediateObj);
                                    }
                                }
                                // For categories 1003 and 1005 and the rest of category 105, the
                                // scan stops as soon as the result holds exactly one object. The
                                // check counts everything already in the array, so one match from
                                // an earlier event in the group also ends this scan.
                                if (array.length() == 1) {
                                    break;
                                }
                                index++;
                            }
                        } else if (category == 106) {
                            while (i2 < driverLogs.length()) {
                                JSONObject obj4 = driverLogs.getJSONObject(i2);
                                if (obj4.getString("IntermediateTimeUTC").equals(event.eventDate)) {
                                    array.put(obj4);
                                }
                                i2++;
                            }
                        }
                    }
                }
            }
            // This final pass runs even when no events exist, so an empty array comes back as it
            // went in.
            array = removeDuplicateObjects(array);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return array;
    }

    public static String summarize(DriverLogDatabase database) {
        int entryType = 0;
        String entryDate = "";
        String creationDate = "";
        String entryCategory = "";
        String recordId = "";
        try {
            List uniqueEventLists = getUniqueEvents(database);
            if (!uniqueEventLists.isEmpty()) {
                // Only the first group is read; the last event in it wins
                List eventList = (List) uniqueEventLists.iterator().next();
                for (Object o : eventList) {
                    EventRecord event = (EventRecord) o;
                    recordId = event.driverId;
                    entryDate = event.subEventType;
                    entryType = event.eventName;
                    entryCategory = event.eventType;
                    creationDate = event.eventDate;
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        // The fields are joined with ">>" in a fixed order: category, record id, subtype, type
        // code, event time.
        return entryType + ">>" + recordId + ">>" + entryDate + ">>" + entryCategory + ">>" + creationDate;
    }

    /**
     * The status ids drivingStatus, offDutyStatus, sleeperStatus and onDutyStatus are fixed at 3, 1, 2 and 4. The remaining
     * flags start out false or empty before the arguments are applied.
     */
    public static ViolationCase buildRequest(DateTime currentDate, int limitId, int resolutionTier, int statusCode, boolean eligible, int daysOverdue, boolean pendingCertification, boolean futureCert, boolean outstandingCriticalViolations, boolean finalViolations, int reminderCount, List violations, Context context) {
        // The object created here is never used.
        new DateTime();
        ViolationCase violationCase = new ViolationCase();
        violationCase.drivingStatus = 3;
        violationCase.offDutyStatus = 1;
        violationCase.sleeperStatus = 2;
        violationCase.onDutyStatus = 4;
        violationCase.cycleType = reminderCount;
        violationCase.cycleId = statusCode;
        violationCase.isActive = eligible;
        violationCase.offsetHours = resolutionTier;
        violationCase.records = violations;
        violationCase.notificationCategory = "";
        violationCase.notificationDue = false;
        violationCase.isReviewed = false;
        violationCase.isNotified = false;
        violationCase.notify2ndDue = false;
        violationCase.notify3rdDue = false;
        violationCase.notify4thDue = false;
        violationCase.notify5thDue = false;
        violationCase.notificationType = 0;
        violationCase.appendNote("");
        violationCase.currentStatus = daysOverdue;
        violationCase.scanFirstRecord = pendingCertification;
        violationCase.extendedShift = futureCert;
        violationCase.adverseConditions = outstandingCriticalViolations;
        violationCase.isNorthCanada = finalViolations;
        try {
            String driverId = PreferenceStore.getString(context, "driver_id");
            // The same record count is queried twice. If either query throws, isHeld and
            // reminderCount keep their defaults and the case is still returned.
            boolean held = ValidationHelper.countRecords(context, "" + limitId, driverId) != 0;
            int count = ValidationHelper.countRecords(context, "" + limitId, driverId);
            violationCase.hasDeferral = held;
            violationCase.deferralCount = count;
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return violationCase;
    }

    public static void applyStatusChanges(DriverLogDatabase database, Context context) {
        try {
            if (ValidationHelper.isTimeAutomatic(context)) {
                ArrayList masterEvents = getAllMasterEvents(database);
                if (!masterEvents.isEmpty()) {
                    for (int i = 0; i < masterEvents.size(); i++) {
                        EventRecord event = (EventRecord) masterEvents.get(i);
                        String masterCreationDate = event.createdDate;
                        String eventType = event.eventType;
                        EventRecord nextEvent = null;
                        int lastEntry = masterEvents.size() - 1;
                        String nextMasterCreationDate = "";
                        String nextEventType = "";
                        if (i < lastEntry) {
                            nextEvent = (EventRecord) masterEvents.get(i + 1);
                            String creationDate = nextEvent.createdDate;
                            nextMasterCreationDate = creationDate;
                            String eventType1 = nextEvent.eventType;
                            nextEventType = eventType1;
                        }
                        if (event.isRecordConfirmed == 0) {
                            DateTime masterTimestamp = AppUtils.parseDateTime(masterCreationDate, false);
                            boolean isLast = true;
                            // A next creation date of 15 characters or fewer is treated as absent,
                            // so isLast stays true.
                            if (nextMasterCreationDate.length() > 15) {
                                DateTime nextTimestamp = AppUtils.parseDateTime(nextMasterCreationDate, false);
                                // When the next master event does not pass l against this one, the
                                // next event is marked invalid. Its handled flag is also set, so
                                // the loop skips it on its next turn.
                                isLast = !nextTimestamp.isBefore(masterTimestamp);
                            }
                            DateTime now = AppUtils.parseDateTime(AppUtils.getUtcDate(), false);
                            // Hours are truncated to int. The sign depends on the order of
                            // masterTimestamp and now passed to Duration.
                            int diffHours = (int) new Duration(masterTimestamp, now).getStandardMinutes();
                            // Validity is 1 unless the master timestamp compares with now through
                            // k and it is also more than 10 hours off in the negative direction.
                            // For example, a diffHours of -12 with k true gives 0, and -5 gives 1.
                            int validity = !masterTimestamp.isAfter(now) || diffHours >= -10 ? 1 : 0;

                            if (isLast) {
                                database.updateRecordValidity(masterCreationDate, eventType, validity);
                            } else {
                                database.updateRecordValidity(masterCreationDate, eventType, validity);
                                database.updateRecordValidity(nextMasterCreationDate, nextEventType, 0);
                                nextEvent.isRecordConfirmed = 1;
                                nextEvent.isRecordValid = 0;
                                // Writing the changed next event back into the list is what makes
                                // the handled check at the top of the loop skip it.
                                masterEvents.set(i + 1, nextEvent);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public static JSONArray toJsonRecords(FragmentActivity dialogFragment, List records) {
        JSONArray array = new JSONArray();

        for (int i = 0; i < records.size(); ++i) {
            try {
                DriverLogRecord record = (DriverLogRecord) records.get(i);
                boolean statusFlag = record.personal;
                boolean yardMove = record.yardMove;
                String statusText = record.remarks;
                int status = record.driverStatusId;
                String nullableNoteText = null;

                // Status 5 is written as status 1 with the status flag set.
                if (status == 5) {
                    status = 1;
                    statusFlag = true;
                }

                // An entry with status 4 and the yard move flag gets the search text "Yard Move"
                // instead of its own status text.
                String searchString = status == 4 && yardMove ? "Yard Move" : statusText;

                String dateString = record.startDateTime.toString();
                String dateString2 = record.endDateTime.toString();
                String dateString3 = record.utcStartDateTime.toString();
                String dateString4 = record.utcEndDateTime.toString();

                // All four are cut to 19 characters when the first one is longer
                if (dateString.length() > 19 && dateString.length() > 19) {
                    dateString = dateString.substring(0, 19);
                    dateString2 = dateString2.substring(0, 19);
                    dateString3 = dateString3.substring(0, 19);
                    dateString4 = dateString4.substring(0, 19);
                }

                JSONObject record2 = buildDriverLog(record.driverLogId, record.driverId, status, dateString, dateString2,
                        dateString3, dateString4, record.totalHours, record.startLatitude, record.startLongitude, record.endLatitude, record.endLongitude,
                        yardMove, statusFlag, record.cycleId, record.isViolation, record.violationReason, record.driverName, searchString,
                        record.trailer, record.startLocation, record.endLocation, record.truck, record.statusAutomatic, record.obdSpeed, record.gpsSpeed, record.plateNumber,
                        record.isShortHaulException, false, record.decisionSource, record.isAdverseException + "", record.adverseRemarks, record.locationType, record.malfunctionDefinition, record.isNorthCanada,
                        record.startLocationKm, nullableNoteText, nullableNoteText, record.coDriverId, record.coDriverName,
                        record.unassignedMilesId, record.engineHours, record.odometer, record.driverVehicleTypeId, record.isUnassignedMileRecord, false);

                record2.put("isNewRecord", record.isNewRecord);
                record2.put("CoDriverId", record.coDriverId);
                record2.put("CoDriverName", record.coDriverName);
                record2.put("UnAssignedVehicleMilesId", record.unassignedMilesId);
                // Every record gets the same version code, read from dialogFragment.
                record2.put("AppVersionCode", (Object) AppUtils.getAppInfo(dialogFragment, "VersionCode"));
                array.put((Object) record2);
            } catch (Exception exception) {
                exception.fillInStackTrace();
            }
        }
        return array;
    }

    public static ArrayList parseFuelRecords(JSONArray records) {
        ArrayList results = new ArrayList<>();
        int index = 0;

        try {
            while (true) {
                if (index >= records.length()) {
                    break;
                }

                // Entries that are not JSON objects are skipped, so the result can be shorter than
                // the input.
                JSONObject record = records.optJSONObject(index);

                if (record == null) {
                    index++;
                    continue;
                }

                FuelEntry entry = new FuelEntry();
                // These opt calls read values that are thrown away, so they have no effect on the
                // entry.
                record.optInt("DriverId");
                record.optInt("CoDriverID");
                record.optString("TruckNumber");
                record.optString("VIN");
                // Missing numeric fields come out as NaN from optDouble, and missing strings come
                // out empty.
                entry.totalFuelRefill = record.optDouble("TotalFuelRefill");
                entry.fuelPrice = record.optDouble("FuelPrice");
                entry.cardNo = record.optString("CardNo");
                record.optInt("FuelCardId");
                record.optString("Latitude");
                record.optString("Longitude");
                entry.location = record.optString("Location");
                entry.odometer = record.optString("Odometer");
                record.optString("OnDutyFuelingDate");
                entry.remarks = record.optString("Remarks");
                entry.country = record.optString("Country");
                entry.fuelType = record.optString("FuelType");
                entry.insertedDate = record.optString("FuelInfoInsertedDate");

                results.add(entry);
                ++index;
            }
        } catch (Exception exception) {
            exception.fillInStackTrace();
        }

        return results;
    }

    public static int daysBetween(DateTime start, DateTime end) {
        String startString = String.valueOf(start);
        String endString = String.valueOf(end);
        // Both times are cut to their date part at midnight before subtracting, so the time of day
        // is ignored. The result is start minus end in whole days. For example, the 10th minus the
        // 7th gives 3.
        String startDate = HtmlFormatter.concat(new StringBuilder(), startString.split("T")[0], "T00:00:00");
        String endDate = HtmlFormatter.concat(new StringBuilder(), endString.split("T")[0], "T00:00:00");
        DateTime startDay = AppUtils.parseDateTime(startDate, false);
        DateTime endDay = AppUtils.parseDateTime(endDate, false);
        // Dividing by 86400000 milliseconds truncates toward zero, so a gap of 23 hours counts as
        // zero days.
        return (int) ((startDay.getMillis() - endDay.getMillis()) / 86400000L);
    }

    public static JSONArray loadFuelingHistory(DriverLogDatabase database, String driverId) {
        JSONArray array = new JSONArray();
        int id = Integer.parseInt(driverId);
        android.database.sqlite.SQLiteDatabase db = database.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM tbl_fueling_history WHERE driver_id=?", new String[]{Integer.toString(id)});
        // When no row matches, an empty array is returned. If several rows match, readColumn
        // decides which row is read.
        if (cursor != null && cursor.getCount() > 0) {
            String fuelingHistoryList = ToastHelper.readColumn(cursor, "fueling_list_history");
            try {
                array = new JSONArray(fuelingHistoryList);
            } catch (JSONException e) {
                e.fillInStackTrace();
            }
        }
        // This close has no null guard, so a null cursor would throw here.
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return array;
    }

    public static void saveCanadaLogs(int id, DriverLogDatabase database, JSONArray logs) {
        android.database.sqlite.SQLiteDatabase db = database.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM tbl_downloadedlogs_canada_record WHERE driver_id=?", new String[]{Integer.toString(id)});
        boolean z2 = cursor != null;
        try {
            // The non-short-circuit & still calls getCount on a null cursor, and the catch takes
            // that case. An existing row is updated through the database helper; otherwise a
            // single row is inserted with the logs as JSON text.
            boolean b = z2 & (cursor.getCount() > 0);
            if (b) {
                cursor.moveToFirst();
                database.updateCanadaDownloadedLogs(id, logs);
            } else {
                DriverLogDatabase helper = database;
                android.database.sqlite.SQLiteDatabase writableDb = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("driver_id", Integer.valueOf(id));
                values.put("oDriver_downloadlogs_canada_record_list", String.valueOf(logs));
                writableDb.insert("tbl_downloadedlogs_canada_record", (String) null, values);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public static JSONArray loadFueling(DriverLogDatabase database, String driverId) {
        JSONArray array = new JSONArray();
        int id = Integer.parseInt(driverId);
        android.database.sqlite.SQLiteDatabase db = database.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM tbl_fueling WHERE driver_id=?", new String[]{Integer.toString(id)});
        if (cursor != null && cursor.getCount() > 0) {
            String fuelingList = ToastHelper.readColumn(cursor, "fueling_list");
            try {
                array = new JSONArray(fuelingList);
            } catch (JSONException e) {
                e.fillInStackTrace();
            }
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return array;
    }

    public static void saveUsaLogs(int id, DriverLogDatabase database, JSONArray logs) {
        android.database.sqlite.SQLiteDatabase db = database.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM tbl_downloadedlogs_usa_record WHERE driver_id=?", new String[]{Integer.toString(id)});
        boolean z2 = cursor != null;
        try {
            boolean b = z2 & (cursor.getCount() > 0);
            if (b) {
                cursor.moveToFirst();
                database.updateUsaDownloadedLogs(id, logs);
            } else {
                DriverLogDatabase helper = database;
                android.database.sqlite.SQLiteDatabase writableDb = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("driver_id", Integer.valueOf(id));
                values.put("oDriver_downloadlogs_usa_record_list", String.valueOf(logs));
                writableDb.insert("tbl_downloadedlogs_usa_record", (String) null, values);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public static JSONArray loadIntermediate(int id, DriverLogDatabase database) {
        JSONArray array = new JSONArray();
        try {
            android.database.sqlite.SQLiteDatabase db = database.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM tbl_intermediate WHERE driver_id=?", new String[]{Integer.toString(id)});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Reads the first matching row only. Bad JSON or a missing column leaves the array
                // empty.
                String intermediateList = cursor.getString(cursor.getColumnIndex("tbl_intermediate_list"));
                array = new JSONArray(intermediateList);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return array;
    }

    public static void saveLogEdits(DriverLogDatabase database, String driverId, JSONArray edits) {
        // A non-numeric driverId throws here, before the try block. The caller has to handle that
        // exception.
        int id = Integer.parseInt(driverId);
        android.database.sqlite.SQLiteDatabase db = database.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM tbl_driver_log_edit WHERE driver_id=?", new String[]{Integer.toString(id)});
        boolean z2 = cursor != null;
        try {
            boolean b = z2 & (cursor.getCount() > 0);
            if (b) {
                cursor.moveToFirst();
                database.updateDriverLogEdits(Integer.parseInt(driverId), edits);
            } else {
                int editDriverId = Integer.parseInt(driverId);
                DriverLogDatabase helper = database;
                android.database.sqlite.SQLiteDatabase writableDb = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("driver_id", (Integer) Integer.valueOf(editDriverId));
                values.put("oDriver_Log_Detail_edit_List", String.valueOf(edits));
                writableDb.insert("tbl_driver_log_edit", (String) null, values);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public static void applyIntermediateUpdate(JSONArray logEntries, Context context, DriverLogDatabase database, int driverId, ListFragment repository, ValidationHelper validationHelper, CloudSyncHelper cloudSyncHelper) {
        try {
            SharedPreferences prefs = PrefsHelper.getPreferences(context);
            String intermediateDate = prefs.getString("intermediateDate", "");

            String todayStr = AppUtils.getUtcDate();
            DateTime today = AppUtils.parseDateTime(todayStr, false);

            // A stored intermediateDate longer than 10 characters takes priority over the time
            // worked out from the log entries.
            if (intermediateDate.length() > 10) {
                saveIntermediateEvents(driverId, intermediateDate, database, context, repository, validationHelper, cloudSyncHelper);
            } else {
                int recordsLength = logEntries.length();
                int idx = recordsLength - 1;

                // Count the trailing entries with status 3
                int offset = 0;
                // Walks backwards from the end while DriverStatusId is 3. For example, statuses
                // 1,3,3 give an offset of 2, so the start time is taken from index 1, the first of
                // the trailing 3s.
                while (idx >= 0) {
                    JSONObject itemObj = (JSONObject) logEntries.get(idx);
                    int statusId = itemObj.getInt("DriverStatusId");
                    if (statusId != 3) {
                        break;
                    }
                    offset++;
                    idx--;
                }

                String startDateTime;
                if (offset > 0) {
                    int adjIdx = logEntries.length() - offset;
                    JSONObject obj = (JSONObject) logEntries.get(adjIdx);
                    startDateTime = obj.getString("UTCStartDateTime");
                } else {
                    // With no trailing status 3 entries, the start time comes from the last entry.
                    // An empty logEntries throws here, and the catch below swallows it.
                    JSONObject obj = (JSONObject) logEntries.get(logEntries.length() - 1);
                    startDateTime = obj.getString("UTCStartDateTime");
                }

                JSONArray intermediates = loadIntermediate(driverId, database);
                boolean shouldSave = false;

                if (intermediates.length() > 0) {
                    JSONObject lastIntermediate = intermediates.getJSONObject(intermediates.length() - 1);
                    String utcStr = lastIntermediate.getString("IntermediateTimeUTC");
                    // The last intermediate time is moved forward by x(1) and compared with today.
                    // A save happens only when k holds, or when no intermediates are stored at
                    // all.
                    DateTime nextTime = AppUtils.parseDateTime(utcStr, false).plusHours(1);

                    if (nextTime.isAfter(today)) {
                        shouldSave = true;
                    }
                } else {
                    shouldSave = true;
                }

                if (shouldSave) {
                    saveIntermediateEvents(driverId, startDateTime, database, context, repository, validationHelper, cloudSyncHelper);
                }
            }
        } catch (Exception exception) {
            exception.fillInStackTrace();
        }
    }

    public static void saveDriverLog(int driverId, DriverLogDatabase database, JSONArray logRecords) {
        Cursor cursor = database.queryDriverLog(driverId);
        try {
            // Logs are stored only when getDriverId returns -1 or the id passed in. Logs that
            // belong to another driver are dropped without any error.
            int filteredDriverId = getDriverId(logRecords);
            boolean hasCursor = cursor != null;
            boolean hasData = cursor.getCount() > 0;

            if (hasCursor & hasData) {
                cursor.moveToFirst();
                if (filteredDriverId == -1 || driverId == filteredDriverId) {
                    database.updateDriverLogs(driverId, logRecords);
                }
            } else if (filteredDriverId == -1 || driverId == filteredDriverId) {
                SQLiteDatabase writableDb = database.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("driver_id", driverId);
                values.put("oDriver_Log_Detail_List", String.valueOf(logRecords));
                // The insert happens only when no row exists yet for this driver, so each driver
                // keeps one row of logs.
                writableDb.insert("tbl_driver_log", null, values);
            }

            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception exception) {
            exception.fillInStackTrace();
        }
    }

    public static void saveUnpostedLogs(DriverLogDatabase database, String driverId, JSONArray unpostedLogs) {
        // A non-numeric driverId throws before the try block, and the exception reaches the
        // caller.
        int id = Integer.parseInt(driverId);
        SQLiteDatabase db = database.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM tbl_driver_log_unposted WHERE driver_id=?",
                new String[]{Integer.toString(id)});
        boolean hasCursor = cursor != null;

        try {
            boolean hasRows = cursor.getCount() > 0;
            if (hasCursor & hasRows) {
                cursor.moveToFirst();
                database.updateDriverLogUnposted(Integer.parseInt(driverId), unpostedLogs);
            } else {
                int driverIdInt = Integer.parseInt(driverId);
                DriverLogDatabase driverLog = database;
                SQLiteDatabase writableDb = driverLog.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("driver_id", driverIdInt);
                values.put("oDriver_Log_Detail_unposted_List", String.valueOf(unpostedLogs));
                writableDb.insert("tbl_driver_log_unposted", null, values);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }


    /**
     * Keeps one fueling history row per driver: it updates an existing row or inserts a new one. A
     * non-numeric id throws before the try block and reaches the caller.
     */
    public static void saveFuelingHistory(DriverLogDatabase driverLogDatabase, String simpleDriverId, JSONArray jsonArray) {

        boolean hasRow = false;
        int driverId = Integer.parseInt(simpleDriverId);

        SQLiteDatabase db = driverLogDatabase.getReadableDatabase();
        Cursor cur = db.rawQuery("SELECT * FROM tbl_fueling_history WHERE driver_id=?",
                new String[]{Integer.toString(driverId)});

        try {
            if (cur.getCount() > 0) {
                hasRow = true;
            }

            if (hasRow) {
                cur.moveToFirst();
                driverLogDatabase.updateFuelingHistory(Integer.parseInt(simpleDriverId), jsonArray);
            } else {
                int driverId1 = Integer.parseInt(simpleDriverId);
                SQLiteDatabase db1 = driverLogDatabase.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("driver_id", driverId1);
                // The array is stored as its JSON text.
                values.put("fueling_list_history", String.valueOf(jsonArray));
                db1.insert("tbl_fueling_history", null, values);
            }

            if (!cur.isClosed()) {
                cur.close();
            }

        } catch (Exception ex) {
            ex.fillInStackTrace();
        }
    }

    public static int getStatusDurationMinutes(JSONArray filteredArray, int statusId, boolean na, DateTime logEndTime) {
        int drivingHours = 0;

        try {
            // walk back from the newest entry while the status and personal flag stay the same
            for (int i = filteredArray.length() - 1; i >= 0; i--) {
                JSONObject jObj = (JSONObject) filteredArray.get(i);
                int currentExceptionId = jObj.getInt("DriverStatusId");
                boolean isNA = jObj.getBoolean("Personal");

                // The walk stops at the first entry whose status or personal flag differs, so only
                // the unbroken trailing run is summed. For example, statuses 1,3,3 with statusId 3
                // sum only the last two.
                if (currentExceptionId != statusId || na != isNA) {
                    break;
                }

                DateTime utcStartDate = AppUtils.parseDateTime(jObj.getString("UTCStartDateTime"), false);
                DateTime utcEndDate = (i == filteredArray.length() - 1) ? logEndTime
                        : AppUtils.parseDateTime(jObj.getString("UTCEndDateTime"), false);

                Duration timeSpan = new Duration(utcStartDate, utcEndDate);
                drivingHours += timeSpan.getStandardMinutes();
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        return drivingHours;
    }

    /**
     * Saves a given array of fueling rows for a specific driver
     * Database helper method
     *
     * @param driverLogDatabase database helper
     * @param simpleDriverId    driver id value
     * @param jsonarray         fueling rows
     */
    public static void saveFueling(DriverLogDatabase driverLogDatabase, String simpleDriverId, JSONArray jsonarray) {

        boolean hasRow = false;
        int driverId = Integer.parseInt(simpleDriverId);

        SQLiteDatabase db = driverLogDatabase.getReadableDatabase();
        Cursor cur = db.rawQuery("SELECT * FROM tbl_fueling WHERE driver_id=?",
                new String[]{Integer.toString(driverId)});

        try {
            if (cur.getCount() > 0) {
                hasRow = true;
            }

            if (hasRow) {
                cur.moveToFirst();
                driverLogDatabase.updateFueling(Integer.parseInt(simpleDriverId), jsonarray);
            } else {
                int driverId1 = Integer.parseInt(simpleDriverId);
                SQLiteDatabase db1 = driverLogDatabase.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("driver_id", driverId1);
                values.put("fueling_list", String.valueOf(jsonarray));
                db1.insert("tbl_fueling", null, values);
            }

            if (!cur.isClosed()) {
                cur.close();
            }

        } catch (Exception ex) {
            ex.fillInStackTrace();
        }
    }

    /**
     * Returns a list holding at most one inner list, with a copy of the first master event by
     * project_id order. It is empty when there are no events or reading fails.
     */
    public static ArrayList getFirstMasterEventList(DriverLogDatabase mDataBaseHelper) {
        ArrayList<EventRecord> events = null;
        ArrayList<ArrayList<Object>> eventsList = null;
        try {
            eventsList = new ArrayList<>();

            events = getMasterEvents(mDataBaseHelper);

            if (!events.isEmpty()) {
                ArrayList<Object> eventsLists = new ArrayList<>();
                eventsLists.add(new EventRecord(((EventRecord) events.get(0)).driverId, ((EventRecord) events.get(0)).eventType, ((EventRecord) events.get(0)).eventName, ((EventRecord) events.get(0)).subEventType, ((EventRecord) events.get(0)).apiName, ((EventRecord) events.get(0)).eventDate, ((EventRecord) events.get(0)).createdDate, ((EventRecord) events.get(0)).malEventDate, ((EventRecord) events.get(0)).isRecordValid, ((EventRecord) events.get(0)).isRecordConfirmed));
                eventsList.add(new ArrayList(eventsLists));
            }

        } catch (Exception ex) {
            ex.fillInStackTrace();
        }

        return eventsList;
    }

    /**
     * Parses a driver log json entry into a {@link DriverLogRecord}
     *
     * @param logDetails       json details
     * @param isRulesPopulated when set, the status id is derived from the flags instead of the json
     * @return parsed data from record
     */
    public static DriverLogRecord parseLogRecord(JSONObject logDetails, DateTime systemDateTimeNow, DateTime systemDateTimeNowPlus, DateTime startDate, DateTime endDate, boolean isYardMove, boolean isAppStatus, boolean isDriver, boolean isRulesPopulated) {
        // Any parse failure below is swallowed, so callers can get a partly filled record whose
        // later fields keep their defaults.
        DriverLogRecord driverLogRecord = new DriverLogRecord();
        try {

            // Cycle 1 is the fallback when the key is absent or holds the text "null".
            int currentCycleId = 1;
            if(logDetails.has("CurrentCycleId") && !logDetails.getString("CurrentCycleId").equals("null")) {
                currentCycleId = logDetails.getInt("CurrentCycleId");
            }

            String quickRuleSelected = "false";

            int driverStatusId = logDetails.getInt("DriverStatusId");

            // With rules populated the JSON status is ignored: yard move gives 1, else app status
            // gives 2, else driver gives 3, otherwise 4. Personal and yard move are then forced
            // off.
            if (isRulesPopulated) {
                int derivedStatusId = 1;
                if (!isYardMove) {
                    if (isAppStatus) {
                        derivedStatusId = 2;
                    } else if (isDriver) {
                        derivedStatusId = 3;
                    } else {
                        derivedStatusId = 4;
                    }
                }

                driverLogRecord.personal = false;
                driverLogRecord.yardMove = false;
                driverStatusId = derivedStatusId;
            } else {

                if(logDetails.has("IsStatusAutomatic")) {
                    quickRuleSelected = logDetails.getString("IsStatusAutomatic");
                }

                // Status 5 always counts as personal, whatever the "Personal" key says.
                if (driverStatusId == 5) {
                    driverLogRecord.personal = true;
                } else {
                    driverLogRecord.personal = logDetails.getBoolean("Personal");
                }

                // The yard move flag is read only for status 4; every other status clears it.
                if (driverStatusId == 4) {
                    driverLogRecord.yardMove = logDetails.getBoolean("YardMove");
                } else {
                    driverLogRecord.yardMove = false;
                }
            }

            String obdSpeed = logDetails.has("OBDSpeed") ? logDetails.getString("OBDSpeed") : "0";
            String gpsSpeed = logDetails.has("GPSSpeed") ? logDetails.getString("GPSSpeed") : "0";

            String plateNumber = logDetails.has("PlateNumber") ? logDetails.getString("PlateNumber") : "";

            boolean isShortHaul = false;
            // The "null" text check comes before getBoolean, so a JSON null leaves the flag false
            // instead of throwing.
            if(logDetails.has("IsShortHaulException") && !logDetails.getString("IsShortHaulException").equals("null")) {
                isShortHaul = logDetails.getBoolean("IsShortHaulException");
            }

            String decisionSource = logDetails.has("DecesionSource") ? logDetails.getString("DecesionSource") : "";

            boolean isAdverseException = false;
            if(logDetails.has("IsAdverseException")) {
                isAdverseException = logDetails.getBoolean("IsAdverseException");
            }

            String adverseRemarks = logDetails.has("AdverseExceptionRemarks") ?
                    logDetails.getString("AdverseExceptionRemarks") : "";

            String locationType = logDetails.has("LocationType") ?
                    logDetails.getString("LocationType") : "";

            String malfunctionDefinition = logDetails.has("MalfunctionDefinition") ?
                    logDetails.getString("MalfunctionDefinition") : "";

            boolean isNorthCanada = false;
            if(logDetails.has("IsNorthCanada") && !logDetails.getString("IsNorthCanada").equals("null")) {
                isNorthCanada = logDetails.getBoolean("IsNorthCanada");
            }

            String unAssignedVehicleMilesId = logDetails.has("UnAssignedVehicleMilesId") ?
                    logDetails.getString("UnAssignedVehicleMilesId") : "0";

            boolean isUnAssignedRecord = false;
            if(logDetails.has("IsUnAssignedMileRecord") && !logDetails.getString("IsUnAssignedMileRecord").equals("null")) {
                isUnAssignedRecord = logDetails.getBoolean("IsUnAssignedMileRecord");
            }

            String coDriverId = ValidationHelper.getTextValue("CoDriverId", logDetails);
            String coDriverName = ValidationHelper.getTextValue("CoDriverName", logDetails);
            String engineHours = ValidationHelper.getTextValue("EngineHours", logDetails);
            String odometer = ValidationHelper.getTextValue("Odometer", logDetails);
            String vehicleType = ValidationHelper.getTextValue("DriverVehicleTypeId", logDetails);

            // fill up the record
            driverLogRecord.driverLogId = logDetails.getLong("DriverLogId");
            driverLogRecord.driverId = logDetails.getLong("DriverId");
            logDetails.getInt("ProjectId");
            driverLogRecord.driverStatusId = driverStatusId;
            driverLogRecord.startDateTime = systemDateTimeNow;
            driverLogRecord.utcStartDateTime = systemDateTimeNowPlus;

            driverLogRecord.endDateTime = startDate;
            driverLogRecord.utcEndDateTime = endDate;
            // Duration runs from systemDateTimeNowPlus, not from startDate, to endDate. For
            // example, 90 500 ms becomes 90 seconds, because integer division drops the remainder.
            long mills = new Duration(systemDateTimeNowPlus, endDate).getMillis();
            driverLogRecord.totalHours = (int) (mills / 1000);

            driverLogRecord.startLatitude = logDetails.getString("StartLatitude");
            driverLogRecord.startLongitude = logDetails.getString("StartLongitude");
            driverLogRecord.endLatitude = logDetails.getString("EndLatitude");
            driverLogRecord.endLongitude = logDetails.getString("EndLongitude");

            // Remarks are kept only for status 4 and blanked for all others.
            if (driverStatusId == 4) {
                driverLogRecord.remarks = (logDetails.getString("Remarks"));
            } else {
                driverLogRecord.remarks = "";
            }

            driverLogRecord.cycleId = currentCycleId;
            driverLogRecord.edited = false;
            // A JSON null violation reason is stored as an empty string.
            driverLogRecord.violationReason = logDetails.getString("ViolationReason").equals("null") ?
                    "" : logDetails.getString("ViolationReason");
            driverLogRecord.driverName = logDetails.getString("DriverName");
            driverLogRecord.trailer = logDetails.getString("Trailor");
            driverLogRecord.startLocation = logDetails.getString("StartLocation");
            driverLogRecord.endLocation = logDetails.getString("EndLocation");
            driverLogRecord.truck = logDetails.getString("Truck");
            // Without a "StartLocationKm" key, the plain start location is used.
            driverLogRecord.startLocationKm = logDetails.has("StartLocationKm") ?
                    logDetails.getString("StartLocationKm") :
                    logDetails.getString("StartLocation");

            driverLogRecord.statusAutomatic = quickRuleSelected;
            driverLogRecord.obdSpeed = obdSpeed;
            driverLogRecord.gpsSpeed = gpsSpeed;
            driverLogRecord.plateNumber = plateNumber;
            driverLogRecord.isShortHaulException = isShortHaul;
            driverLogRecord.decisionSource = decisionSource;
            driverLogRecord.isAdverseException = isAdverseException;
            driverLogRecord.adverseRemarks = adverseRemarks;
            driverLogRecord.locationType = locationType;
            driverLogRecord.malfunctionDefinition = malfunctionDefinition;
            driverLogRecord.isNorthCanada = isNorthCanada;
            driverLogRecord.rulesPopulated = isRulesPopulated;
            driverLogRecord.unassignedMilesId = unAssignedVehicleMilesId;
            driverLogRecord.coDriverId = coDriverId;
            driverLogRecord.coDriverName = coDriverName;
            driverLogRecord.engineHours = engineHours;
            driverLogRecord.odometer = odometer;
            driverLogRecord.driverVehicleTypeId = vehicleType;
            driverLogRecord.isUnassignedMileRecord = isUnAssignedRecord;

        } catch (Exception ex) {
            ex.fillInStackTrace();
        }

        return driverLogRecord;
    }

    /**
     * Reads all master events ordered by project_id. A read failure returns the events collected
     * so far.
     */
    public static ArrayList getMasterEvents(DriverLogDatabase driverLogDatabase) {
        String EventName;
        String EventDate;
        String EventType;
        String EventSubType;
        String ApiName;
        String CreatedDate;
        String DriverId;
        String MalEventDate;
        int IsRecordValid;
        int IsRecordConfirmed;
        ArrayList<EventRecord> events = null;
        events = new ArrayList<>();
        try {

            SQLiteDatabase db = driverLogDatabase.getReadableDatabase();

            Cursor cursor = db.query("tbl_master", null,
                    null, null, null, null,
                    "project_id ASC");

            if (cursor.moveToFirst()) {
                do {

                    // EventName is read as an int and turned into text here, then parsed back when
                    // the record is built.
                    EventName = cursor.getInt(cursor
                            .getColumnIndex("EventName")) + "";
                    EventDate = cursor.getString(cursor
                            .getColumnIndex("EventDate"));
                    EventType = cursor.getString(cursor
                            .getColumnIndex("EventType"));
                    EventSubType = cursor.getString(cursor
                            .getColumnIndex("SubEventType"));
                    ApiName = cursor.getString(cursor
                            .getColumnIndex("ApiName"));
                    CreatedDate = cursor.getString(cursor
                            .getColumnIndex("CreatedDate"));

                    DriverId = cursor.getString(cursor
                            .getColumnIndex("driver_id"));
                    MalEventDate = cursor.getString(cursor
                            .getColumnIndex("MalEventDate"));
                    IsRecordValid = cursor.getInt(cursor
                            .getColumnIndex("IsRecordValid"));
                    IsRecordConfirmed = cursor.getInt(cursor
                            .getColumnIndex("IsRecordConfirmed"));

                    events.add(new EventRecord(DriverId, EventType, Integer.parseInt(EventName), EventSubType, ApiName, EventDate, CreatedDate, MalEventDate, IsRecordValid, IsRecordConfirmed));
                }
                while (cursor.moveToNext());
            }

            if (!cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception e) {
            e.fillInStackTrace();
        }

        return events;
    }

    /**
     * Reads the same rows in the same order as getMasterEvents.
     */
    public static ArrayList getAllMasterEvents(DriverLogDatabase mDataBaseHelper) {
        String strEventName;
        String strEventDate;
        String strEventType;
        String strSubEventType;
        String strApiName;
        String strCreatedDate;
        String strDriverId;
        String strEngineStartDate;
        int intIsRecordValid;
        int intIsRecordConfirmed;
        ArrayList<EventRecord> eventsList = null;
        eventsList = new ArrayList<>();

        try {

            SQLiteDatabase db = mDataBaseHelper.getReadableDatabase();

            Cursor cursor = db.query("tbl_master", null,
                    null, null, null, null,
                    "project_id ASC");

            if (cursor.moveToFirst()) {
                do {
                    strEventName = cursor.getInt(cursor
                            .getColumnIndex("EventName")) + "";
                    strEventDate = cursor.getString(cursor
                            .getColumnIndex("EventDate"));
                    strEventType = cursor.getString(cursor
                            .getColumnIndex("EventType"));
                    strSubEventType = cursor.getString(cursor
                            .getColumnIndex("SubEventType"));
                    strApiName = cursor.getString(cursor
                            .getColumnIndex("ApiName"));
                    strCreatedDate = cursor.getString(cursor
                            .getColumnIndex("CreatedDate"));
                    strDriverId = cursor.getString(cursor
                            .getColumnIndex("driver_id"));
                    strEngineStartDate = cursor.getString(cursor
                            .getColumnIndex("MalEventDate"));
                    intIsRecordValid = cursor.getInt(cursor
                            .getColumnIndex("IsRecordValid"));
                    intIsRecordConfirmed = cursor.getInt(cursor
                            .getColumnIndex("IsRecordConfirmed"));

                    eventsList.add(new EventRecord(strDriverId, strEventType, Integer.parseInt(strEventName), strSubEventType, strApiName, strEventDate, strCreatedDate, strEngineStartDate, intIsRecordValid, intIsRecordConfirmed));
                }
                while (cursor.moveToNext());
            }

            if (!cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception ex) {
            ex.fillInStackTrace();
        }

        return eventsList;
    }

    /***
     * Sums the durations of the log entries that have the given status
     *
     * @param driverDataJArr      driver log data list
     * @param statusTypeId        status type
     * @param isDutyStatus        3 and 11 use the UTC date times
     * @param isdrivingstatustime when not set, the sum is divided by 60
     * @return summed duration
     */
    public static int calculateStatusMinutes(JSONArray driverDataJArr, ValidationHelper validationHelper, int statusTypeId, int isDutyStatus, boolean isdrivingstatustime, boolean showExceptionInColor, Context context) {
        int sumOfSec = 0, sumOfTime = 0;
        try {
            for (int i = 0; i < driverDataJArr.length(); i++) {
                JSONObject jsonObject = (JSONObject) driverDataJArr.get(i);
                String FirstDateTime = jsonObject.getString("StartDateTime");
                String SecondDateTime = jsonObject.getString("EndDateTime");
                String END_DATE_TIME_WITHTZ = jsonObject.getString("EndDateTime");

                // Duty status 3 and 11 measure the UTC times; every other value uses local times.
                if (isDutyStatus == 3 || isDutyStatus == 11) {
                    FirstDateTime = jsonObject.getString("UTCStartDateTime");
                    SecondDateTime = jsonObject.getString("UTCEndDateTime");
                }

                if (jsonObject.getInt("DriverStatusId") == statusTypeId) {
                    // The 23:59 test reads the local end even when UTC times are summed. Such an
                    // entry gets one minute added, so an entry ending at 23:59 counts up to
                    // midnight.
                    if (END_DATE_TIME_WITHTZ.contains("23:59")) {
                        SecondDateTime = AppUtils.parseDateTime(SecondDateTime, false).plusMinutes(1).toString();

                    } else if (showExceptionInColor && (i == driverDataJArr.length() - 1)) {
                        if (isDutyStatus == 3 || isDutyStatus == 11) {
                            SecondDateTime = AppUtils.getUtcDate();
                        } else {
                            SecondDateTime = AppUtils.getCurrentDateTime(new AppUtils(), context);
                        }
                    }
                    // Each matching entry contributes its own span in seconds, and the spans are
                    // accumulated.
                    sumOfTime = ValidationHelper.secondsBetween(FirstDateTime, SecondDateTime);
                    sumOfSec = sumOfSec + sumOfTime;
                }
            }
        } catch (Exception ex) {
            ex.fillInStackTrace();
        }
        // A false isdrivingstatustime converts to whole minutes with truncation, e.g. 150 s gives
        // 2. A true value leaves the result in seconds.
        if (!isdrivingstatustime) {
            sumOfSec = sumOfSec / 60;
        }
        return sumOfSec;
    }

    /**
     * Returns last element of array
     *
     * @param jArr source array
     * @return last item
     */
    public static JSONObject getLastObject(JSONArray jArr) {
        // An empty array yields a new empty object, never null.
        JSONObject object = new JSONObject();

        try {
            if (jArr.length() > 0) {
                object = (JSONObject) jArr.get(jArr.length() - 1);
            }
        } catch (Exception ex) {
            ex.fillInStackTrace();
        }

        return object;
    }

    /**
     * Parses every json record into a driver log record
     *
     * @param array - json records
     * @return - parsed driver logs
     */
    public static ArrayList parseLogRecords(JSONArray array, DateTime dateTimeNow, DateTime dateTimeNowP1M,
                                            boolean isRulesLog, int isHos1Driver) {
        ArrayList<DriverLogRecord> oLogRecords = new ArrayList<>();

        try {
            for (int loop = 0; loop < array.length(); loop++) {
                JSONObject row = (JSONObject) array.get(loop);

                // Only the final row is flagged as last, which parseLogDetail receives as its
                // fourth argument.
                DriverLogRecord driverLogRecords = parseLogDetail(row,
                        dateTimeNow, dateTimeNowP1M, loop == array.length() - 1, isRulesLog, isHos1Driver);
                oLogRecords.add(driverLogRecords);
            }

        } catch (Exception ex) {
            ex.fillInStackTrace();
        }

        return oLogRecords;
    }

    /**
     * Returns copied array to a new array
     *
     * @param jArr source array
     * @return new copied array
     */
    public static JSONArray copyArray(JSONArray jArr) {
        // Elements are put by reference, so nested objects are shared with the source array.
        JSONArray copiedArr = new JSONArray();
        for (int i = 0; i < jArr.length(); i++) {
            try {
                copiedArr.put(jArr.get(i));
            } catch (JSONException e) {
                e.fillInStackTrace();
            }
        }
        return copiedArr;
    }

    /**
     * Returns driver log details for a given driver
     *
     * @param driverId id of the driver
     * @return log details
     */
    public static JSONArray getDriverLogDetails(int driverId, DriverLogDatabase mDataBaseHelper) {
        String driverLogDetailStr = null;
        JSONArray driverLogDetail = new JSONArray();

        try {
            // Only the first row's stored list is used. With no row, the result is an empty array.
            Cursor cur = mDataBaseHelper.queryDriverLog(driverId);

            if (cur != null) {
                if (cur.getCount() > 0) {
                    cur.moveToFirst();
                    driverLogDetailStr = cur.getString(cur
                            .getColumnIndex("oDriver_Log_Detail_List"));
                    driverLogDetail = new JSONArray(driverLogDetailStr);
                }
            }

            if (!cur.isClosed()) {
                cur.close();
            }

        } catch (Exception ex) {
            ex.fillInStackTrace();
        }

        return driverLogDetail;
    }

    /**
     * Checks if the other driver is in status 3, personal conveyance or yard move
     *
     * @param currentSimpleDriver id of the current driver
     * @return if the status is exceptional
     */
    public static boolean hasSpecialStatus(Context context, DriverLogDatabase mDataBaseHelper, String currentSimpleDriver) {
        try {
            String mainDriverId = PreferenceStore.getString(context, "driver_id");
            String coDriverId = PreferenceStore.getString(context, "co_driver_id");

            // The other driver is the co-driver when the current one is the main driver, and the
            // main driver otherwise.
            String driverId = currentSimpleDriver.equals(mainDriverId) ? coDriverId : mainDriverId;

            ArrayList<String> otherDriverStatus = getLastStatusFields(Integer.parseInt(driverId), mDataBaseHelper);
            // The status list is read as id, personal and yard move. A shorter list, or any
            // failure, gives false.
            if (otherDriverStatus.size() > 2) {
                final int otherDriverStatusId = Integer.parseInt(otherDriverStatus.get(0));
                final boolean otherIsPC = Boolean.parseBoolean(otherDriverStatus.get(1));
                final boolean otherIsYM = Boolean.parseBoolean(otherDriverStatus.get(2));

                return otherDriverStatusId == 3 || otherIsYM || otherIsPC;

            }

        } catch (Exception ex) {
            ex.fillInStackTrace();
        }

        return false;
    }

    /**
     * Inserts a driver log starting at midnight when both logs start at the same
     * time and that time is not midnight
     *
     * @param primaryDriverLog   primary driver driver log
     * @param secondaryDriverLog secondary driver log
     * @param driverId           id of the driver
     * @param DRIVER_STATUS_ID   driver status id
     * @param dataStore          data storage
     * @param mDataBaseHelper    database helper
     * @return if the driver log is inserted
     */
    public static boolean insertStartOfDayLog(JSONArray primaryDriverLog, JSONArray secondaryDriverLog, String driverId, int DRIVER_STATUS_ID, DriverDataStore dataStore, DriverLogDatabase mDataBaseHelper, FragmentActivity fragment) {
        try {
            // Nothing is inserted unless both logs have entries.
            if (primaryDriverLog.length() > 0 && secondaryDriverLog.length() > 0) {

                JSONObject postJUUID = primaryDriverLog.getJSONObject(0);
                JSONObject insertCurrValue = secondaryDriverLog.getJSONObject(0);

                String insertCurrenFcDateTime = insertCurrValue.getString("StartDateTime");
                String currentdate = postJUUID.getString("StartDateTime");
                String UTCcurrentdate = postJUUID.getString("UTCStartDateTime");

                // Characters 11 to 16 are the HH:mm part of the start time, and 0 to 10 are the
                // date part.
                insertCurrenFcDateTime.substring(11, 16);
                insertCurrenFcDateTime.substring(0, 10);

                // The new entry starts at midnight of the secondary log's first day.
                String lastTime = insertCurrenFcDateTime.substring(0, 10) + "T" + "00:00:00";

                // Inserts only when both first entries start at exactly the same time and that
                // time is not already midnight, e.g. both at 08:30.
                if (insertCurrenFcDateTime.equals(currentdate) && !insertCurrenFcDateTime.substring(11, 16).equals("00:00")) {
                    final String ETARemarks = PreferenceStore.getString(fragment, PreferenceStore.getAccountTypeSharePre(fragment));

                    final DateTime SelectedTime = AppUtils.parseDateTime(lastTime, true);
                    final DateTime UpperSelectedTime = AppUtils.parseDateTime(AppUtils.toUtc(DRIVER_STATUS_ID, lastTime), true);

                    JSONObject jUnionDeleteRecords = buildNewDriverLog(driverId, SelectedTime,
                            UpperSelectedTime, DRIVER_STATUS_ID, ETARemarks, currentdate, UTCcurrentdate, fragment);

                    // Reversing, appending and reversing again puts the new midnight entry at the
                    // front of the primary log.
                    JSONArray finalDriverLog = dataStore.reverseArray(primaryDriverLog);
                    finalDriverLog.put(jUnionDeleteRecords);
                    finalDriverLog = dataStore.reverseArray(finalDriverLog);

                    // The result is saved under driverId, not necessarily under the primary
                    // driver.
                    saveDriverLog(Integer.parseInt(driverId), mDataBaseHelper, finalDriverLog);

                    return true;
                }
            }
        } catch (Exception ex) {
            ex.fillInStackTrace();
        }

        return false;
    }

    /**
     * Finds and returns the second last status id
     *
     * @param driverArray all driver log entries
     * @return last status id or -1
     */
    public static int getPreviousStatusId(JSONArray driverArray) {
        // Needs at least two entries, and returns -1 otherwise or when the status is unreadable.
        if (driverArray.length() > 1) {
            try {
                JSONObject prevStatusId = (JSONObject) driverArray.get(driverArray.length() - 2);
                return prevStatusId.getInt("DriverStatusId");
            } catch (JSONException e) {
                e.fillInStackTrace();
            }
        }

        return -1;
    }

    /**
     * Removes trailing log entries of a driver that start after the driver's current local time
     * and saves the remaining logs
     *
     * @param context               action context
     * @param date                  selected date
     * @param driverId              driver id
     * @param shouldRemoveAfternoon only entries starting at midnight are removed
     * @return if the logs are actually removed or not
     */
    public static boolean removeLogsAfterDate(Context context, AppUtils date, DriverLogDatabase mDataBaseHelper, String driverId, boolean shouldRemoveAfternoon) {
        boolean isLogsRemoved = false;

        try {
            final DateTime selectedClock = AppUtils.convertToLocal(AppUtils.getUtcDate(), date, context);
            JSONArray array = DriverLogHelper.getDriverLogDetails(Integer.parseInt(driverId), mDataBaseHelper);

            // The walk runs backwards from the newest entry and stops at the first one kept, so
            // earlier entries are never examined.
            for (int i = array.length() - 1; i >= 0; i--) {
                JSONObject record = (JSONObject) array.get(i);
                String recordDate = record.getString("StartDateTime");

                int compareValue = ValidationHelper.compareDateTimes(recordDate, selectedClock.toString());

                // A negative compareValue means the entry starts after the selected time. With the
                // flag set, only such entries that start exactly at midnight are removed. Otherwise
                // every trailing entry after it is removed.
                if ((shouldRemoveAfternoon) ? (compareValue < 0 && recordDate.contains("T00:00:00")) : compareValue < 0) {
                    array.remove(i);
                    isLogsRemoved = true;
                } else {
                    break;
                }
            }

            // Storage is rewritten only when something was removed.
            if (isLogsRemoved) {
                DriverLogHelper.saveDriverLog(Integer.parseInt(driverId), mDataBaseHelper, array);
            }
        } catch (Exception ex) {
            ex.fillInStackTrace();
        }

        return isLogsRemoved;
    }

    /**
     * @param driverID id of the driver
     * @return unidentified records that are not uploaded yet
     */
    public static JSONArray getNotUploadedLogs(int driverID, DriverLogDatabase mDataBaseHelper) {
        JSONArray driverLogDetail = new JSONArray();
        try {
            final JSONArray oUnidentifieData = DriverLogHelper.getUnidentifiedRecords(driverID, mDataBaseHelper);
            for (int i = 0; i < oUnidentifieData.length(); i++) {
                final JSONObject object = (JSONObject) oUnidentifieData.get(i);
                // A record without this flag throws and ends the scan, returning only the records
                // gathered before it.
                final boolean isUploaded = object.getBoolean("IsUploadedUnIdenRecord");

                if (!isUploaded) {
                    driverLogDetail.put(object);
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return driverLogDetail;
    }

    /**
     * Replaces the last item of the array with a new driver log object
     *
     * @param driverLogArray   array of driver log logs
     * @param newDriverLogJObj driver log containing object
     */
    public static void replaceLastObject(JSONArray driverLogArray, JSONObject newDriverLogJObj) {
        // An empty array is left unchanged, so nothing is appended.
        if (driverLogArray.length() > 0) {
            try {
                driverLogArray.put(driverLogArray.length() - 1, newDriverLogJObj);
            } catch (JSONException e) {
                e.fillInStackTrace();
            }
        }
    }


    /**
     * Returns an empty object when existingLogs is empty or when any required field is missing or
     * of the wrong type. The exception is swallowed and fields already put stay in the partial
     * result.
     */
    public static JSONObject copyLastLog(JSONArray existingLogs, String endDate, String updatedUTCEndDateTime, double totalHoursF, String updatedEndOdometer){
        JSONObject objectData = new JSONObject();
        try {
            if (existingLogs.length() > 0) {
                JSONObject lastObject = (JSONObject) existingLogs.get(existingLogs.length() - 1);
                boolean isLastLogPersonal = lastObject.getBoolean("Personal");
                boolean isLastLogYardMove = lastObject.getBoolean("YardMove");
                int lastStatusId = lastObject.getInt("DriverStatusId");

                String finalEndDate = endDate;
                // Personal conveyance (status 1 with Personal) and yard move (status 4 with
                // YardMove) get an adjusted end time. Every other status keeps endDate as passed.
                if ((lastStatusId == 1 && isLastLogPersonal) ||
                        (lastStatusId == 4 && isLastLogYardMove)) {
                    finalEndDate = AppUtils.parseDateTime(endDate, false).withMillisOfSecond(0).toString();
                }

                int currentCycleId = 1;
                // A server "null" cycle falls back to cycle 1. getString turns JSON null into the
                // text "null", so the string compare is needed before getInt.
                if (!lastObject.getString("CurrentCycleId").equals("null")) {
                    currentCycleId = lastObject.getInt("CurrentCycleId");
                }

                objectData.put("DriverLogId", lastObject.getString("DriverLogId"));
                objectData.put("DriverId", lastObject.getLong("DriverId"));
                objectData.put("ProjectId", lastObject.getInt("ProjectId"));
                objectData.put("DriverStatusId", lastObject.getInt("DriverStatusId"));
                objectData.put("StartDateTime", lastObject.getString("StartDateTime"));
                objectData.put("EndDateTime", finalEndDate);
                objectData.put("UTCStartDateTime", lastObject.getString("UTCStartDateTime"));
                objectData.put("UTCEndDateTime", updatedUTCEndDateTime);
                objectData.put("TotalHours", totalHoursF);
                objectData.put("StartLatitude", lastObject.getString("StartLatitude"));
                objectData.put("StartLongitude", lastObject.getString("StartLongitude"));
                objectData.put("EndLatitude", lastObject.getString("EndLatitude"));
                objectData.put("EndLongitude", lastObject.getString("EndLongitude"));
                objectData.put("YardMove", isLastLogYardMove);
                objectData.put("Personal", isLastLogPersonal);
                objectData.put("CurrentCycleId", currentCycleId);
                objectData.put("IsViolation", lastObject.getBoolean("IsViolation"));
                objectData.put("ViolationReason", lastObject.getString("ViolationReason"));
                objectData.put("CreatedDate", lastObject.getString("CreatedDate"));

                objectData.put("Remarks", lastObject.getString("Remarks"));
                objectData.put("Trailor", lastObject.getString("Trailor"));
                objectData.put("StartLocation", lastObject.getString("StartLocation"));
                objectData.put("EndLocation", lastObject.getString("EndLocation"));
                objectData.put("Truck", lastObject.getString("Truck"));

                // Campos Extras
                String cDriverName = lastObject.has("DriverName") ? lastObject.getString("DriverName") : "";
                String cIsStatusAutomatic = lastObject.has("IsStatusAutomatic") ? lastObject.getString("IsStatusAutomatic") : "false";
                String cOBDSpeed = lastObject.has("OBDSpeed") ? lastObject.getString("OBDSpeed") : "0";
                String cGPSSpeed = lastObject.has("GPSSpeed") ? lastObject.getString("GPSSpeed") : "0";
                String cPlate = lastObject.has("PlateNumber") ? lastObject.getString("PlateNumber") : "";

                boolean cShortHaul = false;
                // These flags may be absent or hold JSON null. Both cases default to false instead
                // of throwing from getBoolean.
                if (lastObject.has("IsShortHaulException") && !lastObject.getString("IsShortHaulException").equals("null"))
                    cShortHaul = lastObject.getBoolean("IsShortHaulException");

                boolean cShortHaulUp = false;
                if (lastObject.has("IsShortHaulUpdate") && !lastObject.getString("IsShortHaulUpdate").equals("null"))
                    cShortHaulUp = lastObject.getBoolean("IsShortHaulUpdate");

                boolean cNorthCanada = false;
                if (lastObject.has("IsNorthCanada") && !lastObject.getString("IsNorthCanada").equals("null"))
                    cNorthCanada = lastObject.getBoolean("IsNorthCanada");

                boolean cCycleChanged = false;
                if (lastObject.has("IsCycleChanged") && !lastObject.getString("IsCycleChanged").equals("null"))
                    cCycleChanged = lastObject.getBoolean("IsCycleChanged");

                String cDecision = lastObject.has("DecesionSource") ? lastObject.getString("DecesionSource") : "";
                String cAdverse = lastObject.has("IsAdverseException") ? lastObject.getString("IsAdverseException") : "";
                String cAdverseRem = lastObject.has("AdverseExceptionRemarks") ? lastObject.getString("AdverseExceptionRemarks") : "";
                String cLocType = lastObject.has("LocationType") ? lastObject.getString("LocationType") : "";
                String cMalfunc = lastObject.has("MalfunctionDefinition") ? lastObject.getString("MalfunctionDefinition") : "";

                objectData.put("DriverName", cDriverName);
                objectData.put("IsStatusAutomatic", cIsStatusAutomatic);
                objectData.put("OBDSpeed", cOBDSpeed);
                objectData.put("GPSSpeed", cGPSSpeed);
                objectData.put("PlateNumber", cPlate);
                objectData.put("IsShortHaulException", cShortHaul);
                objectData.put("IsShortHaulUpdate", cShortHaulUp);
                objectData.put("DecesionSource", cDecision);
                objectData.put("IsAdverseException", cAdverse);
                objectData.put("AdverseExceptionRemarks", cAdverseRem);
                objectData.put("LocationType", cLocType);
                objectData.put("MalfunctionDefinition", cMalfunc);
                objectData.put("IsNorthCanada", cNorthCanada);
                objectData.put("IsCycleChanged", cCycleChanged);

                objectData.put("StartOdometerInKm", lastObject.getString("StartOdometerInKm"));
                objectData.put("EndOdometerInKm", updatedEndOdometer);
                // Older records without StartLocationKm reuse StartLocation.
                objectData.put("StartLocationKm", lastObject.has("StartLocationKm") ? lastObject.getString("StartLocationKm") : lastObject.getString("StartLocation"));

                objectData.put("CoDriverId", lastObject.has("CoDriverId") ? lastObject.getString("CoDriverId") : "");
                objectData.put("CoDriverName", lastObject.has("CoDriverName") ? lastObject.getString("CoDriverName") : "");

                // Absent or null values take defaults: false, "0", "", "0", "2" (vehicle type) and
                // false.
                objectData.put("IsUnAssignedMileRecord", lastObject.has("IsUnAssignedMileRecord") && !lastObject.getString("IsUnAssignedMileRecord").equals("null") ? lastObject.getBoolean("IsUnAssignedMileRecord") : false);
                objectData.put("UnAssignedVehicleMilesId", lastObject.has("UnAssignedVehicleMilesId") && !lastObject.getString("UnAssignedVehicleMilesId").equals("null") ? lastObject.getString("UnAssignedVehicleMilesId") : "0");
                objectData.put("EngineHours", lastObject.has("EngineHours") && !lastObject.getString("EngineHours").equals("null") ? lastObject.getString("EngineHours") : "");
                objectData.put("Odometer", lastObject.has("Odometer") && !lastObject.getString("Odometer").equals("null") ? lastObject.getString("Odometer") : "0");
                objectData.put("DriverVehicleTypeId", lastObject.has("DriverVehicleTypeId") && !lastObject.getString("DriverVehicleTypeId").equals("null") ? lastObject.getString("DriverVehicleTypeId") : "2");
                objectData.put("IsLogging", lastObject.has("IsLogging") && !lastObject.getString("IsLogging").equals("null") ? lastObject.getBoolean("IsLogging") : false);

                // IsSplitSleeperViolation is copied only when present, and as a string, unlike
                // buildDriverLog which always writes boolean false.
                if (lastObject.has("IsSplitSleeperViolation")) {
                    objectData.put("IsSplitSleeperViolation", lastObject.getString("IsSplitSleeperViolation"));
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return objectData;
    }

    // --- Funções Utilitárias ---
    public static boolean canEditDriverLog(FragmentActivity activity,AppUtils utils,DriverLogDatabase store,String driverId){boolean editLock=AppSettings.isEditLockEnabled(activity);boolean drivingLock=AppSettings.isDrivingLockEnabled(activity);if(!editLock||!drivingLock){if(!utils.isExemptMode(activity)){ArrayList fields=getLastStatusFields(Integer.parseInt(driverId),store);int statusId=1;boolean alertFlag=false,specialFlag=false;if(fields.size()>2){statusId=Integer.parseInt((String)fields.get(0));alertFlag=Boolean.parseBoolean((String)fields.get(1));specialFlag=Boolean.parseBoolean((String)fields.get(2));}if(drivingLock&&(statusId==3||alertFlag||specialFlag))return false;}return true;}return false;}
    /**
     * When not exempt and both locks are on, editing is allowed only if hasSpecialStatus is true
     * and the last status is not restricted. If exempt, both locks on always denies. Any other
     * combination allows.
     */
    public static boolean canEditLogInContext(Context context,AppUtils utils,DriverLogDatabase store,String driverId){boolean editLock=AppSettings.isEditLockEnabled(context);boolean drivingLock=AppSettings.isDrivingLockEnabled(context);boolean exempt=utils.isExemptMode(context);if(!exempt){ArrayList fields=getLastStatusFields(Integer.parseInt(driverId),store);int statusId=1;boolean alertFlag=false,specialFlag=false;if(fields.size()>2){statusId=Integer.parseInt((String)fields.get(0));alertFlag=Boolean.parseBoolean((String)fields.get(1));specialFlag=Boolean.parseBoolean((String)fields.get(2));}if(editLock&&drivingLock){boolean restricted=(statusId==3||alertFlag||specialFlag);if(hasSpecialStatus(context,store,driverId)&&!restricted)return true;return false;}} else if (editLock && drivingLock) return false; return true;}
    /**
     * Inside the drivingLock branch the "!drivingLock" term is always false. The result therefore
     * reduces to hasSpecialStatus and not restricted. When exempt, drivingLock alone denies.
     */
    public static boolean canEditLogInFragment(FragmentActivity activity,AppUtils utils,DriverLogDatabase store,String driverId){boolean drivingLock=AppSettings.isDrivingLockEnabled(activity);if(!utils.isExemptMode(activity)){ArrayList fields=getLastStatusFields(Integer.parseInt(driverId),store);int statusId=1;boolean alertFlag=false,specialFlag=false;if(fields.size()>2){statusId=Integer.parseInt((String)fields.get(0));alertFlag=Boolean.parseBoolean((String)fields.get(1));specialFlag=Boolean.parseBoolean((String)fields.get(2));}if(drivingLock){boolean restricted=(statusId==3||alertFlag||specialFlag);if(hasSpecialStatus(activity,store,driverId)&&(!restricted||!drivingLock))return true;return false;}} else if(drivingLock) return false; return true;}
    /**
     * The UTC time is cut to 19 chars (yyyy-MM-ddTHH:mm:ss), dropping any fraction or zone.
     * Location comes from the shared AppUtils fields only when withLocation is true, else empty
     * strings.
     */
    public static JSONObject buildIntermediateRecord(int driverId,DateTime time,String deviceId,boolean withLocation){JSONObject record=new JSONObject();try{String utcTime=time.toString();if(utcTime.length()>19)utcTime=utcTime.substring(0,19);record.put("DriverId",""+driverId);record.put("DeviceId",deviceId);record.put("IntermediateTimeUTC",utcTime);record.put("Source","Android-"+Build.VERSION.RELEASE);if(withLocation){record.put("Latitude",AppUtils.latitude);record.put("Longitude",AppUtils.longitude);}else{record.put("Latitude","");record.put("Longitude","");}}catch(Exception e){e.fillInStackTrace();}return record;}
    /**
     * A null driverId always allows upload. Any exception from parsing or the store is swallowed
     * and also ends in true.
     */
    public static boolean canUploadLog(Context context,AppUtils utils,DriverLogDatabase store,String driverId){boolean editLock=AppSettings.isEditLockEnabled(context);boolean drivingLock=AppSettings.isDrivingLockEnabled(context);if(driverId!=null){try{if(!utils.isExemptMode(context)){ArrayList fields=getLastStatusFields(Integer.parseInt(driverId),store);int statusId=1;boolean alertFlag=false,specialFlag=false;if(fields.size()>2){statusId=Integer.parseInt((String)fields.get(0));alertFlag=Boolean.parseBoolean((String)fields.get(1));specialFlag=Boolean.parseBoolean((String)fields.get(2));}if(editLock&&drivingLock&&(statusId==3||alertFlag||specialFlag))return false;}else if(editLock&&drivingLock)return false;}catch(Exception e){e.fillInStackTrace();}}return true;}
    /**
     * An empty driverId returns false without parsing. A non-numeric one throws
     * NumberFormatException to the caller.
     */
    public static boolean hasPendingNotice(ReportLogStore rls,DriverLogDatabase store,String driverId){if(!driverId.isEmpty()){int id=Integer.parseInt(driverId);JSONArray log=rls.loadShippingLog(id,store);if(log.length()>0)return store.hasMasterEvent(104);}return false;}
    /**
     * True if any master event is 101 or 102.
     */
    public static boolean hasViolationEntry(DriverLogDatabase store){ArrayList events=getMasterEvents(store);if(events.size()>0)for(EventRecord record:(ArrayList<EventRecord>)events)if(record.eventName==101||record.eventName==102)return true;return false;}

    public static JSONArray mergeDriverLogs(JSONArray dbjLn,JSONArray jLn,String sAID,int IToAID,String CurrentUTC0DateTime,DriverDataStore dd,FragmentActivity activity){
        // The merge runs only when the current date string matches CurrentUTC0DateTime. Otherwise
        // jLn is returned untouched.
        if(AppUtils.formatDate(AppUtils.getCurrentDate(new AppUtils(),activity)).equals(CurrentUTC0DateTime)){
            String loginId=PreferenceStore.getString(activity, PreferenceStore.getAccountTypeSharePre(activity));
            DateTime ctime=AppUtils.parseDateTime(AppUtils.getUtcDate(),true),c12am=AppUtils.getStartOfDay(ctime.toString(),new AppUtils(),activity);
            // With no stored and no incoming logs, a single new log covering start of day to now
            // is added.
            if(dbjLn.length()==0&&jLn.length()==0){jLn.put(buildNewDriverLog(sAID,c12am,ctime,IToAID,loginId,"","",activity));}
            else {try{if(dbjLn.length()>0){JSONObject djLnObj=(JSONObject)dbjLn.get(0);if(jLn.length()>0){JSONObject jLnObj=(JSONObject)jLn.get(0);String dDateTime=djLnObj.getString("StartDateTime");
                            // A new log is added only when the stored first log does not start at
                            // midnight ("HH:mm" at chars 11-16 is not "00:00"). Its start must
                            // also parse equal to the incoming first log's start, with the same
                            // DriverLogId and status. The array is reversed, the new log appended,
                            // then reversed back, so the new log ends up first in jLn.
                            if(dDateTime.length()>16){if(!dDateTime.substring(11,16).equals("00:00")){String dUTC0DateTime=djLnObj.getString("UTCStartDateTime");if(AppUtils.parseDateTime(dDateTime,false).equals(AppUtils.parseDateTime(jLnObj.getString("StartDateTime"),false))){long dLogID=djLnObj.getLong("DriverLogId"),jLogID=jLnObj.getLong("DriverLogId");int ddriverstatusID=djLnObj.getInt("DriverStatusId"),jdriverstatusID=jLnObj.getInt("DriverStatusId");if(dLogID==jLogID&&ddriverstatusID==jdriverstatusID){JSONObject jobj=buildNewDriverLog(sAID,c12am,ctime,IToAID,loginId,dDateTime,dUTC0DateTime,activity);JSONArray reversed=dd.reverseArray(jLn);reversed.put(jobj);jLn=new JSONArray();jLn=dd.reverseArray(reversed);}}}}}}}catch(JSONException e){e.fillInStackTrace();}}}
        return jLn;
    }

    /**
     * ed becomes false when hasSpecialStatus holds and either the last status is unrestricted or
     * ignoreStatus is set. The co-driver switch check runs only while ed is still true and only
     * outside exempt mode. Exempt mode returns true.
     */
    public static boolean canEditLogWithFlag(Context context,AppUtils utils,DriverLogDatabase store,String driverId,boolean ignoreStatus){boolean ed=true;boolean ig=utils.isExemptMode(context);if(!ig){ArrayList sl=getLastStatusFields(Integer.parseInt(driverId),store);int vs=1;boolean alr=false,si=false;if(sl.size()>2){vs=Integer.parseInt((String)sl.get(0));alr=Boolean.parseBoolean((String)sl.get(1));si=Boolean.parseBoolean((String)sl.get(2));}if((!(vs==3||alr||si)||ignoreStatus)&&hasSpecialStatus(context,store,driverId))ed=false;
            if(ed)ed=isCoDriverSwitchTimeValid(context,ed);}return ed;}

    /**
     * Checks event 101 only when the date key is non-empty and there are unposted logs for it.
     */
    public static boolean hasDriverLogConflict(DriverLogDatabase store,String dateKey){if(!dateKey.isEmpty()&&loadUnpostedLogs(store,dateKey).length()>0)return store.hasMasterEvent(101);return false;}

    /**
     * Looks only at the last log. A missing field makes it return false rather than throw.
     */
    public static boolean isPersonalOrYardMove(JSONArray jLn){boolean valResult=false;try{if(jLn.length()>0){JSONObject djLnObj=getLastObject(jLn);int driverstatusID=djLnObj.getInt("DriverStatusId");boolean dyardMove=djLnObj.getBoolean("YardMove");boolean dPersonal=djLnObj.getBoolean("Personal");if((driverstatusID==1&&dPersonal)||(driverstatusID==4&&dyardMove)){valResult=true;}}}catch(Exception e){e.fillInStackTrace();}return valResult;}

    /**
     * Each removed entry deletes at most the first stored edit with the same EditedTime, so
     * duplicates need one entry each. Nothing is saved if any entry lacks EditedTime.
     */
    public static void removeEditedLogs(DriverLogDatabase store,String UTCDateTime,JSONArray rmvedjLn){JSONArray djLn=loadEditedLogs(store,UTCDateTime);try{for(int j=0;j<rmvedjLn.length();j++){String editedTime=((JSONObject)rmvedjLn.get(j)).getString("EditedTime");for(int i=0;i<djLn.length();i++){JSONObject elObj=(JSONObject)djLn.get(i);if(elObj.getString("EditedTime").equals(editedTime)){djLn.remove(i);break;}}}saveLogEdits(store,UTCDateTime,djLn);}catch(Exception e){e.fillInStackTrace();}}

    /**
     * Like isPersonalOrYardMove but only status 1 with Personal.
     */
    public static boolean isPersonalStatus(JSONArray jLn){boolean valResult=false;try{if(jLn.length()>0){JSONObject djLnObj=getLastObject(jLn);int driverstatusID=djLnObj.getInt("DriverStatusId");boolean dPersonal=djLnObj.getBoolean("Personal");if((driverstatusID==1&&dPersonal)){valResult=true;}}}catch(Exception e){e.fillInStackTrace();}return valResult;}

    public static JSONObject buildDriverLog(
            long driverLogId, long driverId, int driverStatusId, String startDateTime, String endDateTime,
            String utcStartDateTime, String utcEndDateTime, double totalHours, String startLat, String startLng,
            String endLat, String endLng, boolean yard, boolean personal, int cycleId, boolean violation, String violationReason,
            String driverName, String remarks, String trailer, String startLocation, String endLocation, String truck, String auto,
            String obd, String gps, String plateNumber, boolean shortHaul, boolean shortHaulUpdate,
            String decision, String adverse, String adverseRem, String locationType, String malfunction,
            boolean northCanada, String startLocationKm, String startOdo, String endOdo,
            String coDriverId, String coDriverName, String unassignedId, String engineHours, String odometer,
            String driverVehicleTypeId, boolean isUnassigned, boolean isLoggingOnly
    ) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("DriverLogId", driverLogId);
            jObj.put("DriverId", driverId);
            // ProjectId is always 1 here, whereas copyLastLog keeps the source value.
            jObj.put("ProjectId", 1);
            jObj.put("DriverStatusId", driverStatusId);
            jObj.put("StartDateTime", startDateTime);
            jObj.put("EndDateTime", endDateTime);
            jObj.put("UTCStartDateTime", utcStartDateTime);
            jObj.put("UTCEndDateTime", utcEndDateTime);
            jObj.put("TotalHours", totalHours);
            jObj.put("StartLatitude", startLat);
            jObj.put("StartLongitude", startLng);
            jObj.put("EndLatitude", endLat);
            jObj.put("EndLongitude", endLng);
            jObj.put("YardMove", yard);
            jObj.put("Personal", personal);
            jObj.put("CurrentCycleId", cycleId);
            jObj.put("IsViolation", violation);
            jObj.put("ViolationReason", violationReason);
            // CreatedDate is set to the end time, not a separate creation time.
            jObj.put("CreatedDate", endDateTime);
            jObj.put("DriverName", driverName);
            jObj.put("Remarks", remarks);
            jObj.put("Trailor", trailer);
            jObj.put("StartLocation", startLocation);
            jObj.put("EndLocation", endLocation);
            jObj.put("Truck", truck);
            jObj.put("IsStatusAutomatic", auto);
            jObj.put("OBDSpeed", obd);
            jObj.put("GPSSpeed", gps);
            jObj.put("PlateNumber", plateNumber);
            jObj.put("IsShortHaulException", shortHaul);
            jObj.put("IsShortHaulUpdate", shortHaulUpdate);
            jObj.put("DecesionSource", decision);
            jObj.put("IsAdverseException", adverse);
            jObj.put("AdverseExceptionRemarks", adverseRem);
            jObj.put("LocationType", locationType);
            jObj.put("MalfunctionDefinition", malfunction);
            jObj.put("IsNorthCanada", northCanada);
            jObj.put("StartLocationKm", startLocationKm);
            // New logs always start with cycle unchanged and no split-sleeper violation.
            jObj.put("IsCycleChanged", false);
            jObj.put("StartOdometerInKm", startOdo);
            jObj.put("EndOdometerInKm", endOdo);
            jObj.put("CoDriverId", coDriverId);
            jObj.put("CoDriverName", coDriverName);
            jObj.put("IsUnAssignedMileRecord", isUnassigned);
            jObj.put("UnAssignedVehicleMilesId", unassignedId);
            jObj.put("EngineHours", engineHours);
            jObj.put("Odometer", odometer);
            jObj.put("DriverVehicleTypeId", driverVehicleTypeId);
            jObj.put("IsLogging", isLoggingOnly);
            jObj.put("IsSplitSleeperViolation", false);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return jObj;
    }

    /**
     * Matches on IntermediateTimeUTC, removing one stored record per entry. The result is saved
     * only if every entry parses.
     */
    public static void removeIntermediateRecords(int driverId,DriverLogDatabase store,JSONArray rmvedjLn){JSONArray djLn=loadIntermediate(driverId,store);try{for(int j=0;j<rmvedjLn.length();j++){String tc=((JSONObject)rmvedjLn.get(j)).getString("IntermediateTimeUTC");for(int i=0;i<djLn.length();i++){JSONObject iObj=(JSONObject)djLn.get(i);if(iObj.getString("IntermediateTimeUTC").equals(tc)){djLn.remove(i);break;}}}saveIntermediateRecords(driverId,store,djLn);}catch(Exception e){e.fillInStackTrace();}}


    // Removes the driver log entries that start at the given driving records, updates the matching events
    // and refreshes the stored driver status.
    public static void removeDrivingRecords(JSONArray drivingRecords, JSONArray events, String driverId, DriverLogDatabase db, Context context) {
        JSONArray driverLog = getDriverLogDetails(Integer.parseInt(driverId), db);
        try {
            for (int i = 0; i < drivingRecords.length(); i++) {
                DateTime startTime = AppUtils.parseDateTime(((JSONObject) drivingRecords.get(i)).getString("DrivingStartTime"), false);
                // Events are paired with driving records by position; a shorter events array
                // throws and aborts the rest, including the refresh below.
                JSONObject event = (JSONObject) events.get(i);
                String createdDate = event.getString("CreatedDate");
                int eventName = event.getInt("EventName");
                int isRecordValid = event.getInt("IsRecordValid");
                // Walks backwards so removing an index does not shift entries still to be checked;
                // only the first match from the end is removed per record.
                for (int idx = driverLog.length() - 1; idx >= 0; idx--) {
                    if (startTime.equals(AppUtils.parseDateTime(((JSONObject) driverLog.get(idx)).getString("StartDateTime"), false))) {
                        driverLog.remove(idx);
                        // The log is saved after each removal, so a failure part way keeps earlier
                        // removals persisted.
                        saveDriverLog(Integer.parseInt(driverId), db, driverLog);
                        db.deleteMasterByCreatedDate(createdDate, eventName, isRecordValid);
                        break;
                    }
                }
            }
            // Runs after the per-record loop so the UTC entries are pruned from the same set of
            // records before the logs are refreshed.
            removeEntriesByUtcTime(db, driverId, drivingRecords);
            removeLogsAfterDate(context, new AppUtils(), db, driverId, false);
            // The current status is only stored once no records are pending, and only for the
            // active driver or in single-driver mode.
            if (!hasViolationEntry(db)) {
                // A -1 status from an empty log is saved as "-1".
                String statusId = "" + getStatusIdOf(getDriverLogDetails(Integer.parseInt(driverId), db));
                if (AppUtils.isSingleDriver(context) || AppSettings.getDriverId(context).equals(PreferenceStore.getString(context, "driver_id"))) {
                    AppSettings.saveCurrentStatus(context, statusId);
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    // Removes the driver log entries and the driving events that start at the given driving records.
    public static void removeDrivingEntries(DriverLogDatabase db, String driverId, JSONArray drivingRecords) {
        JSONArray driverLog = getDriverLogDetails(Integer.parseInt(driverId), db);
        JSONArray drivingEvents = DriverDataStore.loadRecordLog(Integer.parseInt(driverId), db);
        try {
            for (int i = 0; i < drivingRecords.length(); i++) {
                DateTime startTime = AppUtils.parseDateTime(((JSONObject) drivingRecords.get(i)).getString("DrivingStartTime"), false);
                for (int idx = driverLog.length() - 1; idx >= 0; idx--) {
                    if (startTime.equals(AppUtils.parseDateTime(((JSONObject) driverLog.get(idx)).getString("StartDateTime"), false))) {
                        driverLog.remove(idx);
                        saveDriverLog(Integer.parseInt(driverId), db, driverLog);
                        break;
                    }
                }
                for (int idx = drivingEvents.length() - 1; idx >= 0; idx--) {
                    if (startTime.equals(AppUtils.parseDateTime(((JSONObject) drivingEvents.get(idx)).getString("DrivingStartTime"), false))) {
                        drivingEvents.remove(idx);
                        DriverDataStore.saveRecordLog(Integer.parseInt(driverId), db, drivingEvents);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public static JSONArray removeDuplicateObjects(JSONArray items) {
        Set<String> seen = new LinkedHashSet<>();
        JSONArray unique = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            // Duplicates are detected by the object's full JSON text, so the same data with keys
            // in another order counts as distinct. Non-object items are dropped.
            if (item != null && seen.add(item.toString())) {
                unique.put(item);
            }
        }
        return unique;
    }

    public static void removeEntriesByUtcTime(DriverLogDatabase db, String driverId, JSONArray records) {
        JSONArray entries = loadUnpostedLogs(db, driverId);
        try {
            for (int i = 0; i < records.length(); i++) {
                String utcDateTime = ((JSONObject) records.get(i)).getString("UTCDateTime");
                // Removes at most one entry per record; since it breaks right after removing, the
                // forward index shift is harmless.
                for (int idx = 0; idx < entries.length(); idx++) {
                    if (((JSONObject) entries.get(idx)).getString("UTCDateTime").equals(utcDateTime)) {
                        entries.remove(idx);
                        break;
                    }
                }
            }
            // Saved once after all removals, so an exception part way discards every removal.
            saveUnpostedLogs(db, driverId, entries);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public static JSONArray removeDuplicateDiagnostics(JSONArray diagnostics) {
        JSONArray filtered = new JSONArray();
        try {
            Set set = new HashSet();

            for (int idx = 0; idx < diagnostics.length(); idx++) {
                JSONObject diagnostic = diagnostics.getJSONObject(idx);
                // The key is the plain concatenation of the three fields without a separator. A
                // missing field stops processing and returns what was collected so far.
                String key = diagnostic.getString("DiagnosticType") + diagnostic.getString("EventDateTime") + diagnostic.getBoolean("IsClearEvent");
                if (!set.contains(key)) {
                    set.add(key);
                    filtered.put(diagnostic);
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return filtered;
    }

    public static JSONArray removeDuplicateShipments(JSONArray shipments) {
        JSONArray unique = new JSONArray();
        Set set = new HashSet();

        for (int i = 0; i < shipments.length(); i++) {
            JSONObject ship = shipments.optJSONObject(i);
            if (ship != null) {
                // Missing fields become empty strings, and the key has no separator, so different
                // field splits can collide.
                String key = ship.optString("ShipperState") + ship.optString("ShipperPostalCode") + ship.optString("ShippingDocumentNumber") + ship.optString("Commodity") + ship.optString("ShippingDocDate");
                if (set.add(key)) {
                    unique.put(ship);
                }
            }
        }
        return unique;
    }

    public static void addDeviceInfoEntry(String entryType, boolean isloc, boolean isStorage, boolean isBT, boolean isAutomaticTimeZone, boolean isPushNotification, DriverLogDatabase db, Context context) {
        JSONArray permissionHistory = getPermissionChanges(db);

        try {
            JSONObject newEntry = new JSONObject();
            newEntry.put("DriverId", PreferenceStore.getString(context, "driver_id"));
            newEntry.put("CoDriverID", PreferenceStore.getString(context, "co_driver_id"));
            newEntry.put("DeviceId", AppSettings.getDeviceId(context));
            newEntry.put("DateTimeUTC", AppUtils.getUtcDate());

            newEntry.put("EntryType", entryType);

            newEntry.put("Location", isloc);
            newEntry.put("Storage", isStorage);
            newEntry.put("Bluetooth", isBT);
            newEntry.put("IsAutomaticTime", isAutomaticTimeZone);
            newEntry.put("PushNotification", isPushNotification);

            newEntry.put("DeviceType", "Android");

            permissionHistory.put(newEntry);
            savePermissionChanges(db, permissionHistory);

        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public static String maskCardNumber(String cardNumber) {

        // A null card number throws here; callers such as parseFuelCards trim the value first.
        int len = cardNumber.length();
        StringBuilder maskedCard = new StringBuilder();

        if (len <= 3) {
            // at most 3 digits: pad the last group with X
            maskedCard.append("XXXX XXXX XXXX ");
            // Pads the last group to four characters, e.g. "7" becomes "XXXX XXXX XXXX XXX7". An
            // empty string also lands here and gets a single X.
            maskedCard.append(len == 1 ? "XXX" : len == 2 ? "XX" : "X").append(cardNumber);
        } else if (len == 4) {
            maskedCard.append("XXXX XXXX XXXX ").append(cardNumber);
        } else if (len <= 6) {
            // Five or six digits: the first two finish the third group after two X's and the rest
            // form the last group, e.g. "123456" gives "XXXX XXXX XX12 3456".
            maskedCard.append("XXXX XXXX XX").append(cardNumber.substring(0, 2)).append(" ");
            maskedCard.append(cardNumber.substring(2));
        } else if (len <= 8) {
            maskedCard.append("XXXX XXXX ").append(cardNumber.substring(0, 4)).append(" ");
            maskedCard.append(cardNumber.substring(4));
        } else if (len <= 10) {
            // Nine or ten digits: two X's, then the digits are split 2 + 4 + rest, e.g.
            // "1234567890" gives "XXXX XX12 3456 7890".
            maskedCard.append("XXXX XX").append(cardNumber.substring(0, 2)).append(" ");
            maskedCard.append(cardNumber.substring(2, 6)).append(" ");
            maskedCard.append(cardNumber.substring(6));
        } else if (len <= 12) {
            maskedCard.append("XXXX ").append(cardNumber.substring(0, 4)).append(" ");
            maskedCard.append(cardNumber.substring(4, 8)).append(" ");

            maskedCard.append(cardNumber.substring(8));
        } else if (len <= 20) {
            // Thirteen to twenty digits are shown unmasked in groups of four, the last group
            // possibly shorter. Anything longer than twenty yields an empty string.
            for (int i = 0; i < len; i += 4) {
                if (i > 0) {
                    maskedCard.append(" ");
                }
                maskedCard.append(cardNumber.substring(i, Math.min(i + 4, len)));
            }
        }

        return maskedCard.toString();
    }

    public static JSONArray sortByDate(JSONArray jsonArray, String format, String sortingField) {
        JSONArray sortedJsonArray = new JSONArray();
        try {
            // Works on a copy made by re-parsing the text, so the caller's array is never
            // reordered.
            JSONArray jsonArr = new JSONArray(jsonArray.toString());

            List<JSONObject> jsonList = new ArrayList<>();

            for (int i = 0; i < jsonArr.length(); i++) {
                jsonList.add(jsonArr.getJSONObject(i));
            }

            SimpleDateFormat sdf = new SimpleDateFormat(format);

            Collections.sort(jsonList, new JsonDateComparator(sortingField, sdf));
            sortedJsonArray = new JSONArray(jsonList);
            // Only this ISO pattern yields newest-first, by reversing the sorted result; other
            // formats stay in comparator order.
            if (format.equals("yyyy'-'MM'-'dd'T'HH':'mm':'ss")) {
                DriverDataStore driverDataStore = new DriverDataStore(9);
                return driverDataStore.reverseArray(sortedJsonArray);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return sortedJsonArray;
    }


    public static ArrayList parseFuelCards(String strJsonCard) {
        ArrayList fuelCards = new ArrayList();

        try {
            JSONArray cardNumberArray = new JSONArray(strJsonCard);

            for (int i = 0; i < cardNumberArray.length(); i++) {
                JSONObject jsonObject = cardNumberArray.optJSONObject(i);
                if (jsonObject != null) {
                    // Only IsDefault equal to 1 marks the default card; a missing value reads as
                    // 0.
                    boolean isDefault = jsonObject.optInt("IsDefault") == 1;
                    String maskedNumber = maskCardNumber(jsonObject.optString("CardNo").trim());
                    FlaggedItem flaggedItem = new FlaggedItem(jsonObject.optInt("FuelCardId"), maskedNumber, isDefault);
                    fuelCards.add(flaggedItem);
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        return fuelCards;
    }

    public static JSONObject closeLastRecord(JSONArray driverLog, String UnAssignedVehicleMilesId, String UTCEndDateTime, String EndOdometer, String EndLatitude, String EndLongitude, String EndEngineSeconds) {
        JSONObject lastEvent = null;
        try {
            // Fills end data into the last record in place, which changes the caller's array; an
            // empty log returns null.
            if (driverLog.length() > 0) {
                lastEvent = (JSONObject) driverLog.get(driverLog.length() - 1);
                lastEvent.put("UnAssignedVehicleMilesId", UnAssignedVehicleMilesId);
                lastEvent.put("UTCEndDateTime", UTCEndDateTime);
                lastEvent.put("EndOdometer", EndOdometer);
                lastEvent.put("EndLatitude", EndLatitude);
                lastEvent.put("EndLongitude", EndLongitude);
                lastEvent.put("EndEngineSeconds", EndEngineSeconds);
                lastEvent.put("Intermediate", false);
                lastEvent.put("IsUploadedUnIdenRecord", false);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        return lastEvent;
    }

    public static int getStatusIdForDriver(Context context, DriverLogDatabase db, String driverId) {
        try {
            String strLocalDriverId = PreferenceStore.getString(context, "driver_id");
            String strLocalCoDriverId = PreferenceStore.getString(context, "co_driver_id");

            // Picks the other driver of the pair: the co-driver when the given id is the local
            // driver, else the local driver.
            String strId = driverId.equals(strLocalDriverId) ? strLocalCoDriverId : strLocalDriverId;

            if (!strId.isEmpty()) {
                ArrayList lastLogs = getLastStatusFields(Integer.parseInt(strId), db);
                // Requires all three fields (status, personal, yard move) to be present; otherwise
                // falls through to the default status 1.
                if (lastLogs.size() > 2) {
                    return Integer.parseInt((String) lastLogs.get(0));
                }

            }

        } catch (Exception ex) {
            ex.fillInStackTrace();
        }

        return 1;
    }

    public static JSONArray applyLocationToRecord(JSONArray currentLogs, String address) {
        JSONArray mClone = new JSONArray();
        try {
            // length() is never negative, so only null returns early; an empty array continues to
            // getLastObject.
            if (currentLogs == null || currentLogs.length() < 0)
                return mClone;


            JSONObject record = getLastObject(currentLogs);
            record.put("StartLocation", address);
            record.put("EndLocation", address);
            record.put("StartLocationKm", address);

            // The same last record is written back after Location, EndLocation and StartLocationKm
            // are all set to the one address.
            replaceLastObject(currentLogs, record);

            mClone = currentLogs;
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return mClone;
    }

    public static String getStatusLabel(Context context, AppUtils utils, DriverLogDatabase db, String driverID) {
        boolean isPersonalUse;

        String locDriverId = PreferenceStore.getString(context, "driver_id");
        String locCoDriverId = PreferenceStore.getString(context, "co_driver_id");
        // In single-driver mode the given id is used; otherwise the other driver of the pair is
        // looked up, as in getStatusIdForDriver.
        String strActivityId =
                AppUtils.isSingleDriver(context) ? driverID
                        : (driverID.equals(locDriverId) ? locCoDriverId : locDriverId);

        // An empty id is read as driver 0 instead of failing in parseInt.
        ArrayList lastLogs = getLastStatusFields(strActivityId.length() > 0 ? Integer.parseInt(strActivityId) : 0, db);

        if (lastLogs.size() > 2) {
            int _driverStatusId = Integer.parseInt((String) lastLogs.get(0));
            isPersonalUse = Boolean.parseBoolean((String) lastLogs.get(1));
            boolean isYardMove = Boolean.parseBoolean((String) lastLogs.get(2));

            // Yard move is only reported with status 4; personal use is reported for any status.
            // Both fall back to "Driving".
            if (_driverStatusId == 4 && isYardMove)
                return "Yard Move";
            if (isPersonalUse)
                return "Personal Use";
        }

        return "Driving";
    }

    public static String getSecondPart(DriverLogDatabase database) {
        String summary = summarize(database);
        String[] parts = summary.split(">>");

        // The summary is split on ">>"; fewer parts than needed give an empty string.
        if (parts.length > 1) {
            return parts[1];
        }

        return "";
    }

    public static void copyStringField(JSONObject source, JSONObject target, String key) {
        try {
            // A missing key or the literal text "null" is copied as an empty string, so the target
            // always gets the key.
            String value = source.has(key) && !source.getString(key).equals("null") ? source.getString(key) : "";

            target.put(key, value);

        } catch (Exception ex) {
            ex.fillInStackTrace();
        }

    }

    public static String getFifthPart(DriverLogDatabase database) {
        String summary = summarize(database);
        String[] parts = summary.split(">>");

        if (parts.length > 4) {
            return parts[4];
        }

        return "";
    }

    public static void splitDayBoundaries(String driverId, JSONArray fullLog, JSONArray post29daysLog, int utcOffset, ValidationHelper validation, DriverLogDatabase db) {
        try {
            JSONArray rebuiltLog;

            // An empty full log throws here and nothing is saved.
            String firstItem = fullLog.getJSONObject(0).getString("StartDateTime");
            // Only rebuilds when the first entry does not already start at midnight; a log
            // starting at "T00:00" is left unsaved and untouched.
            if (!firstItem.contains("T00:00")) {
                DateTime startDate = AppUtils.parseDateTime(firstItem, false);

                // Keeps the older entries whose start comes before the first entry of the full
                // log, stopping at the first one that does not.
                rebuiltLog = takeEventsWhile(post29daysLog, startDate);
                JSONObject extraDay = getLastObject(rebuiltLog);

                // Closes the last older entry at the end of its own day, e.g.
                // "2020-01-05T14:30:00" gives "2020-01-05T23:59:59", and recomputes its UTC end
                // and total hours.
                String _startDtTime = extraDay.getString("EndDateTime").substring(0, 10) + "T23:59:59";
                extraDay.put("EndDateTime", _startDtTime);

                extraDay.put("UTCEndDateTime", AppUtils.toUtc(utcOffset, _startDtTime));
                extraDay.put("TotalHours", validation.getTotalHours(extraDay.getString("StartDateTime"), _startDtTime));
                rebuiltLog.put(rebuiltLog.length() - 1, extraDay);

                for (int i = 0; i < fullLog.length(); i++) {
                    JSONObject logItem = (JSONObject) fullLog.get(i);
                    if (i == 0) {
                        // The first entry of the full log is moved back to midnight of its start
                        // day so the two days join without a gap.
                        _startDtTime = logItem.getString("StartDateTime").substring(0, 10) + "T00:00:00";
                        logItem.put("StartDateTime", _startDtTime);

                        logItem.put("UTCStartDateTime", AppUtils.toUtc(utcOffset, _startDtTime));
                        logItem.put("TotalHours", validation.getTotalHours(_startDtTime, logItem.getString("EndDateTime")));

                    }
                    rebuiltLog.put(logItem);
                }

                saveDriverLog(Integer.parseInt(driverId), db, rebuiltLog);
            }

        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public static String getFourthPart(DriverLogDatabase database) {
        String summary = summarize(database);
        String[] parts = summary.split(">>");

        if (parts.length > 3) {
            return parts[3];
        }
        return "";
    }

    public static int getDriverStatusId(DriverLogDatabase db, String driverId) {
        try {
            JSONArray driverDetails = getDriverLogDetails(Integer.parseInt(driverId), db);
            JSONObject lastItem = getLastObject(driverDetails);

            return lastItem.getInt("DriverStatusId");
        } catch (Exception e) {
            // -1 means no log or no status field; getLastStatusId instead defaults to 1.
            return -1;
        }
    }

    public static int getDriverId(JSONArray jArrLogs) {
        try {
            JSONObject jsonObject = getLastObject(jArrLogs);
            return jsonObject.has("DriverId") ? jsonObject.getInt("DriverId") : -1;
        } catch (Exception ex) {
            ex.fillInStackTrace();
        }
        return -1;
    }

    public static int getStatusIdOf(JSONArray jArrLogs) {
        try {
            JSONObject jsonObject = getLastObject(jArrLogs);
            return jsonObject.getInt("DriverStatusId");
        } catch (Exception e) {
            return -1;
        }
    }

    public static JSONArray takeEventsWhile(JSONArray logEntries, DateTime cutoffDate) {
        JSONArray resultSet = new JSONArray();

        for (int i = 0; i < logEntries.length(); i++) {
            try {
                DateTime entryDate = AppUtils.parseDateTime(((JSONObject) logEntries.get(i)).getString("StartDateTime"), false);
                // Stops at the first entry whose start is not before the cutoff, so later entries
                // that are earlier are not taken; the input must be in ascending order.
                if (!entryDate.isBefore(cutoffDate)) {
                    break;
                }
                resultSet.put(logEntries.get(i));
            } catch (JSONException ex) {
                ex.fillInStackTrace();
            }
        }

        return resultSet;
    }

    public static int getLastStatusId(int driverId, DriverLogDatabase db) {
        try {
            JSONArray driverDetails = getDriverLogDetails(driverId, db);
            int size = driverDetails.length();

            return size > 0 ?
                    ((JSONObject) driverDetails.get(size - 1)).getInt("DriverStatusId") : 1;
        } catch (Exception ex) {
            ex.fillInStackTrace();
        }

        return 1;
    }

    public static ArrayList getLastStatusFields(int driverId, DriverLogDatabase db) {
        ArrayList fields = new ArrayList();
        try {
            JSONArray driverDetails = getDriverLogDetails(driverId, db);
            int size = driverDetails.length();

            if (size > 0) {
                JSONObject eventDetails = (JSONObject) driverDetails.get(size - 1);

                String _driverStatusId = eventDetails.getString("DriverStatusId");
                String Personal = eventDetails.getString("Personal");
                String YardMove = eventDetails.getString("YardMove");

                fields.add(_driverStatusId);
                fields.add(Personal);
                fields.add(YardMove);

            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return fields;
    }

    public static ArrayList getUniqueEvents(DriverLogDatabase database) {
        ArrayList masterEventsList = new ArrayList();
        ArrayList uniqueEvents = new ArrayList();
        try {
            masterEventsList = getAllMasterEvents(database);
            uniqueEvents = groupConsecutiveEvents(masterEventsList);
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        return uniqueEvents;
    }

    public static int getLogChecksum(JSONArray logs) {
        // A sum over the entries' id, status and start: two lists with the same entries give the same number.
        int checksum = 0;
        for (int i = 0; i < logs.length(); i++) {
            JSONObject log = logs.optJSONObject(i);
            if (log != null) checksum += (log.optString("DriverLogId") + "|" + log.optString("DriverStatusId") + "|" + log.optString("StartDateTime")).hashCode();
        }
        return checksum;
    }
}
