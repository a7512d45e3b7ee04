package app.driverlog;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.FragmentActivity;

import app.crashlytics.CrashlyticsBridge;
import app.sync.ValidationHelper;
import app.ble.ToastHelper;
import app.obd.ChargeRecord;
import app.obd.SessionSettings;
import app.obd.ViolationCase;
import app.config.AppUtils;

import app.time.DateTime;
import app.time.TimeSpan;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// This file holds part of the DriverLogHelper class: it loads and converts driver log records,
// reads permission changes, and builds report data. Members declared in other parts
// of the class that this code uses:
//   public static JSONObject copyDriverLog(JSONObject object, DateTime start, DateTime end, SessionSettings settings)
//   public static JSONObject getLastObject(JSONArray array)
//   public static int daysBetween(DateTime from, DateTime to)
//   public static void saveDriverLog(int driverId, DriverLogDatabase db, JSONArray array)
//   public static ViolationCase buildRequest(DateTime end, int driverId, int hours, int reportType, boolean partial, int limit, boolean closed, boolean strict, boolean markFlagged, boolean verbose, int mode, List records, Context context)
//   public static void updateLastEntry(JSONArray array, JSONObject object)
//   public static void copyStringField(JSONObject source, JSONObject target, String key)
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
            String logList = ToastHelper.readString(cursor, "oDriver_Log_Detail_List");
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
                        // Entries starting three or more days before now end the scan. Since the
                        // walk runs newest to oldest, every earlier entry is dropped as well.
                        if (daysBetween >= 3) {
                            break;
                        }
                        // A CurrentCycleId stored as the text "null" falls back to cycle 1 here,
                        // while toLogList uses -1 for the same case.
                        int codeType = 1;
                        if (!jSONObject.getString("CurrentCycleId").equals("null")) {
                            codeType = jSONObject.getInt("CurrentCycleId");
                        }
                        ChargeRecord chargeRecord = new ChargeRecord();
                        chargeRecord.startTime = jSONObject.getLong("DriverLogId");
                        chargeRecord.endTime = jSONObject.getLong("DriverId");
                        jSONObject.getInt("ProjectId");
                        chargeRecord.type = jSONObject.getInt("DriverStatusId");
                        chargeRecord.fromLocation = startDateTime;
                        chargeRecord.pickupLocation = utcStart;
                        // The newest entry is still open, so it is closed at the current time and
                        // its duration runs up to now. For example, a UTC start 90 minutes ago
                        // gives 5400 seconds.
                        if (i2 == jSONArray.length() - 1) {
                            chargeRecord.toLocation = dateTime;
                            chargeRecord.dropLocation = dateTime2;
                            // The value stored in durationMillis is in seconds, because the
                            // TimeSpan millis are divided by 1000 and cast to int.
                            chargeRecord.durationMillis = (int) (new TimeSpan(utcStart, dateTime2).millis / 1000);
                        } else {
                            chargeRecord.toLocation = endDateTime;
                            chargeRecord.dropLocation = utcEnd;
                            chargeRecord.durationMillis = (int) (new TimeSpan(utcStart, utcEnd).millis / 1000);
                        }
                        chargeRecord.label = jSONObject.getString("StartLatitude");
                        chargeRecord.description = jSONObject.getString("StartLongitude");
                        jSONObject.getString("EndLatitude");
                        jSONObject.getString("EndLongitude");
                        jSONObject.getBoolean("YardMove");
                        chargeRecord.isPending = jSONObject.getBoolean("Personal");
                        chargeRecord.code = codeType;
                        if (!jSONObject.getString("IsViolation").equals("null")) {
                            jSONObject.getBoolean("IsViolation");
                        }
                        if (!jSONObject.getString("ViolationReason").equals("null")) {
                            jSONObject.getString("ViolationReason");
                        }
                        if (jSONObject.has("IsShortHaulException") && !jSONObject.getString("IsShortHaulException").equals("null")) {
                            chargeRecord.isDefault = jSONObject.getBoolean("IsShortHaulException");
                        } else {
                            chargeRecord.isDefault = false;
                        }
                        if (jSONObject.has("IsAdverseException") && !jSONObject.getString("IsAdverseException").equals("null")) {
                            chargeRecord.isPrimary = jSONObject.getBoolean("IsAdverseException");
                        } else {
                            chargeRecord.isPrimary = false;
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
            String permissionList = ToastHelper.readString(rawQuery, "permission_change_list");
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
                chargeRecord.startTime = jSONObject.getLong("DriverLogId");
                chargeRecord.endTime = jSONObject.getLong("DriverId");
                jSONObject.getInt("ProjectId");
                chargeRecord.type = jSONObject.getInt("DriverStatusId");
                chargeRecord.fromLocation = startDateTime;
                chargeRecord.pickupLocation = utcStart;
                chargeRecord.toLocation = endDateTime;
                chargeRecord.dropLocation = utcEnd;
                // Only the duration is guarded, so a failure there leaves that one record at 0
                // instead of ending the whole conversion.
                try {
                    chargeRecord.durationMillis = (int) (new TimeSpan(utcStart, utcEnd).millis / 1000);
                } catch (Exception e) {
                    chargeRecord.durationMillis = 0L;
                    e.fillInStackTrace();
                }
                chargeRecord.label = jSONObject.getString("StartLatitude");
                chargeRecord.description = jSONObject.getString("StartLongitude");
                jSONObject.getString("EndLatitude");
                jSONObject.getString("EndLongitude");
                jSONObject.getBoolean("YardMove");
                chargeRecord.isPending = jSONObject.getBoolean("Personal");
                chargeRecord.code = i2;
                if (!jSONObject.getString("IsViolation").equals("null")) {
                    jSONObject.getBoolean("IsViolation");
                }
                if (jSONObject.has("IsShortHaulException") && !jSONObject.getString("IsShortHaulException").equals("null")) {
                    chargeRecord.isDefault = jSONObject.getBoolean("IsShortHaulException");
                } else {
                    chargeRecord.isDefault = false;
                }
                if (jSONObject.has("IsAdverseException") && !jSONObject.getString("IsAdverseException").equals("null")) {
                    chargeRecord.isPrimary = jSONObject.getBoolean("IsAdverseException");
                } else {
                    chargeRecord.isPrimary = false;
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
        DateTime now = AppUtils.getCurrentDateTime();
        try {
            DateTime start = AppUtils.parseDateTime(getLastObject(jSONArray).getString("UTCStartDateTime"), false);
            // A negative span from start to now means the start lies ahead of the current time.
            if (((int) new TimeSpan(start, now).getDuration()) < 0) {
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
            ((ChargeRecord) loadDriverLogs.get(loadDriverLogs.size() - 1)).code = i2;
        }
        ViolationCase buildRequest = buildRequest(dateTime2, i3, i, i2, z, i4, false, z2, z3, z4, i5, loadDriverLogs, activity);
        // The flagged value is set again from z3 only for cycles 1 and 2, overriding whatever
        // buildRequest set.
        if (String.valueOf(i2).equals("1") || String.valueOf(i2).equals("2")) {
            buildRequest.flagged = z3;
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
            ((ChargeRecord) loadDriverLogs.get(loadDriverLogs.size() - 1)).code = i2;
        }
        ViolationCase buildRequest = buildRequest(dateTime2, i3, i, i2, z, i4, false, z2, z3, z4, i5, loadDriverLogs, activity);
        if (String.valueOf(i2).equals("1") || String.valueOf(i2).equals("2")) {
            buildRequest.flagged = z3;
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
        DateTime nextDayStart = dateTime.startOfNextDay();
        DateTime dayEnd = nextDayStart.endOfPreviousDay();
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
                            int k = (int) new TimeSpan(startDateTime, dateTime).getDuration();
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
                            String utcEnd = AppUtils.toUtcString(i, String.valueOf(nextDayStart));
                            int k2 = (int) new TimeSpan(entryStart, dayEnd).getDuration();
                            // A negative span falls back to ValidationHelper.durationBetween for
                            // the same two times.
                            if (k2 < 0) {
                                k2 = ValidationHelper.durationBetween(entryStart, dayEnd);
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
                updateLastEntry(jSONArray, jSONObject2);
                jSONArray.put(copyDriverLog(jSONObject2, nextDayStart, AppUtils.parseDateTime(AppUtils.toUtcString(i, String.valueOf(nextDayStart)), true), null));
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
            ((ChargeRecord) loadDriverLogs.get(loadDriverLogs.size() - 1)).code = i2;
        }
        ViolationCase buildRequest = buildRequest(dateTime2, i3, i, i2, z, i4, false, z2, z3, z4, i5, loadDriverLogs, context);
        if (String.valueOf(i2).equals("1") || String.valueOf(i2).equals("2")) {
            buildRequest.flagged = z3;
        }
        return crashlyticsBridge.computeMetricsPrimary(buildRequest);
    }
}
