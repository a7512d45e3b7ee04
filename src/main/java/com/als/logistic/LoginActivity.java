/*
 * Collects device details once in onCreate. Each login() call then reads the form, blocks the
 * button behind a non-cancelable progress dialog and queues a LoginRequest on this activity's own
 * Volley queue. LoginResponseListener receives the activity and uses its public fields to end the
 * wait and show the outcome. When the server reports the driver as logged in elsewhere,
 * onPreviousLoginAnswer records the driver's choice and may call login() again with the current
 * form values.
 */
package com.als.logistic;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.config.LoginErrorListener;
import app.config.LoginRequest;
import app.eld.util.EldUtils;
import app.sync.ValidationHelper;

/**
 * Driver login, single or team: the main driver's (and in a team the co-driver's) user name and password go to
 * the server's UserLogin; LoginResponseListener stores the drivers and opens the main screen.
 */
public class LoginActivity extends AppCompatActivity {
    public boolean isLoginInProgress;
    public Dialog progressDialog;
    public Button loginButton;
    public RequestQueue requestQueue;
    public ValidationHelper validationHelper;
    public View rootLayout;
    /**
     * Pattern used to format appModifyDate below.
     */
    public String deviceDateFormat = "MM/dd/yyyy HH:mm:ss";
    /**
     * Holds the ANDROID_ID, or an empty text when the system returns none; login() sends it as the
     * device id.
     */
    public String imeiNumber;
    public String deviceType;
    public String appBuildVersion;
    public String ipAddress = "";
    public String appModifyDate;
    /** Whether the server should refuse a driver who is logged in on another device (false once the driver confirms). */
    public Boolean needToCheckPreviousLogin = Boolean.TRUE;

    public EditText userNameText;
    public EditText passwordText;
    public EditText coDriverUserNameText;
    public EditText coDriverPasswordText;
    public RadioGroup driverTypeGroup;
    public View coDriverLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        rootLayout = findViewById(R.id.loginRootLay);
        userNameText = findViewById(R.id.userNameEditText);
        passwordText = findViewById(R.id.passwordEditText);
        coDriverUserNameText = findViewById(R.id.coDriverUserNameEditText);
        coDriverPasswordText = findViewById(R.id.coDriverPasswordEditText);
        coDriverLayout = findViewById(R.id.coDriverLoginLay);
        driverTypeGroup = findViewById(R.id.driverTypeGroup);
        loginButton = findViewById(R.id.loginBtn);
        // The co-driver fields appear only while the team radio button is checked, and isTeamLogin
        // reads the same button.
        driverTypeGroup.setOnCheckedChangeListener((group, checkedId) ->
                coDriverLayout.setVisibility(checkedId == R.id.teamDriverRadio ? View.VISIBLE : View.GONE));

        validationHelper = new ValidationHelper();
        requestQueue = Volley.newRequestQueue(this);
        progressDialog = new Dialog(this);
        progressDialog.setContentView(new ProgressBar(this));
        // The dialog cannot be cancelled, so the driver cannot dismiss it while a request runs;
        // LoginResponseListener dismisses it.
        progressDialog.setCancelable(false);

        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        imeiNumber = androidId == null ? "" : androidId;
        deviceType = Build.MANUFACTURER + " " + Build.MODEL;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            appBuildVersion = info.versionName;
            // Formats the last update time in the device date pattern with Locale.US, which keeps
            // Western digits whatever the device language.
            appModifyDate = new SimpleDateFormat(deviceDateFormat, Locale.US).format(new Date(info.lastUpdateTime));
        } catch (Exception e) {
            appBuildVersion = "";
            appModifyDate = "";
        }
        loginButton.setOnClickListener(v -> login());
    }

    /**
     * The driver's answer to "logged in on another device": Continue (false) logs in again without that check,
     * Cancel (true) stays on the login screen.
     */
    public void onPreviousLoginAnswer(Boolean checkPreviousLogin) {
        // The value stays on the activity. Only false starts a new login at once, using the fields
        // as they are on screen.
        needToCheckPreviousLogin = checkPreviousLogin;
        if (!checkPreviousLogin) login();
    }

    @Override
    protected void onDestroy() {
        // Stops the dispatchers of the queue created in onCreate; this call does not cancel
        // requests already queued.
        requestQueue.stop();
        super.onDestroy();
    }

    public boolean isTeamLogin() {
        return driverTypeGroup.getCheckedRadioButtonId() == R.id.teamDriverRadio;
    }

    /** Sends the entered names and passwords to UserLogin; the answer arrives in LoginResponseListener. */
    public void login() {
        // Names are trimmed but passwords are sent exactly as typed, so spaces around a password
        // count.
        String mainName = userNameText.getText().toString().trim();
        String password = passwordText.getText().toString();
        // In a single login the co-driver texts are empty, whatever the hidden fields still hold.
        String coName = isTeamLogin() ? coDriverUserNameText.getText().toString().trim() : "";
        String coPassword = isTeamLogin() ? coDriverPasswordText.getText().toString() : "";
        String deviceId = imeiNumber;
        // LoginResponseListener.onResponse undoes these three before it handles the reply.
        isLoginInProgress = true;
        progressDialog.show();
        loginButton.setEnabled(false);
        // The driver count goes as "2" for a team and "1" otherwise, with the Android release as
        // the OS text.
        requestQueue.add(new LoginRequest(this, EldUtils.userLoginUrl,
                new LoginResponseListener(this, mainName, password, coName, coPassword, deviceId),
                new LoginErrorListener(this), mainName, coName, deviceId, password, coPassword,
                isTeamLogin() ? "2" : "1", "Android " + Build.VERSION.RELEASE, ""));
    }
}
