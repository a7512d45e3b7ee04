/*
 * Stores a CycleItem list as one JSON string under key "us" in the private "us_cycle" preferences
 * file. Saving overwrites synchronously through commit. Loading returns a new mutable list, which
 * is empty when nothing has been saved.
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

public final class UsCycleStore {
    public static void saveUsCycles(Context context, ArrayList record) {
        SharedPreferences sharedPref = context.getSharedPreferences("us_cycle", 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        Gson jsonMapper = new Gson();

        editor.putString("us", jsonMapper.toJson(record));
        editor.commit();
    }

    public static ArrayList loadUsCycles(FragmentActivity activity) {
        SharedPreferences sharedPref = activity.getSharedPreferences("us_cycle", 0);
        ArrayList tasks = new ArrayList();

        if (sharedPref.contains("us")) {
            // Load always parses CycleItem[], so saved lists must hold CycleItem elements to read
            // back intact.
            CycleItem[] arr = new Gson().fromJson(sharedPref.getString("us", null), CycleItem[].class);

            List temp = Arrays.asList(arr);
            tasks = new ArrayList(temp);
        }
        return tasks;
    }
}
