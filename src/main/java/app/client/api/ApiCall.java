/*
 * Abstract base for an operation run against a client connection. It carries an integer status
 * code and declares hooks to execute, to notify a holder, and to fail with either a Status or a
 * runtime exception.
 */
package app.client.api;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class ApiCall {
    public final int statusCode;

    public ApiCall(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Builds a Status with code 19 whose message is the exception's simple class name, a colon,
     * and its localized message. For example, a message-less DeadObjectException gives
     * "DeadObjectException: null".
     */
    public static Status statusFromException(RemoteException remoteException) {
        String simpleName = remoteException.getClass().getSimpleName();
        String localizedMessage = remoteException.getLocalizedMessage();
        return new Status(19, simpleName + ": " + localizedMessage);
    }

    public abstract void execute(a3.e_2.a_2<?> connection) throws DeadObjectException;

    public abstract void notifyListener(a3.s1_2 holder, boolean flag);

    public abstract void fail(Status status);

    public abstract void failUnexpected(RuntimeException exception);
}
