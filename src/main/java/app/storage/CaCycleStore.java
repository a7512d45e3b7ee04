/*
 * Stores a CycleItem list as one JSON string under key "ca" in the private "ca_cycle" preferences
 * file. Saving overwrites the whole list synchronously through commit. Loading returns a new
 * mutable list, which is empty if nothing has been saved.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;


import com.google.gson.Gson;

import x6.CycleItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CaCycleStore {
    public static void saveCaCycles(Context context, ArrayList record) {
        SharedPreferences sharedPref = context.getSharedPreferences("ca_cycle", 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        Gson jsonMapper = new Gson();

        editor.putString("ca", jsonMapper.toJson(record));
        editor.commit();
    }

    public static ArrayList loadCaCycles(FragmentActivity activity) {
        SharedPreferences sharedPref = activity.getSharedPreferences("ca_cycle", 0);
        ArrayList tasks = new ArrayList();

        if (sharedPref.contains("ca")) {
            // Save accepts any list, but load always parses CycleItem[], so only CycleItem
            // elements round-trip.
            CycleItem[] arr = new Gson().fromJson(sharedPref.getString("ca", null), CycleItem[].class);

            List temp = Arrays.asList(arr);
            tasks = new ArrayList(temp);
        }
        return tasks;
    }

}
