package common;

import com.google.android.gms.common.ConnectionResult;

/** Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): reports how a client's service binding went. */
public final class Coordinator {
    public interface Callback {
        void onReportServiceBinding(ConnectionResult result);
    }
}
