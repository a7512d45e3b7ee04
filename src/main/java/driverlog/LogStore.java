/*
 * Appends BLE link events to the single JSON list held in the tbl_ble_gps_app_launch_logs row with
 * project_id 1. saveEvent reads the current list and adds one entry carrying the driver id from
 * AppSettings. It then writes the whole list back, updating the row when it exists and inserting
 * it when it does not.
 */
package driverlog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.driverlog.DriverLogDatabase;
import app.sync.AppSettings;

/** The BLE link's event log, kept as one JSON list in tbl_ble_gps_app_launch_logs. */
public final class LogStore {

    /** Appends an event (type, code, local time, active driver) to the list. */
    public static void saveEvent(int type, int code, String dateTime, DriverLogDatabase db, Context context) {
        JSONArray list = new JSONArray();
        boolean rowExists;
        try (Cursor cursor = db.getReadableDatabase().query("tbl_ble_gps_app_launch_logs", new String[]{"oDriver_ble_gps_app_launch_log_list"},
                "project_id = ?", new String[]{"1"}, null, null, null)) {
            rowExists = cursor.moveToFirst();
            // A row whose list is null starts a fresh list but still counts as existing, so it
            // takes the update path.
            if (rowExists && cursor.getString(0) != null) list = new JSONArray(cursor.getString(0));
            list.put(new JSONObject().put("EventType", type).put("EventCode", code)
                    .put("EventDateTime", dateTime).put("DriverId", AppSettings.getDriverId(context)));
        } catch (JSONException e) {
            // If the stored list cannot be parsed, the event is dropped and nothing is written, so
            // the stored list is never replaced by a shorter one.
            return;
        }
        if (rowExists) {
            db.updateBleGpsLaunchLogs(list);
        } else {
            ContentValues values = new ContentValues();
            values.put("project_id", 1);
            values.put("oDriver_ble_gps_app_launch_log_list", list.toString());
            SQLiteDatabase database = db.getWritableDatabase();
            database.insert("tbl_ble_gps_app_launch_logs", null, values);
        }
    }
}
