package app.driverlog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.q_2;

import app.sync.AppSettings;
import app.sync.ValidationHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.AppUtils;
import app.obd.SessionSettings;
import app.prefs.PrefsHelper;

import app.time.DateTime;
import app.time.TimeSpan;

public final class DriverLogHelper {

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
                DateTime now = AppUtils.parseDateTime(AppUtils.currentTimestamp(), false);
                DateTime dateTime = AppUtils.parseDateTime(SwitchTime, false);
                TimeSpan span = new TimeSpan(dateTime, now);
                // Whole seconds of the span; for example, 9500 ms becomes 9 and counts as within
                // the ten-second window.
                int unsignedSeconds = (int) (span.millis / 1000);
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
    public static JSONObject buildNewDriverLog(String driverId, DateTime now, DateTime utcNow, int currentCycleId, String currentCycleCode, String endDateTime, String UTCEndDateTime, q_2 supportFragmentManager) {
        JSONObject driverLogObject = new JSONObject();

        String startDateTime = now.toString();
        String utcStartDateTime = utcNow.toString();
        // UTCEndDateTime is parsed even when endDateTime is empty. TotalHours is therefore the
        // whole hours from utcNow to that parsed time, not from the start to the end that is
        // stored below.
        DateTime DateTime2 = AppUtils.parseDateTime(UTCEndDateTime, false);
        TimeSpan span = new TimeSpan(utcNow, DateTime2);
        long totalHours = span.getHours();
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
        String tag = AppUtils.tag;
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
    public static JSONObject buildDriverLogFromLast(JSONArray driverLogs, String startDateTime, String UTCStartDateTime, String endDateTime, String UTCEndDateTime, DateTime now, q_2 supportFragmentManager) {
        JSONObject driverLogObject = new JSONObject();

        int totalHours = 0;
        boolean flag = false;
        try {
            DateTime start2 = AppUtils.parseDateTime(startDateTime, false);
            DateTime end2 = AppUtils.parseDateTime(endDateTime, false);
            TimeSpan span = new TimeSpan(start2, end2);
            // Whole hours between start and end; for example, a start of 08:00 and an end of 10:59
            // gives 2.
            totalHours = (int) span.getHours();
            // A negative span, meaning the end is before the start, is recalculated by
            // ValidationHelper instead of being stored as a negative value.
            if (totalHours < 0) {
                totalHours = ValidationHelper.calculateHours(start2, end2);
            }
            // when the check returns 0 the odometer values are read fresh below
            if (ValidationHelper.checkOverlap(now, start2) == 0)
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
                        START_KM = AppSettings.getOdometerKm(supportFragmentManager);
                        driverLogObject.put("StartOdometerInKm", START_KM);
                        END_KM = AppSettings.getOdometerKm(supportFragmentManager);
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
                driverLogObject.put("IsViolation", session.enabled);
                driverLogObject.put("ViolationReason", session.title);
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

}
