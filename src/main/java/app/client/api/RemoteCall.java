/*
 * Call made on a client with one argument; it may throw RemoteException.
 */
package app.client.api;

import android.os.RemoteException;

public interface RemoteCall<T, U> {
    void invoke(z2.a_2.e_2 client, Object argument) throws RemoteException;
}
