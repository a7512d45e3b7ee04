package r3;

import android.os.RemoteException;

/** Stand-in for an app-measurement internal (R8-renamed; the measurement SDK is not served): the measurement service binder; y sends the app launch. */
public interface x2_2 {
    void y(a7_2 appMetadata) throws RemoteException;
}
