/*
 * Reads and empties a DriverLocation list kept as a JSON array under "co_driver_location" in the
 * private "co_eld" preferences file. Nothing in this class adds entries. Loading returns a new
 * mutable list, which is empty when the key is absent.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;


import com.google.gson.Gson;

import x6.DriverLocation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CoEldStore {
    public static ArrayList<DriverLocation> loadCoDriverLocations(Context context) {

        new ArrayList<>();
        ArrayList<DriverLocation> locations = new ArrayList<>();

        SharedPreferences sharedPref = context.getSharedPreferences("co_eld", 0);

        // When the key is missing, the empty list created above is returned unchanged.
        if (sharedPref.contains("co_driver_location")) {
            String jsonLocations = sharedPref.getString("co_driver_location", null);
            DriverLocation[] arr = new Gson().fromJson(jsonLocations, DriverLocation[].class);
            List temp = Arrays.asList(arr);
            locations = new ArrayList<>(temp);
        }

        return locations;
    }

    public static void clearCoDriverLocations(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences("co_eld", 0);

        // If nothing is stored, nothing is cleared, and the key stays absent.
        if (!sharedPref.contains("co_driver_location")) {
            return;
        }

        String jsonLocations = sharedPref.getString("co_driver_location", null);
        // The stored value is parsed first, so JSON that is not a DriverLocation array makes
        // fromJson throw before anything is written.
        DriverLocation[] arr = new Gson().fromJson(jsonLocations, DriverLocation[].class);
        List temp = Arrays.asList(arr);
        ArrayList locations = new ArrayList<DriverLocation>(temp);

        locations.clear();

        SharedPreferences.Editor editor = context.getSharedPreferences("co_eld", 0).edit();
        Gson jsonMapper = new Gson();


        // The emptied list serialises to "[]". The key stays present, and later loads return an
        // empty list.
        editor.putString("co_driver_location", jsonMapper.toJson(locations));
        editor.commit();
    }

}
