package t3;

import com.google.android.gms.common.ConnectionResult;

/** Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): the sign-in response: its result (c) and the resolve-account response (d). */
public class n_2 {
    public ConnectionResult c;
    public b3.z d;
}
