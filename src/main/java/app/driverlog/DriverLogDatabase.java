/*
 * Keeps the app's offline data in one SQLite database at version 3. Most tables hold one row per
 * driver, company or project id with a single TEXT column for a JSON list, while tbl_master is a
 * real table of queued events with its own columns. List tables are read through query methods
 * that return open cursors. They are written through update methods that overwrite the whole JSON
 * text of a row that already exists. tbl_master gets row-level inserts, updates and deletes keyed
 * by dates, event name and event type. SQLiteOpenHelper opens the file on first use and runs
 * onCreate or onUpgrade before any method here sees the database.
 */
package app.driverlog;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;

import app.ble.JsonColumnWriter;
import app.config.AppUtils;

public final class DriverLogDatabase extends SQLiteOpenHelper {
    /**
     * The version passed here, 3, is compared with the version stored in the file; raising it
     * makes onUpgrade run on the next open, and onUpgrade drops every table. No cursor factory is
     * given, so default cursors are used.
     */
    public DriverLogDatabase(Context context) {
        super(context, "SQL_ALS.db", (SQLiteDatabase.CursorFactory) null, 3);
    }

    /**
     * Runs once, when the database file does not exist yet. None of these statements use IF NOT
     * EXISTS, so every table created here must also be dropped in onUpgrade, or the recreate step
     * there fails on a table that still exists.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // List tables start with no rows. The update methods below only change rows that already
        // match the id, so a row for that id has to be inserted before an update has any effect.
        db.execSQL("CREATE TABLE tbl_driver_log_unposted(driver_id INTEGER, oDriver_Log_Detail_unposted_List TEXT )");
        db.execSQL("CREATE TABLE tbl_driver_log_edit(driver_id INTEGER, oDriver_Log_Detail_edit_List TEXT )");
        db.execSQL("CREATE TABLE tbl_driver_log(driver_id INTEGER, oDriver_Log_Detail_List TEXT )");
        db.execSQL("CREATE TABLE tbl_shipment(project_id INTEGER, oDriver_shipment_List TEXT )");
        db.execSQL("CREATE TABLE tbl_shipment_18days(driver_id INTEGER, oDriver_shipment_18days_List TEXT )");
        db.execSQL("CREATE TABLE tbl_odometer(driver_id INTEGER, oDriver_odometer_List TEXT )");
        db.execSQL("CREATE TABLE tbl_odometer_18days(driver_id INTEGER, oDriver_odometer_18days_List TEXT )");
        db.execSQL("CREATE TABLE tbl_inspection(driver_id INTEGER, oDriver_odometer_List TEXT )");
        db.execSQL("CREATE TABLE tbl_recap_view_18days(driver_id INTEGER, oDriver_recap_18days_List TEXT )");
        db.execSQL("CREATE TABLE tbl_sync_data(driver_id INTEGER, oDriver_sync_data_List TEXT )");
        db.execSQL("CREATE TABLE tbl_sync_data_version2(driver_id INTEGER, oDriver_sync_data_version2_List TEXT )");
        db.execSQL("CREATE TABLE tbl_driver_location(driver_id INTEGER, oDriver_driver_location_List TEXT )");
        db.execSQL("CREATE TABLE tbl_lat_lon(project_id INTEGER, oDriver_lat_lon_List TEXT )");
        db.execSQL("CREATE TABLE tbl_support(project_id INTEGER, oDriver_support_List TEXT )");
        db.execSQL("CREATE TABLE tbl_driver_permission(driver_id INTEGER, oDriver_support_List TEXT )");
        db.execSQL("CREATE TABLE tbl_driver_record_log(driver_id INTEGER, oDriver_record_log_List TEXT )");
        db.execSQL("CREATE TABLE tbl_inspection_18days(driver_id INTEGER, oDriver_inspection_18days TEXT )");
        db.execSQL("CREATE TABLE tbl_inspection_offline(driver_id INTEGER, oDriver_inspection_offline TEXT )");
        db.execSQL("CREATE TABLE tbl_shipping_log(driver_id INTEGER, oDriver_shipping_log TEXT )");
        db.execSQL("CREATE TABLE tbl_notification_history(driver_id INTEGER, oDriver_notification_list TEXT )");
        db.execSQL("CREATE TABLE tbl_notification_to_save(driver_id INTEGER, oDriver_notification_to_save_list TEXT )");
        db.execSQL("CREATE TABLE tbl_ct_pat_inspection(driver_id INTEGER, oDriver_ct_pat_inspection_list TEXT )");
        db.execSQL("CREATE TABLE tbl_ct_pat_insp_18days(driver_id INTEGER, oDriver_ct_pat_insp_18days_list TEXT )");
        db.execSQL("CREATE TABLE tbl_mal_diagnostic(driver_id INTEGER, oDriver_mal_diagnstc_list TEXT )");
        db.execSQL("CREATE TABLE tbl_mal_diagnostic_one(driver_id INTEGER, oDriver_mal_diagnstc_list_one TEXT )");
        db.execSQL("CREATE TABLE tbl_mal_dia_occurred_time(driver_id INTEGER, oDriver_mal_diagnstc_occurred_list TEXT )");
        db.execSQL("CREATE TABLE tbl_power_comp_mal_dia(project_id INTEGER, oDriver_power_comp_mal_dia_list TEXT )");
        db.execSQL("CREATE TABLE tbl_deferral_rule(driver_id INTEGER, oDriver_deferral_rule_list TEXT )");
        db.execSQL("CREATE TABLE tbl_mal_dia_event_duration(project_id INTEGER, oDriver_mal_dia_event_dur_list TEXT )");
        db.execSQL("CREATE TABLE tbl_position_dia_mal(project_id INTEGER, oDriver_position_mal_dia_list TEXT )");
        db.execSQL("CREATE TABLE tbl_unidentified_logout_event(company_id INTEGER, oDriver_unidentified_logout_list TEXT )");
        db.execSQL("CREATE TABLE tbl_unidentified_record(company_id INTEGER, oDriver_unidentified_record_list TEXT )");
        db.execSQL("CREATE TABLE tbl_downloadedlogs_usa_record(driver_id INTEGER, oDriver_downloadlogs_usa_record_list TEXT )");
        db.execSQL("CREATE TABLE tbl_downloadedlogs_canada_record(driver_id INTEGER, oDriver_downloadlogs_canada_record_list TEXT )");
        db.execSQL("CREATE TABLE tbl_ble_gps_app_launch_logs(project_id INTEGER, oDriver_ble_gps_app_launch_log_list TEXT )");
        db.execSQL("CREATE TABLE tbl_veh_pwr_event_logs(project_id INTEGER, oDriver_veh_pwr_event_log_list TEXT )");
        db.execSQL("CREATE TABLE tbl_failed_api_track(project_id INTEGER, oDriver_failed_api_track_list TEXT )");
        db.execSQL("CREATE TABLE tbl_logging_rule_on_off(driver_id INTEGER, oDriver_logging_rule_on_off_list TEXT )");
        db.execSQL("CREATE TABLE tbl_intermediate(driver_id INTEGER, tbl_intermediate_list TEXT )");
        db.execSQL("CREATE TABLE tbl_permission_change(project_id INTEGER, permission_change_list TEXT )");
        db.execSQL("CREATE TABLE tbl_fueling(driver_id INTEGER, fueling_list TEXT )");
        db.execSQL("CREATE TABLE tbl_fueling_history(driver_id INTEGER, fueling_list_history TEXT )");
        // tbl_master is the only table with a key: project_id comes from AUTOINCREMENT, so ids are
        // not reused after deletes. driver_id is declared TEXT, so the int from insertMasterEvent
        // is stored as text, and the delete methods match it with a string argument.
        db.execSQL("CREATE TABLE tbl_master (" + "project_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "driver_id TEXT, " + "EventDate TEXT, " + "EventType TEXT, " + "SubEventType INTEGER, " + "EventName INTEGER, " + "MalEventDate TEXT, " + "CreatedDate TEXT, " + "RetryCount INTEGER, " + "ApiName TEXT, " + "IsRecordValid INTEGER, " + "IsRecordConfirmed INTEGER)");
    }

    /**
     * Ignores oldVersion and newVersion and rebuilds from scratch, so all stored lists and queued
     * events are lost on any upgrade. A downgrade does not come here; SQLiteOpenHelper's default
     * onDowngrade throws.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS tbl_master");
        db.execSQL("DROP TABLE IF EXISTS tbl_driver_log_edit");
        db.execSQL("DROP TABLE IF EXISTS tbl_driver_log_unposted");
        db.execSQL("DROP TABLE IF EXISTS tbl_driver_log");
        db.execSQL("DROP TABLE IF EXISTS tbl_shipment");
        db.execSQL("DROP TABLE IF EXISTS tbl_shipment_18days");
        db.execSQL("DROP TABLE IF EXISTS tbl_odometer");
        db.execSQL("DROP TABLE IF EXISTS tbl_odometer_18days");
        db.execSQL("DROP TABLE IF EXISTS tbl_inspection");
        db.execSQL("DROP TABLE IF EXISTS tbl_recap_view_18days");
        db.execSQL("DROP TABLE IF EXISTS tbl_sync_data");
        db.execSQL("DROP TABLE IF EXISTS tbl_sync_data_version2");
        db.execSQL("DROP TABLE IF EXISTS tbl_driver_location");
        db.execSQL("DROP TABLE IF EXISTS tbl_lat_lon");
        db.execSQL("DROP TABLE IF EXISTS tbl_support");
        db.execSQL("DROP TABLE IF EXISTS tbl_driver_permission");
        db.execSQL("DROP TABLE IF EXISTS tbl_driver_record_log");
        db.execSQL("DROP TABLE IF EXISTS tbl_inspection_18days");
        db.execSQL("DROP TABLE IF EXISTS tbl_inspection_offline");
        db.execSQL("DROP TABLE IF EXISTS tbl_shipping_log");
        db.execSQL("DROP TABLE IF EXISTS tbl_notification_history");
        db.execSQL("DROP TABLE IF EXISTS tbl_notification_to_save");
        db.execSQL("DROP TABLE IF EXISTS tbl_ct_pat_inspection");
        db.execSQL("DROP TABLE IF EXISTS tbl_ct_pat_insp_18days");
        db.execSQL("DROP TABLE IF EXISTS tbl_mal_diagnostic");
        db.execSQL("DROP TABLE IF EXISTS tbl_mal_diagnostic_one");
        db.execSQL("DROP TABLE IF EXISTS tbl_mal_dia_occurred_time");
        db.execSQL("DROP TABLE IF EXISTS tbl_power_comp_mal_dia");
        db.execSQL("DROP TABLE IF EXISTS tbl_deferral_rule");
        db.execSQL("DROP TABLE IF EXISTS tbl_mal_dia_event_duration");
        db.execSQL("DROP TABLE IF EXISTS tbl_position_dia_mal");
        db.execSQL("DROP TABLE IF EXISTS tbl_unidentified_logout_event");
        db.execSQL("DROP TABLE IF EXISTS tbl_unidentified_record");
        db.execSQL("DROP TABLE IF EXISTS tbl_downloadedlogs_usa_record");
        db.execSQL("DROP TABLE IF EXISTS tbl_downloadedlogs_canada_record");
        db.execSQL("DROP TABLE IF EXISTS tbl_ble_gps_app_launch_logs");
        db.execSQL("DROP TABLE IF EXISTS tbl_veh_pwr_event_logs");
        db.execSQL("DROP TABLE IF EXISTS tbl_failed_api_track");
        db.execSQL("DROP TABLE IF EXISTS tbl_logging_rule_on_off");
        db.execSQL("DROP TABLE IF EXISTS tbl_intermediate");
        db.execSQL("DROP TABLE IF EXISTS tbl_permission_change");
        db.execSQL("DROP TABLE IF EXISTS tbl_fueling");
        db.execSQL("DROP TABLE IF EXISTS tbl_fueling_history");
        // Recreating only after all drops keeps the CREATE statements from colliding with tables
        // that still exist.
        onCreate(db);
    }

    /**
     * Appends one queued event with RetryCount, IsRecordValid and IsRecordConfirmed all at 0 and
     * an empty ApiName; project_id is assigned by AUTOINCREMENT. Before inserting, it removes any
     * row whose EventDate equals this call's malEventDate and that has EventName 103 with
     * SubEventType 1002. Repeated calls with the same malEventDate therefore leave no older row of
     * that kind behind.
     */
    public void insertMasterEvent(int driverId, String eventDate, int eventName, String eventType, String subEventType, String malEventDate, String createdDate) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("driver_id", Integer.valueOf(driverId));
        contentValues.put("EventDate", eventDate);
        contentValues.put("EventName", Integer.valueOf(eventName));
        contentValues.put("EventType", eventType);
        // subEventType arrives as a String but the column is INTEGER; SQLite's affinity stores
        // numeric text such as "1002" as the integer 1002, and the = 1002 filter below relies on
        // that.
        contentValues.put("SubEventType", subEventType);
        contentValues.put("CreatedDate", createdDate);
        contentValues.put("ApiName", "");
        contentValues.put("MalEventDate", malEventDate);
        contentValues.put("RetryCount", 0);
        contentValues.put("IsRecordValid", 0);
        contentValues.put("IsRecordConfirmed", 0);
        // An existing event 103 / sub type 1002 at the malfunction date is replaced
        Cursor cursor = writableDatabase.query("tbl_master", (String[]) null, "EventDate = ? AND EventName = 103 AND SubEventType = 1002", new String[]{malEventDate}, (String) null, (String) null, (String) null);
        // The count only decides whether a delete is issued; with no match, the insert runs alone.
        if (cursor.getCount() > 0) {
            writableDatabase.delete("tbl_master", "EventDate = ? AND EventName = 103 AND SubEventType = 1002", new String[]{malEventDate});
        }
        writableDatabase.insert("tbl_master", (String) null, contentValues);
        cursor.close();
        // After this close, the next call to getWritableDatabase opens the database again.
        writableDatabase.close();
    }

    /**
     * Removes every row for one driver, date and event name. eventName is bound as text, and
     * SQLite applies the INTEGER column's affinity when comparing, so "103" still matches 103. Any
     * exception is caught and only has its stack trace filled in, so a failed delete gives the
     * caller no sign.
     */
    public void deleteMasterEventsByDriver(int eventName, String driverId, String eventDate) {
        try {
            getWritableDatabase().delete("tbl_master", "driver_id = ? AND EventDate = ? AND EventName = ?", new String[]{driverId, eventDate, String.valueOf(eventName)});
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Finds rows by EventDate plus their current EventType and moves them to newEventType, also
     * overwriting MalEventDate and SubEventType. Every matching row changes; if no row has that
     * EventType on that date, nothing changes.
     */
    public void updateMasterEventType(String eventDate, String eventType, String newEventType, String malEventDate, String subEventType) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("EventType", newEventType);
        contentValues.put("MalEventDate", malEventDate);
        contentValues.put("SubEventType", subEventType);
        writableDatabase.update("tbl_master", contentValues, "EventDate = ? AND EventType = ?", new String[]{eventDate, eventType});
    }

    /**
     * CreatedDate, EventName and IsRecordValid must all match. Passing isRecordValid 0 removes
     * only rows still at the value insertMasterEvent gives them.
     */
    public void deleteMasterByCreatedDate(String createdDate, int eventName, int isRecordValid) {
        try {
            getWritableDatabase().delete("tbl_master", "CreatedDate = ? AND EventName = ? AND IsRecordValid = ?", new String[]{createdDate, String.valueOf(eventName), String.valueOf(isRecordValid)});
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Removes rows for one EventDate and sub type, whatever their driver or event name.
     */
    public void deleteMasterBySubEventType(int subEventType, String eventDate) {
        try {
            getWritableDatabase().delete("tbl_master", "EventDate = ? AND SubEventType = ?", new String[]{eventDate, String.valueOf(subEventType)});
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * eventType is an int here although EventType is a TEXT column, so it is compared as its
     * decimal text: 5 matches only a stored "5", not "05".
     */
    public void deleteMasterByMalEventDate(int eventType, String eventDate, String malEventDate) {
        try {
            getWritableDatabase().delete("tbl_master", "EventDate = ? AND MalEventDate = ? AND EventType = ?", new String[]{eventDate, malEventDate, String.valueOf(eventType)});
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * IsRecordConfirmed is always set to 1, while IsRecordValid takes the passed value, for every
     * row with that CreatedDate and EventType.
     */
    public void updateRecordValidity(String createdDate, String eventType, int isRecordValid) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("IsRecordValid", Integer.valueOf(isRecordValid));
        contentValues.put("IsRecordConfirmed", 1);
        writableDatabase.update("tbl_master", contentValues, "CreatedDate = ? AND EventType = ?", new String[]{createdDate, eventType});
    }

    /**
     * Deletes EventName 103 rows on that date for every sub type, whereas insertMasterEvent only
     * replaces sub type 1002.
     */
    public void deleteMasterEvent103ByDate(String eventDate) {
        try {
            getWritableDatabase().delete("tbl_master", "EventDate = ? AND EventName = ?", new String[]{eventDate, String.valueOf(103)});
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Unlike the other deletes, this one has no try block, so SQLite errors reach the caller; it
     * also closes the database afterwards.
     */
    public void deleteMasterEventsByDriverAndName(String driverId, String eventName) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.delete("tbl_master", "driver_id = ? AND EventName = ?", new String[]{driverId, eventName});
        writableDatabase.close();
    }

    // Returns "EventName>>EventType>>SubEventType" of the last row in tbl_master
    @SuppressLint({"Range"})
    public String getLastMasterEvent() {
        String eventType;
        String subEventType;
        // The query has no ORDER BY, so moveToLast takes whichever row SQLite returns last.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT EventName, EventType, SubEventType FROM tbl_master", (String[]) null);
        String eventName = "";
        // getString returns numbers as text, so a row 103, "A", 1002 gives "103>>A>>1002". A NULL
        // column comes back as null and is concatenated as "null".
        if (cursor.moveToLast()) {
            eventName = cursor.getString(cursor.getColumnIndex("EventName"));
            eventType = cursor.getString(cursor.getColumnIndex("EventType"));
            subEventType = cursor.getString(cursor.getColumnIndex("SubEventType"));
        } else {
            // On an empty table, all three parts stay empty and the result is ">>>>".
            subEventType = eventName;
            eventType = subEventType;
        }
        cursor.close();
        return eventName + ">>" + eventType + ">>" + subEventType;
    }

    public boolean hasMasterEvent(int eventName) {
        Cursor cursor = getReadableDatabase().query("tbl_master", new String[]{"EventName"}, "EventName = ?", new String[]{String.valueOf(eventName)}, (String) null, (String) null, (String) null);
        // moveToFirst succeeds only when at least one row has that EventName, so it serves as the
        // existence test.
        boolean moveToFirst = cursor.moveToFirst();
        cursor.close();
        return moveToFirst;
    }

    public void clearMasterEvents() {
        try {
            // Empties tbl_master but keeps the AUTOINCREMENT counter, so new project_id values
            // continue above the highest one ever used. Errors are swallowed, as in the other
            // deletes.
            getWritableDatabase().execSQL("DELETE FROM tbl_master");
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Returns an open cursor over the driver's row, and the caller must close it. The id is bound
     * as text and matched against the INTEGER column through affinity.
     */
    public Cursor queryDriverLog(int driverId) {
        return getReadableDatabase().rawQuery("SELECT * FROM tbl_driver_log WHERE driver_id=?", new String[]{Integer.toString(driverId)});
    }

    /**
     * Replaces the driver's whole stored list with records, using the values
     * JsonColumnWriter.putIdAndList places under driver_id and oDriver_Log_Detail_List. Like every
     * update method here, it only touches an existing row and returns nothing, so a driver without
     * a row stays unchanged and no error is raised.
     */
    public void updateDriverLogs(int driverId, JSONArray records) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        JsonColumnWriter.putIdAndList(driverId, contentValues, "driver_id", records, "oDriver_Log_Detail_List");
        writableDatabase.update("tbl_driver_log", contentValues, "driver_id = ? ", new String[]{Integer.toString(driverId)});
    }

    /**
     * Open cursor over the driver's permission row; the caller closes it.
     */
    public Cursor queryDriverPermission(int driverId) {
        return getReadableDatabase().rawQuery("SELECT * FROM tbl_driver_permission WHERE driver_id=?", new String[]{Integer.toString(driverId)});
    }

    /**
     * Same whole-list replace as updateDriverLogs, for tbl_intermediate, whose list column is
     * named tbl_intermediate_list.
     */
    public void updateIntermediate(int driverId, JSONArray records) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        JsonColumnWriter.putIdAndList(driverId, contentValues, "driver_id", records, "tbl_intermediate_list");
        writableDatabase.update("tbl_intermediate", contentValues, "driver_id = ? ", new String[]{Integer.toString(driverId)});
    }

    /**
     * Same whole-list replace, for the driver's row in tbl_driver_log_unposted.
     */
    public void updateDriverLogUnposted(int driverId, JSONArray records) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        JsonColumnWriter.putIdAndList(driverId, contentValues, "driver_id", records, "oDriver_Log_Detail_unposted_List");
        writableDatabase.update("tbl_driver_log_unposted", contentValues, "driver_id = ? ", new String[]{Integer.toString(driverId)});
    }

    /**
     * Same whole-list replace, for the driver's row in tbl_driver_log_edit.
     */
    public void updateDriverLogEdits(int driverId, JSONArray records) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        JsonColumnWriter.putIdAndList(driverId, contentValues, "driver_id", records, "oDriver_Log_Detail_edit_List");
        writableDatabase.update("tbl_driver_log_edit", contentValues, "driver_id = ? ", new String[]{Integer.toString(driverId)});
    }

    /**
     * Keyed by the fixed project_id 1, so this table holds one shared list, and the update needs a
     * row with id 1 to exist.
     */
    public void updatePermissionChanges(JSONArray records) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        String projectId = AppUtils.projectId;
        JsonColumnWriter.putIdAndList(1, contentValues, "project_id", records, "permission_change_list");
        writableDatabase.update("tbl_permission_change", contentValues, "project_id = ? ", new String[]{"1"});
    }

    /**
     * Keyed by company_id rather than driver_id, so the update needs a row for that company to
     * exist.
     */
    public void updateUnidentifiedRecords(int companyId, JSONArray records) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        JsonColumnWriter.putIdAndList(companyId, contentValues, "company_id", records, "oDriver_unidentified_record_list");
        writableDatabase.update("tbl_unidentified_record", contentValues, "company_id = ? ", new String[]{Integer.toString(companyId)});
    }

    /**
     * Same company-keyed replace as updateUnidentifiedRecords, for tbl_unidentified_logout_event.
     */
    public void updateUnidentifiedLogoutEvents(int companyId, JSONArray records) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        JsonColumnWriter.putIdAndList(companyId, contentValues, "company_id", records, "oDriver_unidentified_logout_list");
        writableDatabase.update("tbl_unidentified_logout_event", contentValues, "company_id = ? ", new String[]{Integer.toString(companyId)});
    }

    /**
     * Same whole-list replace, for the driver's row in tbl_shipping_log.
     */
    public void updateShippingLog(int driverId, JSONArray records) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        JsonColumnWriter.putIdAndList(driverId, contentValues, "driver_id", records, "oDriver_shipping_log");
        writableDatabase.update("tbl_shipping_log", contentValues, "driver_id = ? ", new String[]{Integer.toString(driverId)});
    }

    /**
     * Open cursor over the driver's row in tbl_inspection_18days; the caller closes it.
     */
    public Cursor queryInspection18Days(int driverId) {
        return getReadableDatabase().rawQuery("SELECT * FROM tbl_inspection_18days WHERE driver_id=?", new String[]{Integer.toString(driverId)});
    }

    /**
     * Same whole-list replace, for the driver's row in tbl_recap_view_18days.
     */
    public void updateRecap18Days(int driverId, JSONArray records) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        JsonColumnWriter.putIdAndList(driverId, contentValues, "driver_id", records, "oDriver_recap_18days_List");
        writableDatabase.update("tbl_recap_view_18days", contentValues, "driver_id = ? ", new String[]{Integer.toString(driverId)});
    }

    /**
     * The USA and Canada download lists live in separate tables, so each needs its own driver row.
     */
    public void updateUsaDownloadedLogs(int driverId, JSONArray records) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        JsonColumnWriter.putIdAndList(driverId, contentValues, "driver_id", records, "oDriver_downloadlogs_usa_record_list");
        writableDatabase.update("tbl_downloadedlogs_usa_record", contentValues, "driver_id = ? ", new String[]{Integer.toString(driverId)});
    }

    public void updateCanadaDownloadedLogs(int driverId, JSONArray records) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        JsonColumnWriter.putIdAndList(driverId, contentValues, "driver_id", records, "oDriver_downloadlogs_canada_record_list");
        writableDatabase.update("tbl_downloadedlogs_canada_record", contentValues, "driver_id = ? ", new String[]{Integer.toString(driverId)});
    }

    /**
     * Like updatePermissionChanges, it always writes the row with project_id 1.
     */
    public void updateBleGpsLaunchLogs(JSONArray records) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        JsonColumnWriter.putIdAndList(1, contentValues, "project_id", records, "oDriver_ble_gps_app_launch_log_list");
        writableDatabase.update("tbl_ble_gps_app_launch_logs", contentValues, "project_id = ? ", new String[]{Integer.toString(1)});
    }

    /**
     * Fueling history and current fueling are separate tables with separate driver rows.
     */
    public void updateFuelingHistory(int driverId, JSONArray records) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        JsonColumnWriter.putIdAndList(driverId, contentValues, "driver_id", records, "fueling_list_history");
        writableDatabase.update("tbl_fueling_history", contentValues, "driver_id = ? ", new String[]{Integer.toString(driverId)});
    }

    public void updateFueling(int driverId, JSONArray records) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        JsonColumnWriter.putIdAndList(driverId, contentValues, "driver_id", records, "fueling_list");
        writableDatabase.update("tbl_fueling", contentValues, "driver_id = ? ", new String[]{Integer.toString(driverId)});
    }

    /**
     * Writes the list that queryInspection18Days reads back, for the same driver id.
     */
    public void updateInspection18Days(int driverId, JSONArray records) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        JsonColumnWriter.putIdAndList(driverId, contentValues, "driver_id", records, "oDriver_inspection_18days");
        writableDatabase.update("tbl_inspection_18days", contentValues, "driver_id = ? ", new String[]{Integer.toString(driverId)});
    }

    /**
     * Looks the name up in sqlite_master. type='table' keeps views and indexes with that name from
     * counting.
     */
    public boolean tableExists(String tableName) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        if (readableDatabase == null || !readableDatabase.isOpen()) {
            readableDatabase = getReadableDatabase();
        }
        // A database that is not read-only is closed and opened again
        if (!readableDatabase.isReadOnly()) {
            readableDatabase.close();
            readableDatabase = getReadableDatabase();
        }
        // The name is bound as an argument and compared exactly, with case-sensitive text
        // comparison, so "TBL_MASTER" does not find tbl_master.
        Cursor cursor = readableDatabase.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{String.valueOf(tableName)});
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.close();
            // Any count above zero means the table is present; a null cursor falls through to
            // false.
            if (count > 0) {
                return true;
            }
        }
        return false;
    }
}
