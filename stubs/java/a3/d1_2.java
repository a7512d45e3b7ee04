package a3;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.client.api.FeatureApiCall;

/**
 * Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): a call whose outcome completes a task (b). h runs it on a connection; a remote failure or a
 * failed status fails the task with an ApiException, any other exception with itself.
 */
public abstract class d1_2<T> extends FeatureApiCall {
    public final TaskCompletionSource<T> b;

    public d1_2(int statusCode, TaskCompletionSource<T> source) {
        super(statusCode);
        this.b = source;
    }

    public abstract void h(e_2.a_2<?> connection) throws RemoteException;

    @Override
    public final void execute(e_2.a_2<?> connection) throws DeadObjectException {
        try {
            h(connection);
        } catch (DeadObjectException e) {
            fail(statusFromException(e));
            throw e;
        } catch (RemoteException e) {
            fail(statusFromException(e));
        } catch (RuntimeException e) {
            failUnexpected(e);
        }
    }

    @Override
    public final void fail(Status status) {
        b.trySetException(new ApiException(status));
    }

    @Override
    public final void failUnexpected(RuntimeException exception) {
        b.trySetException(exception);
    }
}
