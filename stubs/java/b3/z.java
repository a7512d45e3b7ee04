package b3;

import android.os.IBinder;

import com.google.android.gms.common.ConnectionResult;

/** Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): the resolve-account response: the account accessor binder (c) and its result (d). */
public class z {
    public IBinder c;
    public ConnectionResult d;
}
