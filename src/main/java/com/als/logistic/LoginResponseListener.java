/*
 * Runs on Volley's reply to a login request. It first ends the wait on the activity, then parses
 * the reply. On success it writes each driver under a key prefix through saveDriver, adds the time
 * zones, stores the carrier flags and login names, selects the main driver and replaces the login
 * screen with TabAct. A failure either opens the already-logged-in dialog or shows a message. A
 * reply that cannot be read shows the exception's text instead.
 */
package com.als.logistic;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;

import org.json.JSONObject;

import app.callback.BooleanCallback;
import app.config.AppUtils;
import app.dialog.LoginAlertDialog;
import app.storage.CoTimeZoneStore;
import app.storage.TimeZoneStore;
import app.sync.AppSettings;
import app.ui.DriverLogFragment2;
import prefs.PreferenceStore;
import prefs.PrefsHelper;
import x6.TimeZoneItem;

/**
 * The server's answer to UserLogin ({"Status","Message","Data"}): on success it stores the drivers (the keys the
 * rest of the app reads) and opens the main screen; otherwise it shows the server's message on the login screen.
 */
public class LoginResponseListener implements Response.Listener<String> {
    /**
     * The names and passwords typed for this one request, kept so they can be stored next to the
     * server's data.
     */
    private final LoginActivity activity;
    private final String mainName;
    private final String mainPassword;
    private final String coName;
    private final String coPassword;
    private final String deviceId;

    public LoginResponseListener(LoginActivity activity, String mainName, String mainPassword, String coName, String coPassword, String deviceId) {
        this.activity = activity;
        this.mainName = mainName;
        this.mainPassword = mainPassword;
        this.coName = coName;
        this.coPassword = coPassword;
        this.deviceId = deviceId;
    }

    @Override
    public void onResponse(String response) {
        // Reset before parsing, so the button and dialog recover on every outcome, an exception
        // included.
        activity.isLoginInProgress = false;
        activity.progressDialog.dismiss();
        activity.loginButton.setEnabled(true);
        String message;
        try {
            JSONObject json = new JSONObject(response);
            message = json.optString("Message");
            // Status is compared as text, so a JSON true and the string "true" in any letter case
            // both count as success.
            if (json.optString("Status").equalsIgnoreCase("true")) {
                // A success reply without Data throws here. The exception message is then shown
                // and nothing is stored.
                JSONObject data = json.getJSONObject("Data");
                Context context = activity.getApplicationContext();
                saveDriver(context, "driver_", data, mainName, mainPassword);
                TimeZoneStore.addZone(activity, new TimeZoneItem(data.getString("DriverId"), data.optString("DriverTimeZone"), data.optString("OffsetHours")));
                JSONObject coData = data.optJSONObject("CoDriver");
                if (coData != null) {
                    saveDriver(context, "co_driver_", coData, coName, coPassword);
                    CoTimeZoneStore.addCoZone(activity, new TimeZoneItem(coData.getString("DriverId"), coData.optString("DriverTimeZone"), coData.optString("OffsetHours")));
                } else {
                    // With no co-driver, the eleven keys saveDriver writes are blanked so a
                    // previous team login leaves nothing behind. This list must change whenever
                    // saveDriver's keys do.
                    for (String key : new String[]{"id", "name", "username", "pass", "OffsetHours", "DriverTimeZone", "home_terminal", "carrier", "carrier_add", "cycle_id", "cycle_name"}) {
                        PreferenceStore.setString(context, "co_driver_" + key, "");
                    }
                }
                PreferenceStore.setString(context, "driver_company_id", data.optString("CompanyId"));
                // The carrier's settings: the Canadian logging rule, and certifying (and swapping) the co-driver's driving.
                PrefsHelper.getPreferences(context).edit().putString("mainDriverLoginName", mainName).putString("coDriverLoginName", coName)
                        .putBoolean("IsLoggingAllowed", data.optBoolean("IsLoggingAllowed")).putBoolean("certify_enabled", data.optBoolean("IsCertifyEnabled")).apply();
                AppSettings.selectMainDriver(context);
                AppSettings.saveDeviceId(context, deviceId);
                // finish removes the login screen so Back from TabAct does not return to it. The
                // return skips the message below.
                activity.startActivity(new Intent(activity, TabAct.class).putExtra(TabAct.SHOW_TRUCK_WIZARD, true));
                activity.finish();
                return;
            }
            JSONObject data = json.optJSONObject("Data");
            // Only a failed reply whose Data has IsAlreadyLoggedIn "true" opens the dialog with
            // the server's message. Every other failure falls through to the message bar.
            if (data != null && data.optString("IsAlreadyLoggedIn").equalsIgnoreCase("true")) {
                new LoginAlertDialog(activity, message, new BooleanCallback(activity)).show();
                return;
            }
        } catch (Exception e) {
            // String.valueOf turns a missing exception message into the text "null" instead of
            // failing.
            message = String.valueOf(e.getMessage());
        }
        AppUtils.showMessage(activity.getResources().getColor(R.color.colorVoilation), activity.rootLayout, message);
    }

    private static void saveDriver(Context context, String prefix, JSONObject data, String userName, String password) throws Exception {
        // DriverId is required, since getString throws without it; every other field defaults to
        // an empty text.
        PreferenceStore.setString(context, prefix + "id", data.getString("DriverId"));
        PreferenceStore.setString(context, prefix + "name", data.optString("DriverName"));
        PreferenceStore.setString(context, prefix + "username", userName);
        PreferenceStore.setString(context, prefix + "pass", password);
        PreferenceStore.setString(context, prefix + "OffsetHours", data.optString("OffsetHours"));
        PreferenceStore.setString(context, prefix + "DriverTimeZone", data.optString("DriverTimeZone"));
        PreferenceStore.setString(context, prefix + "home_terminal", data.optString("HomeTerminal"));
        PreferenceStore.setString(context, prefix + "carrier", data.optString("CarrierName"));
        PreferenceStore.setString(context, prefix + "carrier_add", data.optString("CarrierAddress"));
        PreferenceStore.setString(context, prefix + "cycle_id", data.optString("CycleId"));
        // CycleId feeds two keys differently. When it is absent, cycle_id is stored empty but
        // cycle_name comes from cycleName(4).
        PreferenceStore.setString(context, prefix + "cycle_name", DriverLogFragment2.cycleName(data.optInt("CycleId", 4)));
    }
}
