/*
 * Keeps a CycleItem list as JSON under "co_ca" in the private "co_ca_cycle" preferences file.
 * saveCoCaCycles replaces the stored list synchronously. loadCoCaCycles returns a fresh mutable
 * copy, or an empty list when the key was never written.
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

public final class CoCaCycleStore {
    public static void saveCoCaCycles(Context context, ArrayList record) {
        SharedPreferences sharedPref = context.getSharedPreferences("co_ca_cycle", 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        Gson jsonMapper = new Gson();

        editor.putString("co_ca", jsonMapper.toJson(record));
        editor.commit();
    }

    public static ArrayList loadCoCaCycles(FragmentActivity activity) {
        SharedPreferences sharedPref = activity.getSharedPreferences("co_ca_cycle", 0);
        ArrayList tasks = new ArrayList();

        if (sharedPref.contains("co_ca")) {
            // Whatever element type was saved, the value is read back as CycleItem objects.
            CycleItem[] arr = new Gson().fromJson(sharedPref.getString("co_ca", null), CycleItem[].class);

            List temp = Arrays.asList(arr);
            tasks = new ArrayList(temp);
        }
        return tasks;
    }

}
