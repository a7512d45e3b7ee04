/*
 * Keeps per-driver and app-wide JSON lists in SQLite, each list stored as one text column: logging
 * rule toggles, odometer readings, inspections, power events, support settings and permissions.
 * Each load method selects the row by driver_id or project_id and parses the column text,
 * returning an empty array or object when no row exists or the text does not parse. Each upsert
 * method checks whether a row exists, then updates it or inserts a new one with the whole list
 * serialized again. The record methods (recordPowerEvent, recordOdometer, buildLoggingRecord)
 * read, modify and write: they load the list, append to it or replace its last element, then
 * upsert the whole list back. The class also builds JSON payloads for inspection and odometer
 * reports, posts EventBus events from callbacks, and caches reflective View handles in static
 * fields.
 */
package androidx.lifecycle;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.JsonReader;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.Status;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import api.ApiFailure;
import app.ble.ToastHelper;
import events.Event;
import app.config.AppUtils;
import com.google.gson.internal.ObjectConstructor;
import crash.BreadcrumbSource;
import app.driverlog.DriverLogDatabase;
import app.driverlog.DriverLogHelper;
import entry.KeyValueEntry;
import func.ValueSource;
import guard.GuardedBlock;
import app.crashlytics.CrashlyticsBridge;
import bus.DataHolder;
import org.greenrobot.eventbus.EventBus;
import inject.InstanceProvider;
import com.google.gson.JsonParseException;
import com.google.gson.JsonElement;
import app.listener.SessionListener;
import marker.Marker;
import model.DefectItem;
import naming.KeyMapper;
import com.google.gson.internal.Streams;
import prefs.PreferenceStore;
import result.ResultHandler;
import q2.EventStore;
import store.SchemaUpgrader;
import app.sync.AppSettings;
import app.sync.ValidationHelper;
import task.SuccessStep;
import task.TaskContinuation;
import task.TaskResult;
import task.TaskResults;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All fields of this class are static, so its instances carry no state of their own. Each
 * interface method either returns a fixed value, delegates to one call, or posts an event. Which
 * instance is used therefore changes nothing except object identity.
 */
public class ListFragment implements SessionListener, TaskContinuation, InstanceProvider, ValueSource, c5.d_2,
        BreadcrumbSource, GuardedBlock, SuccessStep, ObjectConstructor, k5.a_2.a_3, KeyMapper,
        EventStore.DatabaseFunction, ResultHandler {

    /**
     * These shared instances are interchangeable, because the class has no instance fields. Code
     * that compares them by reference is the only way they can be told apart.
     */
    public static final ListFragment loggingRuleWriter = new ListFragment();
    public static final ListFragment odometer18DaysWriter = new ListFragment();
    public static final ListFragment odometerWriter = new ListFragment();
    public static final ListFragment supportWriter = new ListFragment();
    public static final ListFragment ctPatInspection18DaysWriter = new ListFragment();
    public static final ListFragment ctPatInspectionWriter = new ListFragment();
    public static final ListFragment powerEventLogWriter = new ListFragment();
    public static final ListFragment inspectionOfflineWriter = new ListFragment();
    public static final ListFragment driverPermissionWriter = new ListFragment();
    /**
     * Set to true after the first lookup attempt, even when that lookup fails. A missing method is
     * therefore looked up only once per process, and setFrameMethod stays null for every later
     * call.
     */
    public static boolean setFrameMethodChecked;
    public static Method setFrameMethod;
    /**
     * Works like setFrameMethodChecked, but for the mViewFlags field. Once this is true, a null
     * viewFlagsField means every later call to setViewVisibilityFlags does nothing.
     */
    public static boolean viewFlagsFieldChecked;
    public static Field viewFlagsField;

    /**
     * Replaces the driver's whole logging-rule list with the array given. DriverId is parsed with
     * Integer.parseInt before any database work, so non-numeric text throws NumberFormatException,
     * and "007" is normalized to "7" for both the query and the stored driver_id.
     */
    public static void upsertLoggingRule(DriverLogDatabase driverLogDatabase, String DriverId, JSONArray oDriver_logging_rule_on_off_list) {
        Cursor logRuleOnOff = driverLogDatabase.getReadableDatabase()
                .rawQuery("SELECT * FROM tbl_logging_rule_on_off WHERE driver_id=?",
                        new String[]{Integer.toString(Integer.parseInt(DriverId))});

        // Whether a row exists decides between update and insert, which keeps one row per driver
        // as long as every write goes through this method. moveToFirst only positions the cursor;
        // no column is read from it.
        if (logRuleOnOff != null & (logRuleOnOff.getCount() > 0)) {
            logRuleOnOff.moveToFirst();

            int driverIdInt = Integer.parseInt(DriverId);
            SQLiteDatabase db = driverLogDatabase.getWritableDatabase();

            ContentValues initialValues = new ContentValues();
            initialValues.put("driver_id", driverIdInt);
            // String.valueOf on a JSONArray stores its compact JSON text. A null array is stored
            // as the four-character text "null", which loadLoggingRules later fails to parse and
            // turns into an empty array.
            initialValues.put("oDriver_logging_rule_on_off_list", String.valueOf(oDriver_logging_rule_on_off_list));
            // The where clause uses the same normalized id as the query. Every row matching that
            // driver_id gets the new list, not only the first.
            db.update("tbl_logging_rule_on_off", initialValues, "driver_id" + " = ? ", new String[]{Integer.toString(driverIdInt)});
        } else {
            //Inserting Into SQLite Table
            int driverIdInt = Integer.parseInt(DriverId);
            SQLiteDatabase db = driverLogDatabase.getWritableDatabase();

            ContentValues initialValues = new ContentValues();
            initialValues.put("driver_id", driverIdInt);
            initialValues.put("oDriver_logging_rule_on_off_list", String.valueOf(oDriver_logging_rule_on_off_list));
            db.insert("tbl_logging_rule_on_off", null, initialValues);
        }

        // The read cursor stays open across the write and is only closed afterwards. If the update
        // or insert throws, this close is never reached.
        if (!logRuleOnOff.isClosed()) {
            logRuleOnOff.close();
        }
    }

    /**
     * Overwrites the driver's 18-day odometer list with the full array given. It uses the same
     * check-then-update-or-insert pattern as upsertLoggingRule, but the id arrives as an int, so
     * no parsing happens here.
     */
    public static void upsertOdometer18Days(int intDriverId, DriverLogDatabase driverLogDatabase, JSONArray oDriver_odometer_18days_List) {
        // SELECT * FROM <tableName> returns all the columns from the table.
        Cursor odometer18Days = driverLogDatabase.getReadableDatabase().rawQuery("SELECT * FROM tbl_odometer_18days WHERE driver_id=?",
                new String[]{Integer.toString(intDriverId)});

        if (odometer18Days != null & (odometer18Days.getCount() > 0)) {
            odometer18Days.moveToFirst();

            SQLiteDatabase db = driverLogDatabase.getWritableDatabase();

            ContentValues initialValues = new ContentValues();
            initialValues.put("driver_id", intDriverId);
            initialValues.put("oDriver_odometer_18days_List", String.valueOf(oDriver_odometer_18days_List));
            db.update("tbl_odometer_18days", initialValues, "driver_id" + " = ? ",
                    new String[]{Integer.toString(intDriverId)});
        } else {
            //Inserting Into SQLite Table
            SQLiteDatabase db = driverLogDatabase.getWritableDatabase();

            ContentValues initialValues = new ContentValues();
            initialValues.put("driver_id", intDriverId);
            initialValues.put("oDriver_odometer_18days_List", String.valueOf(oDriver_odometer_18days_List));
            db.insert("tbl_odometer_18days", null, initialValues);
        }

        if (!odometer18Days.isClosed()) {
            odometer18Days.close();
        }
    }

    /**
     * Writes the full odometer list for one driver to tbl_odometer. An existing row is updated in
     * place, otherwise a new row is inserted.
     */
    public static void upsertOdometer(int intDriverId, DriverLogDatabase driverLogDatabase, JSONArray oDriver_odometer_List) {
        // SELECT * FROM <tableName> returns all the columns from the table.
        Cursor odometer = driverLogDatabase.getReadableDatabase().rawQuery("SELECT * FROM tbl_odometer WHERE driver_id=?",
                new String[]{Integer.toString(intDriverId)});

        if (odometer != null & (odometer.getCount() > 0)) {
            odometer.moveToFirst();

            SQLiteDatabase db = driverLogDatabase.getWritableDatabase();

            ContentValues initialValues = new ContentValues();
            initialValues.put("driver_id", intDriverId);
            initialValues.put("oDriver_odometer_List", String.valueOf(oDriver_odometer_List));
            db.update("tbl_odometer", initialValues, "driver_id" + " = ? ",
                    new String[]{Integer.toString(intDriverId)});
        } else {
            //Inserting Into SQLite Table
            SQLiteDatabase db = driverLogDatabase.getWritableDatabase();

            ContentValues initialValues = new ContentValues();
            initialValues.put("driver_id", intDriverId);
            initialValues.put("oDriver_odometer_List", String.valueOf(oDriver_odometer_List));
            db.insert("tbl_odometer", null, initialValues);
        }

        if (!odometer.isClosed()) {
            odometer.close();
        }
    }

    /**
     * Builds a snapshot of the current driver, vehicle, odometer and engine-hours settings
     * together with the event code and UTC offset. It appends the snapshot to the app-wide power
     * event list only when the code differs from the last stored entry. Example: if the list ends
     * with PowerEvent 1, a call with data 1 writes nothing, while data 0 appends the entry and
     * rewrites the whole list.
     */
    public static void recordPowerEvent(int data, int intTimeOffset, DriverLogDatabase driverLogDatabase, Context context) {

        String strDriverId = AppSettings.getDriverId(context);
        String strVehicleId = AppSettings.getVehicleId(context);
        String strVIN = AppSettings.getVin(context);
        String strTruckNumber = AppSettings.getTruckNumber(context);
        String strCompanyId = PreferenceStore.getString(context, "driver_company_id");
        String strOdometerInKm = AppSettings.getOdometer(context);
        // The miles value is derived from the same kilometre text through
        // ValidationHelper.kmToMiles, so both odometer fields describe one reading.
        String strOdometerInMiles = ValidationHelper.kmToMiles(AppSettings.getOdometer(context));

        String strEngineHours = AppSettings.getEngineHours(context);
        String mTimeStampUTC = AppUtils.getUtcDate();

        JSONObject oPowerEventLog = new JSONObject();
        // JSONObject.put throws only for invalid values such as NaN numbers. If that happens, the
        // fields already put stay in the object and it is still logged.
        try {
            oPowerEventLog.put("DriverId", strDriverId);
            oPowerEventLog.put("TruckNumber", strTruckNumber);
            oPowerEventLog.put("VIN", strVIN);
            oPowerEventLog.put("VehicleId", strVehicleId);
            oPowerEventLog.put("CompanyId", strCompanyId);
            oPowerEventLog.put("OdometerInKm", strOdometerInKm);
            oPowerEventLog.put("OdometerInMiles", strOdometerInMiles);
            oPowerEventLog.put("EngineHours", strEngineHours);
            oPowerEventLog.put("PowerEvent", data);
            oPowerEventLog.put("TimeStampUTC", mTimeStampUTC);
            oPowerEventLog.put("OffsetUTC", intTimeOffset);
        } catch (Exception ex) {
            ex.fillInStackTrace();
        }

        // This list is not per driver: loadPowerEventLogs always reads the single row with
        // project_id 1, so events from every driver on the device share one history.
        JSONArray oDriver_veh_pwr_event_log_list = loadPowerEventLogs(driverLogDatabase);
        // Skip the entry when the last logged power event is the same
        int mPreviousPowerEvent = -1;
        boolean isAppendInLog = true;
        try {
            // An empty list skips the comparison, so the first event is always appended. If the
            // last element is not a JSONObject or has no integer PowerEvent, the exception is
            // caught and isAppendInLog stays true, so the event is appended anyway.
            if (oDriver_veh_pwr_event_log_list.length() > 0) {
                JSONObject oLogs = (JSONObject) oDriver_veh_pwr_event_log_list
                        .get(oDriver_veh_pwr_event_log_list.length() - 1);
                mPreviousPowerEvent = oLogs.getInt("PowerEvent");

                if (mPreviousPowerEvent == data) {
                    isAppendInLog = false; //it means it is not a new entry
                }
            }
        } catch (Exception ex) {
            ex.fillInStackTrace();
        }
        //Add Power event data the oDriver_veh_pwr_event_log_list
        if (isAppendInLog) {
            // put appends at the end, and the upsert then rewrites the whole serialized list.
            // Nothing in this class removes entries, so the stored text grows with every distinct
            // state change.
            oDriver_veh_pwr_event_log_list.put(oPowerEventLog);
            upsertPowerEventLogs(driverLogDatabase, oDriver_veh_pwr_event_log_list);
        }
    }

    /**
     * Appends one logging-rule entry for the driver, persists the list and returns it. The load
     * call sits outside the try block, so a non-numeric strDriverId throws NumberFormatException
     * to the caller. Failures after that point are swallowed, and the array is returned as it
     * stood when the failure happened.
     */
    public static JSONArray buildLoggingRecord(String strDriverId, String strCoDriverId,
                                               String strAnnotation, boolean IsActionLogging, DriverLogDatabase driverLogDatabase, FragmentActivity mContext) {
        JSONArray oDriver_logging_rule_on_off_list = loadLoggingRules(driverLogDatabase, strDriverId);
        JSONObject oLoggingLog = null;

        try {
            String strCompanyId = PreferenceStore.getString(mContext, "driver_company_id");
            String strPowerUnitNumber = AppSettings.getTruckNumber(mContext);
            String strDriverTimeZone = PreferenceStore.getString(mContext, "driver_DriverTimeZone");

            oLoggingLog = new JSONObject();
            oLoggingLog.put("DriverId", strDriverId);
            oLoggingLog.put("CoDriverId", strCoDriverId);
            oLoggingLog.put("CompanyId", strCompanyId);
            oLoggingLog.put("EventDateUTC", AppUtils.getUtcDate());
            // Latitude and Longitude come from static fields on AppUtils. They carry whatever
            // position was last stored there, not a fresh location fix.
            oLoggingLog.put("Latitude", AppUtils.latitude);
            oLoggingLog.put("Longitude", AppUtils.longitude);
            oLoggingLog.put("PowerUnitNumber", strPowerUnitNumber);
            oLoggingLog.put("DriverTimeZone", strDriverTimeZone);
            oLoggingLog.put("Remarks", strAnnotation);
            // The boolean passed in is stored unchanged, so callers decide whether this entry
            // records logging being switched on or off.
            oLoggingLog.put("Islogging", IsActionLogging);

            //Add New Entry In Array Logging List
            oDriver_logging_rule_on_off_list.put(oLoggingLog);

            //Add Driver Logging Rule On Off in the driver selected Driver Id which is available
            upsertLoggingRule(driverLogDatabase, strDriverId, oDriver_logging_rule_on_off_list);
        } catch (Exception ex) {
            ex.fillInStackTrace();
        }

        return oDriver_logging_rule_on_off_list;
    }

    /**
     * Keeps exactly one support row, keyed by the fixed project_id 1. Every call replaces the
     * stored support list for the whole app, not for a single driver.
     */
    public static void upsertSupport(DriverLogDatabase driverLogDatabase, JSONArray oDriver_support_List) {
        SQLiteDatabase driverLogDatabase1 = driverLogDatabase.getReadableDatabase();

        // SELECT * FROM <tableName> returns all the columns from the table.
        Cursor cursor = driverLogDatabase1.rawQuery("SELECT * FROM tbl_support WHERE project_id=?",
                new String[]{"1"});

        // check if there is at least one row in the database.
        if (cursor != null & (cursor.getCount() > 0)) {
            cursor.moveToFirst();

            SQLiteDatabase db = driverLogDatabase.getWritableDatabase();

            ContentValues values = new ContentValues();
            // Integer.parseInt("1") always yields 1, so the row always gets project_id 1 and
            // matches the "1" used in the query and the where clause.
            values.put("project_id", Integer.parseInt("1"));
            values.put("oDriver_support_List", String.valueOf(oDriver_support_List));

            // which row to update, based on the ID
            String selection = "project_id" + " = ? ";
            db.update("tbl_support", values, selection,
                    new String[]{"1"});
        } else {
            //Inserting Into SQLite Table
            SQLiteDatabase db = driverLogDatabase.getWritableDatabase();

            ContentValues initialValues = new ContentValues();
            initialValues.put("project_id", Integer.parseInt("1"));
            initialValues.put("oDriver_support_List", String.valueOf(oDriver_support_List));
            db.insert("tbl_support", null, initialValues);
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Persists the app-wide power event list under project_id 1. recordPowerEvent calls it after
     * every appended event, so each call rewrites the full history text.
     */
    public static void upsertPowerEventLogs(DriverLogDatabase driverLogDatabase, JSONArray oDriver_veh_pwr_event_log_list) {
        int mProjectId = Integer.parseInt("1");
        // SELECT * FROM <tableName> returns all the columns from the table.
        Cursor loggingRule = driverLogDatabase.getReadableDatabase().rawQuery("SELECT * FROM tbl_veh_pwr_event_logs WHERE project_id=?",
                new String[]{Integer.toString(mProjectId)});

        if (loggingRule != null & (loggingRule.getCount() > 0)) {
            loggingRule.moveToFirst();

            int projectId = Integer.parseInt("1");
            SQLiteDatabase db = driverLogDatabase.getWritableDatabase();

            ContentValues initialValues = new ContentValues();
            initialValues.put("project_id", projectId);
            initialValues.put("oDriver_veh_pwr_event_log_list", String.valueOf(oDriver_veh_pwr_event_log_list));
            db.update("tbl_veh_pwr_event_logs", initialValues, "project_id" + " = ? ", new String[]{Integer.toString(projectId)});
        } else {
            //Inserting Into SQLite Table
            int projectId = Integer.parseInt("1");
            SQLiteDatabase db = driverLogDatabase.getWritableDatabase();

            ContentValues initialValues = new ContentValues();
            initialValues.put("project_id", projectId);
            initialValues.put("oDriver_veh_pwr_event_log_list", String.valueOf(oDriver_veh_pwr_event_log_list));
            db.insert("tbl_veh_pwr_event_logs", null, initialValues);
        }

        if (!loggingRule.isClosed()) {
            loggingRule.close();
        }
    }

    /**
     * Returns the driver's CT-PAT 18-day inspection list, or an empty array when no row exists or
     * the stored text is not a JSON array. The column text is read through ToastHelper.readColumn.
     */
    public static JSONArray loadInspection18Days(int intDriverId, DriverLogDatabase driverLogDatabase) {
        JSONArray oDriver_ct_pat_insp_18days_list = new JSONArray();

        Cursor cInspection18Days = driverLogDatabase.getReadableDatabase().rawQuery("SELECT * FROM tbl_ct_pat_insp_18days WHERE driver_id=?",
                new String[]{Integer.toString(intDriverId)});

        // Only the first matching row is read, so any duplicate rows for the same driver are
        // ignored here.
        if (cInspection18Days != null && cInspection18Days.getCount() > 0) {
            String str = ToastHelper.readColumn(cInspection18Days, "oDriver_ct_pat_insp_18days_list");

            try {
                // A parse failure leaves the empty array created at the start. Callers therefore
                // cannot tell a corrupt column from a missing row.
                oDriver_ct_pat_insp_18days_list = new JSONArray(str);
            } catch (JSONException e) {
                e.fillInStackTrace();
            }
        }

        if (!cInspection18Days.isClosed()) {
            cInspection18Days.close();
        }

        return oDriver_ct_pat_insp_18days_list;
    }

    /**
     * Writes the CT-PAT 18-day inspection list back for one driver. It is the write counterpart of
     * loadInspection18Days and uses the same table and column.
     */
    public static void upsertCtPatInspection18Days(int intDriverId, DriverLogDatabase driverLogDatabase, JSONArray oDriver_ct_pat_insp_18days_list) {
        // SELECT * FROM <tableName> returns all the columns from the table.
        Cursor odometer18Days = driverLogDatabase.getReadableDatabase().rawQuery("SELECT * FROM tbl_ct_pat_insp_18days WHERE driver_id=?",
                new String[]{Integer.toString(intDriverId)});

        if (odometer18Days != null & (odometer18Days.getCount() > 0)) {
            odometer18Days.moveToFirst();

            SQLiteDatabase db = driverLogDatabase.getWritableDatabase();

            ContentValues initialValues = new ContentValues();
            initialValues.put("driver_id", intDriverId);
            initialValues.put("oDriver_ct_pat_insp_18days_list", String.valueOf(oDriver_ct_pat_insp_18days_list));
            db.update("tbl_ct_pat_insp_18days", initialValues, "driver_id" + " = ? ",
                    new String[]{Integer.toString(intDriverId)});
        } else {
            //Inserting Into SQLite Table
            SQLiteDatabase db = driverLogDatabase.getWritableDatabase();

            ContentValues initialValues = new ContentValues();
            initialValues.put("driver_id", intDriverId);
            initialValues.put("oDriver_ct_pat_insp_18days_list", String.valueOf(oDriver_ct_pat_insp_18days_list));
            db.insert("tbl_ct_pat_insp_18days", null, initialValues);
        }

        if (!odometer18Days.isClosed()) {
            odometer18Days.close();
        }
    }

    /**
     * Loads the driver's CT-PAT inspection list from tbl_ct_pat_inspection. It falls back to an
     * empty array when there is no row or the text does not parse.
     */
    public static JSONArray loadCtPatInspection(int intDriverId, DriverLogDatabase driverLogDatabase) {
        JSONArray oDriver_ct_pat_inspection_list = new JSONArray();

        Cursor cPatInspection = driverLogDatabase.getReadableDatabase().rawQuery("SELECT * FROM tbl_ct_pat_inspection WHERE driver_id=?",
                new String[]{Integer.toString(intDriverId)});

        if (cPatInspection != null && cPatInspection.getCount() > 0) {
            String mPatInspectionStr = ToastHelper.readColumn(cPatInspection, "oDriver_ct_pat_inspection_list");

            try {
                oDriver_ct_pat_inspection_list = new JSONArray(mPatInspectionStr);
            } catch (JSONException e) {
                e.fillInStackTrace();
            }
        }

        if (!cPatInspection.isClosed()) {
            cPatInspection.close();
        }

        return oDriver_ct_pat_inspection_list;
    }

    /**
     * Replaces the CT-PAT inspection list for one driver. It updates an existing row or inserts a
     * new one, with the array stored as its JSON text.
     */
    public static void upsertCtPatInspection(int intDriverId, DriverLogDatabase driverLogDatabase, JSONArray oDriver_ct_pat_inspection_list) {
        // SELECT * FROM <tableName> returns all the columns from the table.
        Cursor odometer18Days = driverLogDatabase.getReadableDatabase().rawQuery("SELECT * FROM tbl_ct_pat_inspection WHERE driver_id=?",
                new String[]{Integer.toString(intDriverId)});

        if (odometer18Days != null & (odometer18Days.getCount() > 0)) {
            odometer18Days.moveToFirst();

            SQLiteDatabase db = driverLogDatabase.getWritableDatabase();

            ContentValues initialValues = new ContentValues();
            initialValues.put("driver_id", intDriverId);
            initialValues.put("oDriver_ct_pat_inspection_list", String.valueOf(oDriver_ct_pat_inspection_list));
            db.update("tbl_ct_pat_inspection", initialValues, "driver_id" + " = ? ",
                    new String[]{Integer.toString(intDriverId)});
        } else {
            //Inserting Into SQLite Table
            SQLiteDatabase db = driverLogDatabase.getWritableDatabase();

            ContentValues initialValues = new ContentValues();
            initialValues.put("driver_id", intDriverId);
            initialValues.put("oDriver_ct_pat_inspection_list", String.valueOf(oDriver_ct_pat_inspection_list));
            db.insert("tbl_ct_pat_inspection", null, initialValues);
        }

        if (!odometer18Days.isClosed()) {
            odometer18Days.close();
        }
    }

    /**
     * Turns each defect into an object with InspectionIssueTypeId, the trimmed IssueName and the
     * given Type. Each item has its own try block, so a defect with a null name throws
     * NullPointerException that is caught, and only that item is left out.
     */
    public static JSONArray buildInspectionIssues(ArrayList<DefectItem> mAlDefect, int type) {
        JSONArray oDefects = new JSONArray();

        for (int i = 0; i < mAlDefect.size(); i++) {
            try {
                JSONObject oDefect = new JSONObject();
                oDefect.put("InspectionIssueTypeId", mAlDefect.get(i).typeId);
                oDefect.put("IssueName", mAlDefect.get(i).name.trim());
                oDefect.put("Type", type);
                oDefects.put(oDefect);
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }

        return oDefects;
    }

    /**
     * Returns the driver's logging-rule list. Integer.parseInt runs before the query, so
     * non-numeric text throws NumberFormatException to the caller instead of producing an empty
     * result.
     */
    public static JSONArray loadLoggingRules(DriverLogDatabase driverLogDatabase, String strdriverId) {
        JSONArray oDriver_logging_rule_on_off_list = new JSONArray();

        // SELECT * FROM <tableName> returns all the columns from the table.
        Cursor loggingRule = driverLogDatabase.getReadableDatabase().rawQuery("SELECT * FROM tbl_logging_rule_on_off WHERE driver_id=?",
                new String[]{Integer.toString(Integer.parseInt(strdriverId))});

        if (loggingRule != null && loggingRule.getCount() > 0) {
            String mPatInspectionStr = ToastHelper.readColumn(loggingRule, "oDriver_logging_rule_on_off_list");

            try {
                oDriver_logging_rule_on_off_list = new JSONArray(mPatInspectionStr);
            } catch (JSONException e) {
                e.fillInStackTrace();
            }
        }

        if (!loggingRule.isClosed()) {
            loggingRule.close();
        }

        return oDriver_logging_rule_on_off_list;
    }

    /**
     * Unlike the other loaders, the whole read, including the cursor close, sits inside a try
     * block. Any exception here therefore yields the empty array rather than propagating.
     */
    public static JSONArray loadInspectionOffline(int driverId, DriverLogDatabase driverLogDatabase) {
        JSONArray oDriver_inspection_offline = new JSONArray();
        int intDriverId = driverId;

        // SELECT * FROM <tableName> returns all the columns from the table.
        Cursor inspectionOfflineCursor = driverLogDatabase.getReadableDatabase().rawQuery(
                "SELECT * FROM tbl_inspection_offline WHERE driver_id=?",
                new String[]{Integer.toString(intDriverId)});

        try {
            // check if there is at least one row in the database.
            if (inspectionOfflineCursor != null && inspectionOfflineCursor.getCount() > 0) {
                // Move the cursor to the first row. This method should be called
                // first.
                inspectionOfflineCursor.moveToFirst();
                // getColumnIndex returns -1 when the column is missing. The getString call that
                // follows then fails, and the outer catch turns that failure into an empty result.
                int mColumnIndex =
                        inspectionOfflineCursor.getColumnIndex(
                                "oDriver_inspection_offline");
                String mPatInspectionStr = inspectionOfflineCursor.getString(mColumnIndex);

                try {
                    oDriver_inspection_offline = new JSONArray(mPatInspectionStr);
                } catch (JSONException e) {
                    e.fillInStackTrace();
                }
            }

            if (!inspectionOfflineCursor.isClosed()) {
                inspectionOfflineCursor.close();
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        return oDriver_inspection_offline;
    }

    /**
     * Loads the 18-day odometer list that recordOdometer reads before each change and writes back
     * afterwards.
     */
    public static JSONArray loadOdometer18Days(int intDriverId, DriverLogDatabase driverLogDatabase) {
        JSONArray oDriver_odometer_18days_List = new JSONArray();

        // SELECT * FROM <tableName> returns all the columns from the table.
        Cursor odometer18Days = driverLogDatabase.getReadableDatabase().rawQuery("SELECT * FROM tbl_odometer_18days WHERE driver_id=?",
                new String[]{Integer.toString(intDriverId)});

        if (odometer18Days != null && odometer18Days.getCount() > 0) {
            String mPatInspectionStr = ToastHelper.readColumn(odometer18Days, "oDriver_odometer_18days_List");

            try {
                oDriver_odometer_18days_List = new JSONArray(mPatInspectionStr);
            } catch (JSONException e) {
                e.fillInStackTrace();
            }
        }

        if (!odometer18Days.isClosed()) {
            odometer18Days.close();
        }

        return oDriver_odometer_18days_List;
    }

    /**
     * Loads the driver's odometer list from tbl_odometer, which is a separate table from the
     * 18-day list.
     */
    public static JSONArray loadOdometer(int intDriverId, DriverLogDatabase driverLogDatabase) {
        JSONArray oDriver_odometer_List = new JSONArray();

        // SELECT * FROM <tableName> returns all the columns from the table.
        Cursor odometer = driverLogDatabase.getReadableDatabase().rawQuery("SELECT * FROM tbl_odometer WHERE driver_id=?",
                new String[]{Integer.toString(intDriverId)});

        if (odometer != null && odometer.getCount() > 0) {
            String mPatInspectionStr = ToastHelper.readColumn(odometer, "oDriver_odometer_List");

            try {
                oDriver_odometer_List = new JSONArray(mPatInspectionStr);
            } catch (JSONException e) {
                e.fillInStackTrace();
            }
        }

        if (!odometer.isClosed()) {
            odometer.close();
        }

        return oDriver_odometer_List;
    }

    /**
     * Builds issue objects from two parallel lists, matched by index. Names of length zero are
     * skipped. If al_id is shorter than al_name, the IndexOutOfBoundsException is caught and that
     * item is dropped. A null name fails on the length check, which is outside the try block, so
     * that exception propagates.
     */
    public static JSONArray buildIssueList(ArrayList<String> al_name,
                                           ArrayList<?> al_id,
                                           int type) {
        JSONArray oDriver_ct_pat_issues = new JSONArray();

        for (int i = 0; i < al_name.size(); i++) {
            if (al_name.get(i).length() > 0) {
                try {
                    JSONObject oDriver_ct_pat_issue = new JSONObject();
                    // The id is put as whatever object al_id holds, so its JSON type follows the
                    // list's element type, for example a number for Integer ids or a string for
                    // String ids.
                    oDriver_ct_pat_issue
                            .put("InspectionIssueTypeId", al_id.get(i));
                    oDriver_ct_pat_issue.put("IssueName", al_name.get(i));
                    oDriver_ct_pat_issue.put("Type", type);
                    oDriver_ct_pat_issues.put(oDriver_ct_pat_issue);
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
            }
        }

        return oDriver_ct_pat_issues;
    }

    public static JSONArray loadPowerEventLogs(DriverLogDatabase driverLogDatabase) {
        JSONArray oDriver_veh_pwr_event_log_list = new JSONArray();

        int mProjectId = Integer.parseInt("1");
        // SELECT * FROM <tableName> returns all the columns from the table.
        Cursor loggingRule = driverLogDatabase.getReadableDatabase().rawQuery("SELECT * FROM tbl_veh_pwr_event_logs WHERE project_id=?",
                new String[]{Integer.toString(mProjectId)});

        if (loggingRule != null && loggingRule.getCount() > 0) {
            String mPatInspectionStr = ToastHelper.readColumn(loggingRule, "oDriver_veh_pwr_event_log_list");

            try {
                oDriver_veh_pwr_event_log_list = new JSONArray(mPatInspectionStr);
            } catch (JSONException e) {
                e.fillInStackTrace();
            }
        }

        if (!loggingRule.isClosed()) {
            loggingRule.close();
        }

        return oDriver_veh_pwr_event_log_list;
    }

    /**
     * Parses one JSON value in lenient mode and restores the reader's previous leniency in the
     * finally block, even when parsing fails. Deeply nested input that exhausts the stack or
     * memory is rethrown as JsonParseException; other exceptions from Streams.parse pass through
     * unchanged.
     */
    public static JsonElement parseJsonSafely(com.google.gson.stream.JsonReader jsonReader) {
        boolean originalLenient = jsonReader.isLenient();
        jsonReader.setLenient(true);
        try {
            return Streams.parse(jsonReader);
        } catch (StackOverflowError e) {
            throw new JsonParseException("Failed parsing JSON source: " + jsonReader + " to Json", e);
        } catch (OutOfMemoryError e) {
            throw new JsonParseException("Failed parsing JSON source: " + jsonReader + " to Json", e);
        } finally {
            jsonReader.setLenient(originalLenient);
        }
    }

    /**
     * Keeps the entries of oOdometerSelectedDate whose date part (the text before the first space
     * in strOdometerDate) differs from mFilterDate, then appends every entry of odometerAll.
     * Example: with filter "X", an entry "X 08:00" is dropped and "Y 09:00" is kept, followed by
     * all entries of odometerAll.
     */
    public static JSONArray replaceOdometerForDate(JSONArray odometerAll,
                                                   JSONArray oOdometerSelectedDate, String mFilterDate) {

        JSONArray finalJsonArray = new JSONArray();

        try {
            for (int i = 0; i < oOdometerSelectedDate.length(); i++) {
                JSONObject oObjCreate = (JSONObject) oOdometerSelectedDate
                        .get(i);

                // Entries without strOdometerDate are dropped entirely rather than kept, so the
                // result holds only dated entries from the first array plus everything from the
                // second.
                if (oObjCreate.has("strOdometerDate")) {
                    String strOdometerDate = oObjCreate
                            .getString("strOdometerDate");
                    String[] strOdometerDateArray = strOdometerDate
                            .split(" ");
                    String strOdometerDate1 = strOdometerDateArray[0];
                    if (!mFilterDate.equals(strOdometerDate1)) {
                        finalJsonArray.put(oObjCreate);
                    }
                }
            }

            // Every element of odometerAll is cast to JSONObject. A non-object element throws
            // ClassCastException, which the catch below turns into a partly built result.
            for (int i = 0; i < odometerAll.length(); i++) {
                finalJsonArray.put((JSONObject) odometerAll.get(i));
            }

        } catch (Exception e) {
            e.fillInStackTrace();
        }

        return finalJsonArray;
    }

    /**
     * Builds one flat inspection payload. ProjectId is always "1" and TrailorId is always empty.
     * ByteDriverSign is left out when mIsSignCopy is true, and OdometerInMeters is cut to its
     * first 10 characters. A null strOdometerInMeters throws at the length call, and the object is
     * returned without that key and the keys after it.
     */
    public static JSONObject buildInspectionJson(String strDriverId,
                                                 String strDeviceId, String strDriverName, String strCompanyId,
                                                 String strVehicleId, String strVIN,
                                                 String strVehicleEquNumber, String strTrailerEquNumber,
                                                 String strInspectionDateTime, String strMobileUTCDateTime, String strLocation,
                                                 String strPreTripInspectionSatisfactory,
                                                 String strPostTripInspectionSatisfactory,
                                                 String strAboveDefectsCorrected,
                                                 String strAboveDefectsNotCorrected, String strRemarks,
                                                 String strLatitude,
                                                 String strLongitude, String strDriverTimeZone,
                                                 String strSupervisorMechanicsName,
                                                 String strTruckIssueType,
                                                 String strTraiorIssueType, String strInspectionTypeId,
                                                 String strByteDriverSign,
                                                 String strByteSupervisorSign,
                                                 String strOdometerInMeters,
                                                 boolean mIsSignCopy, String strSignedCopyDate,
                                                 String strOdometerType,
                                                 String mTruckOtherDefects,
                                                 String mTrailerOtherDefects,
                                                 String carrierName) {
        JSONObject oInspectionLogs = new JSONObject();

        try {
            oInspectionLogs.put("DriverId", strDriverId);
            oInspectionLogs.put("DeviceId", strDeviceId);
            oInspectionLogs.put("ProjectId", "1");
            oInspectionLogs.put("DriverName", strDriverName);
            oInspectionLogs.put("CompanyId", strCompanyId);
            oInspectionLogs.put("VehicleId", strVehicleId);
            oInspectionLogs.put("TrailorId", "");
            oInspectionLogs.put("VIN", strVIN);
            oInspectionLogs.put("VehicleEquNumber", strVehicleEquNumber);
            oInspectionLogs.put("TrailorEquNumber", strTrailerEquNumber);

            oInspectionLogs.put("InspectionDateTime", strInspectionDateTime);
            oInspectionLogs.put("MobileUTCDateTime", strMobileUTCDateTime);
            oInspectionLogs.put("Location", strLocation);

            oInspectionLogs
                    .put("PreTripInspectionSatisfactory",
                            strPreTripInspectionSatisfactory);

            oInspectionLogs.put("PostTripInspectionSatisfactory",
                    strPostTripInspectionSatisfactory);

            oInspectionLogs.put("AboveDefectsCorrected",
                    strAboveDefectsCorrected);

            oInspectionLogs.put("AboveDefectsNotCorrected",
                    strAboveDefectsNotCorrected);

            oInspectionLogs.put("Remarks", strRemarks);
            oInspectionLogs.put("Latitude", strLatitude);
            oInspectionLogs.put("Longitude", strLongitude);
            oInspectionLogs.put("DriverTimeZone", strDriverTimeZone);
            oInspectionLogs.put("SupervisorMechanicsName",
                    strSupervisorMechanicsName);

            oInspectionLogs.put("TruckIssueType", strTruckIssueType);
            oInspectionLogs.put("TraiorIssueType", strTraiorIssueType);

            oInspectionLogs.put("InspectionTypeId",
                    strInspectionTypeId);

            // When the inspection uses a signed copy, the driver signature key is left out
            // entirely rather than sent empty. IsSignCopy and SignedCopyDate below are always
            // present.
            if (!mIsSignCopy) {
                oInspectionLogs.put("ByteDriverSign", strByteDriverSign);
            }

            oInspectionLogs.put("IsSignCopy", mIsSignCopy);
            oInspectionLogs.put("SignedCopyDate", strSignedCopyDate);

            oInspectionLogs.put("ByteSupervisorSign", strByteSupervisorSign);

            // Example: "12345678901.5" is sent as "1234567890". Anything of 10 characters or fewer
            // is sent unchanged.
            if (strOdometerInMeters.length() > 10) {
                oInspectionLogs.put("OdometerInMeters",
                        strOdometerInMeters.substring(0, 10));
            } else {
                oInspectionLogs.put("OdometerInMeters",
                        strOdometerInMeters);
            }

            oInspectionLogs.put("OdometerType", strOdometerType);
            oInspectionLogs.put("TruckOtherDefects", mTruckOtherDefects);
            oInspectionLogs.put("TrailerOtherDefects",
                    mTrailerOtherDefects);

            oInspectionLogs.put("CarrierName", carrierName);
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        return oInspectionLogs;
    }

    /**
     * Goes through String.valueOf so the double holds the float's shortest decimal form. Widening
     * 0.1f directly would give 0.10000000149011612, while this path gives 0.1. String.format uses
     * the default locale, so some locales produce a comma as the decimal separator. Example:
     * 3.14159f gives "3.14".
     */
    public static String formatTwoDecimals(float input) {
        String mDoubleString = String.valueOf(input);
        double mConvertedDouble = Double.parseDouble(mDoubleString);

        //Convert Double value to two decimals
        return String.format("%.2f", mConvertedDouble);
    }

    /**
     * Builds the odometer report for one day in two passes. The first pass keeps the entries whose
     * normalized date equals mFilterDate. The second pass turns those entries into report rows,
     * either copying stored totals or computing them from a running start odometer. Any missing
     * key or unparsable number stops the work, and the rows built so far are returned.
     */
    public static JSONArray buildOdometerReport(JSONArray mOdometerLogArray, String mFilterDate, FragmentActivity context) {

        JSONArray oFilterDateArray = new JSONArray();
        JSONArray oFinalReport = new JSONArray();
        // Running start odometer carried between iterations. It is updated at the end of each
        // iteration from the current entry's StartOdometer when that value is non-empty and not
        // "null".
        String StartOdometer = "";

        try {
            //Filter All Records Against selected date.
            String currentDateStr = "";
            for (int i = 0; i < mOdometerLogArray.length(); i++) {
                currentDateStr = "";
                JSONObject oObj = (JSONObject) mOdometerLogArray.get(i);
                String currentDate;

                // The date comes from strOdometerDate when present, otherwise from CreatedDate. In
                // both cases only the part before the first space is used. An entry with neither
                // key throws JSONException, which aborts the whole report.
                if (oObj.has("strOdometerDate")) {
                    String strOdometerDate = oObj.getString("strOdometerDate");
                    String[] strOdometerDateArray = strOdometerDate.split(" ");
                    currentDate = strOdometerDateArray[0];
                } else {
                    String CreatedDate = oObj.getString("CreatedDate");
                    String[] strOdometerDateArray = CreatedDate.split(" ");
                    currentDate = strOdometerDateArray[0];
                }

                // Text containing "T" is treated as an ISO-style timestamp and passed to
                // AppUtils.formatDate. All other text is normalized to MM/dd/yyyy.
                if (currentDate.contains("T")) {
                    currentDateStr = AppUtils.formatDate(currentDate);
                } else {
                    DateFormat USDateFormat = new SimpleDateFormat("MM/dd/yyyy");
                    boolean isUSDate = false;
                    try {
                        // SimpleDateFormat.parse(String) accepts a matching prefix and is lenient
                        // by default, so any text that parses as MM/dd/yyyy is kept exactly as
                        // written.
                        USDateFormat.parse(currentDate);
                        isUSDate = true;
                    } catch (ParseException parseException) {
                        parseException.fillInStackTrace();
                    }


                    // Dash-separated dates such as "MM-dd-yyyy" are rewritten with slashes. If
                    // that parse also fails, currentDateStr stays empty, and the entry can only
                    // match an empty filter date.
                    if (!isUSDate) {
                        SimpleDateFormat sourceDFormat = new SimpleDateFormat("MM'-'dd'-'yyyy");
                        SimpleDateFormat targetDFormat = new SimpleDateFormat("MM/dd/yyyy");
                        try {
                            currentDateStr = targetDFormat.format(sourceDFormat.parse(currentDate));
                        } catch (ParseException e) {
                            e.fillInStackTrace();
                        }
                    } else {
                        currentDateStr = currentDate;
                    }
                }

                // The comparison is exact string equality, so the filter must use the same
                // MM/dd/yyyy form, or whatever AppUtils.formatDate produces for "T" dates.
                if (mFilterDate.equals(currentDateStr)) {
                    //Add in Json Array
                    oFilterDateArray.put(oObj);
                }
            }

            for (int j = 0; j < oFilterDateArray.length(); j++) {

                JSONObject oFilterOdometer = (JSONObject) oFilterDateArray.get(j);

                JSONObject oFinalOdometerJSON = new JSONObject();
                oFinalOdometerJSON.put("DriverId",
                        oFilterOdometer.getString("DriverId"));

                oFinalOdometerJSON.put("VIN",
                        oFilterOdometer.getString("VIN"));

                oFinalOdometerJSON.put(
                        "DistanceType",
                        oFilterOdometer.getString("DistanceType"));

                oFinalOdometerJSON.put(
                        "CreatedDate",
                        oFilterOdometer.getString("CreatedDate"));

                oFinalOdometerJSON.put("DriverStatusID",
                        oFilterOdometer.getString("DriverStatusID"));

                //VEHICLE NUMBER

                if (oFilterOdometer.has("VehicleNumber")) {
                    oFinalOdometerJSON
                            .put("VehicleNumber",
                                    oFilterOdometer
                                            .getString("VehicleNumber"));

                } else {
                    oFinalOdometerJSON
                            .put("VehicleNumber", AppSettings.getTruckNumber(context));
                }

                // IsPersonal is copied only when present and not the text "null", so report rows
                // may or may not carry this key.
                if (oFilterOdometer.has("IsPersonal") && !oFilterOdometer.getString("IsPersonal").equalsIgnoreCase("null")) {
                    oFinalOdometerJSON
                            .put("IsPersonal",
                                    oFilterOdometer.getString("IsPersonal"));
                }

                //Change Start and End odometer
                if (oFilterOdometer.has("strOdometerDate")) {
                    // For entries with strOdometerDate, the last filtered entry is always emitted,
                    // and a "null" or empty EndOdometer is sent as "". Earlier entries appear only
                    // when their EndOdometer is set. All of their totals are copied from the
                    // stored entry, not computed.
                    if (j == (oFilterDateArray.length() - 1)) {
                        if (!oFilterOdometer.getString("EndOdometer").equalsIgnoreCase("null") && !oFilterOdometer.getString("EndOdometer").equalsIgnoreCase("")) {
                            oFinalOdometerJSON.put(
                                    "EndOdometer",
                                    oFilterOdometer.getString("EndOdometer"));
                        } else {
                            oFinalOdometerJSON.put(
                                    "EndOdometer",
                                    "");
                        }

                        oFinalOdometerJSON.put(
                                "StartOdometer",
                                oFilterOdometer
                                        .getString("StartOdometer"));

                        oFinalOdometerJSON.put(
                                "TruckOdometerId",
                                oFilterOdometer
                                        .getString("TruckOdometerId"));

                        oFinalOdometerJSON
                                .put("TotalMiles",
                                        oFilterOdometer
                                                .getString("TotalMiles"));
                        oFinalOdometerJSON.put(
                                "TotalKM",
                                oFilterOdometer.getString("TotalKM"));

                        oFinalOdometerJSON.put(
                                "TruckEquipmentNumber",
                                oFilterOdometer
                                        .getString("TruckEquipmentNumber"));

                        oFinalReport.put(oFinalOdometerJSON);
                    } else {
                        if (!oFilterOdometer.getString("EndOdometer").equalsIgnoreCase("null") && !oFilterOdometer.getString("EndOdometer").equalsIgnoreCase("")) {
                            oFinalOdometerJSON.put(
                                    "StartOdometer",
                                    oFilterOdometer
                                            .getString("StartOdometer"));

                            oFinalOdometerJSON.put(
                                    "EndOdometer",
                                    oFilterOdometer
                                            .getString("EndOdometer"));

                            oFinalOdometerJSON.put(
                                    "TruckOdometerId",
                                    oFilterOdometer
                                            .getString("TruckOdometerId"));

                            oFinalOdometerJSON
                                    .put("TotalMiles",
                                            oFilterOdometer
                                                    .getString("TotalMiles"));
                            oFinalOdometerJSON.put(
                                    "TotalKM",
                                    oFilterOdometer
                                            .getString("TotalKM"));

                            oFinalOdometerJSON.put(
                                    "TruckEquipmentNumber",
                                    oFilterOdometer
                                            .getString("TruckEquipmentNumber"));

                            oFinalReport.put(oFinalOdometerJSON);
                        }
                    }
                } else {
                    //Build for log entry history
                    String mStartOdometer = oFilterOdometer
                            .getString("StartOdometer");

                    // The first filtered entry is skipped when it has no start reading. continue
                    // also bypasses the running-start update at the end of the loop, so
                    // StartOdometer stays empty for the next entry.
                    if (j == 0 && (mStartOdometer.equalsIgnoreCase("null") || mStartOdometer
                            .equals(""))) {
                        continue;
                    }

                    // For the last entry, its own start reading replaces the running value when
                    // present, so the row's distance is measured from this entry's start.
                    if (j == (oFilterDateArray.length() - 1)) {
                        // Fall back to the previous start odometer when this one is missing
                        if (!mStartOdometer.equalsIgnoreCase("null") && !mStartOdometer
                                .equals("")) {
                            StartOdometer = mStartOdometer;
                        }

                        oFinalOdometerJSON.put("StartOdometer",
                                StartOdometer);
                        oFinalOdometerJSON.put("TruckOdometerId",
                                "");
                        oFinalOdometerJSON.put(
                                "TruckEquipmentNumber", "");

                        // A row is emitted only when some start reading is known. Without an end
                        // reading the totals are empty. Otherwise TotalKM is end minus start, and
                        // TotalMiles is that value times 0.621371.
                        if (StartOdometer.length() > 0) {
                            String mEndOdometer = oFilterOdometer.getString("EndOdometer");

                            if (mEndOdometer.equals("") || mEndOdometer.equalsIgnoreCase("null")) {
                                mEndOdometer = "";
                                oFinalOdometerJSON.put("EndOdometer",
                                        mEndOdometer);
                                oFinalOdometerJSON.put("TotalMiles", "");
                                oFinalOdometerJSON.put("TotalKM", "");
                            } else {
                                float mfStartOdometer = Float.parseFloat(StartOdometer);
                                float mfEndOdometer = Float.parseFloat(oFilterOdometer.getString("EndOdometer"));
                                float mfTotalKM = mfEndOdometer - mfStartOdometer;
                                oFinalOdometerJSON.put("EndOdometer", oFilterOdometer.getString("EndOdometer"));
                                oFinalOdometerJSON.put("TotalMiles",
                                        formatTwoDecimals((float) (mfTotalKM * 0.621371)));
                                oFinalOdometerJSON
                                        .put("TotalKM", formatTwoDecimals(mfTotalKM));
                            }

                            oFinalReport.put(oFinalOdometerJSON);
                        }
                    } else {
                        // Trace of entries A(start 100, end 120), B(start 120, end 150) and
                        // C(start 150, end 170), with C last. At A, the running start is "" so
                        // nothing is emitted, and it becomes 100. At B, the row is 100 to 150,
                        // giving 50.00 km and 31.07 miles, and the running start becomes 120. At
                        // C, its own start 150 is used: 20.00 km and 12.43 miles.
                        String mEndOdometer = oFilterOdometer.getString("EndOdometer");

                        // Intermediate entries start from the previous entry's start odometer
                        if (!mEndOdometer.equalsIgnoreCase("null") && mEndOdometer.length() > 0) {
                            if (StartOdometer.length() > 0) {
                                float mfStartOdometer = Float.parseFloat(StartOdometer);
                                float mfEndOdometer = Float.parseFloat(mEndOdometer);
                                float mfTotalKM = mfEndOdometer - mfStartOdometer;
                                oFinalOdometerJSON.put("StartOdometer", StartOdometer);
                                oFinalOdometerJSON.put("EndOdometer", oFilterOdometer.getString("EndOdometer"));
                                oFinalOdometerJSON.put("TruckOdometerId", "");
                                oFinalOdometerJSON.put("TotalMiles", formatTwoDecimals((float) (mfTotalKM * 0.621371)));
                                oFinalOdometerJSON.put("TotalKM", formatTwoDecimals(mfTotalKM));
                                oFinalOdometerJSON.put("TruckEquipmentNumber", "");
                                oFinalReport.put(oFinalOdometerJSON);
                            }
                        }
                    }
                }

                // This update runs after the row is built, so an intermediate entry always
                // measures from an earlier entry's start reading, never from its own.
                if (!oFilterOdometer.getString("StartOdometer").equalsIgnoreCase("null") && !oFilterOdometer.getString("StartOdometer").equals("")) {
                    StartOdometer = oFilterOdometer.getString("StartOdometer");
                }
            }
            return oFinalReport;
        } catch (Exception e) {
            e.fillInStackTrace();
            return oFinalReport;
        }
    }

    /**
     * Looks up the permission object by the int id first. If that yields an empty object and
     * strDriverId is non-empty, it queries again with Integer.parseInt(strDriverId). Every
     * exception is swallowed, and the result is an empty JSONObject when nothing usable is found.
     */
    public static JSONObject loadDriverPermission(int intDriverId, String strDriverId, DriverLogDatabase driverLogDatabase) {
        JSONObject oDriver_permission = new JSONObject();

        Cursor permissionCursor = driverLogDatabase.queryDriverPermission(intDriverId);

        try {
            if (permissionCursor != null && permissionCursor.getCount() > 0) {
                permissionCursor.moveToFirst();
                // The permission JSON is read from the column named oDriver_support_List, the same
                // column name that upsertDriverPermission writes.
                String mPermissionStr = permissionCursor.getString(
                        permissionCursor.getColumnIndex("oDriver_support_List"));

                try {
                    oDriver_permission = new JSONObject(mPermissionStr);
                } catch (JSONException e) {
                    e.fillInStackTrace();
                }
            }

            if (!permissionCursor.isClosed()) {
                permissionCursor.close();
            }

            try {
                // Retry with the id given as text when nothing was found
                if (oDriver_permission.length() == 0 && strDriverId.length() > 0) {
                    Cursor fallbackCursor = driverLogDatabase.queryDriverPermission(Integer.parseInt(strDriverId));

                    if (fallbackCursor != null && fallbackCursor.getCount() > 0) {
                        fallbackCursor.moveToFirst();
                        String mPermissionStr = fallbackCursor.getString(
                                fallbackCursor.getColumnIndex("oDriver_support_List"));

                        try {
                            oDriver_permission = new JSONObject(mPermissionStr);
                        } catch (JSONException e) {
                            e.fillInStackTrace();
                        }
                    }

                    if (!fallbackCursor.isClosed()) {
                        fallbackCursor.close();
                    }
                }
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        } catch (Exception ignored) {
        }

        return oDriver_permission;
    }

    /**
     * JSONObject.getBoolean accepts Boolean values and the strings "true" or "false" in any case.
     * A missing key, any other value, or a null oSupport all give false.
     */
    public static boolean getBooleanOrFalse(String key, JSONObject oSupport) {
        boolean check;
        try {
            check = oSupport.getBoolean(key);
        } catch (Exception ex) {
            ex.fillInStackTrace();
            check = false;
        }
        return check;
    }

    /**
     * Reads the 18-day inspection list through queryInspection18Days instead of a raw query. The
     * whole read, including the close, is wrapped so that any failure gives an empty array.
     */
    public static JSONArray loadInspection18DaysJson(int intDriverId, DriverLogDatabase driverLogDatabase) {
        JSONArray oDriver_inspection_18days_List = new JSONArray();

        Cursor loggingRule = driverLogDatabase.queryInspection18Days(intDriverId);

        try {
            // check if there is at least one row in the database.
            if (loggingRule != null && loggingRule.getCount() > 0) {
                String mSupportStr = "";

                // Move the cursor to the first row. This method should be called
                // first.
                loggingRule.moveToFirst();
                int mColumnIndex =
                        loggingRule.getColumnIndex("oDriver_inspection_18days");
                mSupportStr = loggingRule.getString(mColumnIndex);

                try {
                    oDriver_inspection_18days_List = new JSONArray(mSupportStr);
                } catch (JSONException e) {
                    e.fillInStackTrace();
                }
            }

            if (!loggingRule.isClosed()) {
                loggingRule.close();
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        return oDriver_inspection_18days_List;
    }

    /**
     * Returns false for an empty id, a non-numeric id, a missing IsDeviceDebugLogEnable key or a
     * non-boolean value. Both ids passed to loadDriverPermission come from the same text, so its
     * fallback lookup can only repeat the first query.
     */
    public static boolean isDeviceDebugLogEnabled(DriverLogDatabase driverLogDatabase, String strDriverId) {
        try {
            if (strDriverId.length() > 0) {
                JSONObject oPermission = loadDriverPermission(Integer.parseInt(strDriverId), strDriverId, driverLogDatabase);
                try {
                    return oPermission.getBoolean("IsDeviceDebugLogEnable");
                } catch (JSONException ignored) {
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return false;
    }

    /**
     * Maps the stored power state and the new state to an event code: ON to OFF gives 0, OFF to ON
     * gives 1. Any other pair, including ON to ON or an unknown string, returns without recording.
     * The stored power state is not changed here.
     */
    public static void recordPowerStateChange(String strNewState, int intTimeOffset, DriverLogDatabase driverLogDatabase, Context context) {
        String strPreviousState = AppSettings.getPowerState(context);
        int data;
        // Example: stored "ON" and new "OFF" records 0. recordPowerEvent still drops the event if
        // the last logged code is already 0.
        if (strPreviousState.equals("ON") && strNewState.equals("OFF")) {
            data = 0;
        } else {
            if (!strPreviousState.equals("OFF") || !strNewState.equals("ON")) {
                return;
            }
            data = 1;
        }
        recordPowerEvent(data, intTimeOffset, driverLogDatabase, context);
    }

    /**
     * The update path delegates to driverLogDatabase.updateInspection18Days, while the insert path
     * writes tbl_inspection_18days directly. Both store the list under the
     * oDriver_inspection_18days column name that loadInspection18DaysJson reads. Any exception,
     * including from the query, is swallowed.
     */
    public static void upsertInspection18Days(int intDriverId, DriverLogDatabase driverLogDatabase, JSONArray oDriver_inspection_18days_List) {
        try {
            Cursor loggingRule = driverLogDatabase.queryInspection18Days(intDriverId);

            if (loggingRule != null & (loggingRule.getCount() > 0)) {
                loggingRule.moveToFirst();
                driverLogDatabase.updateInspection18Days(intDriverId, oDriver_inspection_18days_List);

            } else {
                //Inserting Into SQLite Table
                SQLiteDatabase db = driverLogDatabase.getWritableDatabase();
                ContentValues initialValues = new ContentValues();
                initialValues.put("driver_id", intDriverId);
                initialValues.put("oDriver_inspection_18days", String.valueOf(oDriver_inspection_18days_List));
                db.insert("tbl_inspection_18days", null, initialValues);
            }

            if (!loggingRule.isClosed()) {
                loggingRule.close();
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Replaces the offline inspection list for one driver. This list is read back by
     * loadInspectionOffline from the same table and column.
     */
    public static void upsertInspectionOffline(int intDriverId, DriverLogDatabase driverLogDatabase,
                                               JSONArray oDriver_inspection_offline) {
        // SELECT * FROM <tableName> returns all the columns from the table.
        Cursor inspectionOfflineCursor = driverLogDatabase.getReadableDatabase().rawQuery(
                "SELECT * FROM tbl_inspection_offline WHERE driver_id=?",
                new String[]{Integer.toString(intDriverId)});

        if (inspectionOfflineCursor != null & (inspectionOfflineCursor.getCount() > 0)) {
            inspectionOfflineCursor.moveToFirst();

            SQLiteDatabase db = driverLogDatabase.getWritableDatabase();

            ContentValues initialValues = new ContentValues();
            initialValues.put("driver_id", intDriverId);
            initialValues.put("oDriver_inspection_offline", String.valueOf(oDriver_inspection_offline));
            db.update("tbl_inspection_offline", initialValues, "driver_id" + " = ? ",
                    new String[]{Integer.toString(intDriverId)});
        } else {
            //Inserting Into SQLite Table
            SQLiteDatabase db = driverLogDatabase.getWritableDatabase();

            ContentValues initialValues = new ContentValues();
            initialValues.put("driver_id", intDriverId);
            initialValues.put("oDriver_inspection_offline", String.valueOf(oDriver_inspection_offline));
            db.insert("tbl_inspection_offline", null, initialValues);
        }

        if (!inspectionOfflineCursor.isClosed()) {
            inspectionOfflineCursor.close();
        }
    }

    /**
     * Sets Location to mAddress on every inspection whose InspectionDateTime exactly equals mDate,
     * and keeps the original order. The Inspection field is read with getString and parsed, then
     * stored back as a nested object. getString on it later returns the same JSON text, so later
     * reads of this method still work.
     */
    public static JSONArray setInspectionLocation(JSONArray mInspectionJsonArray,
                                                  String mAddress, String mDate) {
        JSONArray mFinalInspectionArray = new JSONArray();

        try {
            // If an element is not an object or its Inspection text fails to parse, the outer
            // catch ends the loop. The returned array then holds only the elements processed
            // before that one.
            for (int i = 0; i < mInspectionJsonArray.length(); i++) {
                JSONObject oListArray = (JSONObject) mInspectionJsonArray
                        .get(i);
                JSONObject oInspection =
                        new JSONObject(oListArray.getString("Inspection"));
                String strInspectionDateTime = oInspection.getString("InspectionDateTime");

                if (strInspectionDateTime.equals(mDate)) {
                    try {
                        oInspection.put("Location", mAddress);
                        oListArray.put("Inspection", oInspection);
                        mFinalInspectionArray.put(oListArray);

                    } catch (Exception e) {
                        e.fillInStackTrace();
                    }
                } else {
                    mFinalInspectionArray.put(oListArray);
                }

            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        return mFinalInspectionArray;
    }

    /**
     * Builds one odometer entry. When IsEditOdometer is "true" the entry carries TruckOdometerId
     * and no CreatedDate; otherwise it carries CreatedDate. A null IsEditOdometer throws at
     * equals, and the object is returned without the keys after that point.
     */
    public static JSONObject buildOdometerJson(String strDriverId,
                                               String strDeviceId, String strVIN, String data, String strEndOdometer,
                                               String strDistanceType, String strCreatedDate, String IsEditOdometer,
                                               String TruckOdometerId, String VehicleNumberVal, String strDriverStatusID,
                                               boolean mIsPersonal) {
        JSONObject oLastOvmerLogList = new JSONObject();

        try {
            oLastOvmerLogList.put("DriverId", strDriverId);
            oLastOvmerLogList.put("DeviceId", strDeviceId);
            oLastOvmerLogList.put("VIN", strVIN);
            oLastOvmerLogList.put("StartOdometer", data);
            oLastOvmerLogList.put("EndOdometer", strEndOdometer);
            oLastOvmerLogList.put("DistanceType", strDistanceType);
            oLastOvmerLogList.put("IsEditOdometer", IsEditOdometer);
            oLastOvmerLogList.put("VehicleNumber", VehicleNumberVal);

            if (IsEditOdometer.equals("true")) {
                oLastOvmerLogList.put("TruckOdometerId", TruckOdometerId);
            } else {
                oLastOvmerLogList.put("CreatedDate", strCreatedDate);
            }


            // Status "1" is recorded as "5" when the driver is in personal status. Example:
            // strDriverStatusID "1" with mIsPersonal true stores "5", and "1" with false stores
            // "1".
            if (strDriverStatusID.equals("1") && mIsPersonal) {
                oLastOvmerLogList.put("DriverStatusID", "5");
            } else {
                oLastOvmerLogList.put("DriverStatusID", strDriverStatusID);
            }

        } catch (Exception e) {
            e.fillInStackTrace();
        }

        return oLastOvmerLogList;
    }

    /**
     * Stores the permission object as JSON text in the oDriver_support_List column of
     * tbl_driver_permission. The existing row is found through queryDriverPermission, which
     * loadDriverPermission also uses.
     */
    public static void upsertDriverPermission(int intDriverId, DriverLogDatabase driverLogDatabase, JSONObject oDriver_support) {
        Cursor loggingRule = driverLogDatabase.queryDriverPermission(intDriverId);

        if (loggingRule != null & (loggingRule.getCount() > 0)) {
            loggingRule.moveToFirst();

            SQLiteDatabase db = driverLogDatabase.getWritableDatabase();

            ContentValues initialValues = new ContentValues();
            initialValues.put("driver_id", intDriverId);
            initialValues.put("oDriver_support_List", String.valueOf(oDriver_support));
            db.update("tbl_driver_permission", initialValues, "driver_id" + " = ? ",
                    new String[]{Integer.toString(intDriverId)});
        } else {
            //Inserting Into SQLite Table
            SQLiteDatabase db = driverLogDatabase.getWritableDatabase();

            ContentValues initialValues = new ContentValues();
            initialValues.put("driver_id", intDriverId);
            initialValues.put("oDriver_support_List", String.valueOf(oDriver_support));
            db.insert("tbl_driver_permission", null, initialValues);
        }

        if (!loggingRule.isClosed()) {
            loggingRule.close();
        }
    }

    /**
     * Returns wall-clock time in milliseconds since the epoch, so the value can jump when the
     * device clock is changed.
     */
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Calls View.setFrame through reflection so the bounds can be set directly. The method is
     * looked up on the first call and cached in static fields. If the lookup fails, every call
     * does nothing. An exception thrown inside setFrame is rethrown as a RuntimeException wrapping
     * its cause.
     */
    public void invokeSetFrame(View view, int left, int top, int right, int bottom) {
        if (!setFrameMethodChecked) {
            try {
                setFrameMethod = View.class.getDeclaredMethod(
                        "setFrame", int.class, int.class, int.class, int.class);
                setFrameMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                Log.i("ViewUtilsBase", "Failed to retrieve setFrame method", e);
            }
            setFrameMethodChecked = true;
        }
        if (setFrameMethod != null) {
            try {
                setFrameMethod.invoke(view, left, top, right, bottom);
            } catch (IllegalAccessException e) {
                // Do nothing
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
        }
    }


    /**
     * Overwrites the visibility bits of the view's mViewFlags field in place. Example: old flags
     * 0x18 and visibility 0x4 give (0x18 & ~0xC) | 0x4 = 0x14. visibility is ORed in unmasked, so
     * callers must pass a value that lies within those bits.
     */
    public void setViewVisibilityFlags(View view, int visibility) {
        if (!viewFlagsFieldChecked) {
            try {
                viewFlagsField = View.class.getDeclaredField("mViewFlags");
                viewFlagsField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.i("ViewUtilsBase", "fetchViewFlagsField: ");
            }
            viewFlagsFieldChecked = true;
        }
        if (viewFlagsField != null) {
            try {
                int oldFlags = viewFlagsField.getInt(view);
                // Replace the visibility bits (0xC) of the view flags
                int newFlags = (oldFlags & ~0xC) | visibility;
                viewFlagsField.setInt(view, newFlags);
            } catch (IllegalAccessException ignored) {
            }
        }
    }

    /**
     * Does not register the handler, which is ignored. It only writes a debug log line when the
     * FirebaseCrashlytics tag is loggable at level 3, which is Log.DEBUG.
     */
    @Override
    public void registerHandler(CrashlyticsBridge handler) {
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Could not register handler for breadcrumbs events.", null);
        }
    }

    /**
     * Reads one JSON object containing "key" and "value" string fields, skipping any other fields,
     * and returns them as a KeyValueEntry. When either field is absent, it throws
     * IllegalStateException naming what is missing. Example: an object with only "key" fails with
     * "Missing required properties: value".
     */
    @Override
    public Object e(JsonReader reader) throws IOException {
        x5.d_2 encoder = k5.a_2.a_5;
        reader.beginObject();
        String key = null;
        String value = null;
        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "key":
                    key = reader.nextString();
                    if (key == null) {
                        throw new NullPointerException("Null key");
                    }
                    break;
                case "value":
                    value = reader.nextString();
                    if (value == null) {
                        throw new NullPointerException("Null value");
                    }
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        String missing = "";
        // Each missing name is appended with a leading space, so both missing gives "Missing
        // required properties: key value".
        if (key == null) {
            missing = missing + " key";
        }
        if (value == null) {
            missing = missing + " value";
        }
        if (missing.isEmpty()) {
            return new KeyValueEntry(key, value);
        }
        throw new IllegalStateException("Missing required properties:" + missing);
    }

    /**
     * Copies selected fields from the entry counted statusAndVehLastPatRecord places from the end,
     * where 1 means the last entry. If the index is out of range or a field is missing, the
     * exception is caught and the object is returned partly filled. An empty array with 1 asks for
     * index -1 and gives an empty object.
     */
    public JSONObject getLastOdometerRecord(int statusAndVehLastPatRecord, JSONArray finalOdometerJsonAry) {
        JSONObject TruckJson = new JSONObject();
        try {
            JSONObject lastObjOvmerLogList = (JSONObject) finalOdometerJsonAry.get(finalOdometerJsonAry.length() - statusAndVehLastPatRecord);

            TruckJson.put("DriverId", lastObjOvmerLogList.getString("DriverId"));
            TruckJson.put("DeviceId", lastObjOvmerLogList.getString("DeviceId"));
            TruckJson.put("VIN", lastObjOvmerLogList.getString("VIN"));
            TruckJson.put("StartOdometer", lastObjOvmerLogList.getString("StartOdometer"));
            TruckJson.put("EndOdometer", lastObjOvmerLogList.getString("EndOdometer"));
            TruckJson.put("DistanceType", lastObjOvmerLogList.getString("DistanceType"));
            TruckJson.put("VehicleNumber", lastObjOvmerLogList.getString("VehicleNumber"));

            // Entries stored without IsEditOdometer are treated as "false", so they carry
            // CreatedDate rather than TruckOdometerId.
            String isEditOdometer = "false";

            if (lastObjOvmerLogList.has("IsEditOdometer")) {
                isEditOdometer = lastObjOvmerLogList.getString("IsEditOdometer");
            }

            TruckJson.put("IsEditOdometer", isEditOdometer);

            if (isEditOdometer.equals("true")) {
                TruckJson.put("TruckOdometerId", lastObjOvmerLogList.getString("TruckOdometerId"));
            } else {
                TruckJson.put("CreatedDate", lastObjOvmerLogList.getString("CreatedDate"));
            }

        } catch (Exception e) {
            e.fillInStackTrace();
        }

        return TruckJson;
    }

    /**
     * Updates the driver's 18-day odometer list with a reading. With no entries, it adds one entry
     * whose start and end are both the reading, with distance type "km". If the last entry is open
     * (start set, end empty), that entry is closed with the reading. Otherwise a new open entry
     * starting at the reading is appended. The list is then written back in full.
     */
    public void recordOdometer(String strDriverId, String strDeviceId, String data, String strDriverStatusID, DriverLogDatabase driverLogDatabase, Context context) {
        // This parse and the load below sit outside the try block, so a non-numeric strDriverId
        // throws to the caller before anything is written.
        int intDriverId = Integer.parseInt(strDriverId);

        //Load Current odometer_18days if any.
        JSONArray oOvmerLogList = loadOdometer18Days(intDriverId, driverLogDatabase);

        try {
            String strCurrentDateTime = AppUtils.formatDateTime(AppUtils.getCurrentDateTime(new AppUtils(), context));
            String strVIN = AppSettings.getVin(context);
            String VehicleNumberVal = AppSettings.getTruckNumber(context);
            // Personal status is read from the driver's log details. It only affects the stored
            // DriverStatusID, through buildOdometerJson.
            boolean mIsPersonal = DriverLogHelper.isPersonalStatus(DriverLogHelper.getDriverLogDetails(intDriverId, driverLogDatabase));

            String IsEditOdometer = "false";
            String TruckOdometerId = "";

            if (oOvmerLogList.length() > 0) {
                boolean isReplaceLast = true;
                JSONObject oLastOvmerLogList = getLastOdometerRecord(1, oOvmerLogList);
                String strDistanceType = oLastOvmerLogList.getString("DistanceType");
                String StartOdometer = oLastOvmerLogList.getString("StartOdometer");
                String strEndOdometer = oLastOvmerLogList.getString("EndOdometer");

                // An open record gets its end odometer, otherwise a new record is started
                if (StartOdometer.length() > 0 && strEndOdometer.length() == 0) {
                    strEndOdometer = data;
                } else {
                    StartOdometer = data;
                    strEndOdometer = "";
                    isReplaceLast = false;
                }

                // The rebuilt entry takes DistanceType from the previous entry but CreatedDate
                // from the current time. Closing an open entry therefore also replaces the date it
                // was created with.
                oLastOvmerLogList = buildOdometerJson(strDriverId,
                        strDeviceId, strVIN, StartOdometer, strEndOdometer, strDistanceType,
                        strCurrentDateTime, IsEditOdometer, TruckOdometerId, VehicleNumberVal, strDriverStatusID, mIsPersonal);

                if (isReplaceLast) {
                    //Replace Existing with new
                    oOvmerLogList.put(oOvmerLogList.length() - 1, oLastOvmerLogList);
                } else {
                    oOvmerLogList.put(oLastOvmerLogList);
                }
            } else {
                //then set start odometer as end odometer
                oOvmerLogList.put(buildOdometerJson(strDriverId,
                        strDeviceId, strVIN, data, data, "km",
                        strCurrentDateTime, IsEditOdometer, TruckOdometerId, VehicleNumberVal, strDriverStatusID, mIsPersonal));
            }

            //After Record odometer upsert data into db/odometer/
            upsertOdometer18Days(Integer.parseInt(strDriverId), driverLogDatabase,
                    oOvmerLogList);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Posts an empty DataHolder to the default EventBus without the mode argument. Subscribers
     * cannot tell from the payload which connection callback fired.
     */
    @Override
    public void onConnectionError(String mode) {
        EventBus.getDefault()
                .post(new DataHolder());
    }

    /**
     * The incoming message text is not forwarded, so the posted DataHolder is the same as for a
     * connection error.
     */
    @Override
    public void onMessage(String data) {
        EventBus.getDefault()
                .post(new DataHolder());
    }

    @Override
    public void onClose(String code) {
        EventBus.getDefault()
                .post(new DataHolder());
    }

    @Override
    public void onDisconnected(String reason) {
        EventBus.getDefault()
                .post(new DataHolder());
    }

    /**
     * This is the only connection callback that passes data along: the channel number, boxed as an
     * Integer. The message and code are dropped.
     */
    @Override
    public void onError(int channel, String message, String code) {
        EventBus.getDefault()
                .post(new DataHolder(Integer.valueOf(channel)));
    }

    /**
     * Uses the string's hashCode as the key, so distinct values can share one key. For example
     * "Aa" and "BB" both give "2112". A null value throws NullPointerException.
     */
    @Override
    public String keyFor(String value) {
        return String.valueOf(value.hashCode());
    }

    /**
     * Returns null for every key and ignores defaultValue, so callers get no value even when they
     * supply a default.
     */
    @Override
    public String valueFor(String key, String defaultValue) {
        return null;
    }

    /**
     * Gson calls this to create map instances. LinkedHashMap keeps entries in the order they are
     * parsed.
     */
    @Override
    public Object construct() {
        return new LinkedHashMap<>();
    }

    /**
     * Completes with Boolean.TRUE whatever the input, so any success in the preceding step counts
     * as success here.
     */
    @Override
    public TaskResult onSuccess(Object obj) {
        return TaskResults.completed(Boolean.TRUE);
    }

    /**
     * Reads every remaining row through moveToNext, so the cursor must be positioned before the
     * first row to read them all. Columns are read by position: 1 is the name, 2 the priority, and
     * 3 Base64 text decoded with flag 0 into extras, with null text giving null extras. The cursor
     * is left open.
     */
    @Override
    public Object apply(Object obj) {
        Cursor c = (Cursor) obj;
        j2.PayloadFormat encoding = EventStore.defaultFormat;
        ArrayList arrayList = new ArrayList();
        while (c.moveToNext()) {
            m2.EventContext.Builder builder = m2.EventContext.builder();
            builder.setName(c.getString(1));
            builder.setPriority(c.getInt(2));
            String string = c.getString(3);
            builder.extras = string == null ? null : Base64.decode(string, 0);
            arrayList.add(builder.build());
        }
        return arrayList;
    }

    /**
     * Always returns Boolean.FALSE.
     */
    @Override
    public Object compute() {
        Object marker = Marker.VALUE;
        return Boolean.FALSE;
    }

    /**
     * Always returns the integer 4.
     */
    @Override
    public Object get() {
        List<SchemaUpgrader.Step> list = SchemaUpgrader.steps;
        return 4;
    }

    /**
     * Every branch posts the same DataHolder wrapping the event. Whatever the event type and code,
     * the EventBus receives the same kind of post.
     */
    @Override
    public void onResult(String str, String data, Event event) {
        int status = event.eventType;
        int type = event.eventCode;
        if (status == 0 && type == 1) {
            EventBus.getDefault()
                    .post(new DataHolder(event));
        } else if (status == 4 && (type == 2 || type == 1)) {
            EventBus.getDefault()
                    .post(new DataHolder(event));
        } else {
            EventBus.getDefault()
                    .post(new DataHolder(event));
        }
    }

    /**
     * Delegates creation to FirebaseInstallationsRegistrar's component factory lambda and passes
     * the container through unchanged.
     */
    @Override
    public Object o(c5.q_2 container) {
        return FirebaseInstallationsRegistrar._lambda$getComponents$0(container);
    }

    /**
     * Reads the previous task's result as a Boolean. true gives null, and false throws ApiFailure
     * with status code 13 and the message "listener already unregistered". A null result fails at
     * the unboxing.
     */
    @Override
    public Object proceed(TaskResult task) throws ApiFailure {
        if (((Boolean) task.getResult()).booleanValue()) {
            return null;
        }
        throw new ApiFailure(new Status(13, "listener already unregistered"));
    }
}
