/*
 * Static getters and setters over the app's shared preferences, plus a few values read from
 * PreferenceStore (driver ids, user names, the UTC offset and cycle names). Most keys are global,
 * but some are split per seat: driverPrefix puts driver_ or co_driver_ in front of the key
 * according to the active driver_type, so the same call reads or writes the other seat's value
 * after a driver switch. Writes use apply, which updates the in-memory values at once and saves to
 * disk in the background; the SharedPreferences getters fall back to the default given in each
 * call.
 */
package app.sync;

import android.content.Context;
import android.content.SharedPreferences;

import prefs.PreferenceStore;
import prefs.PrefsHelper;

/** The app's stored settings and device state, kept in the default preferences. */
public final class AppSettings {

    /**
     * Every preference access goes through here, so all keys share the one SharedPreferences that
     * PrefsHelper returns.
     */
    private static SharedPreferences prefs(Context context) {
        return PrefsHelper.getPreferences(context);
    }

    /** The active driver: "main_driver" or "co_driver" (callers also name it getDriverRole). */
    public static String getDriverType(Context context) {
        // Any stored value other than main_driver is treated as the co-driver by the methods
        // below.
        return prefs(context).getString("driver_type", "main_driver");
    }

    public static void selectMainDriver(Context context) {
        // apply writes in the background, but a getDriverType call right after already sees the
        // new value.
        prefs(context).edit().putString("driver_type", "main_driver").apply();
    }

    public static void selectCoDriver(Context context) {
        prefs(context).edit().putString("driver_type", "co_driver").apply();
    }

    /** The active driver's id (callers also name it getActiveDriverId, getUserId). */
    public static String getDriverId(Context context) {
        // The key depends on the active role at call time: driver_id for the main driver,
        // co_driver_id otherwise.
        return PreferenceStore.getString(context, getDriverType(context).equals("main_driver") ? "driver_id" : "co_driver_id");
    }

    /** The active driver's user name. */
    public static String getUserName(Context context) {
        return PreferenceStore.getString(context, getDriverType(context).equals("main_driver") ? "driver_username" : "co_driver_username");
    }

    /** The main driver's stored UTC offset in hours (0 before the first login). */
    public static int getTimeOffset(Context context) {
        String offset = PreferenceStore.getString(context, "driver_OffsetHours");
        // The value is rounded to whole hours: -5.0 gives -5 and 5.5 gives 6. Text that is not a
        // number makes parseDouble throw NumberFormatException.
        return offset.isEmpty() ? 0 : (int) Math.round(Double.parseDouble(offset));
    }

    /** This device's id as the server knows it (sent as DeviceId). */
    public static String getDeviceId(Context context) {
        // Answers an empty string until saveDeviceId has stored an id.
        return prefs(context).getString("device_id", "");
    }

    public static void saveDeviceId(Context context, String deviceId) {
        // Replaces any earlier id; getDeviceId sees the new one at once.
        prefs(context).edit().putString("device_id", deviceId).apply();
    }

    /** The selected vehicle: id, truck (power unit) number, VIN; and the trailer number. */
    public static String getVehicleId(Context context) {
        return prefs(context).getString("vehicle_id", "");
    }

    public static void saveVehicleId(Context context, String vehicleId) {
        // The vehicle id, truck number, VIN and trailer number are independent keys, so changing
        // the truck does not clear the trailer.
        prefs(context).edit().putString("vehicle_id", vehicleId).apply();
    }

    public static String getTruckNumber(Context context) {
        return prefs(context).getString("truck_number", "");
    }

    public static void saveTruckNumber(Context context, String truckNumber) {
        prefs(context).edit().putString("truck_number", truckNumber).apply();
    }

    public static String getVin(Context context) {
        return prefs(context).getString("vin", "");
    }

    public static String getTrailerNumber(Context context) {
        return prefs(context).getString("trailer_number", "");
    }

    public static void saveTrailerNumber(Context context, String trailerNumber) {
        prefs(context).edit().putString("trailer_number", trailerNumber).apply();
    }

    /** Whether the upload of stored records is switched off on this device. */
    public static boolean isSyncDisabled(Context context) {
        // Defaults to false, so upload stays on until the key is stored as true.
        return prefs(context).getBoolean("sync_disabled", false);
    }

    /** The server's id of the open intermediate log (LogoutService uploads). */
    public static void saveIntermediateLogId(Context context, String id) {
        prefs(context).edit().putString("intermediate_log_id", id).apply();
    }

    public static String getIntermediateLogId(Context context) {
        // Both server ids default to the text 0, not an empty string, until one is saved.
        return prefs(context).getString("intermediate_log_id", "0");
    }

    /** The server's id of the open unassigned-vehicle-miles span (LogoutService uploads). */
    public static void saveUnassignedVehicleMilesId(Context context, String id) {
        prefs(context).edit().putString("unassigned_vehicle_miles_id", id).apply();
    }

    public static String getUnassignedVehicleMilesId(Context context) {
        return prefs(context).getString("unassigned_vehicle_miles_id", "0");
    }

    /** The fueling context saved from the last on-duty "fueling" entry (CSV: VIN, truck, lat, lon, location, cycle, odometer, time); the flag is unused. */
    public static void saveFuelingInfo(Context context, String info, boolean flag) {
        prefs(context).edit().putString("FuelingInfo", info).apply();
    }

    /** The co-driver's fueling context (as saveFuelingInfo). */
    public static void saveCoFuelingInfo(Context context, String info, boolean flag) {
        // Kept under its own key, FuelingInfoCo, so the two drivers' contexts never overwrite each
        // other.
        prefs(context).edit().putString("FuelingInfoCo", info).apply();
    }

    /** Whether the AOBRD records positions automatically (sent with address look-ups). */
    public static boolean isAobrdAutomatic(Context context) {
        return prefs(context).getBoolean("aobrd_automatic", false);
    }

    /** Stores the main driver's UTC offset in hours (read back by getTimeOffset). */
    public static void setTimeZoneOffset(long hours, Context context) {
        // Stored as text through PreferenceStore, e.g. -5 becomes the string -5, which
        // getTimeOffset parses back.
        PreferenceStore.setString(context, "driver_OffsetHours", String.valueOf(hours));
    }

    /** The UTC time of the driver clock's last tick ("" before the first), kept by LoginService. */
    public static String getDriverClockTime(Context context) {
        return prefs(context).getString("driver_clock_time", "");
    }

    public static void setDriverClockTime(Context context, String utcTime) {
        prefs(context).edit().putString("driver_clock_time", utcTime).apply();
    }

    /** Whether the ELD device's link is up (stored by the BLE code as it connects and disconnects). */
    public static boolean isDeviceConnected(Context context) {
        // A plain stored flag: it answers the last value written by setDeviceConnected, not a live
        // check of the link.
        return prefs(context).getBoolean("device_connected", false);
    }

    public static void setDeviceConnected(Context context, boolean connected) {
        prefs(context).edit().putBoolean("device_connected", connected).apply();
    }

    /** Whether the vehicle moves (the last speed the ELD reported was above zero). */
    public static boolean isVehicleInMotion(Context context) {
        // Written by saveVehicleData from the speed, or directly through setVehicleInMotion.
        return prefs(context).getBoolean("vehicle_in_motion", false);
    }

    public static void setVehicleInMotion(Context context, boolean moving) {
        prefs(context).edit().putBoolean("vehicle_in_motion", moving).apply();
    }

    /** Counts a failed request of the truck wizard (the count of failures this device has seen). */
    public static void onRequestFailed(Context context) {
        // Reads the count (0 when never set), adds one and writes it back; e.g. three calls on a
        // fresh install leave 3.
        prefs(context).edit().putInt("failed_requests", prefs(context).getInt("failed_requests", 0) + 1).apply();
    }

    /** How the device's position is taken, sent with DriverLogout ("" until set). */
    public static String getLocationType(Context context) {
        return prefs(context).getString("location_type", "");
    }

    /** The chosen truck's equipment (ELD) number and the carrier's name. */
    public static void saveEquipmentNumber(Context context, String equipmentNumber) {
        // saveEquipmentNumber, saveCarrierName and saveVin each overwrite one key; saveVin uses
        // the same vin key that getVin reads.
        prefs(context).edit().putString("equipment_number", equipmentNumber).apply();
    }

    public static void saveCarrierName(Context context, String carrierName) {
        prefs(context).edit().putString("carrier_name", carrierName).apply();
    }

    public static void saveVin(Context context, String vin) {
        prefs(context).edit().putString("vin", vin).apply();
    }

    /** "driver_" or "co_driver_": the key prefix of the active driver's stored values. */
    private static String driverPrefix(Context context) {
        // Example: with driver_type co_driver, the last status is kept under
        // co_driver_last_status.
        return getDriverType(context).equals("main_driver") ? "driver_" : "co_driver_";
    }

    /** The vehicle unit (truck number) in use before the last switch ("" when none). */
    public static String getPreviousUnit(Context context) {
        return prefs(context).getString("previous_truck_number", "");
    }

    /** A text that names this device in uploaded records: maker, model and Android version. */
    public static String getDeviceInfo(Context context) {
        // The text comes from android.os.Build alone, so it is the same for every context.
        return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " Android " + android.os.Build.VERSION.RELEASE;
    }

    /** The current odometer reading in km ("0" before the first reading), kept by the vehicle link. */
    public static String getOdometer(Context context) {
        // Returns the text saveVehicleData last stored under odometer_km, or 0 before any.
        return prefs(context).getString("odometer_km", "0");
    }

    /** The odometer (km) stored by setOdometerState when a day is carried on, "0" when none. */
    public static String getLastOdometer(Context context) {
        String odometer = prefs(context).getString("last_odometer_km", "-1");
        // A stored -1, or no value at all, reads back as 0; any other text is returned as stored.
        return odometer.equals("-1") ? "0" : odometer;
    }

    /** Keeps the odometer reading that opened a personal-use ("PU") span; "-1" and "" clear it. */
    public static void setOdometerState(Context context, String odometer, String state) {
        // Both keys go into one editor, so they are saved together.
        prefs(context).edit().putString("last_odometer_km", odometer).putString("odometer_state", state).apply();
    }

    /** The UTC time of the last stored intermediate (hourly) record. */
    public static void setLastIntermediateTime(Context context, String utcTime) {
        // Overwrites the previous time; only the latest record's time is kept.
        prefs(context).edit().putString("last_intermediate_time", utcTime).apply();
    }

    /** The active driver's last duty status id and the UTC time it was entered. */
    public static void setLastStatus(Context context, String statusId) {
        // The key is chosen from the role active at call time, so the value lands in the current
        // driver's slot.
        prefs(context).edit().putString(driverPrefix(context) + "last_status", statusId).apply();
    }

    public static void setLastStatusTime(Context context, String utcTime) {
        prefs(context).edit().putString(driverPrefix(context) + "last_status_time", utcTime).apply();
    }

    /** The carrier's edit lock: logs may not be edited (callers also name it isEditLocked). */
    public static boolean isEditLockEnabled(Context context) {
        // Defaults to false, so editing is not locked until the key is stored as true.
        return prefs(context).getBoolean("edit_lock", false);
    }

    /** The carrier's driving lock: no edits while the vehicle is driven or under personal use / yard move. */
    public static boolean isDrivingLockEnabled(Context context) {
        return prefs(context).getBoolean("driving_lock", false);
    }

    /** Permissions the carrier gives each driver at login (main driver). */
    public static boolean isMainDriverValid(Context context) {
        // The key read here is driver_split_sleeper; hasSplitSleep picks between it and the
        // co-driver's key.
        return prefs(context).getBoolean("driver_split_sleeper", false);
    }

    public static boolean isMainDriverPcEnabled(Context context) {
        return prefs(context).getBoolean("driver_personal_use", false);
    }

    public static boolean isMainDriverYmEnabled(Context context) {
        return prefs(context).getBoolean("driver_yard_move", false);
    }

    public static boolean isMainDriverAutomatic(Context context) {
        // The main driver's permission keys all start with driver_ and the co-driver's with
        // co_driver_, matching driverPrefix.
        return prefs(context).getBoolean("driver_auto_status", false);
    }

    /** Permissions the carrier gives each driver at login (co-driver). */
    public static boolean isCoDriverValid(Context context) {
        return prefs(context).getBoolean("co_driver_split_sleeper", false);
    }

    public static boolean isCoDriverPcEnabled(Context context) {
        return prefs(context).getBoolean("co_driver_personal_use", false);
    }

    public static boolean isCoDriverYmEnabled(Context context) {
        return prefs(context).getBoolean("co_driver_yard_move", false);
    }

    public static boolean isCoDriverAutomatic(Context context) {
        return prefs(context).getBoolean("co_driver_auto_status", false);
    }

    /** The active driver's duty status as shown on the main screen. */
    public static void saveCurrentStatus(Context context, String statusId) {
        // Paired with getCurrentStatus: both build the key from driverPrefix, so the write and the
        // read must happen under the same active role.
        prefs(context).edit().putString(driverPrefix(context) + "current_status", statusId).apply();
    }

    /** The cycle-type setting the hours-of-service request carries (0 until the carrier sets one). */
    public static int getCycleType(Context context) {
        // Stored as an int, unlike most values here, which are strings.
        return prefs(context).getInt("cycle_type", 0);
    }

    /** The engine hours last read from the vehicle ("0" before the first reading). */
    public static String getEngineHours(Context context) {
        // Returns the value saveVehicleData last stored, as text.
        return prefs(context).getString("engine_hours", "0");
    }

    /** Records that the driver acknowledged the shown violations. */
    public static void setViolationAcknowledged(Context context, boolean acknowledged) {
        // The same preferences as prefs(context), reached through the fully qualified PrefsHelper.
        prefs.PrefsHelper.getPreferences(context).edit().putBoolean("ViolationAcknowledged", acknowledged).apply();
    }

    /** The application context, kept for code that runs without one at hand (set by the BLE service). */
    public static Context appContext;

    /**
     * Keeping the application context, not the caller's activity, avoids holding an activity alive
     * after it closes; appContext stays null until init runs.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Stores what the ELD device last reported: speed (km/h), odometer (km) and engine hours. */
    public static void saveVehicleData(Context context, String speed, String odometer, String engineHours) {
        // Speed, odometer and engine hours are written in one edit; odometer_km is the key
        // getOdometer reads.
        prefs(context).edit().putString("vehicle_speed", speed).putString("odometer_km", odometer)
                .putString("engine_hours", engineHours).apply();
        // The motion flag is derived from the speed text: 12.5 sets it true, 0 sets it false. A
        // non-numeric speed throws here, after the three values were already applied.
        setVehicleInMotion(context, Double.parseDouble(speed) > 0);
    }

    public static String getVehicleSpeed(Context context) {
        // The speed as text, 0 before any report; the motion flag is derived from it in
        // saveVehicleData.
        return prefs(context).getString("vehicle_speed", "0");
    }

    /** The active driver and vehicle, as the link log records them. */
    public static String getSessionInfo(Context context) {
        // Example: driver id 12 and vehicle id 7 give DriverId: 12, VehicleId: 7.
        return "DriverId: " + getDriverId(context) + ", VehicleId: " + getVehicleId(context);
    }

    /** Keeps the last OBD link event (code, Bluetooth state, session) with its time. */
    public static void logObdEvent(boolean bluetoothOn, String sessionInfo, int code, Context context) {
        // The info text is the session text followed by , Bluetooth: ON or OFF; the time is the
        // device clock in epoch milliseconds.
        prefs(context).edit().putInt("obd_event_code", code)
                .putString("obd_event_info", sessionInfo + ", Bluetooth: " + (bluetoothOn ? "ON" : "OFF"))
                .putLong("obd_event_time", System.currentTimeMillis()).apply();
    }

    /** How the ELD is reached (3: the BLE device, whose Bluetooth changes are logged). */
    public static int getConnectionMode(Context context) {
        // Defaults to 3 when no mode was stored.
        return prefs(context).getInt("connection_mode", 3);
    }

    /** Whether suggested edits are on: the BLE device list then goes out as a "SuggestedEdit" broadcast. */
    public static boolean isEditEnabled(Context context) {
        return prefs(context).getBoolean("suggested_edit_enabled", false);
    }

    /** The ELD device type (3: no BLE link status is kept). */
    public static int getDeviceType(Context context) {
        return prefs(context).getInt("device_type", 0);
    }

    /** The ELD link status code (1009 connected, 1010 disconnected) with its device text and time. */
    public static int getStatusCode(Context context) {
        // Defaults to 0, which is neither of the two listed codes, until updateStatus has stored
        // one.
        return prefs(context).getInt("eld_status_code", 0);
    }

    public static void updateStatus(int code, Context context, String deviceText, String time) {
        // Code, device text and time go into one edit, and an editor's changes are applied
        // together.
        prefs(context).edit().putInt("eld_status_code", code).putString("eld_status_text", deviceText)
                .putString("eld_status_time", time).apply();
    }

    /** "1" while two drivers are logged in (team driving), else "0" (callers also name it getDriverModeFlag). */
    public static String getDriverFlag(Context context) {
        // Depends only on whether co_driver_id holds text: an empty id gives 0, any id gives 1.
        return PreferenceStore.getString(context, "co_driver_id").isEmpty() ? "0" : "1";
    }

    /** Stores the active driver explicitly (the main driver) when none was chosen yet. */
    public static void initialize(Context context) {
        // contains checks for the key itself, so a driver already chosen, even the co-driver, is
        // left as it is.
        if (!prefs(context).contains("driver_type")) selectMainDriver(context);
    }

    /** Reads the display settings the screens share: the dark theme follows the system's night mode. */
    public static void loadPreferences(Context context) {
        // uiMode is masked to its night bits; UI_MODE_NIGHT_YES counts as dark, while NO and
        // UNDEFINED both count as light.
        int night = context.getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
        com.als.logistic.UILApplication.getInstance().isDarkMode = night == android.content.res.Configuration.UI_MODE_NIGHT_YES;
    }

    /** The vehicle's last known ignition state, "ON" or "OFF" ("" before the vehicle link reported one). */
    public static String getPowerState(Context context) {
        return prefs(context).getString("power_state", "");
    }

    /** The carrier's edit and certify permissions of the main driver and the co-driver (given at login). */
    public static boolean canEditLogs(Context context) {
        // These four permission keys are fixed per seat and are not picked by the active role.
        return prefs(context).getBoolean("driver_can_edit", false);
    }

    public static boolean canCertifyFlag(Context context) {
        return prefs(context).getBoolean("driver_can_certify", false);
    }

    public static boolean getCoDriverEditable(Context context) {
        return prefs(context).getBoolean("co_driver_can_edit", false);
    }

    public static boolean getCoDriverCertify(Context context) {
        return prefs(context).getBoolean("co_driver_can_certify", false);
    }

    /**
     * The days the server asks the driver to re-certify (GetRecertifyPendingRecords: LogDate, IsRecertifyRequied), as
     * JSON.
     */
    public static String getReportLogs(Context context) {
        // The default [] parses as an empty JSON array, so a caller can parse the result without a
        // separate empty check.
        return prefs(context).getString("report_logs", "[]");
    }

    public static void saveReportLogs(Context context, String reportLogs) {
        // Overwrites the whole stored JSON text; nothing here checks that it parses.
        prefs(context).edit().putString("report_logs", reportLogs).apply();
    }

    /** The active driver's status values derived from the stored log, dropped when the log is loaded anew. */
    public static void clearLogCache(Context context) {
        String prefix = driverPrefix(context);
        // Only the active seat's three status keys are removed; the other driver's cached values
        // stay.
        prefs(context).edit().remove(prefix + "last_status").remove(prefix + "last_status_time").remove(prefix + "current_status").apply();
    }

    /** The pending suggested-edit flags of both drivers. */
    public static void clearEditCache(Context context) {
        // Both drivers' keys are removed, whichever driver is active.
        prefs(context).edit().remove("IsCurrentDaySuggestedEdit").remove("IsCurrentDaySuggestedEditCo").apply();
    }

    /** The cycle rules the drivers may log under: the stored cycle names of both slots. */
    public static java.util.ArrayList<String> getCycleList(Context context) {
        java.util.ArrayList<String> cycles = new java.util.ArrayList<>();
        // Slots 0 and 1 are read in order; empty names are skipped and a name already in the list
        // is not added again, so the result holds zero, one or two names, e.g. both slots set to
        // the same cycle give one entry.
        for (int slot = 0; slot < 2; slot++) {
            String name = PreferenceStore.getCycleName(context, slot);
            if (!name.isEmpty() && !cycles.contains(name)) cycles.add(name);
        }
        return cycles;
    }

    /** "1" for a single driver, "2" for a team (sent as TeamDriverType). */
    public static String getLogVersion(Context context) {
        // The answer depends only on AppUtils.isSingleDriver, not on any key stored here.
        return app.config.AppUtils.isSingleDriver(context) ? "1" : "2";
    }

    /** The code and message of the server's last notice to this device (shown on the daily log). */
    public static int getResponseCode(Context context) {
        // Defaults to 0, with an empty message, until a notice has been stored.
        return prefs(context).getInt("response_code", 0);
    }

    public static String getResponseMessage(Context context) {
        return prefs(context).getString("response_message", "");
    }

    /** When the co-driver logged in ("" without one). */
    public static String getStoredDateTime(Context context) {
        return prefs(context).getString("co_driver_login_time", "");
    }

    /** The active driver's split-sleeper permission. */
    public static boolean hasSplitSleep(Context context) {
        // Chooses between the two split-sleeper keys by the active role, like the other role-based
        // reads.
        return getDriverType(context).equals("main_driver") ? isMainDriverValid(context) : isCoDriverValid(context);
    }

    /**
     * Carrier settings: the Canadian split-rest rule, the AOBRD mode, certifying from the co-driver's log, edits only
     * through an edit request, and a forced full sync.
     */
    public static boolean isSplitRuleEnabled(Context context) {
        // Each of these carrier flags is a separate global key that defaults to false; none
        // depends on the active driver.
        return prefs(context).getBoolean("split_rule", false);
    }

    public static boolean isAobrd(Context context) {
        return prefs(context).getBoolean("is_aobrd", false);
    }

    public static boolean isCertifyEnabled(Context context) {
        return prefs(context).getBoolean("certify_enabled", false);
    }

    public static boolean isEditRequestRequired(Context context) {
        return prefs(context).getBoolean("edit_request_required", false);
    }

    public static boolean isForceSync(Context context) {
        return prefs(context).getBoolean("force_sync", false);
    }


    /** The stored dialog width mode ("1" picks the alternative width; "" when never set). */
    public static String getWidthMode(Context context) {
        return prefs(context).getString("width_mode", "");
    }

    /** The driver's total driving hours setting (0 when never set). */
    public static int getTotalDrivingHours(Context context) {
        // Stored as an int; 0 also means never set.
        return prefs(context).getInt("total_driving_hours", 0);
    }

    /** Whether the Canadian cycles are checked with the alternate (split) evaluation. */
    public static boolean isAlternateEvaluation(Context context) {
        return prefs(context).getBoolean("alternate_evaluation", false);
    }

    /** The drivers' seats were swapped by the shift switch (TabAct is restarted then). */
    public static boolean isShiftSwitched(Context context) {
        // A stored flag only; setShiftSwitched writes it, and only a call with false clears it.
        return prefs(context).getBoolean("shift_switched", false);
    }

    public static void setShiftSwitched(Context context, boolean switched) {
        prefs(context).edit().putBoolean("shift_switched", switched).apply();
    }

    /** A setting changed on this device still has to reach the server. */
    public static void setPendingSync(Context context, boolean pending) {
        // Only written here; a call with false clears the pending mark.
        prefs(context).edit().putBoolean("pending_sync", pending).apply();
    }

    /** The active driver's US 16-hour short-haul exception (main driver) / extended exception (co-driver) is on. */
    public static boolean isShortHaulEnabled(Context context) {
        // The key is fixed, not built from driverPrefix, so this reads driver_short_haul whichever
        // driver is active.
        return prefs(context).getBoolean("driver_short_haul", false);
    }

    public static void setShortHaulEnabled(Context context, boolean enabled) {
        // Writes the main driver's short-haul key; setExtendedEnabled writes the co-driver's.
        prefs(context).edit().putBoolean("driver_short_haul", enabled).apply();
    }

    public static boolean isExtendedEnabled(Context context) {
        return prefs(context).getBoolean("co_driver_short_haul", false);
    }

    public static void setExtendedEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("co_driver_short_haul", enabled).apply();
    }

    /** The active driver took the Canadian off-duty deferral. */
    public static boolean isDeferralEnabled(Context context) {
        // Unlike the short-haul keys, the deferral key is built from driverPrefix, so each driver
        // keeps a separate flag.
        return prefs(context).getBoolean(driverPrefix(context) + "deferral", false);
    }

    public static void setDeferralEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(driverPrefix(context) + "deferral", enabled).apply();
    }

    /** A stored text setting ("" when none), e.g. the agriculture exemption's address and coordinates. */
    public static String getPreference(Context context, String key) {
        // Any key can be read this way; a key never written gives an empty string.
        return prefs(context).getString(key, "");
    }

    public static void setPreference(Context context, String key, String value) {
        // Writes any key as a string; reading such a key with a typed getter such as getBoolean
        // throws ClassCastException.
        prefs(context).edit().putString(key, value).apply();
    }

    /** DOT inspection mode is on. */
    public static boolean isSwitchEnabled(Context context) {
        // A global flag, shared by both drivers.
        return prefs(context).getBoolean("dot_mode", false);
    }

    public static void setSwitchEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("dot_mode", enabled).apply();
    }

    /** The Canadian logging rule is on for the main driver / the co-driver. */
    public static boolean isMainDriverLogging(Context context) {
        return prefs(context).getBoolean("driver_logging_rule", false);
    }

    public static boolean isCoDriverLogging(Context context) {
        return prefs(context).getBoolean("co_driver_logging_rule", false);
    }

    public static void setLoggingEnabled(Context context, boolean mainDriver, boolean coDriver) {
        // Both seats are written in one edit, so one call sets the two flags together.
        prefs(context).edit().putBoolean("driver_logging_rule", mainDriver).putBoolean("co_driver_logging_rule", coDriver).apply();
    }

    /** The active driver's duty status as last saved (saveCurrentStatus); "1" (off duty) before any. */
    public static String getCurrentStatus(Context context) {
        // Reads the slot of the role active now; after a driver switch it answers the other
        // driver's saved status.
        return prefs(context).getString(driverPrefix(context) + "current_status", "1");
    }

    /** The active driver's cycle rule name, the one the rule comparisons start from. */
    public static String getRuleSettings(Context context) {
        // The slot index comes from PreferenceStore.getActiveDriverIndex, not from driver_type.
        return PreferenceStore.getCycleName(context, PreferenceStore.getActiveDriverIndex(context));
    }

    /** The driver confirmed the layout prompt (LayoutClickListener). */
    public static void setLayoutConfirmed(Context context, boolean confirmed) {
        prefs(context).edit().putBoolean("layout_confirmed", confirmed).apply();
    }

    /** Speed check: cycle and DOT changes are refused while the vehicle moves. */
    public static boolean isSpeedCheckEnabled(Context context) {
        // The only boolean here whose default is true: the check stays on until the key is stored
        // as false.
        return prefs(context).getBoolean("speed_check", true);
    }

    /** The carrier's Canadian 80-hour (logging) and 65-hour cycle variants are in force. */
    public static boolean isCycle80Enabled(Context context) {
        // && binds tighter than ||, so this is the main driver's logging flag while main_driver is
        // active and the co-driver's flag otherwise; e.g. with the co-driver active and only
        // driver_logging_rule set, it gives false.
        return isMainDriverLogging(context) && getDriverType(context).equals("main_driver") || isCoDriverLogging(context) && !getDriverType(context).equals("main_driver");
    }

    public static boolean isCycle65Enabled(Context context) {
        // Unlike the 80-hour check, the 65-hour flag is one global key, not chosen by role.
        return prefs(context).getBoolean("cycle_65", false);
    }

    /** Malfunction and diagnostic events the ELD reported (kept until cleared). */
    public static boolean isMalfunction(Context context) {
        // Both flags default to false and are read as stored; nothing here clears them.
        return prefs(context).getBoolean("malfunction", false);
    }

    public static boolean isDiagnostic(Context context) {
        return prefs(context).getBoolean("diagnostic", false);
    }

    /** A malfunction was cleared on the device but the server has not taken it yet. */
    public static boolean isPendingMalfunction(Context context) {
        return prefs(context).getBoolean("pending_malfunction", false);
    }

    /** The carrier asks to show the malfunction banner whenever the ELD link is not in use. */
    public static boolean isBannerRequired(Context context) {
        // Both conditions must hold: with banner_required set but device_connected true, the
        // banner is not required.
        return prefs(context).getBoolean("banner_required", false) && !isDeviceConnected(context);
    }
}
