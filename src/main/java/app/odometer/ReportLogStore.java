/*
 * Keeps a driver's day logs, shipping log, 18-day recap and a lat/lon list as JSON text in single
 * rows of a DriverLogDatabase. The stored text is read back into JSONArray objects, edited in
 * memory and written again. The static helpers share one day-log shape whose entries carry Date,
 * CycleDaysDriverLogModel, LogSignImage, LogSignImageInByte, CoDriverName, EngineMileage, Trailor
 * and Truck keys. Callers load an array, change it through these helpers, then save it. Most
 * helpers catch their exceptions and only fill in the stack trace, so a failure can leave an array
 * partly changed with nothing reported. The instance methods implement the listed interfaces and
 * share no state.
 */
package app.odometer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Base64;
import android.util.JsonReader;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ListFragment;

import app.config.AppUtils;
import app.driverlog.DriverLogDatabase;
import app.ble.BleUtils;
import prefs.PreferenceStore;
import app.sync.AppSettings;
import app.sync.ValidationHelper;

import b3.m_2;

import c5.q_2;

import i6.n_2;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeMap;

import k0.p;

import n3.s7_2;
import n3.t7_2;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import r3.j7_2;
import r3.o_2;
import r3.w2_2;

import r4.l_2;

/**
 * Storage helpers for driver day logs, shipping logs, the 18-day recap and lat/lon lists,
 * together with several unrelated interface implementations.
 */
public class ReportLogStore implements c5.d_2, n_2, k5.a_2.a_3, w2_2, s5.d_2, b7.a_2 {

    /**
     * The class has no instance fields, so these four shared instances behave identically and
     * differ only by identity.
     */
    public static final ReportLogStore defaultInstance = new ReportLogStore();
    public static final ReportLogStore fileInstance    = new ReportLogStore();
    public static final ReportLogStore eventInstance   = new ReportLogStore();
    public static final ReportLogStore contentInstance = new ReportLogStore();

    /**
     * Appends an entry for every day missing since the last day log, or updates the hours
     * worked of the last entry when the last log is for the given date; saves the recap if changed.
     */
    public static void syncDayLogs(JSONArray dayLogs, String hoursWorked, String dayDate, String driverStatus, DriverLogDatabase driverLogDatabase, Context context) {
        // Set only by a branch that changed dayLogs; an unchanged list causes no database write.
        boolean needsSave = false;
        try {
            JSONObject lastDayLog;
            int missingDays;
            String lastExistingDate = "";
            // An empty list has no last entry to extend, so the method returns without adding
            // anything.
            int latestIndex = dayLogs.length() - 1;
            if (latestIndex >= 0) {
                lastDayLog = (JSONObject) dayLogs.get(latestIndex);
                lastExistingDate = lastDayLog.getString("Date");
                // Day gap from the last logged date to dayDate; equal dates give 0, and any gap of
                // 0 or less adds no days.
                missingDays = !dayDate.equals(lastExistingDate) ? ValidationHelper.daysBetween(AppUtils.parseDate(lastExistingDate), AppUtils.parseDate(dayDate)) : 0;
            } else {
                lastDayLog = null;
                missingDays = 0;
            }
            if (lastDayLog == null) {
                return;
            }
            // Example: the last log is for day D and dayDate is D+2, giving a gap of 2. Pass 0
            // adds a day log dated D+1 and pass 1 adds one dated D+2, each built from a fresh copy
            // of the last log's array.
            if (missingDays > 0) {
                for (int i = 0; i < missingDays; ++i) {
                    JSONObject newDayLog;
                    // getString returns the array's JSON text whether the value is stored as a
                    // string or as a JSONArray, so each pass parses its own independent copy.
                    String dayLogArrayStr = lastDayLog.getString("CycleDaysDriverLogModel");
                    JSONArray newDayArray = new JSONArray(dayLogArrayStr);
                    DateTime startDate = AppUtils.parseDate(lastExistingDate);
                    String fomattedDate = AppUtils.formatDate(startDate.plusDays(i + 1).toString().substring(0, 19));
                    // CoDriverName gets the other driver's name: the co-driver's when the driver
                    // type is main_driver, else the main driver's.
                    String driverName = AppSettings.getDriverType(context).equals("main_driver") ? PreferenceStore.getString(context, "co_driver_name") : PreferenceStore.getString(context, "driver_name");
                    newDayLog = null;
                    // Runs i+1 times, so for pass i the copied array ends with entries for days
                    // D+1 through D+i+1.
                    for (int j = 0; j <= i; ++j) {
                        String dayName;
                        String dayOfMonth;
                        SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy");
                        inputFormat.setTimeZone(TimeZone.getDefault());
                        Date date = null;
                        try {
                            date = inputFormat.parse(AppUtils.formatDate(startDate.plusDays(j + 1).toString().substring(0, 19)));
                        } catch (ParseException parseEx) {
                            parseEx.fillInStackTrace();
                        }
                        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM dd");
                        dateFormat.setTimeZone(TimeZone.getDefault());
                        String formattedDate = dateFormat.format(date);
                        // The format yields the weekday and the month-day joined by a comma and a
                        // space; an entry is made only when both parts are present.
                        String[] days = formattedDate.split(", ");
                        if (days.length > 1) {
                            dayName = days[0];
                            dayOfMonth = days[1];
                            newDayLog = new JSONObject();
                            newDayLog.put("Day", dayName);
                            newDayLog.put("Date", dayOfMonth);
                            // This branch runs only when the two dates differ, so every added
                            // entry gets HoursWorked 00:00.
                            if (dayDate.equals(lastExistingDate)) {
                                newDayLog.put("HoursWorked", hoursWorked);
                            } else {
                                newDayLog.put("HoursWorked", "00:00");
                            }
                            // Dropping the oldest entry before appending keeps the array length
                            // fixed, so it acts as a sliding window of days.
                            newDayArray.remove(0);
                            newDayArray.put(newDayLog);
                        }
                    }
                    // A null entry means no date split into two parts, so no day log is added for
                    // this pass.
                    if (newDayLog == null) continue;
                    JSONObject dayObj = new JSONObject();
                    dayObj.put("CycleDaysDriverLogModel", newDayArray);
                    dayObj.put("LogSignImage", "");
                    dayObj.put("LogSignImageInByte", "");
                    dayObj.put("CoDriverName", driverName);
                    dayObj.put("EngineMileage", 0);
                    dayObj.put("Trailor", "");
                    dayObj.put("Truck", "");
                    // The outer Date is lastExistingDate plus i+1 days, the same day as the last
                    // inner entry.
                    dayObj.put("Date", fomattedDate);
                    dayLogs.put(dayObj);
                    needsSave = true;
                }
            } else if (dayDate.equals(lastExistingDate)) {
                try {
                    JSONObject dayObj;
                    String dayLogArrayStr = lastDayLog.getString("CycleDaysDriverLogModel");
                    JSONArray newDayArray = new JSONArray(dayLogArrayStr);
                    if (newDayArray.length() > 0) {
                        needsSave = true;
                        dayObj = (JSONObject) newDayArray.get(newDayArray.length() - 1);
                        dayObj.put("HoursWorked", hoursWorked);
                        newDayArray.put(newDayArray.length() - 1, dayObj);
                        // The edited copy is stored back as a JSONArray and the last slot of
                        // dayLogs is replaced, so dayLogs itself carries the change into the save.
                        lastDayLog.put("CycleDaysDriverLogModel", newDayArray);
                        dayLogs.put(dayLogs.length() - 1, lastDayLog);
                    }
                } catch (Exception ex) {
                    ex.fillInStackTrace();
                    // Resets the flag so that a failed update is not saved.
                    needsSave = false;
                }
            }
            if (needsSave) {
                // driverStatus is parsed as the recap's driver_id key; a non-numeric value throws
                // NumberFormatException, which this method does not catch.
                ReportLogStore.saveRecap18Days(Integer.parseInt(driverStatus), driverLogDatabase, dayLogs);
            }
        } catch (JSONException jsonEx) {
            jsonEx.fillInStackTrace();
        }
    }


    /**
     * Upsert by driver_id: an existing row goes to updateShippingLog, otherwise a new row stores
     * the array's JSON text; exceptions are swallowed.
     */
    public static void saveShippingLog(int driverId, DriverLogDatabase driverLogDatabase, JSONArray shippingLogList) {
        SQLiteDatabase sqLiteDatabase = driverLogDatabase.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM tbl_shipping_log WHERE driver_id=?", new String[]{Integer.toString(driverId)});
        try {
            if (cursor != null & cursor.getCount() > 0) {
                cursor.moveToFirst();
                driverLogDatabase.updateShippingLog(driverId, shippingLogList);
            } else {
                SQLiteDatabase db = driverLogDatabase.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("driver_id", driverId);
                values.put("oDriver_shipping_log", String.valueOf(shippingLogList));
                db.insert("tbl_shipping_log", null, values);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception ex) {
            ex.fillInStackTrace();
    }
    }

    /**
     * Keeps one shared lat/lon row, updating it when present and inserting it otherwise, and
     * stores the whole list as JSON text in place of any earlier list. Unlike the other savers it
     * catches nothing, so database errors reach the caller.
     */
    public static void saveLatLonList(DriverLogDatabase driverLogDatabase, JSONArray finalLatLonList) {
        SQLiteDatabase sqLiteDatabase = driverLogDatabase.getReadableDatabase();
        // The project id here is always the literal "1".
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM tbl_lat_lon WHERE project_id=?", new String[]{"1"});
        if (cursor != null & cursor.getCount() > 0) {
            cursor.moveToFirst();
            SQLiteDatabase db = driverLogDatabase.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("project_id", Integer.parseInt("1"));
            values.put("oDriver_lat_lon_List", String.valueOf(finalLatLonList));
            db.update("tbl_lat_lon", values, "project_id = ? ", new String[]{"1"});
        } else {
            SQLiteDatabase db = driverLogDatabase.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("project_id", Integer.parseInt("1"));
            values.put("oDriver_lat_lon_List", String.valueOf(finalLatLonList));
            db.insert("tbl_lat_lon", null, values);
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Same upsert pattern as saveShippingLog for the recap table, keyed by driverId; the whole
     * list replaces the stored text.
     */
    public static void saveRecap18Days(int driverId, DriverLogDatabase driverLogDatabase, JSONArray dayLogsList) {
        SQLiteDatabase sqLiteDatabase = driverLogDatabase.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM tbl_recap_view_18days WHERE driver_id=?", new String[]{Integer.toString(driverId)});
        try {
            if (cursor != null & cursor.getCount() > 0) {
                cursor.moveToFirst();
                driverLogDatabase.updateRecap18Days(driverId, dayLogsList);
            } else {
                SQLiteDatabase db = driverLogDatabase.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("driver_id", driverId);
                values.put("oDriver_recap_18days_List", String.valueOf(dayLogsList));
                db.insert("tbl_recap_view_18days", null, values);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception ex) {
            ex.fillInStackTrace();
    }
    }

    /**
     * Returns the stored array for driverId, or a new empty array when no row exists or the text
     * fails to parse. Callers therefore never get null, but they cannot tell an absent row from an
     * empty log.
     */
    public static JSONArray loadShippingLog(int driverId, DriverLogDatabase driverLogDatabase) {
        JSONArray shippingLog = new JSONArray();
        SQLiteDatabase sqLiteDatabase = driverLogDatabase.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM tbl_shipping_log WHERE driver_id=?", new String[]{Integer.toString(driverId)});
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String logData = cursor.getString(cursor.getColumnIndex("oDriver_shipping_log"));
                try {
                    JSONArray array = new JSONArray(logData);
                   shippingLog = array;
                } catch (JSONException jsonEx) {
                    jsonEx.fillInStackTrace();
                }
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception ex) {
            ex.fillInStackTrace();
    }
        return shippingLog;
    }

    /**
     * Mirror of loadShippingLog for the recap table: an empty array when there is no row or the
     * JSON is bad, never null.
     */
    public static JSONArray loadRecap18Days(int driverId, DriverLogDatabase driverLogDatabase) {
        JSONArray recap18Days = new JSONArray();
        SQLiteDatabase sqLiteDatabase = driverLogDatabase.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM tbl_recap_view_18days WHERE driver_id=?", new String[]{Integer.toString(driverId)});
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String logData = cursor.getString(cursor.getColumnIndex("oDriver_recap_18days_List"));
                try {
                    JSONArray array = new JSONArray(logData);
                    recap18Days = array;
                } catch (JSONException jsonEx) {
                    jsonEx.fillInStackTrace();
                }
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception ex) {
            ex.fillInStackTrace();
    }
        return recap18Days;
    }

    @Override
    public Object a() {
        List flags = o_2.a;
        // The cast narrows the result of r() to int before it is boxed as an Integer.
        return (int) ((s7_2) t7_2.c.a()).r();
    }

    /**
     * Builds a t5.d_2 from settings JSON. The fabric, app and features objects are required,
     * because getJSONObject throws JSONException when one is missing. cache_duration,
     * update_required, both upload variants and collect_reports fall back to defaults.
     * settings_version is read, but its value is not kept.
     */
    @Override
    public t5.d_2 b(ListFragment repo, JSONObject json) throws JSONException {
        json.optInt("settings_version", 0);
        int cacheDuration = json.optInt("cache_duration", 3600);
        JSONObject fabric = json.getJSONObject("fabric");
        JSONObject app = json.getJSONObject("app");
        String status = app.getString("status");
        boolean isNew = "new".equals(status);
        String bundleId = fabric.getString("bundle_id");
        String orgId = fabric.getString("org_id");
        // An app whose status is new gets the collection URL; any other status gets the URL for
        // its bundle_id.
        String updateUrl = isNew ? "https://update.crashlytics.com/spi/v1/platforms/android/apps"
                : String.format(Locale.US, "https://update.crashlytics.com/spi/v1/platforms/android/apps/%s", bundleId);
        Locale locale = Locale.US;
        String reportsUrl = String.format(locale, "https://reports.crashlytics.com/spi/v1/platforms/android/apps/%s/reports",
                bundleId);
        String minidumpsUrl = String.format(locale,
                "https://reports.crashlytics.com/sdk-api/v1/platforms/android/apps/%s/minidumps", bundleId);
        boolean updateRequired = app.optBoolean("update_required", false);
        int reportUploadVariant = app.optInt("report_upload_variant", 0);
        int nativeReportUploadVariant = app.optInt("native_report_upload_variant", 0);
        t5.b_2 appData = new t5.b_2(status, updateUrl, reportsUrl, minidumpsUrl, orgId, updateRequired, reportUploadVariant, nativeReportUploadVariant);
        p sessionData = new p(8);
        boolean collectReports = json.getJSONObject("features").optBoolean("collect_reports", true);
        j7_2 featureFlags = new j7_2(collectReports);
        long cacheDurationSeconds = cacheDuration;
        long expiresAt;
        // An explicit expires_at wins. Otherwise expiry is the current time plus cache_duration
        // seconds in milliseconds; for example, the default 3600 gives now plus 3,600,000 ms.
        if (json.has("expires_at")) {
            expiresAt = json.optLong("expires_at");
        } else {
            // The call's only effect is a NullPointerException when repo is null.
            repo.getClass();
            expiresAt = cacheDurationSeconds * 1000L + System.currentTimeMillis();
        }
        return new t5.d_2(expiresAt, appData, sessionData, featureFlags);
    }

    @Override
    public Object e(JsonReader jsonReader) throws IOException {
        x5.d_2 jsonParser = k5.a_2.a_5;
        jsonReader.beginObject();
        String filename = null;
        byte[] contents = null;
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            switch (name) {
                case "filename":
                    filename = jsonReader.nextString();
                    if (filename == null) {
                        throw new NullPointerException("Null filename");
                    }
                    break;
                case "contents":
                    String base64 = jsonReader.nextString();
                    // Flag 2 is Base64.NO_WRAP; a malformed string makes decode throw
                    // IllegalArgumentException.
                    contents = Base64.decode(base64, 2);
                    if (contents == null) {
                        throw new NullPointerException("Null contents");
                    }
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        // The names of all missing fields are gathered so that one exception reports every one of
        // them.
        String str = "";
        if (filename == null) {
            str = BleUtils.concatStrings(str, " filename");
        }
        if (contents == null) {
            str = BleUtils.concatStrings(str, " contents");
        }
        if (!str.isEmpty()) {
            throw new IllegalStateException(BleUtils.concatStrings("Missing required properties:", str));
        }
        return new j5.e_2(filename, contents);
    }

    /**
     * Hashes the input's bytes, in the platform default charset, with MD5 and writes the 16-byte
     * digest as a base-36 number. BigInteger reads the digest as signed and abs() drops the sign,
     * so the text never starts with a minus sign, and its length varies because no padding is
     * added.
     */
    @Override
    public String g(String input) {
        byte[] bytes = input.getBytes();
        byte[] diget;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            diget = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.fillInStackTrace();
            diget = null;
        }
        return new BigInteger(diget).abs().toString(36);
    }

    /**
     * Creates the shared instance in a5.c_2.c at most once, using double-checked locking on the
     * a5.c_2 class, and returns that same instance to every later caller.
     */
    @Override
    public Object o(q_2 componentContainer) {
        y4.c_2 firebaseApp = componentContainer.a(y4.c_2.class);
        Context context = componentContainer.a(Context.class);

        y5.d_2 publisher = componentContainer.a(y5.d_2.class);

        m_2.i(firebaseApp);
        m_2.i(context);
        m_2.i(publisher);
        m_2.i(context.getApplicationContext());
        if (a5.c_2.c == null) {
            synchronized (a5.c_2.class) {
                if (a5.c_2.c == null) {
                    Bundle bundle = new Bundle(1);
                    firebaseApp.a();
                    // Only an app named [DEFAULT] calls publisher.a() and sets
                    // dataCollectionDefaultEnabled; for any other name the bundle stays empty.
                    if ("[DEFAULT]".equals(firebaseApp.b)) {
                        publisher.a();
                        bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.f());
                    }
                    a5.c_2.c = new a5.c_2(n3.h_2.a(context, bundle).b);
                }
            }
        }
        return a5.c_2.c;
    }

    /**
     * All puts share one catch, so a failure returns the object with only the keys put before it;
     * ProjectId is always the text 1.
     */
    public static JSONObject buildCertPayload(String driverId, String deviceId, String projectId, String existingImage, boolean hasStringImage, boolean isRecertifyRequired, String companyId, String locationType, String latitude, String longitude) {
        JSONObject certPayload = new JSONObject();
        try {
            certPayload.put("DriverId", driverId);
            certPayload.put("DeviceId", deviceId);
            certPayload.put("ProjectId", "1");
            certPayload.put("LogDate", projectId);
            // StringImage is included only when hasStringImage is false, and IsSignCopy carries
            // that flag itself.
            if (!hasStringImage) {
                certPayload.put("StringImage", existingImage);
            }
            certPayload.put("IsSignCopy", hasStringImage);
            certPayload.put("SignedCopyDate", latitude);
            certPayload.put("IsRecertifyRequied", isRecertifyRequired);
            certPayload.put("CompanyId", companyId);
            certPayload.put("LocationType", locationType);
            certPayload.put("Latitude", AppUtils.latitude);
            certPayload.put("Longitude", AppUtils.longitude);
            certPayload.put("MobileUTCDateTimeCert", longitude);
        } catch (Exception ex) {
            ex.fillInStackTrace();
        }
        return certPayload;
    }


    /**
     * Returns the first entry whose Date equals currentdate. It returns null when nothing matches,
     * on a JSON error, or when that entry's CycleDaysDriverLogModel reads as the text null, as
     * addEmptyDay writes it or as a JSON null reads. A later entry with the same date is never
     * reached.
     */
    public static JSONObject findDayLog(JSONArray dayLogsList, String currentdate) {
        JSONObject dayLog = null;
        try {
            for (int k = 0; k < dayLogsList.length(); ++k) {
                dayLog = (JSONObject) dayLogsList.get(k);
                if (!currentdate.equals(dayLog.getString("Date"))) continue;
                String driverLogListInside = dayLog.getString("CycleDaysDriverLogModel");
                if (driverLogListInside.equals("null")) {
                    return null;
                }
                return dayLog;
            }
        } catch (JSONException e) {
            e.fillInStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Appends a placeholder day with no log list, the given signature bytes, mileage 0 and the
     * current truck and trailer numbers.
     */
    public static void addEmptyDay(FragmentActivity context, String driverId, String dayDate, String imageBytes, JSONArray dayLogsList) {
        try {
            String driverName;
            // Driver flag 1 leaves CoDriverName empty. Otherwise it names the driver other than
            // driverId: the co-driver when driverId equals the stored driver_id, else the main
            // driver.
            if (AppSettings.getDriverFlag(context).equals("1")) {
                driverName = "";
            } else if (driverId.equals(PreferenceStore.getString(context, "driver_id"))) {
                driverName = PreferenceStore.getString(context, "co_driver_name");
            } else {
                driverName = PreferenceStore.getString(context, "driver_name");
            }
            JSONObject newDayLog = new JSONObject();
            // The text null marks a day with no logs, and findDayLog returns null for such a day.
            newDayLog.put("CycleDaysDriverLogModel", "null");
            // Same marker that mergeLogSignature writes for signatures longer than 20 characters.
            newDayLog.put("LogSignImage", "byteImage");
            newDayLog.put("LogSignImageInByte", imageBytes);
            newDayLog.put("CoDriverName", driverName);
            newDayLog.put("EngineMileage", "0");
            newDayLog.put("Trailor", AppSettings.getTrailerNumber(context));
            newDayLog.put("Truck", AppSettings.getTruckNumber(context));
            newDayLog.put("Date", dayDate);
            dayLogsList.put(newDayLog);
        } catch (JSONException e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Builds a new array of new day objects: Date goes through AppUtils.formatDate, and a
     * LogSignImage of null in any case is sent as an empty string. A missing key makes getString
     * throw, which stops the copy and returns only the entries finished before it.
     */
    public static JSONArray copyLogsForUpload(JSONArray logsToUpload) {
        JSONArray tempArray = new JSONArray();
        try {
            for (int k = 0; k < logsToUpload.length(); ++k) {
                JSONObject dayLog = (JSONObject) logsToUpload.get(k);
                JSONObject jObjectTemp = new JSONObject();
                String date = AppUtils.formatDate(dayLog.getString("Date"));
                String sign = "";
                if (!dayLog.getString("LogSignImage").equalsIgnoreCase("null")) {
                    sign = dayLog.getString("LogSignImage");
                }
                // A day whose log list is not a JSON array, such as an addEmptyDay placeholder,
                // is copied with its stored value as it is.
                jObjectTemp.put("CycleDaysDriverLogModel", dayLog.opt("CycleDaysDriverLogModel"));
                jObjectTemp.put("LogSignImage", sign);
                jObjectTemp.put("LogSignImageInByte", dayLog.getString("LogSignImageInByte"));
                jObjectTemp.put("CoDriverName", dayLog.getString("CoDriverName"));
                jObjectTemp.put("EngineMileage", dayLog.getString("EngineMileage"));
                jObjectTemp.put("Trailor", dayLog.getString("Trailor"));
                jObjectTemp.put("Truck", dayLog.getString("Truck"));
                jObjectTemp.put("Date", date);
                tempArray.put(jObjectTemp);
            }
        } catch (JSONException jsonEx) {
            jsonEx.fillInStackTrace();
        }
        return tempArray;
    }

    /**
     * Scans from the end and sets EngineMileage only on the latest entry whose Date matches; no
     * match leaves the array unchanged. The mileage is stored as a string, as in addEmptyDay,
     * while syncDayLogs stores the number 0.
     */
    public static void setEngineMileage(JSONArray dayLogs, String updateDate, String pickedMileage) {
        try {
            for (int k = dayLogs.length() - 1; k >= 0; --k) {
                JSONObject dayLog = (JSONObject) dayLogs.get(k);
                if (!updateDate.equals(dayLog.getString("Date"))) continue;
                dayLog.put("EngineMileage", pickedMileage);
                return;
            }
        } catch (JSONException e) {
            e.fillInStackTrace();
            return;
        }
    }

    /**
     * Finds the latest entry dated updatedDate. Unless isCoDriverSend is true, it fills that
     * entry's signature; it then replaces the log list when updatedDayLog has one. Only that one
     * entry is touched.
     */
    public static void mergeLogSignature(JSONArray dayLogsToSend, String updatedDate, JSONObject updatedDayLog, ReportLogStore codriverApiClient, String driverId, boolean isCoDriverSend, int option, String currentSavedSign, DriverLogDatabase driverLogDatabase) {
        JSONObject dayLog;
        try {
            for (int k = dayLogsToSend.length() - 1; k >= 0; --k) {
                dayLog = (JSONObject) dayLogsToSend.get(k);
                if (!updatedDate.equals(dayLog.getString("Date"))) continue;
                if (!isCoDriverSend) {
                    String driverImage = ValidationHelper.loadDriverSignature(codriverApiClient, driverLogDatabase, driverId);
                    // Signature choice, first that applies: updatedDayLog's LogSignImageInByte;
                    // its StringImage when that has at least 50 characters, else the stored driver
                    // signature; with option 1, a currentSavedSign longer than 20 characters;
                    // otherwise the stored signature. Example: a 30-character StringImage falls
                    // back to driverImage.
                    currentSavedSign = updatedDayLog.has("LogSignImageInByte") ? updatedDayLog.getString("LogSignImageInByte") : (updatedDayLog.has("StringImage") ? ((currentSavedSign = updatedDayLog.getString("StringImage")).length() < 50 ? driverImage : currentSavedSign) : (option == 1 ? (currentSavedSign.length() > 20 ? currentSavedSign : driverImage) : driverImage));
                    // The text null falls back to the stored driver signature. byteImage is set
                    // only when the written signature has more than 20 characters, so a shorter
                    // one leaves LogSignImage as it was.
                    if (currentSavedSign.equals("null")) {
                        dayLog.put("LogSignImageInByte", driverImage);
                        if (driverImage.length() > 20) {
                            dayLog.put("LogSignImage", "byteImage");
                        }
                    } else {
                        dayLog.put("LogSignImageInByte", currentSavedSign);
                        if (currentSavedSign.length() > 20) {
                            dayLog.put("LogSignImage", "byteImage");
                        }
                    }
                }
                if (updatedDayLog.has("CycleDaysDriverLogModel")) {
                    // The incoming list is parsed from its JSON text, so this day holds its own
                    // JSONArray. Text that is not an array throws JSONException, which is caught
                    // and leaves the step undone.
                    JSONArray temp = new JSONArray(updatedDayLog.getString("CycleDaysDriverLogModel"));
                    dayLog.put("CycleDaysDriverLogModel", temp);
                    dayLogsToSend.put(k, dayLog);
                }
                return;
            }
        } catch (JSONException e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Adds a trailer to the newest day's comma-separated Trailor list and then always saves the
     * recap under driverStatus. An empty dayLogsList is replaced by the stored recap, and that
     * recap is what gets saved; the caller's array is not changed.
     */
    public static void addTrailer(JSONArray dayLogsList, String currentdate, String trailer, String driverStatus, DriverLogDatabase driverLogDatabase) {
        try {
            JSONObject dayLog;
            if (dayLogsList.length() == 0) {
                dayLogsList = ReportLogStore.loadRecap18Days(Integer.parseInt(driverStatus), driverLogDatabase);
            }
            // The bounds make this loop run only once, on the last entry, so continue simply ends
            // it.
            for (int k = dayLogsList.length() - 1; k >= dayLogsList.length() - 1; --k) {
                boolean isTrailerExist = false;
                dayLog = (JSONObject) dayLogsList.get(k);
                String trailorSt = dayLog.getString("Trailor");
                String[] s = trailorSt.split(",");
                for (int i = 0; i < s.length; ++i) {
                    // Matching ignores case, so T1 and t1 count as the same trailer.
                    if (!trailer.equalsIgnoreCase(s[i])) continue;
                    isTrailerExist = true;
                }
                if (!isTrailerExist) {
                    // Example: a Trailor of T1 plus T2 becomes T1,T2, and an empty Trailor becomes
                    // ,T2. The value is written only when the last entry's Date equals
                    // currentdate.
                    String appendTrailer = trailorSt + "," + trailer;
                    if (!currentdate.equals(dayLog.getString("Date"))) continue;
                    dayLog.put("Trailor", appendTrailer);
                    break;
                }
                break;
            }
        } catch (JSONException e) {
            e.fillInStackTrace();
        }
        // Runs even when nothing was added, so every call rewrites the recap row.
        ReportLogStore.saveRecap18Days(Integer.parseInt(driverStatus), driverLogDatabase, dayLogsList);
    }


    /**
     * For each day sent, removes one shipping-log entry with the same MobileUTCDateTimeCert, then
     * saves the reduced list. A day without that key throws, and the catch then skips the save, so
     * no removal is stored.
     */
    public static void removeCertifiedLogs(DriverLogDatabase driverLogDatabase, String driverId, JSONArray dayLogsToSend) {
        JSONArray getShippingLog = ReportLogStore.loadShippingLog(Integer.parseInt(driverId), driverLogDatabase);
        try {
            for (int i = 0; i < dayLogsToSend.length(); ++i) {
                JSONObject dayLog = (JSONObject) dayLogsToSend.get(i);
                String id = dayLog.getString("MobileUTCDateTimeCert");
                for (int j = 0; j < getShippingLog.length(); ++j) {
                    // break stops at the first match, so each sent day removes at most one
                    // shipping entry.
                    if (!((JSONObject) getShippingLog.get(j)).getString("MobileUTCDateTimeCert").equals(id)) continue;
                    getShippingLog.remove(j);
                    break;
                }
            }
            ReportLogStore.saveShippingLog(Integer.parseInt(driverId), driverLogDatabase, getShippingLog);
        } catch (Exception ex) {
            ex.fillInStackTrace();
    }
    }

    @Override
    public Object k() {
        return new TreeMap();
    }

    /**
     * Level 4 (Log.INFO) and above always log; lower levels depend on the platform setting for the
     * FirebaseCrashlytics tag.
     */
    public boolean isLoggable(int logLevel) {
        return 4 <= logLevel || Log.isLoggable("FirebaseCrashlytics", logLevel);
    }

    public void logDebug(String msg, Exception ex) {
        // 3 is Log.DEBUG, so this output appears only when the tag is enabled at that level.
        if (isLoggable(3)) {
            Log.d("FirebaseCrashlytics", msg, ex);
        }
    }

    public void drawPlaceholder(float trackThickness, float trackColor, l_2 indicatorColor) {
        throw null;
    }

}
