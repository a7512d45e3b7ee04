/*
 * Keeps a NotificationLocation list as a JSON array under "notification_loc" in the private
 * "notification_name" preferences file. Saving overwrites synchronously. Loading returns a fresh
 * mutable list. Clearing parses the stored value and saves an empty list in its place.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;


import com.google.gson.Gson;

import x6.NotificationLocation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class NotificationStore {
    public static void saveNotifications(Context context, ArrayList<NotificationLocation> record) {
        SharedPreferences sharedPref = context.getSharedPreferences("notification_name", 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        Gson jsonMapper = new Gson();

        editor.putString("notification_loc", jsonMapper.toJson(record));
        editor.commit();
    }

    public static ArrayList loadNotifications(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("notification_name", 0);
        ArrayList tasks = new ArrayList();

        if (sharedPref.contains("notification_loc")) {
            String jsonTasks = sharedPref.getString("notification_loc", null);
            Gson jsonMapper = new Gson();

            // Any failure while parsing or copying is caught, and the method falls back to the
            // empty list made above. Stored JSON of "null" gives a null array, which Arrays.asList
            // rejects, and that also ends up empty.
            try {
                NotificationLocation[] arr = jsonMapper.fromJson(jsonTasks, NotificationLocation[].class);
                List temp = Arrays.asList(arr);

                tasks = new ArrayList(temp);

            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
        return tasks;
    }

    public static void clearNotifications(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("notification_name", 0);

        if (!sharedPref.contains("notification_loc")) {
            return;
        }

        // Unlike loading, this parse is not guarded, so an unreadable stored value throws out of
        // clearNotifications.
        NotificationLocation[] arr = new Gson().fromJson(sharedPref.getString("notification_loc", null), NotificationLocation[].class);
        List temp = Arrays.asList(arr);

        ArrayList tasks = new ArrayList(temp);
        tasks.clear();
        // Writing the empty list stores "[]" through the same key, so later loads return an empty
        // list.
        saveNotifications(context, tasks);
    }
}
