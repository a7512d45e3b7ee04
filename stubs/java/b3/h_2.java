package b3;

import android.os.IBinder;
import android.os.IInterface;

/** Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): the account accessor binder interface; a_2.a_3 wraps a remote binder. */
public interface h_2 extends IInterface {
    abstract class a_2 {
        public static int b;

        public static class a_3 implements h_2 {
            public final IBinder remote;

            public a_3(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
