/*
 * Tells whether the app may post notifications, and returns false for a null context. API 26 and
 * up asks NotificationManager; older releases call AppOpsManager.checkOpNoThrow by reflection with
 * the app's uid and package name.
 */
package app.sync;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

public final class NotificationPermission {
    public static boolean areNotificationsEnabled2(Context context) {
        boolean enabled = false ;
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            return ((NotificationManager) context.getSystemService(NotificationManager.class)).areNotificationsEnabled();
        }
        // "appops" is the value of Context.APP_OPS_SERVICE.
        AppOpsManager appOpsService = (AppOpsManager) context.getSystemService("appops");
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String packageName = context.getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;
        try {
            Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
            // 11 is AppOpsManager.OP_POST_NOTIFICATION
            Integer mode = Integer.valueOf(((Integer) appOpsClass.getMethod("checkOpNoThrow", new Class[]{Integer.TYPE, Integer.TYPE, String.class}).invoke(appOpsService, new Object[]{Integer.valueOf(11), Integer.valueOf(uid), packageName})).intValue());
            // 0 is AppOpsManager.MODE_ALLOWED; any other mode, such as ignored or default, gives
            // false.
            if (mode.intValue() == 0) {
                enabled = true;
            }
            return enabled;
        } catch (Exception ex) {
            ex.fillInStackTrace() ;
            return false;
        }
    }
}
