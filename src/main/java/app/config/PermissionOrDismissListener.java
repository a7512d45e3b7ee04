/*
 * Dialog button handler with two behaviours chosen by kind. Kind 0 asks a SplashActivity target
 * for location permissions, plus the Bluetooth ones on newer platforms. Any other value runs the
 * ActionDialog target's confirm callback and closes both the clicked dialog and that ActionDialog.
 * The target is held as an Object and cast per branch, so a mismatched pair fails with
 * ClassCastException on click.
 */
package app.config;

import android.content.DialogInterface;

import com.als.logistic.SplashActivity;

import androidx.core.app.ActivityCompat;

import app.dialog.ActionDialog;

public final class PermissionOrDismissListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public PermissionOrDismissListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                SplashActivity splashActivity = (SplashActivity) this.target;
                int requestCode = SplashActivity.permissionRequestCode;
                splashActivity.getClass();
                // Uses the fixed request code 101, and the result arrives in the splash activity's
                // permission callback. From Android 12 the ELD device's BLE scan and link need their own
                // permissions, asked with the location.
                ActivityCompat.requestPermissions(splashActivity, android.os.Build.VERSION.SDK_INT < 31 ? new String[]{"android.permission.FOREGROUND_SERVICE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}
                        : new String[]{"android.permission.FOREGROUND_SERVICE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"}, 101);
                return;
            default:
                ActionDialog actionDialog = (ActionDialog) this.target;
                // The ActionDialog's listener must be set before this runs. It is called before
                // either dialog is dismissed.
                actionDialog.listener.onConfirm();
                dialog.dismiss();
                actionDialog.dismiss();
                return;
        }
    }
}
