/*
 * Gathers the app's static helpers for log times, messages, device checks and ending a session,
 * plus static fields that screens and services read and write as shared state (position, chosen
 * BLE device, last speed, OBD log, certification period). Every DateTime here keeps its fields in
 * UTC. A driver-local time is the UTC time shifted by the driver's stored offset in whole hours,
 * so local and UTC texts share the form "yyyy-MM-dd'T'HH:mm:ss" and convert into each other with
 * plusHours and minusHours. Parsing always goes through parseDateTime, on which the formatting,
 * day and offset helpers build.
 */
package app.config;

import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/** App-wide helpers: dates, messages, device state. */
public class AppUtils {
    public static String projectId = "1";

    /** The device's last known position, sent with requests ("" until a fix is known). */
    public static String latitude = "";
    public static String longitude = "";

    /**
     * The app's one message bar: a snackbar under the anchor view, in the given background colour. (Callers
     * also named it showSnackbar, showSnackBar, showStatusMessage, showValidationMessage.)
     */
    public static void showMessage(int color, View anchor, String message) {
        // The snackbar stays up for the long duration; the colour is set on its view, so it
        // replaces the theme's background.
        Snackbar snackbar = Snackbar.make(anchor, message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(color);
        snackbar.show();
    }

    /** The UTC time now, as "yyyy-MM-dd'T'HH:mm:ss". */
    public static String getUtcDate() {
        // The pattern prints whole seconds, so milliseconds never appear.
        return DateTime.now(DateTimeZone.UTC).toString("yyyy-MM-dd'T'HH:mm:ss");
    }

    /** The device's local time now, in the given pattern. */
    public static String getDeviceDateTime(String pattern, Context context) {
        return DateTime.now().toString(pattern);
    }

    /**
     * The driver's time now, as "yyyy-MM-dd'T'HH:mm:ss" (callers also name it getIssueDateTime): the UTC time at the
     * driver's stored offset, as convertToLocal reads it, whatever the device's zone.
     */
    public static String getCurrentDateTime(AppUtils appUtils, Context context) {
        // For example, UTC 14:00:00 with a stored offset of -5 gives "...T09:00:00"; the result is
        // still a UTC DateTime, so its printed fields are the shifted ones.
        return now().plusHours(app.sync.AppSettings.getTimeOffset(context)).toString("yyyy-MM-dd'T'HH:mm:ss");
    }

    /** The shared instance (read by ArrayApiClient). */
    public static final AppUtils defaultConfig = new AppUtils();

    /** The driver's time now, as "yyyy-MM-dd'T'HH:mm:ss" (as the form above, the app's settings read through the application). */
    public static String getCurrentDateTime() {
        // Uses the application as the context, so it can be called where no screen is at hand.
        return getCurrentDateTime(null, com.als.logistic.UILApplication.getInstance());
    }

    /** Whether a network connection is up (callers also named it isConnected, isInternetAvailable). */
    public static boolean isNetworkAvailable(Context context) {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether stored records may be sent now: a network is up and the upload is not switched off. */
    public static boolean isSyncEnabled(Context context) {
        return isNetworkAvailable(context) && !app.sync.AppSettings.isSyncDisabled(context);
    }

    /** A tablet: the smallest screen side is at least 600 dp. */
    public static boolean isTablet(Context context) {
        // Reading the smallest side keeps the answer the same in portrait and landscape.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Reads an ISO date-time ("yyyy-MM-dd'T'HH:mm:ss", a space for the T allowed): utc, as a UTC time; else its date and
     * time as written, an offset in the text dropped (TimePickerDialog reads a time's fields in the driver's zone so). Either
     * reading keeps its fields in UTC, whatever the device's zone: a UTC field read either way is the UTC time, and local
     * times compare with one another (and with convertToLocal) as written.
     */
    public static DateTime parseDateTime(String text, boolean utc) {
        org.joda.time.format.DateTimeFormatter parser = org.joda.time.format.ISODateTimeFormat.dateTimeParser();
        // For example, "...T09:30:00-05:00" read with utc true becomes 14:30 UTC, while read with
        // utc false it stays 09:30; a text without an offset reads as written either way, and
        // unreadable text throws.
        return utc ? parser.withZone(DateTimeZone.UTC).parseDateTime(text.trim().replace(' ', 'T'))
                : parser.parseLocalDateTime(text.trim().replace(' ', 'T')).toDateTime(DateTimeZone.UTC);
    }

    /** An ISO date-time as shown to the driver, "MM/dd/yyyy hh:mm a". */
    public static String formatDateTime(String text) {
        // hh is the 12-hour clock, so 14:05 shows as 02:05 followed by the AM/PM marker.
        return parseDateTime(text, false).toString("MM/dd/yyyy hh:mm a");
    }

    /** Single driver: no co-driver is logged in (callers also named it isOffline, hasNoTrailer). */
    public static boolean isSingleDriver(Context context) {
        return prefs.PreferenceStore.getString(context, "co_driver_id").isEmpty();
    }

    /** A modal alert with an HTML title, a message and one button that closes it. */
    public static void showAlert(android.app.Activity activity, String htmlTitle, String message, String button) {
        // Skips a missing or finishing activity, which has no window left to show the dialog in.
        if (activity == null || activity.isFinishing()) return;
        new android.app.AlertDialog.Builder(activity).setTitle(android.text.Html.fromHtml(htmlTitle)).setMessage(message)
                .setPositiveButton(button, (dialog, which) -> dialog.dismiss()).show();
    }

    /** The user-facing text for a Volley error's string form. */
    public static String getErrorMessage(String error) {
        return app.sync.ValidationHelper.parseErrorMessage(error);
    }

    /** The UTC time now, "yyyy-MM-dd'T'HH:mm:ss" (the form callers pass an AppUtils and a context to). */
    public static String getUtcDateTime(AppUtils appUtils, Context context) {
        // Ignores both arguments and returns the same text as getUtcDate.
        return getUtcDate();
    }

    /** The date part ("yyyy-MM-dd") of an ISO date-time. */
    public static String extractDate(String dateTime) {
        int t = dateTime.indexOf('T');
        // A text with a 'T' keeps what comes before it; otherwise the first space-separated word
        // is taken, so a bare date comes back trimmed and whole.
        return t >= 0 ? dateTime.substring(0, t) : dateTime.trim().split(" ")[0];
    }

    /** The UTC time now, to the second. */
    public static DateTime now() {
        // Milliseconds are cleared, so two times taken within the same second compare equal and
        // print no fraction.
        return DateTime.now(DateTimeZone.UTC).withMillisOfSecond(0);
    }

    /** The UTC reading of a driver-local time, for a driver whose zone is offsetHours from UTC. */
    public static String toUtc(int offsetHours, String localDateTime) {
        // For example, offset -5 and a local "...T09:00:00" read as 09:00 UTC; taking away -5
        // hours gives "...T14:00:00", and a crossing of midnight carries into the date.
        return parseDateTime(localDateTime, false).minusHours(offsetHours).toString("yyyy-MM-dd'T'HH:mm:ss");
    }

    /** The driver-local reading of a UTC time (the driver's stored offset, AppSettings.getTimeOffset), as parseDateTime reads local times. */
    public static DateTime convertToLocal(String utcDateTime, AppUtils appUtils, Context context) {
        // The reverse of toUtc: UTC 14:00 with offset -5 gives a DateTime that reads 09:00.
        return parseDateTime(utcDateTime, true).plusHours(app.sync.AppSettings.getTimeOffset(context));
    }

    /** Midnight of the driver's local day that holds the given UTC time. */
    public static DateTime getStartOfDay(String utcDateTime, AppUtils appUtils, Context context) {
        // Midnight is taken in the shifted UTC fields, so it is the driver's midnight as a local
        // reading, not as a UTC instant.
        return convertToLocal(utcDateTime, appUtils, context).withTimeAtStartOfDay();
    }

    /** A "yyyy-MM-dd HH:mm:ss" text in the stored form "yyyy-MM-dd'T'HH:mm:ss". */
    public static String toIsoDateTime(String dateTime) {
        String text = dateTime.trim().replace(' ', 'T');
        // Anything past 19 characters, such as milliseconds or an offset, is cut off; a shorter
        // text is returned as given, without any check.
        return text.length() > 19 ? text.substring(0, 19) : text;
    }

    /** A stored date or date-time as the day text the recap uses, "MM/dd/yyyy" (a text already in that form stays). */
    public static String formatDate(String dateTime) {
        // Any text with a "/" is taken as already formatted and is only trimmed.
        return dateTime.contains("/") ? dateTime.trim() : parseDateTime(dateTime, false).toString("MM/dd/yyyy");
    }

    /** The driver's date today, "yyyy-MM-dd". */
    public static String getCurrentDate(AppUtils appUtils, Context context) {
        // The first ten characters of the driver's date-time are its date.
        return getCurrentDateTime(appUtils, context).substring(0, 10);
    }

    public static void showToast(Context context, String message) {
        // The toast stays up for the long duration.
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_LONG).show();
    }

    /** Starts the login service again, which uploads the records still waiting (before a logout can go ahead). */
    public static void resetSyncState(Context context) {
        // The service is started by class name; starting a running service delivers a new start
        // command rather than a second instance.
        context.startService(new android.content.Intent().setClassName(context, "com.valtelor.service.LoginService"));
    }

    /** The app's named log file (name + ".txt") in its external files folder; null when there is none. */
    public static java.io.File getFile(Context context, String name) {
        java.io.File dir = context.getExternalFilesDir(null);
        // Nothing is created here; the caller gets only the path.
        return dir == null ? null : new java.io.File(dir, name + ".txt");
    }

    /** Whether the driver's rest-break option is on for the hours-of-service request. */
    public static boolean hasRestBreak(Context context) {
        // The option counts as off when it was never stored.
        return prefs.PrefsHelper.getPreferences(context).getBoolean("rest_break", false);
    }

    /** Whether the active driver is exempt from ELD logging (the carrier's setting at login). */
    public boolean isExemptMode(Context context) {
        // Only the type "main_driver" reads the main driver's flag, and any other type reads the
        // co-driver's; a flag that was never stored counts as not exempt.
        return prefs.PrefsHelper.getPreferences(context).getBoolean(app.sync.AppSettings.getDriverType(context).equals("main_driver") ? "driver_exempt" : "co_driver_exempt", false);
    }

    /** The app's "VersionCode" or "VersionName" (what else: ""). */
    public static String getAppInfo(Context context, String key) {
        try {
            android.content.pm.PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A failure to read the package info also gives "".
            return key.equals("VersionCode") ? String.valueOf(info.versionCode) : key.equals("VersionName") ? info.versionName : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** The log tag of these helpers. */
    public static String tag = "AppUtils";

    /** Saves the bitmap as a PNG named name.png in the app's files folder; the file's path, or "" when it could not be written. */
    public static String saveBitmap(android.graphics.Bitmap bitmap, String name, android.app.Activity activity) {
        java.io.File file = new java.io.File(activity.getFilesDir(), name + ".png");
        // A file of the same name is overwritten; the quality 100 has no effect on PNG, which is
        // lossless.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (java.io.IOException e) {
            return "";
        }
    }

    /** A stored date-time in the given pattern, e.g. "MM-dd-yy"; "" when it cannot be read. */
    public static String formatDate(String dateTime, String pattern) {
        try {
            return parseDateTime(dateTime, false).toString(pattern);
        } catch (Exception e) {
            return "";
        }
    }

    /** Minutes as "HH:mm", e.g. 605 gives "10:05". */
    public static String formatMinutes(int minutes) {
        // Hours do not wrap at a day: 1500 gives "25:00".
        return String.format(java.util.Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /** A plain snackbar message under the anchor. */
    public static void showNotice(View anchor, String message) {
        com.google.android.material.snackbar.Snackbar.make(anchor, message, com.google.android.material.snackbar.Snackbar.LENGTH_LONG).show();
    }

    /** The folder of the PDF logs and documents the app saves (created when missing). */
    public static java.io.File getLogDirectory(Context context) {
        java.io.File base = context.getExternalFilesDir(null);
        // Falls back to the internal files folder when no external storage is available, so a
        // folder is always returned; mkdirs does nothing when the folder already exists.
        java.io.File dir = new java.io.File(base != null ? base : context.getFilesDir(), "logs");
        dir.mkdirs();
        return dir;
    }

    /** The BLE device the driver chose ("" for none) and the last vehicle speed the link reported. */
    public static String selectedDevice = "";
    public static String lastSpeed = "0.0";

    /** The wired OBD data log shown by ObdDataFragment, oldest first. */
    public static org.json.JSONArray obdDataLog = new org.json.JSONArray();

    /** The device's state for the link log: Bluetooth, network and GPS on or off. */
    public static String getStatusText(AppUtils appUtils, Context context) {
        // A device without Bluetooth has no adapter and reports OFF.
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        return "Bluetooth: " + (adapter != null && adapter.isEnabled() ? "ON" : "OFF")
                + ", Network: " + (isNetworkAvailable(context) ? "ON" : "OFF")
                + ", GPS: " + (app.sync.ValidationHelper.isGpsAvailable(context) ? "ON" : "OFF");
    }

    /** A recap day ("MM/dd/yyyy") or an ISO date / date-time, as the start of that day's reading. */
    public static DateTime parseDate(String date) {
        String text = date.trim();
        if (text.contains("/")) {
            // Only the first ten characters are read, so any time after the day is ignored; both
            // branches give midnight in UTC fields.
            return org.joda.time.format.DateTimeFormat.forPattern("MM/dd/yyyy").withZoneUTC().parseDateTime(text.substring(0, Math.min(10, text.length())));
        }
        return parseDateTime(text, false).withTimeAtStartOfDay();
    }

    /** Before log times are read: Joda-Time's default zone follows the device's zone again (it may have changed since the start). */
    public static void prepare(android.app.Activity activity) {
        // Only helpers that read the default zone, such as getDeviceDateTime, follow this change;
        // the UTC helpers here do not depend on it.
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(java.util.TimeZone.getDefault()));
    }

    /**
     * A log day "MM/dd/yyyy" as "yyyy-MM-dd" (callers also named it convertDate, toDateKey, toLogDateString,
     * formatLogDate); an ISO text keeps its date part.
     */
    public static String toIsoDate(String date) {
        String text = date.trim();
        // Both forms of the same day give the same key, so recap days and stored dates can be
        // matched.
        return text.contains("/") ? parseDate(text).toString("yyyy-MM-dd") : extractDate(text);
    }

    /** The driver's today as the log day text "MM/dd/yyyy". */
    public static String getTodayDate(AppUtils appUtils, Context context) {
        // The day goes through getCurrentDate's "yyyy-MM-dd" and then formatDate, so it follows
        // the driver's offset, not the device's zone.
        return formatDate(getCurrentDate(appUtils, context));
    }

    /** The weekday of a log day "MM/dd/yyyy", e.g. "Friday". */
    public static String getDayName(String date) {
        // The name is given in the device's language.
        return parseDate(date).toString("EEEE", java.util.Locale.getDefault());
    }

    /**
     * The UTC time at which the driver's log day "yyyy-MM-dd" ends (its 23:59:59 for a driver offsetHours from UTC).
     */
    public static String getDayKey(int offsetHours, String isoDate) {
        // For example, with offset -5, 23:59:59 local is 04:59:59 UTC on the next day.
        return toUtc(offsetHours, isoDate + "T23:59:59");
    }

    /** The driver's home time zone as the login stored it. */
    public static String getTimeZone(AppUtils appUtils, Context context) {
        // Returned as the login stored it, with no conversion.
        return prefs.PreferenceStore.getString(context, "driver_DriverTimeZone");
    }

    /** Seconds as "HH:mm:ss", e.g. 3725 gives "01:02:05". */
    public static String formatDuration(int seconds) {
        // Hours do not wrap here either: 360000 gives "100:00:00".
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    public static void hideKeyboard(android.app.Activity activity, android.widget.EditText field) {
        android.view.inputmethod.InputMethodManager manager = (android.view.inputmethod.InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) manager.hideSoftInputFromWindow(field.getWindowToken(), 0);
    }

    /** The message as the field's error, in the given colour. */
    public static void showInputError(int color, android.widget.EditText field, String message) {
        android.text.SpannableString text = new android.text.SpannableString(message);
        // The span covers the whole message; requesting the focus afterwards brings up the error
        // popup on the field.
        text.setSpan(new android.text.style.ForegroundColorSpan(color), 0, message.length(), 0);
        field.setError(text);
        field.requestFocus();
    }

    /** A saved signature image as Base64 text, "null" when the file cannot be read. */
    public static String readSignatureFile(String path) {
        try {
            return android.util.Base64.encodeToString(java.nio.file.Files.readAllBytes(new java.io.File(path).toPath()), android.util.Base64.NO_WRAP);
        } catch (java.io.IOException e) {
            // A failure gives the four-letter text "null", not a null reference.
            return "null";
        }
    }

    /** Forgets the logged-in drivers: the values the login stored. */
    public static void clearSession(android.app.Activity activity) {
        android.content.SharedPreferences.Editor editor = prefs.PrefsHelper.getPreferences(activity).edit();
        // Each name is removed under both prefixes, e.g. "driver_pass" and "co_driver_pass".
        for (String key : new String[]{"id", "name", "username", "pass", "OffsetHours", "home_terminal", "carrier", "carrier_add"}) {
            editor.remove("driver_" + key).remove("co_driver_" + key);
        }
        // apply writes to disk in the background, but the values are gone from the preferences
        // object at once.
        editor.remove("driver_company_id").remove("driver_DriverTimeZone").apply();
    }

    /** The background services (declared in the manifest): the one that logs and uploads, and the BLE link, which drops the link and ends at its stop request. */
    public static void stopServices(android.app.Activity activity) {
        activity.stopService(new android.content.Intent().setClassName(activity, "com.valtelor.service.LoginService"));
        // The flag is set before the start intent is sent, so the BLE service finds the stop
        // request when its start command arrives.
        com.als.logistic.TabAct.stopServiceRequested = true;
        activity.startService(new android.content.Intent().setClassName(activity, "com.valtelor.service.BleService"));
    }

    public static String[] monthNames = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    public static String[] shortMonthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * The same pattern that the time helpers here write out.
     */
    public static String dateTimePattern = "yyyy-MM-dd'T'HH:mm:ss";
    public static String timeFormat = "HH:mm";
    public static String defaultText = "";
    public static String statusMessage = "";
    /** The shipping period a certification covers, when one was entered (empty otherwise). */
    public static String startDate = "", startTime = "", endDate = "", endTime = "";
    /** Set when the daily log should open with the odometer prompt. */
    public static boolean odometerDialogPending;
    /** The alert this helper shows (one at a time). */
    public android.app.AlertDialog alertDialog;

    /** When the HOS clocks were last computed (driver-local date and time). */
    public static String lastUpdateDate = "", lastUpdateTime = "";

    /** The HOS rules apply to the active driver (not an exempt driver). */
    public static boolean isHosActive(Context context) {
        // A fresh instance is made because isExemptMode is an instance method; it reads only the
        // preferences.
        return !new AppUtils().isExemptMode(context);
    }

    /** A status-bar notification under the given channel; a later one with the same id replaces it. */
    public static void showStatusNotification(Context context, String channel, String text, int id) {
        android.app.NotificationManager manager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            // From API 26 a notification needs a channel; creating a channel that already exists
            // leaves it as it was, so every call can do it.
            manager.createNotificationChannel(new android.app.NotificationChannel(channel, channel, android.app.NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The channel name also serves as the notification's title.
        manager.notify(id, new androidx.core.app.NotificationCompat.Builder(context, channel)
                .setSmallIcon(android.R.drawable.stat_notify_sync).setContentTitle(channel).setContentText(text).build());
    }

    /**
     * Whether the saved duty status suits the vehicle: a moving vehicle (8 km/h, 5 mph, or more) needs driving ("3");
     * with personalUse, off duty ("1", personal conveyance) or on duty ("4", yard move) also pass.
     */
    public static boolean checkStatus(Context context, String status, boolean personalUse) {
        double speed;
        try {
            speed = Double.parseDouble(app.sync.AppSettings.getVehicleSpeed(context));
        } catch (NumberFormatException e) {
            // An unreadable speed counts as 0, so any status passes.
            speed = 0;
        }
        // For example, at 12.5 an on-duty status ("4") fails without personalUse and passes with
        // it.
        return speed < 8 || status.equals("3") || personalUse && (status.equals("1") || status.equals("4"));
    }

    /**
     * The alert's action (ActivityActionListener): the session ends as on a "Device Logout" answer - the drivers'
     * values are forgotten, the services stop and the login screen replaces the activity.
     */
    public void performAction(android.app.Activity activity) {
        // The stored values go first and the services stop next; then the login screen is started
        // and this activity finished, so Back does not return to it.
        clearSession(activity);
        stopServices(activity);
        activity.startActivity(new android.content.Intent(activity, com.als.logistic.LoginActivity.class));
        activity.finish();
    }
}
