package availability;

import android.content.Context;

import apis.Api;

/** Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): tells whether the service behind a client can be used (0 when it can). */
public abstract class ApiAvailability {
    public abstract int check(Context context, Api.ClientKey clientKey);
}
