/*
 * Persists an ItemRecord list as JSON under "state_loc" in the private "state_name" preferences
 * file. Saving replaces the list. Loading returns a new mutable list, which is empty if the key is
 * absent.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import model.ItemRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class StateStore {
    /** Overwrites the stored state list (the fleet's GetStateList) with the JSON of the records. */
    public static void saveStates(Context context, ArrayList records) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later load in the same process sees the new list.
        context.getSharedPreferences("state_name", 0).edit().putString("state_loc", new Gson().toJson(records)).apply();
    }

    public static ArrayList loadStates(FragmentActivity activity) {
        SharedPreferences sharedPref = activity.getSharedPreferences("state_name", 0);
        ArrayList tasks = new ArrayList();

        if (sharedPref.contains("state_loc")) {
            String jsonTasks = sharedPref.getString("state_loc", null);

            // Records are always rebuilt as ItemRecord, whatever type was saved.
            ItemRecord[] arr = new Gson().fromJson(jsonTasks, ItemRecord[].class);

            List temp = Arrays.asList(arr);
            tasks = new ArrayList(temp);
        }
        return tasks;
    }

}
