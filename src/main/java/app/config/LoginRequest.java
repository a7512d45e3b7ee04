/*
 * Builds the login POST sent through Volley. The constructor fixes the method, URL, listeners and
 * driver credentials. getParams assembles the form fields from those values, the LoginActivity's
 * device fields, shared preferences, app settings and the static location kept in AppUtils. The
 * form is built when Volley asks for the body, so device time, UTC date and location reflect that
 * moment. parseNetworkResponse makes sure the response has a header map before StringRequest
 * decodes it. LoginResponseListener receives the body on success and LoginErrorListener handles
 * failures.
 */
package app.config;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.als.logistic.LoginActivity;
import com.als.logistic.LoginResponseListener;

import prefs.PrefsHelper;

import app.sync.AppSettings;
import app.sync.ValidationHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class LoginRequest extends StringRequest {
    public final LoginActivity activity;
    public final String coDriverName;
    public final String coDriverPassword;
    public final String deviceId;
    public final String mainDriverName;
    public final String osType;
    public final String password;
    public final String sim1;
    public final String teamDriverType;

    public LoginRequest(LoginActivity loginActivity, String url, LoginResponseListener responseListener, LoginErrorListener loginErrorListener, String mainDriverName, String coDriverName, String deviceId, String password, String coDriverPassword, String teamDriverType, String osType, String sim1) {
        // Method 1 is POST in Volley's Request.Method numbering, so the map from getParams is sent
        // as a form-encoded body.
        super(1, url, responseListener, loginErrorListener);
        this.activity = loginActivity;
        this.mainDriverName = mainDriverName;
        this.coDriverName = coDriverName;
        this.deviceId = deviceId;
        this.password = password;
        this.coDriverPassword = coDriverPassword;
        this.teamDriverType = teamDriverType;
        this.osType = osType;
        this.sim1 = sim1;
    }

    @Override
    public final Map<String, String> getParams() {
        String isOffsetAvailable;
        HashMap hashMap = new HashMap();
        String utcDate = AppUtils.getUtcDate();
        String deviceDateTime = AppUtils.getDeviceDateTime(this.activity.deviceDateFormat, this.activity.getApplicationContext());
        LoginActivity loginActivity = this.activity;
        String mainDriver = this.mainDriverName;
        String coDriver = this.coDriverName;
        Context applicationContext = loginActivity.getApplicationContext();
        String savedMainDriver = PrefsHelper.getPreferences(applicationContext).getString("mainDriverLoginName", "");
        String savedCoDriver = PrefsHelper.getPreferences(applicationContext).getString("coDriverLoginName", "");
        // IsOffsetAvailable is "true" only when the stored time offset is negative and one of the
        // names being logged in matches a name saved from an earlier login. Example: offset -300,
        // saved main "A", no saved co-driver. Logging in main "B" with co-driver "A" gives "true"
        // through the second comparison; with an empty co-driver it gives "false".
        if (AppSettings.getTimeOffset(loginActivity.getApplicationContext()) < 0) {
            // When a co-driver name was saved, each saved name is compared with each entered name.
            // An empty entered co-driver is left out of the comparison, so it never counts as a
            // match.
            if (!savedCoDriver.isEmpty()) {
                isOffsetAvailable = (coDriver.isEmpty() ? savedMainDriver.equals(mainDriver) || savedCoDriver.equals(mainDriver) : savedMainDriver.equals(mainDriver) || savedMainDriver.equals(coDriver) || savedCoDriver.equals(mainDriver) || savedCoDriver.equals(coDriver)) ? "true" : "false";
            } else {
                isOffsetAvailable = (coDriver.isEmpty() ? savedMainDriver.equals(mainDriver) : savedMainDriver.equals(mainDriver) || savedMainDriver.equals(coDriver)) ? "true" : "false";
            }
        } else {
            isOffsetAvailable = "false";
        }
        // These key names are the form fields the login endpoint receives; renaming one changes
        // what the server gets.
        hashMap.put("DeviceId", this.deviceId);
        hashMap.put("Password", this.password);
        hashMap.put("Username", this.mainDriverName);
        hashMap.put("CoDriverUsername", this.coDriverName);
        hashMap.put("CoDriverPassword", this.coDriverPassword);
        hashMap.put("TeamDriverType", this.teamDriverType);
        hashMap.put("IMEINumber", this.activity.imeiNumber);
        hashMap.put("OSType", this.osType);
        hashMap.put("DeviceType", this.activity.deviceType);
        hashMap.put("MobileDeviceCurrentDateTime", deviceDateTime);
        hashMap.put("MobileUtcDate", utcDate);
        hashMap.put("SIM1", this.sim1);
        hashMap.put("IsOffsetAvailable", isOffsetAvailable);
        hashMap.put("AppBuildVersion", this.activity.appBuildVersion);
        LoginActivity loginActivity2 = this.activity;
        ValidationHelper validationHelper = loginActivity2.validationHelper;
        Context applicationContext2 = loginActivity2.getApplicationContext();
        validationHelper.getClass();
        // The boolean results are turned into "true" or "false" text by string concatenation,
        // because every form value is a string.
        hashMap.put("IsTimeAutomatic", "" + ValidationHelper.isTimeAutomatic(applicationContext2));
        // Location comes from static AppUtils fields, so it is whatever was last stored there when
        // the body is built.
        hashMap.put("Latitude", AppUtils.latitude);
        hashMap.put("Longitude", AppUtils.longitude);
        LoginActivity loginActivity3 = this.activity;
        ValidationHelper validationHelper2 = loginActivity3.validationHelper;
        Context applicationContext3 = loginActivity3.getApplicationContext();
        validationHelper2.getClass();
        hashMap.put("IsGPSAvailable", "" + ValidationHelper.isGpsAvailable(applicationContext3));
        hashMap.put("IpAddress", this.activity.ipAddress);
        hashMap.put("AppModifyDate", this.activity.appModifyDate);
        hashMap.put("NeedToCheckPreviousLogin", this.activity.needToCheckPreviousLogin.toString());
        return hashMap;
    }

    @Override
    public final Response<String> parseNetworkResponse(NetworkResponse networkResponse) {
        // Responses without headers get an empty header map before parsing
        if (networkResponse.headers == null) {
            // All other response fields are carried over unchanged, so only the header map
            // differs. StringRequest looks up the charset in these headers and falls back to its
            // default when none is given.
            networkResponse = new NetworkResponse(networkResponse.statusCode, networkResponse.data, Collections.emptyMap(), networkResponse.notModified, networkResponse.networkTimeMs);
        }
        return super.parseNetworkResponse(networkResponse);
    }
}
