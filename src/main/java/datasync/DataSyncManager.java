/*
 * Limits each API to a few calls per day that have not yet had a successful reply. All counts live
 * in one JSON list stored in the single tbl_failed_api_track row with project_id 0, and each entry
 * holds APIName, Count and Date. saveApiCall raises an API's count. checkApiStatus with success
 * true drops the entry; with success false it reports whether the count is under MAX_UNANSWERED.
 * An entry whose Date is not today counts as 0. The other methods keep each driver's pending sync
 * list in tbl_sync_data and filter duty records by day.
 */
package datasync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.AppUtils;
import app.driverlog.DriverLogDatabase;

/**
 * API-status tracking: how many calls of each API went out today without a successful reply
 * (tbl_failed_api_track). An API may be called while fewer than MAX_UNANSWERED calls are open; a
 * successful reply clears its count, and a new day starts a fresh one.
 */
public final class DataSyncManager {
    public static final int MAX_UNANSWERED = 4;

    /**
     * With success false: whether apiName may be called now. With success true: records the
     * successful reply (the count is cleared) and returns true.
     */
    public static boolean checkApiStatus(Context context, AppUtils appUtils, DriverLogDatabase db, String apiName, boolean success) {
        // Success removes the entry outright, so the next counted call starts again from 1.
        if (success) {
            JSONArray track = loadTrack(db);
            int index = indexOf(track, apiName);
            if (index >= 0) {
                track.remove(index);
                saveTrack(db, track);
            }
            return true;
        }
        // Example: with 3 open calls today, 3 < 4, so the call is allowed; after a 4th saved call,
        // calls are refused until a success or the next day.
        return getApiStatus(db, apiName) < MAX_UNANSWERED;
    }

    /** Counts one more call of apiName that has no successful reply yet. */
    public static void saveApiCall(Context context, AppUtils appUtils, DriverLogDatabase db, String apiName) {
        JSONArray track = loadTrack(db);
        // getApiStatus returns 0 for an entry from an earlier day, so a stale count of 4 restarts
        // at 1 and its Date becomes today.
        int count = getApiStatus(db, apiName);
        int index = indexOf(track, apiName);
        try {
            JSONObject entry = new JSONObject().put("APIName", apiName).put("Count", count + 1).put("Date", AppUtils.getUtcDate().substring(0, 10));
            // Replaces the API's existing entry in place, or appends one when it has none.
            track.put(index >= 0 ? index : track.length(), entry);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        saveTrack(db, track);
    }

    /** The number of today's calls of apiName without a successful reply (0 when none). */
    public static int getApiStatus(DriverLogDatabase db, String apiName) {
        JSONArray track = loadTrack(db);
        int index = indexOf(track, apiName);
        if (index < 0) return 0;
        JSONObject entry = track.optJSONObject(index);
        // The day key is the first 10 characters of the UTC date string; an entry with another key
        // counts as 0 but stays in the list until it is rewritten.
        return AppUtils.getUtcDate().substring(0, 10).equals(entry.optString("Date")) ? entry.optInt("Count") : 0;
    }

    private static int indexOf(JSONArray track, String apiName) {
        for (int i = 0; i < track.length(); i++) {
            if (apiName.equals(track.optJSONObject(i).optString("APIName"))) return i;
        }
        return -1;
    }

    private static JSONArray loadTrack(DriverLogDatabase db) {
        // A missing row or unparsable text reads as an empty list, and the next saveTrack then
        // overwrites that row with the new list.
        try (Cursor cursor = db.getReadableDatabase().rawQuery("SELECT oDriver_failed_api_track_list FROM tbl_failed_api_track WHERE project_id = ?", new String[]{"0"})) {
            if (cursor.moveToFirst()) return new JSONArray(cursor.getString(0));
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return new JSONArray();
    }

    private static void saveTrack(DriverLogDatabase db, JSONArray track) {
        SQLiteDatabase database = db.getWritableDatabase();
        // Delete then insert keeps exactly one row for project_id 0.
        database.delete("tbl_failed_api_track", "project_id = ?", new String[]{"0"});
        ContentValues values = new ContentValues();
        values.put("project_id", 0);
        values.put("oDriver_failed_api_track_list", track.toString());
        database.insert("tbl_failed_api_track", null, values);
    }

    /** The driver's pending sync queue (tbl_sync_data): the status records still to send, [] when none. */
    public JSONArray loadPendingSync(int driverId, DriverLogDatabase db) {
        try (Cursor cursor = db.getReadableDatabase().rawQuery("SELECT oDriver_sync_data_List FROM tbl_sync_data WHERE driver_id = ?", new String[]{Integer.toString(driverId)})) {
            if (cursor.moveToFirst()) return new JSONArray(cursor.getString(0));
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return new JSONArray();
    }

    /** Replaces the driver's pending sync queue (one tbl_sync_data row per driver). */
    public static void savePendingSync(int driverId, DriverLogDatabase db, JSONArray records) {
        SQLiteDatabase database = db.getWritableDatabase();
        // Delete then insert keeps one row per driver; saving an empty array leaves a row holding
        // an empty list, not no row.
        database.delete("tbl_sync_data", "driver_id = ?", new String[]{Integer.toString(driverId)});
        ContentValues values = new ContentValues();
        values.put("driver_id", driverId);
        values.put("oDriver_sync_data_List", records.toString());
        database.insert("tbl_sync_data", null, values);
    }

    public static java.util.ArrayList<app.obd.ChargeRecord> filterRecords(org.joda.time.DateTime logDate, java.util.ArrayList<app.obd.ChargeRecord> records) {
        // The duty-status records that started before the end of logDate's day (all of them when
        // logDate is null), in their order: the hours-of-service shift check reads these.
        java.util.ArrayList<app.obd.ChargeRecord> kept = new java.util.ArrayList<>();
        for (app.obd.ChargeRecord record : records) {
            // The cutoff is 00:00 of the day after logDate, in logDate's zone. For a logDate at
            // 15:00, a record starting at 23:59 that day is kept, but one starting exactly at the
            // next midnight is not, because isBefore is strict.
            if (logDate == null || record.startDateTime.isBefore(logDate.withTimeAtStartOfDay().plusDays(1))) {
                kept.add(record);
            }
        }
        return kept;
    }
}
