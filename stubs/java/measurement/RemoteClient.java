package measurement;

import android.os.Bundle;
import android.os.RemoteException;

/** Stand-in for an app-measurement SDK internal (renamed in this copy; the measurement SDK is not served and not rebuilt): the remote measurement service. */
public interface RemoteClient {
    String fetchAppInstanceId(ClientCallback callback) throws RemoteException;

    void sendDefaults(Bundle defaults, ClientCallback callback) throws RemoteException;
}
