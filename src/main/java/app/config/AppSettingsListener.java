/*
 * Dialog button handler that opens the system settings page for this app's notifications, or the
 * app details page on older platforms.
 */
package app.config;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public final class AppSettingsListener implements DialogInterface.OnClickListener {
    public final Context context;

    public AppSettingsListener(Context context) {
        this.context = context;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        Context context = this.context;
        if (context != null) {
            // API 26 and later have a per-app notification settings screen keyed by package name.
            // Below that, the app details screen is opened with a package URI instead.
            context.startActivity(Build.VERSION.SDK_INT >= 26 ? new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName()) : new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.fromParts("package", context.getPackageName(), null)));
        }
    }
}
