package app.driverlog;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.FragmentActivity;

import app.ble.ToastHelper;

import app.engine.LogEngine;

import app.obd.ChargeRecord;
import app.obd.SessionSettings;
import app.obd.ViolationCase;

import app.sync.AppSettings;
import app.sync.ValidationHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.AppUtils;

import app.model.DriverLogRecord;
import app.time.DateTime;
import app.time.TimeSpan;
import app.timebase.BaseInstant;

/**
 * Static helpers that turn stored driver log JSON into log records and requests. Parsing methods
 * catch every exception and return what they had built so far, so callers get partial or empty
 * results rather than an exception.
 */
public final class DriverLogHelper {

    /**
     * Builds a request from the driver's stored logs and runs it through a LogEngine built with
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

        LogEngine engine = new LogEngine(12);
        ArrayList driverLogs = getDriverLogs(driverId, endDate, currentDate, database);

        // An empty log list is passed on unchanged; only a non-empty list has a last entry to
        // update.
        if (!driverLogs.isEmpty()) {
            ChargeRecord driverLog = (ChargeRecord) driverLogs.get(driverLogs.size() - 1);
            driverLog.code = currentCycleId;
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

        String personal = AppUtils.cachedValue;
        {
            // For cycles "1" and "2" only, the split sleeper flag is copied onto the request; any
            // other cycle leaves request.flagged as buildRequest set it.
            if (exception.equals("1") || String.valueOf(currentCycleId).equals("2")) {
                request.flagged = isSplitSleeperViolation;
            }
        }

        return engine.computeMetricsSecondary(request);
    }

    /**
     * Reads the driver's stored JSON log list and parses every entry. Returns an empty list when
     * there is no row, when the column does not parse as JSON, or when parsing fails before the
     * first entry. If parsing fails part way, the entries added before the failure are kept.
     */
    public static ArrayList loadDriverLogs(int driverId, DateTime endDate, DateTime utcEndDate, DriverLogDatabase database) {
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
            // below are fromLocation, toLocation, pickupLocation and dropLocation.
            log.startTime = jsonObject.getLong("DriverLogId");
            log.endTime = jsonObject.getLong("DriverId");
            // The value is read but not used. The read still throws, and so ends the mapping, when
            // ProjectId is missing or not an int.
            int projectId = jsonObject.getInt("ProjectId");
            log.type = jsonObject.getInt("DriverStatusId");
            log.fromLocation = startDateTime;

            log.pickupLocation = utcStartDateTime;
            if (isActiveLog) {
                log.toLocation = endDate;
                log.dropLocation = utcEndDate;

                // For the running log, the duration is whole seconds from the UTC start to the
                // caller's utcEndDate, truncated. Example: 5,400,500 ms becomes 5400.
                TimeSpan seconds = new TimeSpan(utcStartDateTime, utcEndDate);
                log.durationMillis = (int) (seconds.millis / 1000);
            } else {
                log.toLocation = endDateTime;
                log.dropLocation = utcEndDateTime;
                // A closed log with TotalHours stored as "null" gets 0 seconds even when both UTC
                // times are present.
                if (jsonObject.getString("TotalHours").equals("null")) {
                    log.durationMillis = 0;
                } else {
                    TimeSpan seconds = new TimeSpan(utcStartDateTime, utcEndDateTime);
                    log.durationMillis = (int) (seconds.millis / 1000);
                }
            }

            log.label = jsonObject.getString("StartLatitude");
            log.description = jsonObject.getString("StartLongitude");
            String endLatitude = jsonObject.getString("EndLatitude");
            String endLongitude = jsonObject.getString("EndLongitude");
            boolean isYardMove = jsonObject.getBoolean("YardMove");
            log.isPending = jsonObject.getBoolean("Personal");
            // This is false when the key is missing or holds "null"; otherwise it takes the stored
            // boolean. getBoolean also accepts the strings "true" and "false".
            log.isValid = !jsonObject.has("IsCycleChanged") || jsonObject.getString("IsCycleChanged").equals("null") ? false : jsonObject.getBoolean("IsCycleChanged");
            log.code = currentCycleId;
            // The value is read only to be discarded. A non-boolean value still throws here and
            // skips the fields after it.
            if (!jsonObject.getString("IsViolation").equals("null")) {
                boolean isViolation = jsonObject.getBoolean("IsViolation");
            }

            if (!jsonObject.getString("ViolationReason").equals("null")) {
                String violationReason = jsonObject.getString("ViolationReason");
            }

            // Same rule as IsCycleChanged: a missing key or "null" becomes false.
            log.isDefault = !jsonObject.has("IsShortHaulException") || jsonObject.getString("IsShortHaulException").equals("null") ? false : jsonObject.getBoolean("IsShortHaulException");
            log.isPrimary = !jsonObject.has("IsAdverseException") || jsonObject.getString("IsAdverseException").equals("null") ? false : jsonObject.getBoolean("IsAdverseException");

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
                    seconds = new TimeSpan(utcStartDateTime, utcEndDateTime).millis;
                } else {
                    // Close the log at the end of the day
                    String current_date = startDateTime.plusDays(1).toString().substring(0, 11) + "23:59:59";
                    DateTime nCurrentDate = AppUtils.parseDateTime(current_date, false);
                    // A further day is added before converting with gmtOffset, so the UTC end lies
                    // two days after startDateTime's date.
                    String utc_date = AppUtils.convertToUtc(gmtOffset, nCurrentDate.addDays(1).toString());

                    utcEndDateTime = AppUtils.parseDateTime(utc_date, false);

                    log.endDateTime = nCurrentDate;
                    log.utcEndDateTime = utcEndDateTime;
                    seconds = new TimeSpan(utcStartDateTime, utcEndDateTime).millis;
                }

            } else {
                log.endDateTime = endDateTime;
                log.utcEndDateTime = utcEndDateTime;
                seconds = new TimeSpan(utcStartDateTime, utcEndDateTime).millis;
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
     * Copies the entries of jsonEditArray whose start has the same three zone offsets as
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
                BaseInstant nEnd = dateTime1;
                for (int i = 0; i < jsonEditArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonEditArray.get(i);
                    String startDate = jsonObject.getString("StartDateTime");
                    DateTime dStartDate = AppUtils.parseDateTime(startDate, false);
                    int gmtOne, gmtTwo, dstOne, dstTwo, dstTime0ne, dstTime2;

                    gmtOne = dStartDate.chronology.getOffset().offsetAt(dStartDate.millis);
                    gmtTwo = currentDateTime.chronology.getOffset().offsetAt(currentDateTime.millis);
                    dstOne = dStartDate.chronology.getConvertZone().offsetAt(dStartDate.millis);
                    dstTwo = currentDateTime.chronology.getConvertZone().offsetAt(currentDateTime.millis);
                    dstTime0ne = currentDateTime.chronology.getDstZone().offsetAt(currentDateTime.millis);
                    dstTime2 = dStartDate.chronology.getDstZone().offsetAt(dStartDate.millis);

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
                                    String newEndPrevious = AppUtils.convertToUtc(gmtOffset, endPrevious);
                                    String stringEnd = endPrevious;
                                    DateTime parseEnd = AppUtils.parseDateTime(stringEnd, false);
                                    // Whole hours from the start to 23:59:59 of the same day. If
                                    // the span comes out negative, ValidationHelper.hoursBetween
                                    // is used instead.
                                    int total = (int) new TimeSpan(parseStart, parseEnd).hours();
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
                                    DateTime endTime = AppUtils.convertToLocal(AppUtils.getUtcNow(), new AppUtils(), context);
                                    DateTime startTime = AppUtils.parseDateTime(jsonObject.getString("StartDateTime"), false);
                                    // Hours are measured to the local now, even when nEnd was kept
                                    // from dateTime1.
                                    int total = (int) new TimeSpan(startTime, endTime).hours();
                                    // A nEnd that falls on an exact hour is replaced with the
                                    // current UTC time. Its local form then becomes EndDateTime.
                                    if (nEnd.toString().contains(":00:00")) {
                                        nEnd = AppUtils.getUtcDateTime();
                                    }
                                    jObject.put("EndDateTime", String.valueOf(AppUtils.convertToLocal(nEnd.toString(), new AppUtils(), context)));
                                    jObject.put("UTCEndDateTime", String.valueOf(nEnd));
                                    jObject.put("TotalHours", total);
                                } else {
                                    DateTime cuttOff = dateTime;
                                    DateTime startTime = AppUtils.parseDateTime(jsonObject.getString("StartDateTime"), false);
                                    int total = (int) new TimeSpan(startTime, cuttOff).hours();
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
        String personal = AppUtils.cachedValue;
        {
            if (acccessToken.equals("1") || acccessToken.equals("2")) {
                request.flagged = isSplitSleeperViolation;
            }
        }

        // evaluateLog is used only when alternate evaluation is enabled and the cycle is "1" or
        // "2"; every other case goes to evaluate.
        return AppSettings.isAlternateEvaluation(activity)
        && (acccessToken.equals("1") || acccessToken.equals("2")) ? evaluateLog(Integer.parseInt(acccessToken), isPersonalConveyance, request) : evaluate(Integer.parseInt(acccessToken), isPersonalConveyance, request);
    }
}
