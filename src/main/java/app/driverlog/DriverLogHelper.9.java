package app.driverlog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.q_2;

import chrono.Clock;

import app.config.AppUtils;

import datetime.DateTime;
import datetime.TimeSpan;

import java.util.ArrayList;

import model.DriverLogRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.PreferenceStore;

import app.cycle.DriverDataStore;

import utils.DeviceUtils;
import app.sync.ValidationHelper;

/**
 * Helper class for driver log data handling and status composition
 */
public final class DriverLogHelper {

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

                TimeSpan timeSpan = new TimeSpan(utcStartDate, utcEndDate);
                drivingHours += timeSpan.getMinutes();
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
                eventsLists.add(new EventRecord(((EventRecord) events.get(0)).driverId, ((EventRecord) events.get(0)).eventType, ((EventRecord) events.get(0)).eventName, ((EventRecord) events.get(0)).subEventType, ((EventRecord) events.get(0)).apiName, ((EventRecord) events.get(0)).eventDate, ((EventRecord) events.get(0)).createdDate, ((EventRecord) events.get(0)).malEventDate, ((EventRecord) events.get(0)).recordValid, ((EventRecord) events.get(0)).recordConfirmed));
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

            String coDriverId = ValidationHelper.readString("CoDriverId", logDetails);
            String coDriverName = ValidationHelper.readString("CoDriverName", logDetails);
            String engineHours = ValidationHelper.readString("EngineHours", logDetails);
            String odometer = ValidationHelper.readString("Odometer", logDetails);
            String vehicleType = ValidationHelper.readString("DriverVehicleTypeId", logDetails);

            // fill up the record
            driverLogRecord.driverLogId = logDetails.getLong("DriverLogId");
            driverLogRecord.driverId = logDetails.getLong("DriverId");
            logDetails.getInt("ProjectId");
            driverLogRecord.driverStatusId = driverStatusId;
            driverLogRecord.logDateTime = systemDateTimeNow;
            driverLogRecord.logDateTimePlus = systemDateTimeNowPlus;

            driverLogRecord.startDateTime = startDate;
            driverLogRecord.endDateTime = endDate;
            // Duration runs from systemDateTimeNowPlus, not from startDate, to endDate. For
            // example, 90 500 ms becomes 90 seconds, because integer division drops the remainder.
            long mills = new TimeSpan(systemDateTimeNowPlus, endDate).millis;
            driverLogRecord.durationSeconds = (int) (mills / 1000);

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

            driverLogRecord.currentCycleId = currentCycleId;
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
            driverLogRecord.shortHaulException = isShortHaul;
            driverLogRecord.decisionSource = decisionSource;
            driverLogRecord.adverseException = isAdverseException;
            driverLogRecord.adverseExceptionRemarks = adverseRemarks;
            driverLogRecord.locationType = locationType;
            driverLogRecord.malfunctionDefinition = malfunctionDefinition;
            driverLogRecord.northCanada = isNorthCanada;
            driverLogRecord.rulesPopulated = isRulesPopulated;
            driverLogRecord.unAssignedVehicleMilesId = unAssignedVehicleMilesId;
            driverLogRecord.coDriverId = coDriverId;
            driverLogRecord.coDriverName = coDriverName;
            driverLogRecord.engineHours = engineHours;
            driverLogRecord.odometer = odometer;
            driverLogRecord.driverVehicleTypeId = vehicleType;
            driverLogRecord.unAssignedMileRecord = isUnAssignedRecord;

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
                            SecondDateTime = AppUtils.getUtcCurrentDateTime();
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
            String coDriverId = PreferenceStore.getValue(context, "co_driver_id");

            // The other driver is the co-driver when the current one is the main driver, and the
            // main driver otherwise.
            String driverId = currentSimpleDriver.equals(mainDriverId) ? coDriverId : mainDriverId;

            ArrayList<String> otherDriverStatus = getCurrentStatus(Integer.parseInt(driverId), mDataBaseHelper);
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
    public static boolean insertStartOfDayLog(JSONArray primaryDriverLog, JSONArray secondaryDriverLog, String driverId, int DRIVER_STATUS_ID, DriverDataStore dataStore, DriverLogDatabase mDataBaseHelper, q_2 fragment) {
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
                    final String ETARemarks = PreferenceStore.getByKey(fragment, PreferenceStore.getCurrentKey(fragment));

                    final DateTime SelectedTime = AppUtils.parseDateTime(lastTime, true);
                    final DateTime UpperSelectedTime = AppUtils.parseDateTime(AppUtils.getUpperDateTime(DRIVER_STATUS_ID, lastTime), true);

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
     * Removes trailing log entries of a driver whose start compares below the given date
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
            final Clock selectedClock = AppUtils.toClock(DeviceUtils.getTimeZoneId(context), date, context);
            JSONArray array = DriverLogHelper.getDriverLogDetails(Integer.parseInt(driverId), mDataBaseHelper);

            // The walk runs backwards from the newest entry and stops at the first one kept, so
            // earlier entries are never examined.
            for (int i = array.length() - 1; i >= 0; i--) {
                JSONObject record = (JSONObject) array.get(i);
                String recordDate = record.getString("StartDateTime");

                int compareValue = ValidationHelper.compareDateTimes(recordDate, selectedClock.toString());

                // With the flag set, only entries that start exactly at midnight and compare below
                // the selected time are removed. Otherwise every trailing entry below it is
                // removed.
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
}
