/*
 * Keeps a NotificationLocation list as a JSON array under "co_notification_loc" in the private
 * "co_notification_name" preferences file. save overwrites synchronously. load returns a fresh
 * mutable list, or an empty one when the key is absent. clear rewrites the key through save as an
 * empty array.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;


import com.google.gson.Gson;

import x6.NotificationLocation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CoNotificationStore {
    public static void saveCoNotifications(Context context, ArrayList record) {
        SharedPreferences sharedPref = context.getSharedPreferences("co_notification_name", 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        Gson jsonMapper = new Gson();

        editor.putString("co_notification_loc", jsonMapper.toJson(record));
        editor.commit();
    }

    public static ArrayList loadCoNotifications(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("co_notification_name", 0);
        ArrayList tasks = new ArrayList();

        if (sharedPref.contains("co_notification_loc")) {
            // Parsing is fixed to NotificationLocation[] regardless of what the saved list held.
            NotificationLocation[] arr = new Gson().fromJson(sharedPref.getString("co_notification_loc", null), NotificationLocation[].class);
            List temp = Arrays.asList(arr);

            tasks = new ArrayList(temp);
        }
        return tasks;
    }

    public static void clearCoNotifications(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("co_notification_name", 0);

        if (!sharedPref.contains("co_notification_loc")) {
            return;
        }

        // The existing value is parsed before being discarded, so malformed stored JSON throws
        // here and the key is not cleared.
        NotificationLocation[] arr = new Gson().fromJson(sharedPref.getString("co_notification_loc", null), NotificationLocation[].class);
        List temp = Arrays.asList(arr);

        ArrayList tasks = new ArrayList(temp);
        tasks.clear();
        // Saving the empty list stores "[]". contains() then stays true, and later loads yield an
        // empty list.
        saveCoNotifications(context, tasks);
    }
}
