package z2;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/** Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): the client connection callbacks. */
public final class c_2 {
    /** Connected (Q) and suspended (h). */
    public interface b_2 {
        void Q(Bundle bundle);

        void h(int cause);
    }

    /** Connection failed. */
    public interface c_3 {
        void i(ConnectionResult result);
    }
}
