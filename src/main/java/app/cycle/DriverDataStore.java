/*
 * Persists several per-driver JSON lists in a local SQLite store, builds the JSON objects that go
 * into them, and parses a settings JSON into a state holder. Every save method follows one upsert
 * pattern: it queries the table by id, updates the matching rows when any exist, and otherwise
 * inserts one row that holds the whole list as a single JSON text column. Each load method runs
 * the same query and parses that column back, returning an empty array when there is no row or the
 * text does not parse. Higher-level methods such as saveNotification, findShippingDoc and
 * needsShippingPrompt call these load/save pairs, so a change to a table or column name must be
 * made in both the save and the load for that list.
 */
package app.cycle;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.ListFragment;

import app.analytics.EventLogger;
import app.ble.JsonColumnWriter;
import app.ble.ToastHelper;
import app.config.AppUtils;
import app.driverlog.DriverLogDatabase;
import app.events.ExceptionEventLimit;
import app.features.Config;
import app.session.AppSettings;
import app.session.SimpleStateHolder;
import app.settings.SettingsParser;
import org.joda.time.DateTime;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements two interfaces. Only logEvent and buildFromJson serve them; the rest are static
 * helpers and instance methods that read the decoder field or call normalizeShippingDoc.
 */
public final class DriverDataStore implements EventLogger, SettingsParser {
    /**
     * Set once by the constructor and read only by the switch in reverseArray.
     */
    public final int decoder;

    @Override
    public final void logEvent(Bundle bundle) {
        // The bundle is never read. A debug message is written only when the tag is loggable at
        // level 3, which is Log.DEBUG; otherwise the call does nothing.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null);
        }
    }

    @Override
    public final SimpleStateHolder buildFromJson(ListFragment repository2, JSONObject json) throws JSONException {
        long expiresAt;
        json.optInt("settings_version", 0);
        int cacheDuration = json.optInt("cache_duration", 3600);
        JSONObject appJson = json.getJSONObject("app");
        // The fifth argument is always null, the last two are always 0, and update_required is
        // false unless the JSON sets it.
        AppSettings appSettings = new AppSettings(appJson.getString("status"), appJson.getString("url"), appJson.getString("reports_url"), appJson.getString("ndk_reports_url"), null, appJson.optBoolean("update_required", false), 0, 0);
        // When "session" has no max_custom_exception_events, the limit is 8.
        ExceptionEventLimit exceptionEventLimit = new ExceptionEventLimit(json.getJSONObject("session").optInt("max_custom_exception_events", 8));
        // Report collection defaults to true when "features" does not set collect_reports.
        Config config = new Config(json.getJSONObject("features").optBoolean("collect_reports", true));
        // An explicit expires_at is used as given, and cache_duration is then ignored.
        if (json.has("expires_at")) {
            expiresAt = json.optLong("expires_at");
        } else {
            // This is the only use of repository2. The call throws NullPointerException when it is
            // null, so a null argument fails only when expires_at is absent.
            repository2.getClass();
            // The duration is in seconds and becomes milliseconds from now. For example, the
            // default 3600 gives 3,600,000 ms, one hour ahead. The cast to long comes before the
            // multiply, so 3,000,000 seconds gives 3,000,000,000 ms instead of overflowing int
            // (maximum 2,147,483,647).
            expiresAt = ((long) cacheDuration) * 1000 + System.currentTimeMillis();
        }
        return new SimpleStateHolder(expiresAt, appSettings, exceptionEventLimit, config);
    }

    public DriverDataStore(int decoder) {
        this.decoder = decoder;
    }

    /**
     * Stores the list for the driver id passed as freeSpace. When any rows match, every one of
     * them is rewritten with the new list; otherwise one new row is inserted. The whole list is
     * replaced, so callers that want to append must load, add and save, as saveNotification does.
     */
    public static void saveDeferralRules(int freeSpace, DriverLogDatabase db, JSONArray jsonList) {
        Cursor c = db.getReadableDatabase().rawQuery(
                "SELECT * FROM tbl_deferral_rule WHERE driver_id=?",
                new String[]{Integer.toString(freeSpace)});
        ContentValues cv;

        // The row count picks update or insert. Both branches build the same ContentValues, so
        // they differ only in how the row is written.
        if (c != null & c.getCount() > 0) {
            c.moveToFirst();
            SQLiteDatabase writableDatabase = db.getWritableDatabase();
            cv = new ContentValues();
            // JsonColumnWriter.putIdAndList fills cv from the id, the id column name, the list and
            // the list column name before the write.
            JsonColumnWriter.putIdAndList(freeSpace, cv, "driver_id", jsonList,"oDriver_deferral_rule_list");
            writableDatabase.update("tbl_deferral_rule", cv, "driver_id = ? ", new String[]{Integer.toString(freeSpace)});
        } else {

            SQLiteDatabase dbInsert = db.getWritableDatabase();
            cv = new ContentValues();
            JsonColumnWriter.putIdAndList(freeSpace, cv, "driver_id", jsonList, "oDriver_deferral_rule_list");
            dbInsert.insert("tbl_deferral_rule", null, cv);
        }
        // The cursor from the existence query is closed only after the write, in either branch.
        if (!c.isClosed())
            c.close();
    }

    /**
     * Same upsert as saveDeferralRules, on tbl_notification_history and column
     * oDriver_notification_list. saveNotification writes this list with the newest entry first.
     */
    public static void saveNotificationHistory(int freeSpace, DriverLogDatabase db, JSONArray jsonList) {
        Cursor c = db.getReadableDatabase().rawQuery(
                "SELECT * FROM tbl_notification_history WHERE driver_id=?",
                new String[]{Integer.toString(freeSpace)});
        ContentValues cv;

        if (c != null & c.getCount() > 0) {
            c.moveToFirst();
            SQLiteDatabase writableDatabase = db.getWritableDatabase();
            cv = new ContentValues();
            JsonColumnWriter.putIdAndList(freeSpace, cv, "driver_id", jsonList,"oDriver_notification_list");
            writableDatabase.update(
                    "tbl_notification_history",
                    cv,
                    "driver_id = ? ",
                    new String[]{Integer.toString(freeSpace)});
        } else {

            SQLiteDatabase dbInsert = db.getWritableDatabase();
            cv = new ContentValues();
            JsonColumnWriter.putIdAndList(freeSpace, cv, "driver_id", jsonList, "oDriver_notification_list");
            dbInsert.insert("tbl_notification_history", null, cv);
        }

        if (!c.isClosed())
            c.close();
    }

    /**
     * Same upsert, on tbl_notification_to_save and column oDriver_notification_to_save_list.
     * saveNotification appends new entries at the end.
     */
    public static void saveNotificationsToSave(int freeSpace, DriverLogDatabase db, JSONArray jsonList) {
        Cursor c = db.getReadableDatabase().rawQuery(
                "SELECT * FROM tbl_notification_to_save WHERE driver_id=?",
                new String[]{Integer.toString(freeSpace)});
        ContentValues cv;

        if (c != null & c.getCount() > 0) {
            c.moveToFirst();
            SQLiteDatabase writableDatabase = db.getWritableDatabase();
            cv = new ContentValues();
            JsonColumnWriter.putIdAndList(freeSpace, cv, "driver_id", jsonList,"oDriver_notification_to_save_list");
            writableDatabase.update("tbl_notification_to_save", cv, "driver_id = ? ", new String[]{Integer.toString(freeSpace)});
        } else {

            SQLiteDatabase dbInsert = db.getWritableDatabase();
            cv = new ContentValues();
            JsonColumnWriter.putIdAndList(freeSpace, cv, "driver_id", jsonList, "oDriver_notification_to_save_list");
            dbInsert.insert("tbl_notification_to_save", null, cv);
        }
        if (!c.isClosed())
            c.close();
    }

    /**
     * Same upsert, on tbl_shipment_18days and column oDriver_shipment_18days_List.
     * findShippingDoc, isShipmentEmpty and needsShippingPrompt all read this list.
     */
    public static void saveShipment18Days(int freeSpace, DriverLogDatabase db, JSONArray jsonList) {
        Cursor c = db.getReadableDatabase().rawQuery(
                "SELECT * FROM tbl_shipment_18days WHERE driver_id=?",
                new String[]{Integer.toString(freeSpace)});
        ContentValues cv;

        if (c != null & c.getCount() > 0) {
            c.moveToFirst();
            SQLiteDatabase writableDatabase = db.getWritableDatabase();
            cv = new ContentValues();
            JsonColumnWriter.putIdAndList(freeSpace, cv, "driver_id", jsonList,"oDriver_shipment_18days_List");
            writableDatabase.update("tbl_shipment_18days", cv, "driver_id = ? ", new String[]{Integer.toString(freeSpace)});

        } else {
            SQLiteDatabase dbInsert = db.getWritableDatabase();
            cv = new ContentValues();
            JsonColumnWriter.putIdAndList(freeSpace, cv, "driver_id", jsonList, "oDriver_shipment_18days_List");
            dbInsert.insert("tbl_shipment_18days", null, cv);
        }

        if (!c.isClosed())
            c.close();
    }

    /**
     * Unlike the other savers, this one keys rows by project_id instead of driver_id.
     * loadShipments reads only project id 1, so data saved under any other id is not seen there.
     */
    public static void saveShipments(int freeSpace, DriverLogDatabase db, JSONArray jsonList) {
        Cursor c = db.getReadableDatabase().rawQuery(
                "SELECT * FROM tbl_shipment WHERE project_id=?",
                new String[]{Integer.toString(freeSpace)});
        ContentValues cv;
        if (c != null & c.getCount() > 0) {
            c.moveToFirst();
            SQLiteDatabase writableDatabase = db.getWritableDatabase();
            cv = new ContentValues();
            JsonColumnWriter.putIdAndList(freeSpace, cv, "project_id", jsonList,"oDriver_shipment_List");
            writableDatabase.update("tbl_shipment", cv, "project_id = ? ", new String[]{Integer.toString(freeSpace)});

        } else {


                SQLiteDatabase dbInsert = db.getWritableDatabase();
                cv = new ContentValues();
                JsonColumnWriter.putIdAndList(freeSpace, cv, "project_id", jsonList, "oDriver_shipment_List");
                dbInsert.insert("tbl_shipment", null, cv);

        }

        if (!c.isClosed())
            c.close();
    }

    /**
     * Same upsert, on tbl_driver_record_log and column oDriver_record_log_List.
     */
    public static void saveRecordLog(int freeSpace, DriverLogDatabase db, JSONArray jsonList) {

        Cursor c = db.getReadableDatabase().rawQuery(
                "SELECT * FROM tbl_driver_record_log WHERE driver_id=?",
                new String[]{Integer.toString(freeSpace)});
        ContentValues cv;

        if (c != null & c.getCount() > 0) {
            c.moveToFirst();
            SQLiteDatabase writableDatabase = db.getWritableDatabase();
            cv = new ContentValues();
            JsonColumnWriter.putIdAndList(freeSpace, cv, "driver_id", jsonList,"oDriver_record_log_List");

            writableDatabase.update(
                    "tbl_driver_record_log",
                    cv,
                    "driver_id = ? ",
                    new String[]{Integer.toString(freeSpace)});
        } else {

            SQLiteDatabase dbInsert = db.getWritableDatabase();
            cv = new ContentValues();
            JsonColumnWriter.putIdAndList(freeSpace, cv, "driver_id", jsonList, "oDriver_record_log_List");
            dbInsert.insert("tbl_driver_record_log", null, cv);
        }
        if (!c.isClosed())
            c.close();
    }

    /**
     * Returns a new empty array when no row matches or the stored text is not a valid JSON array,
     * so callers never get null from a missing row.
     */
    public static JSONArray loadDeferralRules(int freeSpace, DriverLogDatabase db) {
        JSONArray jsonArray = new JSONArray();

        Cursor c = db.getReadableDatabase().rawQuery("SELECT * FROM tbl_deferral_rule WHERE driver_id=?",
                new String[]{Integer.toString(freeSpace)});


        if (c != null && c.getCount() > 0) {


            // ToastHelper.readColumn supplies the column text from the cursor, and that text is
            // parsed as a JSON array.
            String stringJSon = ToastHelper.readColumn(c, "oDriver_deferral_rule_list");
            try {
                jsonArray = new JSONArray(stringJSon);
            } catch (JSONException e) {
                e.fillInStackTrace();
            }
        }
        if (!c.isClosed())
            c.close();

        return jsonArray;
    }

    /**
     * Reads the list that saveNotificationsToSave wrote for this driver id; an empty array means
     * no row or unparsable text.
     */
    public static JSONArray loadNotificationsToSave(int freeSpace, DriverLogDatabase db) {
        JSONArray jsonArray = new JSONArray();

        Cursor c = db.getReadableDatabase().rawQuery(
                "SELECT * FROM tbl_notification_to_save WHERE driver_id=?",
                new String[]{Integer.toString(freeSpace)});


        if (c != null && c.getCount() > 0) {

            String stringJSon = ToastHelper.readColumn(c, "oDriver_notification_to_save_list");
            try {
                jsonArray = new JSONArray(stringJSon);
            } catch (JSONException e) {
                e.fillInStackTrace();
            }
        }
        if (!c.isClosed())
            c.close();


        return jsonArray;
    }

    /**
     * Reads the notification history, newest first as saveNotification stores it; an empty array
     * means no row or unparsable text.
     */
    public static JSONArray loadNotificationHistory(int freeSpace, DriverLogDatabase db) {
        JSONArray jsonArray = new JSONArray();

        Cursor c = db.getReadableDatabase().rawQuery(
                "SELECT * FROM tbl_notification_history WHERE driver_id=?",
                new String[]{Integer.toString(freeSpace)});


        if (c != null && c.getCount() > 0) {

            String stringJSon = ToastHelper.readColumn(c, "oDriver_notification_list");
            try {
                jsonArray = new JSONArray(stringJSon);
            } catch (JSONException e) {
                e.fillInStackTrace();
            }
        }
        if (!c.isClosed())
            c.close();
        return jsonArray;
    }

    /**
     * The project id is always 1, so this reads the row that saveShipments writes when called with
     * 1.
     */
    public static JSONArray loadShipments(DriverLogDatabase db) {
        JSONArray jsonArray = new JSONArray();
        // Parses the literal "1", so freeSpace is always 1 here.
        int freeSpace = Integer.parseInt("1");

        Cursor c = db.getReadableDatabase().rawQuery(
                "SELECT * FROM tbl_shipment WHERE project_id=?",
                new String[]{Integer.toString(freeSpace)});

        if (c != null && c.getCount() > 0) {

            String stringJSon = ToastHelper.readColumn(c, "oDriver_shipment_List");
            try {
                jsonArray = new JSONArray(stringJSon);
            } catch (JSONException e) {
                e.fillInStackTrace();
            }
        }
        if (!c.isClosed())
            c.close();


        return jsonArray;
    }

    /**
     * Moves to the first row and reads the column by name directly. Any exception inside the try,
     * including a bad column or bad JSON, leaves the empty array in place, because jsonArray is
     * reassigned only after a successful parse.
     */
    public static JSONArray loadShipment18Days(int freeSpace, DriverLogDatabase db) {
        JSONArray jsonArray = new JSONArray();

        Cursor c = db.getReadableDatabase().rawQuery(
                "SELECT * FROM tbl_shipment_18days WHERE driver_id=?",
                new String[]{Integer.toString(freeSpace)});

        try {
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                String stringJSon = c.getString(c.getColumnIndex("oDriver_shipment_18days_List"));
                jsonArray = new JSONArray(stringJSon);
            }
            if (!c.isClosed())
                c.close();


        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return jsonArray;
    }

    /**
     * Bad JSON is caught by the inner handler and other errors by the outer one; in both cases the
     * empty array is returned.
     */
    public static JSONArray loadRecordLog(int freeSpace, DriverLogDatabase db) {
        JSONArray jsonArray = new JSONArray();
        Cursor c = db.getReadableDatabase().rawQuery(
                "SELECT * FROM tbl_driver_record_log WHERE driver_id=?",
                new String[]{Integer.toString(freeSpace)});

        try {
            if (c != null) {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    String stringJSon = c.getString(c.getColumnIndex("oDriver_record_log_List"));
                    try {
                        jsonArray = new JSONArray(stringJSon);
                    } catch (JSONException e) {
                        e.fillInStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        if (!c.isClosed())
            c.close();
        return jsonArray;
    }

    /**
     * Builds a new array with the elements in reverse order and leaves the input unchanged; for
     * example [A, B, C] gives [C, B, A]. Each element is cast to JSONObject, and only
     * JSONException is caught, so a non-object element raises ClassCastException to the caller.
     * Both switch branches run the same loop.
     */
    public final JSONArray reverseArray(JSONArray testArray) {
        JSONArray finalArray;
        switch (this.decoder) {
            case 8:
                finalArray = new JSONArray();

                for (int i = testArray.length() - 1; i >= 0; i--) {
                    try {
                        finalArray.put((JSONObject) testArray.get(i));
                    } catch (JSONException e) {
                        e.fillInStackTrace();
                    }
                }

                return finalArray;
            default:
                finalArray = new JSONArray();

                for (int i = testArray.length() - 1; i >= 0; i--) {
                    try {
                        finalArray.put((JSONObject) testArray.get(i));
                    } catch (JSONException e) {
                        e.fillInStackTrace();
                    }
                }

                return finalArray;
        }
    }

    /**
     * Acts only when both the category and the type are non-empty and not the literal text "null";
     * otherwise nothing is stored. The object goes at the end of the to-save list and at the front
     * of the history list, each through its own load and save.
     */
    public final void saveNotification(
            int driverId,
            String deviceId,
            String driverName,
            String title,
            String message,
            DateTime sendDate,
            String companyId,
            String notificationType,
            String notificationCategory,
            int notificationTypeLocal,
            DriverLogDatabase db) {

        if (!notificationCategory.isEmpty() && !notificationCategory.equals("null") &&
                !notificationType.isEmpty() && !notificationType.equals("null")) {
            // Joda's DateTime.toString gives an ISO 8601 text that includes the zone offset, and
            // that text is stored as UTCSendDate.
            String utcSendDate = sendDate.toString();
            JSONObject object = new JSONObject();
            try {
                // NotificationLogId and NotificationTypeId are fixed values that are written
                // unchanged for every notification.
                object.put("NotificationLogId", 1010);
                object.put("DriverId", driverId);
                object.put("DeviceId", deviceId);
                object.put("DriverName", driverName);
                object.put("NotificationTypeId", 113);
                object.put("Title", title);
                object.put("Message", message);
                object.put("UTCSendDate", utcSendDate);
                object.put("CompanyId", companyId);
                object.put("NotificationType", notificationType);
                object.put("NotificationCategory", notificationCategory);
                object.put("OsType", "Android");
                object.put("notificationTypeLocal", notificationTypeLocal);
            } catch (Exception e) {
                e.fillInStackTrace();
            }

            // The queue keeps insertion order, with the newest entry last.
            JSONArray toSave = loadNotificationsToSave(driverId, db);
            toSave.put(object);
            saveNotificationsToSave(driverId, db, toSave);

            // History is appended in reversed order so the new entry ends up first
            JSONArray history = loadNotificationHistory(driverId, db);
            // Reversing, appending and reversing again puts the new object at index 0. For
            // example, [A, B] becomes [B, A], then [B, A, N], then [N, A, B]. When the history is
            // empty, the object is simply appended.
            if (history.length() > 0) {
                JSONArray reversed = reverseArray(history);
                reversed.put(object);
                history = reverseArray(reversed);
            } else {
                history.put(object);
            }
            saveNotificationHistory(driverId, db, history);
        }
    }

    /**
     * Builds a shipping record from its arguments only, with no database access. On Android,
     * JSONObject.put with a null value removes that key, so null arguments leave keys out instead
     * of storing nulls.
     */
    public static JSONObject buildShippingJson(
            String driverId,
            String coDriverId,
            String deviceId,
            String shippingDocDate,
            String shippingDocNumber,
            String shipperName,
            String shipperState,
            String shipperPostalCode,
            String shippingSavedDate,
            String commodity,
            String sealNumber,
            boolean isShippingCleared) {

        JSONObject object = new JSONObject();
        try {
            object.put("DriverId", driverId);
            object.put("CoDriverId", coDriverId);
            object.put("DeviceId", deviceId);
            object.put("ShippingDocDate", shippingDocDate);
            object.put("ShippingDocumentNumber", shippingDocNumber);
            object.put("Commodity", commodity);
            object.put("ShipperName", shipperName);
            object.put("ShipperState", shipperState);
            object.put("ShipperPostalCode", shipperPostalCode);
            object.put("ShippingSavedDate", shippingSavedDate);
            object.put("IsShippingCleared", isShippingCleared);
            object.put("SealNumber", sealNumber);

        } catch (Exception e) {
            e.fillInStackTrace();
        }

        return object;
    }

    /**
     * Like buildShippingJson, plus isPosted set to false and an IsEmptyLoad flag.
     * normalizeShippingDoc produces the matching record with isPosted set to true.
     */
    public static JSONObject buildShippingPostedJson(
            String driverId,
            String coDriverId,
            String deviceId,
            String shippingDocDate,
            String shippingDocNumber,
            String shipperName,
            String shipperState,
            String shipperPostalCode,
            String shippingSavedDate,
            String commodity,
            boolean isShippingCleared,
            boolean isEmptyLoad,
            String sealNumber) {

        JSONObject object = new JSONObject();
        try {
            object.put("DriverId", driverId);
            object.put("CoDriverId", coDriverId);
            object.put("DeviceId", deviceId);
            object.put("ShippingDocDate", shippingDocDate);
            object.put("ShippingDocumentNumber", shippingDocNumber);
            object.put("ShipperName", shipperName);
            object.put("Commodity", commodity);
            object.put("ShipperState", shipperState);
            object.put("ShipperPostalCode", shipperPostalCode);
            object.put("ShippingSavedDate", shippingSavedDate);
            object.put("isPosted", false);
            object.put("IsShippingCleared", isShippingCleared);
            object.put("IsEmptyLoad", isEmptyLoad);
            object.put("SealNumber", sealNumber);

        } catch (Exception e) {
            e.fillInStackTrace();
        }

        return object;
    }

    /**
     * Every value is stored as the text passed in, with no parsing or checks, under keys such as
     * DeferralOff_dutyTime and DayCount.
     */
    public static JSONObject buildDeferralJson(
            String driverId,
            String deviceId,
            String truck,
            String companyId,
            String latitude,
            String longitude,
            String engineHours,
            String startOdometer,
            String deferrealTime,
            String dayCount) {

        JSONObject object = new JSONObject();
        try {
            object.put("DriverId", driverId);
            object.put("DeviceId", deviceId);
            object.put("Truck", truck);
            object.put("CompanyId", companyId);
            object.put("EngineHours", engineHours);
            object.put("StartOdometer", startOdometer);
            object.put("Latitude", latitude);
            object.put("Longitude", longitude);
            object.put("DeferralOff_dutyTime", deferrealTime);
            object.put("DayCount", dayCount);

        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return object;
    }

    /**
     * Marks the record with IsUpdateRecord true and has no IsShippingCleared key, unlike the other
     * two shipping builders.
     */
    public static JSONObject buildShippingUpdateJson(
            String driverId,
            String coDriverId,
            String deviceId,
            String shippingDocDate,
            String shippingDocNumber,
            String shipperName,
            String shipperState,
            String shipperPostalCode,
            String shippingSavedDate,
            String commodity,
            String sealNumber) {

        JSONObject object = new JSONObject();
        try {
            object.put("DriverId", driverId);
            object.put("CoDriverId", coDriverId);
            object.put("DeviceId", deviceId);
            object.put("ShippingDocDate", shippingDocDate);
            object.put("ShippingDocumentNumber", shippingDocNumber);
            object.put("Commodity", commodity);
            object.put("ShipperName", shipperName);
            object.put("ShipperState", shipperState);
            object.put("ShipperPostalCode", shipperPostalCode);
            object.put("ShippingSavedDate", shippingSavedDate);
            object.put("IsUpdateRecord", true);
            object.put("SealNumber", sealNumber);

        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return object;
    }

    /**
     * First scans the 18-day list from the end for a document whose ShippingDocDate equals
     * targetDate, and returns the last such match. If none matches, it returns the first document
     * from the start whose parsed date is before defaultDate. It returns null when neither is
     * found, or when driverId is not an integer, because the NumberFormatException is caught
     * below.
     */
    public static JSONObject findShippingDoc(
            String driverId,
            String targetDate,
            DateTime defaultDate,
            DriverLogDatabase db) {

        JSONObject currentDoc = null;

        try {
            JSONArray shipments = loadShipment18Days(Integer.parseInt(driverId), db);

            boolean foundExactDate = false;
            for (int i = shipments.length() - 1; i >= 0; i--) {
                try {
                    JSONObject doc = (JSONObject) shipments.get(i);
                    currentDoc = doc;

                    // The match is exact text equality, so targetDate must use the same format as
                    // the stored date. For example, with dates ["a", "b"] and targetDate "a",
                    // index 1 fails, index 0 matches and is returned.
                    foundExactDate = targetDate.equals(doc.getString("ShippingDocDate"));
                } catch (Exception e) {
                    e.fillInStackTrace();
                    // A failure while reading an element ends the search and returns the last
                    // document read successfully, which is null if the failure was on the first
                    // element read.
                    return currentDoc;
                }
                if (foundExactDate) {
                    break;
                }
            }

            // If no exact date match, take the first document before defaultDate
            if (!foundExactDate) {
                for (int i = 0; i < shipments.length(); i++) {
                    // The cast sits outside the inner try, so a bad element is handled by the
                    // outer catch and the method returns null.
                    JSONObject doc = (JSONObject) shipments.get(i);
                    try {
                        DateTime docDate = AppUtils.parseDateTime(doc.getString("ShippingDocDate"), false);

                        if (docDate.isBefore(defaultDate)) {
                            return doc;
                        }
                    } catch (Exception e) {
                        e.fillInStackTrace();
                        // A date that fails to parse makes that document the result, just as if it
                        // were earlier than defaultDate.
                        return doc;
                    }
                }
            } else {
                return currentDoc;
            }

        } catch (Exception e) {
            e.fillInStackTrace();
        }

        return null;
    }

    /**
     * Only element 0 is checked. The method returns false when its document number or shipper name
     * has any non-whitespace text, and true for an empty list, two blank fields or a missing key.
     * A non-numeric driverId throws NumberFormatException to the caller.
     */
    public static boolean isShipmentEmpty(DriverLogDatabase db, String driverId) {
        JSONArray shipments = loadShipment18Days(Integer.parseInt(driverId), db);

        if (shipments.length() > 0) {
            try {
                JSONObject doc = (JSONObject) shipments.get(0);
                String number = doc.getString("ShippingDocumentNumber");
                String name = doc.getString("ShipperName");

                if (number.trim().length() > 0 || name.trim().length() > 0) {
                    return false;
                }
            } catch (JSONException e) {
                e.fillInStackTrace();
            }
        }
        return true;
    }

    /**
     * Keeps the entries whose type and category are both non-empty and not "null" in any letter
     * case; rejected entries are only written to the debug log. An exception on any entry ends the
     * loop, so the entries kept before it are returned.
     */
    public static JSONArray filterValidNotifications(JSONArray sourceArray) {
        JSONArray filteredArray = new JSONArray();
        try {
            for (int i = 0; i < sourceArray.length(); i++) {
                JSONObject notification = (JSONObject) sourceArray.get(i);
                String type = notification.getString("NotificationType");
                String category = notification.getString("NotificationCategory");

                if (type.length() > 0 && !type.equalsIgnoreCase("null") &&
                        category.length() > 0 && !category.equalsIgnoreCase("null")) {
                    filteredArray.put(notification);
                } else {
                    Log.d("Notification", "Category: " + category + ", Type: " + type);
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return filteredArray;
    }

    /**
     * Copies the shipper fields from source and replaces the three dates with the arguments.
     * getString throws on a missing key, so the result then holds only the keys copied before the
     * failing one. For example, a source without ShipperCity yields just the first four keys.
     */
    public static JSONObject copyShippingDoc(
            JSONObject source,
            String dateStr,
            String dateStr2,
            String dateStr3) {

        JSONObject result = new JSONObject();
        try {
            result.put("ShippingDocNumberId", source.getString("ShippingDocNumberId"));
            result.put("ShippingDocumentNumber", source.getString("ShippingDocumentNumber"));
            result.put("ShipperName", source.getString("ShipperName"));
            result.put("ShipperAddress", source.getString("ShipperAddress"));
            result.put("ShipperCity", source.getString("ShipperCity"));
            result.put("ShipperState", source.getString("ShipperState"));
            result.put("ShipperPostalCode", source.getString("ShipperPostalCode"));
            result.put("DriverId", source.getString("DriverId"));
            result.put("ShippingDocDate", dateStr);
            result.put("ServerDate", dateStr2);
            result.put("shippingdate", dateStr3);

            // Exactly one of IsUnloading or IsShippingCleared is copied, depending on whether the
            // source has IsUnloading.
            if (source.has("IsUnloading")) {
                result.put("IsUnloading", source.getString("IsUnloading"));
            } else {
                result.put("IsShippingCleared", source.getString("IsShippingCleared"));
            }

            result.put("Commodity", source.getString("Commodity"));

        } catch (JSONException e) {
            e.fillInStackTrace();
        }

        return result;
    }

    /**
     * Reads only element 0 of the list; the index argument is not used in the body. Optional keys
     * default to the empty text, IsShippingCleared defaults to false, and ShippingSavedDate and
     * SealNumber are left out when missing. A missing DriverId or shipper field throws, and the
     * partly built object is returned.
     */
    public final JSONObject normalizeShippingDoc(int index, JSONArray shipments) {
        JSONObject result = new JSONObject();
        try {

            if (shipments.length() > 0) {
                JSONObject doc = (JSONObject) shipments.get(0);
                if (doc.length() > 0) {

                    // Basic Information
                    result.put("DriverId", doc.getString("DriverId"));

                    if (doc.has("CoDriverId"))
                        result.put("CoDriverId", doc.getString("CoDriverId"));
                    else
                        result.put("CoDriverId", "");

                    if (doc.has("DeviceId"))
                        result.put("DeviceId", doc.getString("DeviceId"));
                    else
                        result.put("DeviceId", "");

                    // Shipping Document Details
                    result.put("ShippingDocDate", doc.getString("ShippingDocDate"));
                    result.put("ShippingDocumentNumber", doc.getString("ShippingDocumentNumber"));
                    result.put("ShipperName", doc.getString("ShipperName"));
                    result.put("ShipperState", doc.getString("ShipperState"));
                    result.put("ShipperPostalCode", doc.getString("ShipperPostalCode"));
                    // isPosted is always true here, as the opposite of the false value set by
                    // buildShippingPostedJson.
                    result.put("isPosted", true);

                    if (doc.has("Commodity"))
                        result.put("Commodity", doc.getString("Commodity"));
                    else
                        result.put("Commodity", "");

                    // Saving Date Handling
                    String savedDate;
                    // ShippingSavedDate is preferred; the lowercase shippingdate key that
                    // copyShippingDoc writes is the fallback.
                    if (doc.has("ShippingSavedDate")) {
                        savedDate = doc.getString("ShippingSavedDate");
                        result.put("ShippingSavedDate", savedDate);
                    } else if (doc.has("shippingdate")) {
                        savedDate = doc.getString("shippingdate");
                        result.put("ShippingSavedDate", savedDate);
                    }

                    result.put("IsShippingCleared",
                            doc.has("IsShippingCleared") ? doc.getBoolean("IsShippingCleared") : false);

                    if (doc.has("SealNumber"))
                        result.put("SealNumber", doc.getString("SealNumber"));
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return result;
    }

    /**
     * Returns true when the 18-day list is empty or its first document is missing shipping
     * details. The result is then cleared when disable is set and the trailer is blank, "bobtail"
     * or "No Trailer", in any letter case.
     */
    public final boolean needsShippingPrompt(String driverID, boolean disable, DriverLogDatabase db, Context context) {
        JSONArray shipmentDocs = loadShipment18Days(Integer.parseInt(driverID), db);
        boolean noShipmentInfo = true;

        if(shipmentDocs.length() > 0)
        {
            noShipmentInfo = false;
            JSONObject shippingDoc = normalizeShippingDoc( 0, shipmentDocs);
            try {

                // && binds tighter than ||, so this reads as A || (B && C) || D. A is a blank or
                // "Empty" number together with a blank name and postal code, B is a real number, C
                // is a blank state, and D is a blank postal code on its own. For example, number
                // "123", state "TX" and postal code "" give true through D. A missing key throws
                // here, and the result stays false.
                if(((shippingDoc.getString("ShippingDocumentNumber").isEmpty() ||
                        shippingDoc.getString("ShippingDocumentNumber").equalsIgnoreCase("Empty")) &&
                        shippingDoc.getString("ShipperName").isEmpty() &&
                        shippingDoc.getString("ShipperPostalCode").isEmpty()) ||
                        !shippingDoc.getString("ShippingDocumentNumber").isEmpty() &&
                                !shippingDoc.getString("ShippingDocumentNumber").equalsIgnoreCase("Empty") &&
                                shippingDoc.getString("ShipperState").isEmpty() ||
                        shippingDoc.getString("ShipperPostalCode").isEmpty())
                {
                    noShipmentInfo = true;
                }
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
        if(noShipmentInfo && disable)
        {
            // This AppSettings is app.sync.AppSettings, not the app.session.AppSettings imported
            // above.
            String trailer = app.sync.AppSettings.getTrailerNumber(context);
            if (trailer.isEmpty() ||
                    trailer.equalsIgnoreCase("bobtail") ||
                    trailer.equalsIgnoreCase("No Trailer"))
            {
                noShipmentInfo = false;
            }
        }

        return noShipmentInfo;
    }

}
