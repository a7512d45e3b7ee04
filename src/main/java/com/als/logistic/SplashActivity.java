/*
 * Checks at launch whether the fine location permission is already held. If so, it goes straight
 * to LoginActivity. Otherwise a non-cancelable dialog hands the OK press to
 * PermissionOrDismissListener, and the permission result brings control back here.
 */
package com.als.logistic;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.config.PermissionOrDismissListener;

/** The launcher: asks for the location permission (the log records where each status starts), then opens the login. */
public class SplashActivity extends AppCompatActivity {
    /**
     * onRequestPermissionsResult opens the login only for this request code.
     */
    public static int permissionRequestCode = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            openLogin();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.location_permission_title)
                    .setMessage(R.string.location_permission_desc)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, new PermissionOrDismissListener(0, this))
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granted or denied, the result leads to the login. The finish in openLogin keeps Back
        // from returning to the splash.
        if (requestCode == permissionRequestCode) openLogin();
    }

    private void openLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
