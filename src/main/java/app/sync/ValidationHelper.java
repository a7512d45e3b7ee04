/*
 * Static helpers the screens share, plus a few instance ones: device checks, null-tolerant readers
 * of stored JSON fields, odometer and distance conversion, date arithmetic, per-driver JSON lists
 * in DriverLogDatabase, and SVG fragments for the daily-log graph. Text date helpers parse with
 * AppUtils.parseDateTime(..., false) and measure Joda Durations, so getTotalHours, durationMinutes
 * and spanMinutes all rest on secondsBetween. The signature helpers share one rule, an image text
 * longer than 20 characters, and syncReports clears images of days to re-certify, changing what
 * they return. Graph fragments are appended in order, segments first and buildTotalsHtml last.
 */
package app.sync;

import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;

/** Checks, conversions and formatting shared by the screens. */
public class ValidationHelper {

    /** Whether the device takes its clock from the network (Settings.Global.AUTO_TIME). */
    public static boolean isTimeAutomatic(Context context) {
        // getInt with default 0 means a device with no stored setting reads as manual time; only
        // the value 1 counts as automatic.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
    }

    /** Whether the GPS location provider is on. */
    public static boolean isGpsAvailable(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service gives false instead of throwing, so callers can treat it like
        // GPS switched off.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** User-facing text for a Volley error's string form. */
    public static String parseErrorMessage(String error) {
        // The checks run in this order and the first substring match wins; the match depends on
        // the class name appearing in the error's string form. A null error throws
        // NullPointerException.
        if (error.contains("NoConnectionError") || error.contains("UnknownHost")) return "Not connected to Internet";
        if (error.contains("TimeoutError")) return "The server did not answer in time. Please try again.";
        if (error.contains("ServerError")) return "The server could not process the request.";
        return "Something went wrong. Please try again.";
    }

    /** Density pixels to pixels (callers also named it dpToPixels). */
    public static int dpToPx(Context context, int dp) {
        // The float product is rounded to the nearest pixel: at density 2.625, 16 dp gives 42 px
        // and 1 dp gives round(2.625) = 3 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** A quantity with two decimals, e.g. 12.5 gives "12.50". */
    public static String formatNumber(double value) {
        // Locale.US keeps the decimal separator a dot whatever the device locale, so the text can
        // be parsed back.
        return String.format(java.util.Locale.US, "%.2f", value);
    }

    /** A numeric text with two decimals; text that is no number is returned as it is. */
    public static String formatNumber(String value) {
        try {
            // Any failure, including the NullPointerException parseDouble throws for null, returns
            // the input unchanged, so null comes back as null.
            return formatNumber(Double.parseDouble(value));
        } catch (Exception e) {
            return value;
        }
    }

    /** An odometer in meters as kilometers with two decimals; "" when it is no number. */
    public static String formatKilometers(String meters) {
        try {
            // Meters are divided by 1000, then given two decimals: "1500" gives "1.50". Unlike
            // getOdometerKm, a non-number yields an empty text, not "0".
            return formatDecimal(Double.parseDouble(meters) / 1000.0);
        } catch (Exception e) {
            return "";
        }
    }

    /** Two decimals, e.g. 3.14159 gives "3.14". */
    public static String formatDecimal(double value) {
        // Same US-locale two-decimal pattern as formatNumber(double) and formatDistance.
        return String.format(java.util.Locale.US, "%.2f", value);
    }

    /** A stored text for display: "" for a missing value (null or the text "null"). */
    public static String formatText(String value) {
        // The literal text "null" is treated the same as a Java null.
        return value == null || value.equals("null") ? "" : value;
    }

    /** Whether the vehicle stands still. */
    public static boolean isVehicleStopped(Context context) {
        // Simply the negation of AppSettings.isVehicleInMotion, so any state that flag does not
        // report as moving counts as stopped.
        return !AppSettings.isVehicleInMotion(context);
    }

    /** Ends the session after the server's logout: the login screen opens on its own, with nothing behind it and no driver stored. */
    public static void handleLogout(android.app.Activity activity) {
        // A null activity returns at once. The driver id for LogoutService is read before
        // clearSession runs, and the login screen starts only after the services stop; keep these
        // steps in this order.
        if (activity == null) return;
        // The driver's unidentified and intermediate records still waiting go up after the logout.
        activity.startService(new android.content.Intent().setClassName(activity, "com.valtelor.service.LogoutService").putExtra("driverId", AppSettings.getDriverId(activity)));
        // The drivers' values are forgotten: the login screen starts with no stored driver.
        app.config.AppUtils.clearSession(activity);
        // The driver's sync and the BLE link end with the session, as on the server's logout: the next driver's starts afresh.
        app.config.AppUtils.stopServices(activity);
        // NEW_TASK together with CLEAR_TASK removes every activity of the task before the login
        // screen starts, so Back cannot return to the logged-out screens.
        activity.startActivity(new android.content.Intent().setClassName(activity, "com.als.logistic.LoginActivity")
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }

    /** The trailers entered in this session (the truck wizard's trailer choices); "" when none. */
    public static String firstTrailer = "", secondTrailer = "";

    /** Whole minutes from the first date-time to the second. */
    public static long timeDifference(String from, String to) {
        // The Duration is negative when to is earlier, and getStandardMinutes drops the leftover
        // seconds, e.g. 90 seconds gives 1.
        return new org.joda.time.Duration(app.config.AppUtils.parseDateTime(from, false), app.config.AppUtils.parseDateTime(to, false)).getStandardMinutes();
    }

    /** The text of an optional log field: "" when absent or stored as "null" (callers also name it readString). */
    public static String getTextValue(String key, org.json.JSONObject object) {
        // The "null" fallback makes a missing key and a stored "null" both become ""; other values
        // come back as their text, e.g. 5 gives "5".
        String value = object.optString(key, "null");
        return value.equals("null") ? "" : value;
    }

    /** An optional true/false log field as text, "false" when absent or "null". */
    public static String getFlagValue(String key, org.json.JSONObject object) {
        String value = getTextValue(key, object);
        // An empty stored text also counts as absent here, because getTextValue has already mapped
        // "null" and missing keys to "".
        return value.isEmpty() ? "false" : value;
    }

    /** An optional numeric log field as text, "0" when absent or "null". */
    public static String getNumberValue(String key, org.json.JSONObject object) {
        String value = getTextValue(key, object);
        // Same rule as getFlagValue with "0" as the default, so "", "null" and a missing key all
        // read as "0".
        return value.isEmpty() ? "0" : value;
    }

    /** Compares the calendar days of two date-times: negative, 0 (same day) or positive. */
    public static int compareDates(org.joda.time.DateTime first, org.joda.time.DateTime second) {
        // Only the calendar day in each DateTime's own zone is compared, so 01:00 and 23:00 of the
        // same day give 0.
        return first.toLocalDate().compareTo(second.toLocalDate());
    }

    /** compareDates for stored date-time texts. */
    public static int compareDates(String first, String second) {
        // Parses both texts the same way as the other text-based date helpers before comparing
        // their days.
        return compareDates(app.config.AppUtils.parseDateTime(first, false), app.config.AppUtils.parseDateTime(second, false));
    }

    /** Where the second stored date-time stands to the first: positive when it is later, 0 when equal, negative when earlier. */
    public static int compareDateTimes(String first, String second) {
        // The arguments are compared in reverse, second against first, so a later second gives a
        // positive result; swapping them flips the sign callers test.
        return app.config.AppUtils.parseDateTime(second, false).compareTo(app.config.AppUtils.parseDateTime(first, false));
    }

    /** Whole hours between two times, counted in either direction (callers also name it durationBetween, calculateHours). */
    public static int hoursBetween(org.joda.time.DateTime start, org.joda.time.DateTime end) {
        // getStandardHours truncates toward zero before the absolute value is taken, so 90 minutes
        // gives 1 and -90 minutes also gives 1.
        return (int) Math.abs(new org.joda.time.Duration(start, end).getStandardHours());
    }

    /** Whole seconds from the first stored date-time to the second. */
    public static int secondsBetween(String start, String end) {
        // Negative when end is before start. The long seconds are cast to int, and getTotalHours,
        // durationMinutes and spanMinutes all build on this value.
        return (int) new org.joda.time.Duration(app.config.AppUtils.parseDateTime(start, false), app.config.AppUtils.parseDateTime(end, false)).getStandardSeconds();
    }

    /** Calendar days from the first date to the second (negative when the second is earlier). */
    public static int daysBetween(org.joda.time.DateTime from, org.joda.time.DateTime to) {
        // Counts date boundaries, not 24-hour spans: 23:00 to 01:00 on the next day gives 1, while
        // 00:01 to 23:59 on one day gives 0.
        return org.joda.time.Days.daysBetween(from.toLocalDate(), to.toLocalDate()).getDays();
    }

    /** A log entry's TotalHours: the hours from start to end, to two decimals (callers also name it calculateTotalHours). */
    public static double getTotalHours(String start, String end) {
        // Seconds divided by 36 equals hours times 100, which is rounded and divided by 100: 5400
        // s gives 150, so 1.5 hours; 1000 s gives 27.78, rounded to 28, so 0.28.
        return Math.round(secondsBetween(start, end) / 36.0) / 100.0;
    }

    /** An odometer reading as the whole kilometres the logs store ("0" when there is none). */
    public static String toOdometer(String odometer) {
        try {
            // The trim allows padded text, and the long cast drops the fraction toward zero: "
            // 12345.9 " gives "12345". Only NumberFormatException is caught, so a null odometer
            // throws from trim.
            return String.valueOf((long) Double.parseDouble(odometer.trim()));
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    /** A duty-status record as the JSON object the queues store and upload. */
    public org.json.JSONObject toJson(x6.DriverLocation record, Context context) throws org.json.JSONException {
        // Gson writes the record's fields as JSON text, which is then parsed into a JSONObject, so
        // the keys are the names Gson produces for those fields.
        return new org.json.JSONObject(new com.google.gson.Gson().toJson(record));
    }

    /** How many Canadian deferral records the driver has stored (tbl_deferral_rule). */
    public static int countRecords(Context context, String driverId, String mainDriverId) {
        // The try-with-resources closes the cursor on every path. Only the first matching row is
        // read; its column holds a JSON array, and that array's length is returned.
        try (android.database.Cursor cursor = new app.driverlog.DriverLogDatabase(context).getReadableDatabase().rawQuery(
                "SELECT oDriver_deferral_rule_list FROM tbl_deferral_rule WHERE driver_id=?", new String[]{driverId})) {
            return cursor.moveToFirst() ? new org.json.JSONArray(cursor.getString(0)).length() : 0;
        } catch (org.json.JSONException e) {
            // No row gives 0 through moveToFirst, and text that is not a JSON array gives 0
            // through this catch.
            return 0;
        }
    }

    /** The JSON list a per-driver table row holds ([] when there is none). */
    private static org.json.JSONArray readList(app.driverlog.DriverLogDatabase db, String query, String driverId) {
        // Like countRecords, only the first row for the driver counts; query must select one
        // JSON-array column and take driverId as its only parameter.
        try (android.database.Cursor cursor = db.getReadableDatabase().rawQuery(query, new String[]{driverId})) {
            return cursor.moveToFirst() ? new org.json.JSONArray(cursor.getString(0)) : new org.json.JSONArray();
        } catch (org.json.JSONException e) {
            // Unparsable stored text is read as an empty list, so callers see the same result as
            // for a driver with no row.
            return new org.json.JSONArray();
        }
    }

    /**
     * The driver's log (tbl_driver_log) with a new duty-status entry: the last entry closed at utcNow and a new one
     * opened there (status 5 is stored as 1 with Personal). The caller saves it.
     */
    public static org.json.JSONArray buildDriverLog(String driverName, String statusId, String violationReason, String addressMode,
            String driverId, String street, String city, String state, String location, String locationKm, String cycleId,
            String remarks, String personal, boolean isViolation, String engineHours, String odometer, String deviceInfo,
            String specialCondition, boolean yardMove, app.config.AppUtils appUtils, boolean splitSleeper, boolean shortHaul,
            String personalAllowed, String adverseRemarks, String logDate, String locationType, boolean adverse, String unit,
            String vehicleId, String deviceId, String vehicleCode, String truck, String previousUnit, String currentUnit,
            String source, boolean automatic, String utcNow, org.joda.time.DateTime utcNowTime, Object helper,
            app.driverlog.DriverLogDatabase db, Context context) throws org.json.JSONException {
        // An empty list means there is no entry to close, and the returned list then holds only
        // the new entry.
        org.json.JSONArray logs = readList(db, "SELECT oDriver_Log_Detail_List FROM tbl_driver_log WHERE driver_id=?", driverId);
        // The local start and end texts are utcNow converted by convertToLocal and formatted
        // without a zone; the UTC fields keep utcNow as given.
        String localNow = app.config.AppUtils.convertToLocal(utcNow, appUtils, context).toString("yyyy-MM-dd'T'HH:mm:ss");
        // The position comes from AppUtils' static latitude and longitude at call time and is used
        // both to close the last entry and to open the new one.
        String latitude = app.config.AppUtils.latitude, longitude = app.config.AppUtils.longitude;
        if (logs.length() > 0) {
            org.json.JSONObject last = logs.getJSONObject(logs.length() - 1);
            // The previous entry ends exactly where the new one starts: same time, position,
            // location and odometer, with TotalHours from its UTCStartDateTime to utcNow via
            // getTotalHours.
            last.put("EndDateTime", localNow).put("UTCEndDateTime", utcNow)
                    .put("TotalHours", getTotalHours(last.getString("UTCStartDateTime"), utcNow))
                    .put("EndLatitude", latitude).put("EndLongitude", longitude).put("EndLocation", location).put("EndOdometerInKm", odometer);
        }
        // parseInt throws NumberFormatException for a non-numeric statusId, as Long.parseLong does
        // for driverId below, and then no list is returned.
        int status = Integer.parseInt(statusId);
        // main is true when driverId is the stored main driver. The co-driver fields then take
        // co_driver_id and co_driver_name; for the co-driver they take the main driver's driver_id
        // and driver_name.
        boolean main = driverId.equals(prefs.PreferenceStore.getString(context, "driver_id"));
        // The new entry opens with zero length (start equals end, TotalHours 0) until a later call
        // closes it. Status "5" gives DriverStatusId 1 and Personal true. An empty cycleId gives
        // CurrentCycleId 1, and DriverVehicleTypeId is "2" with the ELD link on, else "1".
        logs.put(new org.json.JSONObject().put("DriverLogId", 0).put("DriverId", Long.parseLong(driverId)).put("ProjectId", 1)
                .put("DriverStatusId", status == 5 ? 1 : status).put("StartDateTime", localNow).put("EndDateTime", localNow)
                .put("UTCStartDateTime", utcNow).put("UTCEndDateTime", utcNow).put("TotalHours", 0)
                .put("StartLatitude", latitude).put("StartLongitude", longitude).put("EndLatitude", latitude).put("EndLongitude", longitude)
                .put("YardMove", yardMove).put("Personal", status == 5 || Boolean.parseBoolean(personal))
                .put("CurrentCycleId", cycleId.isEmpty() ? 1 : Integer.parseInt(cycleId)).put("IsViolation", isViolation)
                .put("ViolationReason", violationReason).put("CreatedDate", utcNow).put("DriverName", driverName).put("Remarks", remarks)
                .put("Trailor", AppSettings.getTrailerNumber(context)).put("StartLocation", location).put("EndLocation", location)
                .put("Truck", truck).put("IsStatusAutomatic", String.valueOf(automatic)).put("OBDSpeed", "0").put("GPSSpeed", "0")
                .put("PlateNumber", "").put("IsShortHaulException", shortHaul).put("IsShortHaulUpdate", false).put("DecesionSource", "")
                .put("IsAdverseException", String.valueOf(adverse)).put("AdverseExceptionRemarks", adverseRemarks)
                .put("LocationType", locationType).put("MalfunctionDefinition", "").put("IsNorthCanada", false)
                .put("StartLocationKm", locationKm).put("IsCycleChanged", false).put("StartOdometerInKm", odometer)
                .put("EndOdometerInKm", odometer).put("CoDriverId", prefs.PreferenceStore.getString(context, main ? "co_driver_id" : "driver_id"))
                .put("CoDriverName", prefs.PreferenceStore.getString(context, main ? "co_driver_name" : "driver_name"))
                .put("IsUnAssignedMileRecord", false).put("UnAssignedVehicleMilesId", AppSettings.getUnassignedVehicleMilesId(context))
                .put("EngineHours", engineHours).put("Odometer", odometer)
                .put("DriverVehicleTypeId", AppSettings.isDeviceConnected(context) ? "2" : "1").put("IsLogging", false)
                .put("IsSplitSleeperViolation", false));
        return logs;
    }

    /** An odometer in meters as kilometers, e.g. "1609344" gives "1609.34"; "0" when it is no number. */
    public static String getOdometerKm(String meters) {
        try {
            // Meters over 1000 with two decimals, the same math as formatKilometers, but a
            // non-number gives "0" here.
            return formatDecimal(Double.parseDouble(meters) / 1000.0);
        } catch (Exception e) {
            return "0";
        }
    }

    /** An odometer in meters as miles, e.g. "1609344" gives "1000.00"; "0" when it is no number. */
    public static String getOdometerMiles(String meters) {
        try {
            // One statute mile is 1609.344 meters, so dividing by it gives miles directly.
            return formatDecimal(Double.parseDouble(meters) / 1609.344);
        } catch (Exception e) {
            return "0";
        }
    }

    /** Set when an inspection's location was changed on the server (the list reloads from the cache). */
    public static boolean inspectionUpdated;

    /** The height of one row of the CT-PAT issue grids, in pixels (measured by InspectionAdapter; 0 before). */
    public static int itemHeight;

    /** Set once today's inspection is a trailer-only one (the defects dialog then hides the truck list). */
    public static boolean trailerOnlyInspection;

    /** The text size of the DOT view's rows: larger on tablets. */
    public void applyTextSize(android.widget.TextView view) {
        // The size is set in scaled pixels, so the user's font scale still applies on top of 16 or
        // 12.
        view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, app.config.AppUtils.isTablet(view.getContext()) ? 16 : 12);
    }

    /** The text colour for the app's theme: white on the dark theme, black on the light one. */
    public void applyTextColor(android.widget.TextView view) {
        // The mode is read at the time of the call; a view styled before a theme switch keeps its
        // old colour until this runs again.
        view.setTextColor(com.als.logistic.UILApplication.getInstance().isDarkMode ? android.graphics.Color.WHITE : android.graphics.Color.BLACK);
    }

    /** The ELD description of an event type and code (duty status, intermediate log, login/logout, engine power). */
    public String getEventDescription(int eventType, int eventCode) {
        String[][] names = {{}, {"Off duty", "Sleeper berth", "Driving", "On duty"}, {"Intermediate log (conventional location)", "Intermediate log (reduced location)"},
                {"Personal use", "Yard move"}, {"Log certified"}, {"Login", "Logout"},
                {"Engine power-up", "Engine power-up (reduced location)", "Engine shut-down", "Engine shut-down (reduced location)"}};
        // The type and the 1-based code are both bounds-checked against the table. Row 0 is empty,
        // so type 0 or any code out of range gives the fallback text. For example, (1, 3) gives
        // "Driving", (3, 2) gives "Yard move" and (7, 1) gives "Event 7/1".
        return eventType > 0 && eventType < names.length && eventCode > 0 && eventCode <= names[eventType].length
                ? names[eventType][eventCode - 1] : "Event " + eventType + "/" + eventCode;
    }

    /** An hour or a minute of a time as two digits, e.g. 7 gives "07". */
    public static String formatTimePart(int value, boolean isHour) {
        // %02d pads with zeros to at least two digits and leaves larger values whole, e.g. 123
        // stays "123".
        return String.format(java.util.Locale.US, "%02d", value);
    }

    /** Makes room for a fresh copy of a saved file: the file at the path is deleted. */
    public void checkPath(String path) {
        // File.delete reports failure by returning false, which is ignored, so a missing path
        // raises no error.
        new java.io.File(path).delete();
    }

    /** The space a list divider takes between two rows: its height in pixels, at least one dp (callers also named it getRowSpacing). */
    public static int measureDivider(android.app.Activity activity, int dividerHeight) {
        // The divider never counts as less than one dp: dividerHeight 2 at density 2.625 gives
        // max(2, 3) = 3 pixels.
        return Math.max(dividerHeight, dpToPx(activity, 1));
    }

    /** When BleService last asked to check the adapter (it runs the check at most once a second). */
    public static long lastCheckTime;

    /** Whether the app may scan for BLE devices: BLUETOOTH_SCAN from Android 12, fine location before. */
    public static boolean canScan(Context context) {
        // API level 31 is Android 12; older releases need ACCESS_FINE_LOCATION for scans, so only
        // that permission is checked there.
        String permission = android.os.Build.VERSION.SDK_INT >= 31
                ? android.Manifest.permission.BLUETOOTH_SCAN : android.Manifest.permission.ACCESS_FINE_LOCATION;
        // Only the runtime grant is checked; whether Bluetooth is switched on is left to the
        // caller.
        return context.checkSelfPermission(permission) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    /** Whether a BLE device of this name is an ELD the app works with (the SMBLE model). */
    public static boolean isSupportedDevice(Context context, String name) {
        // A null name is rejected before the prefix test, and the match is case-sensitive.
        return name != null && name.startsWith("SMBLE");
    }

    /** Logs a Bluetooth adapter change (code 12 on, 10 off, as the adapter states) in the BLE log table. */
    public static void updateBluetoothState(Context context, app.config.AppUtils appUtils, driverlog.LogStore logStore,
                                            app.driverlog.DriverLogDatabase db, boolean on) {
        // The event is stored with type 1 and timed by AppUtils.getCurrentDateTime at the moment
        // of the call, not at the moment the adapter changed.
        driverlog.LogStore.saveEvent(1, on ? 12 : 10, app.config.AppUtils.getCurrentDateTime(), db, context);
    }

    /** The driver's newest signature image kept in the 18-day recap ("" when none; callers also name it getSignatureImage). */
    public static String loadDriverSignature(Object store, app.driverlog.DriverLogDatabase db, String driverId) {
        // The scan runs from the last index down, so the latest recap row with a signature wins.
        // syncReports empties the images of days to re-certify, so those days are skipped after it
        // runs.
        org.json.JSONArray days = readList(db, "SELECT oDriver_recap_18days_List FROM tbl_recap_view_18days WHERE driver_id=?", driverId);
        for (int i = days.length() - 1; i >= 0; i--) {
            String sign = days.optJSONObject(i).optString("LogSignImageInByte", "");
            // A text counts as a signature only when it is longer than 20 characters.
            // getSignatureDate and buildSignRecordItems use the same test, so keep the three in
            // step.
            if (sign.length() > 20 && !sign.equals("null")) {
                return sign;
            }
        }
        return "";
    }

    /** A distance in km (text) in whole miles ("0" when it is not a number). */
    public static String kmToMiles(String km) {
        try {
            // The text is trimmed, multiplied by 0.621371 miles per kilometre and rounded to the
            // nearest whole mile: "100" gives 62.
            return String.valueOf(Math.round(Double.parseDouble(km.trim()) * 0.621371));
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    /**
     * The recap day ("MM/dd/yyyy") of the signature loadDriverSignature returns ("" when none; callers also name it
     * buildLogPayload, buildDriverLogXml).
     */
    public static String getSignatureDate(app.odometer.ReportLogStore store, app.driverlog.DriverLogDatabase db, String driverId) {
        // Reads through ReportLogStore.loadRecap18Days instead of readList, and parseInt throws
        // for a non-numeric driverId.
        org.json.JSONArray days = app.odometer.ReportLogStore.loadRecap18Days(Integer.parseInt(driverId), db);
        // Same backward scan and length rule as loadDriverSignature, so it names the day of the
        // image that method returns, as long as both read the same rows.
        for (int i = days.length() - 1; i >= 0; i--) {
            String sign = days.optJSONObject(i).optString("LogSignImageInByte", "");
            if (sign.length() > 20 && !sign.equals("null")) {
                return days.optJSONObject(i).optString("Date", "");
            }
        }
        return "";
    }

    /** Whether the driver has a signature on record that a certification may reuse. */
    public static boolean isCertified(app.odometer.ReportLogStore store, app.driverlog.DriverLogDatabase db, String driverId) {
        // Any stored image in the 18 recap days counts, whatever day it belongs to.
        return !loadDriverSignature(store, db, driverId).isEmpty();
    }

    /**
     * Whether the server asks to re-certify the day of dateTime (the stored GetRecertifyPendingRecords reply when
     * reportLogs is null; callers also name it isDaySigned, isRecertify, isAlreadyCertified).
     */
    public static boolean isLogCertified(Context context, org.json.JSONArray reportLogs, String dateTime) {
        try {
            // Passing a parsed array lets syncReports parse the stored reply once for all days; a
            // null array makes every call parse it again. Unparsable text ends in the catch and
            // gives false.
            org.json.JSONArray logs = reportLogs != null ? reportLogs : new org.json.JSONArray(AppSettings.getReportLogs(context));
            String day = app.config.AppUtils.extractDate(dateTime);
            for (int i = 0; i < logs.length(); i++) {
                org.json.JSONObject log = logs.getJSONObject(i);
                // A report matches when its LogDate starts with the day extractDate gives, so the
                // time part of LogDate is ignored; the first match flagged for re-certification
                // returns true.
                if (log.optString("LogDate").startsWith(day) && log.optBoolean("IsRecertifyRequied", false)) return true;
            }
        } catch (org.json.JSONException e) {
            e.fillInStackTrace();
        }
        return false;
    }

    /** Whether a day's signature from the server is no longer valid: the day was edited after it was certified. */
    public static boolean validateSignature(Context context, org.json.JSONObject dayLog, String date) {
        // Only the day's own IsRecertifyRequied flag decides, and a missing flag reads as false.
        return dayLog.optBoolean("IsRecertifyRequied", false);
    }

    /** The days the server asks to re-certify lose their signature in the 18-day recap. */
    public static void syncReports(app.odometer.ReportLogStore store, String driverId, app.driverlog.DriverLogDatabase db, android.app.Activity activity) {
        try {
            // Stored reply text that is not a JSON array ends in the catch, and nothing is
            // changed.
            org.json.JSONArray reports = new org.json.JSONArray(AppSettings.getReportLogs(activity));
            org.json.JSONArray days = app.odometer.ReportLogStore.loadRecap18Days(Integer.parseInt(driverId), db);
            boolean changed = false;
            for (int i = 0; i < days.length(); i++) {
                org.json.JSONObject day = days.getJSONObject(i);
                // Each recap Date is converted with toIsoDate so it can be prefix-matched against
                // the reports' LogDate texts.
                if (isLogCertified(activity, reports, app.config.AppUtils.toIsoDate(day.getString("Date")))) {
                    // Both image fields are cleared, so loadDriverSignature, getSignatureDate and
                    // buildSignRecordItems no longer treat the day as signed.
                    day.put("LogSignImage", "").put("LogSignImageInByte", "");
                    changed = true;
                }
            }
            // The recap is written back only if some day lost its signature, so an unchanged recap
            // causes no database write.
            if (changed) app.odometer.ReportLogStore.saveRecap18Days(Integer.parseInt(driverId), db, days);
        } catch (org.json.JSONException e) {
            e.fillInStackTrace();
        }
    }

    public static java.util.ArrayList<models.SignRecordItem> buildSignRecordItems(app.odometer.ReportLogStore store, String driverId,
            Object logHelper, app.driverlog.DriverLogDatabase db, String date, String cycleId,
            org.json.JSONObject permissions, app.config.AppUtils appUtils, android.app.Activity activity) {
        // The recap days before today, each marked certified when it holds the driver's signature (callers also name
        // it getRecapList).
        java.util.ArrayList<models.SignRecordItem> items = new java.util.ArrayList<>();
        // Rows keep recap order. Today's row is left out when its Date equals getTodayDate's text,
        // and null rows are skipped.
        org.json.JSONArray days = app.odometer.ReportLogStore.loadRecap18Days(Integer.parseInt(driverId), db);
        String today = app.config.AppUtils.getTodayDate(appUtils, activity);
        for (int i = 0; i < days.length(); i++) {
            org.json.JSONObject day = days.optJSONObject(i);
            if (day == null || day.optString("Date").equals(today)) continue;
            String sign = day.optString("LogSignImageInByte", "");
            // The certified flag uses the same over-20-characters rule as loadDriverSignature.
            items.add(new models.SignRecordItem(day.optString("Date"), sign.length() > 20 && !sign.equals("null")));
        }
        return items;
    }

    /**
     * Any one of the four flags is enough. A missing flag reads as false, so an empty permissions
     * object gives false.
     */
    public static boolean isLogEditable(app.odometer.ReportLogStore store, String driverId, app.driverlog.DriverLogDatabase db,
                                        String date, String cycleId, org.json.JSONObject permissions) {
        // Whether the carrier lets the driver edit any duty status (the permissions the server gave).
        return permissions.optBoolean("OffDuty") || permissions.optBoolean("Sleeper") || permissions.optBoolean("Driving") || permissions.optBoolean("OnDuty");
    }

    /** The carrier's odometer setting: certifying a day needs its odometer readings. */
    public static boolean isOdometerEnabled(Context context) {
        // A missing preference reads as false, so the odometer prompt stays off until the setting
        // is stored as true.
        return prefs.PrefsHelper.getPreferences(context).getBoolean("odometer_enabled", false);
    }

    public static boolean needsOdometerPrompt(org.joda.time.DateTime day, org.joda.time.DateTime now, org.json.JSONArray logs, boolean prompt,
                                              Object logHelper, app.config.AppUtils appUtils, android.app.Activity activity) {
        // With the odometer setting on, a day whose DRIVING entry lacks its odometer readings needs the odometer
        // prompt (callers also name it isConfirmRequired).
        if (!isOdometerEnabled(activity)) return false;
        // The day is reduced to its date text with extractDate and matched as a prefix of each
        // entry's StartDateTime, so entries started on another day are not checked.
        String dayKey = app.config.AppUtils.extractDate(day.toString());
        for (int i = 0; i < logs.length(); i++) {
            org.json.JSONObject log = logs.optJSONObject(i);
            // Only DriverStatusId 3 (driving) entries count; null rows and other statuses are
            // skipped.
            if (log == null || log.optInt("DriverStatusId") != 3 || !log.optString("StartDateTime").startsWith(dayKey)) continue;
            String start = log.optString("StartOdometerInKm"), end = log.optString("EndOdometerInKm");
            // A reading is missing when it is empty, "0" or "null"; the first driving entry with
            // either reading missing returns true.
            if (start.isEmpty() || start.equals("0") || start.equals("null") || end.isEmpty() || end.equals("0") || end.equals("null")) return true;
        }
        return false;
    }

    /** Draws the pad into a bitmap, shows it in the image view and saves it as a PNG; returns the file's path. */
    public static String saveSignatureImage(com.simplify.ink.InkView inkView, android.widget.ImageView imageView, android.app.Activity activity) {
        // Bitmap.createBitmap rejects a zero width or height, so a pad that is not yet laid out
        // still yields a 1 by 1 bitmap.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(inkView.getWidth(), 1), Math.max(inkView.getHeight(), 1),
                android.graphics.Bitmap.Config.ARGB_8888);
        // Drawing the view onto the bitmap's canvas captures the strokes as shown; the same bitmap
        // is then displayed and saved.
        inkView.draw(new android.graphics.Canvas(bitmap));
        imageView.setImageBitmap(bitmap);
        return app.config.AppUtils.saveBitmap(bitmap, "log_signature.png", activity);
    }

    /**
     * How many days back the date picker reaches: the carrier's ViewCertifyDays, else 14 for cycles 1 and 2 and 7 for
     * the others, one more with a co-driver.
     */
    public static int getDayOffset(org.json.JSONObject permissions, String cycleId, boolean withCoDriver) {
        // optInt's default applies only when ViewCertifyDays is absent or not numeric; a carrier
        // value is used for every cycle. Cycle "1" without a co-driver gives 14, and cycle "3"
        // with a co-driver gives 8.
        int days = permissions.optInt("ViewCertifyDays", cycleId.equals("1") || cycleId.equals("2") ? 14 : 7);
        return withCoDriver ? days + 1 : days;
    }

    /** Whole minutes from start to end; with roundUp a started minute counts (a day closed at 23:59:59 gives 1440). */
    public static int durationMinutes(String start, String end, boolean roundUp) {
        int seconds = secondsBetween(start, end);
        // Adding 59 before integer division rounds a started minute up: 86399 s gives 1440 rounded
        // up and 1439 plain, and 60 s gives 1 either way.
        return roundUp ? (seconds + 59) / 60 : seconds / 60;
    }

    /**
     * Whole minutes from start to end, truncated toward zero and widened to long: 119 s gives 1,
     * and -119 s gives -1.
     */
    public static long spanMinutes(String start, String end) {
        return secondsBetween(start, end) / 60;
    }

    /** A server notice (HTML) as plain text. */
    public static String formatMessage(String message) {
        // Html.fromHtml drops the tags and decodes entities; trim removes the whitespace left at
        // either end.
        return android.text.Html.fromHtml(message).toString().trim();
    }

    /**
     * These static flags keep their values for the whole process and are shared by every screen
     * until one assigns them.
     */
    public static boolean refreshPending, isLoading, suggestionShown;
    /** The day the daily log showed before its edit screen opened (restored when it comes back). */
    public static String savedLogDate = "", savedDriverId = "", savedStatus = "", savedCarrierName = "";

    /** The graph row of a duty status (1 off duty, 2 sleeper, 3 driving, 4 on duty): the middle of its 50-unit row. */
    public static int statusToY(int statusId) {
        // Rows are 50 units apart: 1 gives 25, 2 gives 75, 3 gives 125 and 4 gives 175.
        return 25 + 50 * (statusId - 1);
    }

    /** A duty-status span on the graph (x in minutes of the day). */
    public static String eventSegment(int startX, int endX, int y) {
        // The x values go in unscaled, and the CSS class decides the look; the line is horizontal
        // because y1 equals y2.
        return "<line class=\"horizontal\" x1=\"" + startX + "\" x2=\"" + endX + "\" y1=\"" + y + "\" y2=\"" + y + "\"></line>\n";
    }

    /** A personal-use or yard-move span: drawn dotted. */
    public static String drivingSegment(int startX, int endX, int y) {
        // Same geometry as eventSegment; only the dotted-line class differs.
        return "<line class=\"horizontal dotted-line\" x1=\"" + startX + "\" x2=\"" + endX + "\" y1=\"" + y + "\" y2=\"" + y + "\"></line>\n";
    }

    /** The change from the previous status row to the next one. */
    public static String verticalSegment(int x, int fromY, int toY) {
        // Pairs with the horizontal segments: x is where one status ends and the next begins, and
        // fromY and toY are their statusToY rows.
        return "<line class=\"vertical\" x1=\"" + x + "\" x2=\"" + x + "\" y1=\"" + fromY + "\" y2=\"" + toY + "\"></line>\n";
    }

    /** Closes the graph's events group and writes each status row's total right of the grid, then closes the page. */
    public String buildTotalsHtml(String offDuty, String sleeper, String driving, String onDuty) {
        String[] totals = {offDuty, sleeper, driving, onDuty};
        // The leading </g> closes the group the segments were written into, so this must be the
        // last fragment appended; the totals group is shifted to x 1500, y 40.
        StringBuilder html = new StringBuilder("</g>\n<g class=\"totals\" transform=\"translate(1500, 40)\">\n");
        for (int i = 0; i < totals.length; i++) {
            // Each total sits at its row's statusToY height inside the shifted group, e.g. driving
            // at 125, and dy 0.35em centres the text on that line. Totals are inserted as given,
            // without escaping.
            html.append("<text class=\"label total\" transform=\"translate(0, ").append(statusToY(i + 1))
                    .append(")\" dy=\"0.35em\">").append(totals[i]).append("</text>\n");
        }
        // Closes the group, the svg, the log-graph element and the div, in that order, which
        // finishes the page.
        return html.append("</g>\n</svg>\n</log-graph>\n</div>\n").toString();
    }

    /** Notes when the last ELD notification event of this type was raised (EldUtils.sendNotification). */
    public static void recordEvent(int eventType, String dateTime, app.storage.NotificationStore store, Object data, Context context) {
        // There is one key per event type, so only the latest time is kept; apply writes the
        // change in the background.
        prefs.PrefsHelper.getPreferences(context).edit().putString("last_notification_event_" + eventType, dateTime).apply();
    }

    /** Writes a BLE link event with the device's state, timed by the clock, to the day's log file. */
    public static void logServiceEvent(Context context, androidx.lifecycle.ListFragment clock, app.driverlog.DriverLogDatabase db,
                                       String event, String details, app.transport.CloudSyncHelper logWriter) {
        // A null writer skips the entry. The time is clock.currentTimeMillis shown through
        // Date.toString, followed by "event : details".
        if (logWriter != null) {
            logWriter.appendLogEntry(new java.util.Date(clock.currentTimeMillis()) + " " + event + " : " + details);
        }
    }

    /** Shows a Base64 signature image (nothing when the text is no image). */
    public void loadSignImage(android.widget.ImageView imageView, String signature) {
        try {
            // Invalid Base64 throws IllegalArgumentException, which is caught below. Bytes that
            // are no image give a null bitmap, and the view then keeps whatever it showed before.
            byte[] bytes = android.util.Base64.decode(signature, android.util.Base64.DEFAULT);
            android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null) imageView.setImageBitmap(bitmap);
        } catch (IllegalArgumentException e) {
            e.fillInStackTrace();
        }
    }

    /** The signature images of an earlier inspection, in their order. */
    public java.util.ArrayList<String> getSignatureList(org.json.JSONArray signatures) {
        java.util.ArrayList<String> list = new java.util.ArrayList<>();
        // optString turns each element into text by index, so the list keeps the array's order and
        // length.
        for (int i = 0; i < signatures.length(); i++) list.add(signatures.optString(i));
        return list;
    }

    /** Writes a line of the app's log file (CloudSyncHelper's daily log) with the time it happened (callers also name it logApiEvent). */
    public static void saveLogMessage(Context context, androidx.lifecycle.ListFragment store, app.driverlog.DriverLogDatabase db, String message, String time, app.transport.CloudSyncHelper logWriter) {
        // The line is "time : message"; time is used as given, not taken from a clock.
        logWriter.appendLogWithContext(context, time + " : " + message);
    }

    /** Writes a refused rule check to the app's log file: the message with the driver, cycle, status and the log the check read. */
    public void recordFailure(org.joda.time.DateTime localNow, org.joda.time.DateTime utcNow, int driverId, String cycleId, int offsetHours,
            boolean restBreak, int status, boolean shortHaul, String message, app.driverlog.DriverLogHelper helper,
            app.driverlog.DriverLogDatabase db, Context context) {
        // A new CloudSyncHelper is built for each call. The line starts with utcNow's text and
        // ends with the driver's log details from DriverLogHelper.
        new app.transport.CloudSyncHelper(context).appendLogWithContext(context, utcNow + " : " + message + " DriverId=" + driverId
                + " Cycle=" + cycleId + " Status=" + status + " ShortHaul=" + shortHaul + " Log="
                + app.driverlog.DriverLogHelper.getDriverLogDetails(driverId, db));
    }

    /** The HOS limits of a cycle as HTML lines (logging: the Canadian logging rule, 80 h in 7 days). */
    public String buildCycleRuleHtml(Context context, String cycleName, boolean withBreak, boolean withSplit, String cycleId,
            boolean logging, app.config.AppUtils appUtils, app.driverlog.DriverLogHelper helper, app.driverlog.DriverLogDatabase db) {
        // logging is tested first, so it wins over any cycleId.
        if (logging) return "Driving: 13 h<br/>On duty: 15 h<br/>Cycle: 80 h / 7 days";
        if (cycleId.equals("1") || cycleId.equals("2")) {
            // Cycles "1" and "2" use fixed limits: "1" gets the 7-day cycle and "2" the 14-day
            // cycle.
            return "Driving: 13 h<br/>On duty: 14 h<br/>Cycle: " + (cycleId.equals("1") ? "70 h / 7 days" : "120 h / 14 days");
        }
        // Other cycles read their limits from Settings2; cycle "3" shows the 7-day cycle value and
        // any other id the 8-day one.
        app.eld.util.Settings2 limits = app.eld.util.Settings2.getInstance();
        return "Driving: " + limits.getValue("USAMaxDrivingHours") + " h<br/>On duty: " + limits.getValue("USAMaxOnDutyHours")
                + " h<br/>Cycle: " + (cycleId.equals("3") ? limits.getValue("USA7DayMaxOnDutyHours") + " h / 7 days"
                : limits.getValue("USA8DayMaxOnDutyHours") + " h / 8 days");
    }

    /** The driver's duty status is an active one (not off duty): the summary's status card is shown in colour. */
    public static boolean isActive(String driverId, app.driverlog.DriverLogDatabase db, Context context) {
        // An empty driverId returns false without a database read; status 1 counts as inactive and
        // any higher id as active.
        return !driverId.isEmpty() && app.driverlog.DriverLogHelper.getDriverStatusId(db, driverId) > 1;
    }

    /** The great-circle distance in statute miles between two points (degrees). */
    public double calculateDistance(double latitude1, double longitude1, Double latitude2, Double longitude2) {
        // Haversine formula: the sine terms build a from the latitude and longitude differences in
        // radians.
        double dLat = Math.toRadians(latitude2 - latitude1), dLon = Math.toRadians(longitude2 - longitude1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(latitude1)) * Math.cos(Math.toRadians(latitude2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Twice atan2 of the square roots of a and 1 minus a gives the central angle, which is
        // multiplied by the mean Earth radius of 3958.8 miles. A null latitude2 or longitude2
        // throws NullPointerException on unboxing.
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A distance with two decimals, e.g. 12.3456 gives "12.35". */
    public String formatDistance(double distance) {
        // Same US-locale two-decimal pattern as formatDecimal, so distances always use a dot.
        return String.format(java.util.Locale.US, "%.2f", distance);
    }
}
