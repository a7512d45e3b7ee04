package common;

import android.content.Context;

import apis.Api;
import availability.ApiAvailability;

/** Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): checks each client's availability, asking the availability source once per client. */
public final class ResolutionChecker {
    public final ApiAvailability availability;
    public final java.util.HashMap<Api.ClientKey, Integer> results = new java.util.HashMap<>();

    public ResolutionChecker(ApiAvailability availability) {
        this.availability = availability;
    }

    public int check(Context context, Api.ClientKey clientKey) {
        Integer known = results.get(clientKey);
        if (known == null) {
            known = availability.check(context, clientKey);
            results.put(clientKey, known);
        }
        return known;
    }
}
