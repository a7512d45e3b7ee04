package app.driverlog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import androidx.lifecycle.c0_2;

import app.sync.AppSettings;
import app.sync.ValidationHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.AppUtils;

import cloud.CloudSyncHelper;

import x9.i_2;

import app.obd.SessionSettings;

public final class DriverLogHelper {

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
                    x9.b_2 lastDt = AppUtils.parseDateTime(lastDate, false);
                    x9.b_2 prevDt = AppUtils.parseDateTime(prevDate, false);
                    // The value from k() is narrowed to int. A JSONException above leaves gap at
                    // -1, while other exceptions from parsing are not caught here.
                    gap = (int) new i_2(prevDt, lastDt).k();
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
                    entry.put("ViolationReason", incomingData.title);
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
                ((EventRecord) list.get(0)).day,
                ((EventRecord) list.get(0)).timeZone,
                ((EventRecord) list.get(0)).statusId,
                ((EventRecord) list.get(0)).displayFlag,
                ((EventRecord) list.get(0)).startTime,
                ((EventRecord) list.get(0)).endTime,
                ((EventRecord) list.get(0)).duration,
                ((EventRecord) list.get(0)).location,
                ((EventRecord) list.get(0)).remarks,
                ((EventRecord) list.get(0)).vehicle));

        for (int i = 1; i < list.size(); ++i) {
            EventRecord newObject;

            // Entries join the current run when status, day, time zone and display flag all match
            // the previous entry. Day is compared as a number, so "07" and "7" match, and a
            // non-numeric day throws.
            if (((EventRecord) list.get(i)).statusId == ((EventRecord) list.get(i - 1)).statusId
                    && Integer.parseInt(((EventRecord) list.get(i)).day) ==
                       Integer.parseInt(((EventRecord) list.get(i - 1)).day)
                    && ((EventRecord) list.get(i)).timeZone.equals(
                            ((EventRecord) list.get(i - 1)).timeZone)
                    && ((EventRecord) list.get(i)).displayFlag.equals(
                            ((EventRecord) list.get(i - 1)).displayFlag)) {

                newObject = new EventRecord(
                        ((EventRecord) list.get(i)).day,
                        ((EventRecord) list.get(i)).timeZone,
                        ((EventRecord) list.get(i)).statusId,
                        ((EventRecord) list.get(i)).displayFlag,
                        ((EventRecord) list.get(i)).startTime,
                        ((EventRecord) list.get(i)).endTime,
                        ((EventRecord) list.get(i)).duration,
                        ((EventRecord) list.get(i)).location,
                        ((EventRecord) list.get(i)).remarks,
                        ((EventRecord) list.get(i)).vehicle);

            } else if (((EventRecord) list.get(i)).statusId == 101
                    && ((EventRecord) list.get(i)).statusId == ((EventRecord) list.get(i - 1)).statusId
                    && Integer.parseInt(((EventRecord) list.get(i)).day) ==
                       Integer.parseInt(((EventRecord) list.get(i - 1)).day)) {

                newObject = new EventRecord(
                        ((EventRecord) list.get(i)).day,
                        ((EventRecord) list.get(i)).timeZone,
                        ((EventRecord) list.get(i)).statusId,
                        ((EventRecord) list.get(i)).displayFlag,
                        ((EventRecord) list.get(i)).startTime,
                        ((EventRecord) list.get(i)).endTime,
                        ((EventRecord) list.get(i)).duration,
                        ((EventRecord) list.get(i)).location,
                        ((EventRecord) list.get(i)).remarks,
                        ((EventRecord) list.get(i)).vehicle);
            } else {
                // A copy of the run is added because current is cleared and reused for the next
                // run.
                result.add(new ArrayList(current));
                current.clear();
                newObject = new EventRecord(
                        ((EventRecord) list.get(i)).day,
                        ((EventRecord) list.get(i)).timeZone,
                        ((EventRecord) list.get(i)).statusId,
                        ((EventRecord) list.get(i)).displayFlag,
                        ((EventRecord) list.get(i)).startTime,
                        ((EventRecord) list.get(i)).endTime,
                        ((EventRecord) list.get(i)).duration,
                        ((EventRecord) list.get(i)).location,
                        ((EventRecord) list.get(i)).remarks,
                        ((EventRecord) list.get(i)).vehicle);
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

            x9.b_2 dateTime = AppUtils.parseDateTime(jsonObject.getString("StartDateTime"), false);
            // The end of the copy is taken from the first ten characters of the last log's
            // EndDateTime plus "T23:59:59". This assumes EndDateTime begins with a ten-character
            // date.
            String string4 = jsonObject.getString("EndDateTime").substring(0, 10)
                    + "T23:59:59";
            x9.b_2 dateTime1 = AppUtils.parseDateTime(string4, false);

            // The value from k() is cast to int before it is stored as a double, so TotalHours
            // always holds a whole number here.
            double totalHours = (int) new i_2(dateTime, dateTime1).k();
            String utcEnd = AppUtils.toUtcDateTime(userId, string4);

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
            appendRecord(logArray1, jsonObject1);

            // The midnight entry is built from the copy that was just closed. It is shifted one
            // step past the 23:59:59 end in both local and UTC time, and the last two arguments of
            // copyDriverLog come from those two shifted values.
            JSONObject jsonObject2 = copyDriverLog(
                    jsonObject1,
                    dateTime1.z(1),
                    AppUtils.parseDateTime(utcEnd, true).z(1),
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
                                               c0_2 lifecycle,
                                               ValidationHelper functionHelper,
                                               CloudSyncHelper cloudSyncHelper) {
        try {
            String string8 = AppUtils.getCurrentDateTime();
            y9.a_2 dateTime2 = AppUtils.parseDateTime(string8, false);

            long diff;
            try {
                String startStr = ValidationHelper.formatDateTime(lastSyncTime);
                String endStr = ValidationHelper.formatDateTime(string8);

                x9.b_2 startDateTime = AppUtils.parseDateTime(startStr, false);
                x9.b_2 endDateTime = AppUtils.parseDateTime(endStr, false);

                diff = new i_2(startDateTime, endDateTime).h();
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
                        AppUtils.getLogDetails(new AppUtils(), context), cloudSyncHelper);
                return;
            }

            JSONArray jsonArray = loadIntermediateRecords(driverId, driverLogDatabase);

            String string = "";
            int idx = 0;

            while (idx < diff) {
                // lastSyncTime is parsed again on every pass because the branch below replaces it
                // with the new time. That is what moves each pass one step past the previous
                // stored event.
                x9.b_2 dateTime3 = AppUtils.parseDateTime(lastSyncTime, false);
                x9.b_2 dateTime4 = dateTime3.x(1);
                String string7 = AppSettings.getDeviceId(context);

                JSONObject jsonObject;
                // Only the final event checks its distance from the current time. All earlier ones
                // are built with false.
                if (idx == diff - 1) {
                    long total = new i_2(dateTime4, dateTime2).k();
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
                if (dateTime4.k(dateTime3)) {
                    string = jsonObject.getString("IntermediateTimeUTC");
                    jsonArray.put(jsonObject);
                    // Each stored event also gets a master-event row with status 106, stamped with
                    // the time it was written rather than the event's own time.
                    driverLogDatabase.insertMasterEvent(
                            driverId, string, 106, "", "", "", AppUtils.getCurrentDateTime());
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
                    AppUtils.getLogDetails(new AppUtils(), context), cloudSyncHelper);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

}
