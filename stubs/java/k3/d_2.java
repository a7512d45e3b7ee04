package k3;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): a Handler on a given looper, which it keeps in looper. */
public class d_2 extends Handler {
    public final Looper looper;

    public d_2(Looper looper) {
        super(looper);
        this.looper = looper;
    }
}
