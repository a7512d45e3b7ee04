/*
 * Keeps a TimeZoneItem list as JSON under "co_zone" in the private "co_time_zone" preferences
 * file. addCoZone reads the whole list, appends one item and writes everything back through
 * saveCoZones.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.als.logistic.LoginActivity;


import com.google.gson.Gson;

import x6.TimeZoneItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CoTimeZoneStore {
    public static void saveCoZones(Context context, ArrayList record) {
        SharedPreferences sharedPref = context.getSharedPreferences("co_time_zone", 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        Gson jsonMapper = new Gson();

        editor.putString("co_zone", jsonMapper.toJson(record));
        editor.commit();
    }

    public static void addCoZone(LoginActivity activity, TimeZoneItem item) {
        SharedPreferences sharedPref = activity.getSharedPreferences("co_time_zone", 0);
        ArrayList items = new ArrayList();

        if (sharedPref.contains("co_zone")) {
            TimeZoneItem[] arr = new Gson().fromJson(sharedPref.getString("co_zone", null), TimeZoneItem[].class);
            List temp = Arrays.asList(arr);

            items = new ArrayList(temp);
        }

        // Items are appended with no duplicate check. With two stored items, adding one saves
        // three. On first use the saved list holds only this item.
        items.add(item);
        saveCoZones(activity, items);
    }
}
