/*
 * Handler on the manager's looper. Message 1 runs a StateTask under the manager's lock, message 2
 * rethrows the RuntimeException it carries, and any other id is logged and ignored.
 */
package app.client.api;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

public final class StateHandler
        extends k3.d_2 {
    public final GoogleApiManager owner;

    public StateHandler(GoogleApiManager googleApiManager, Looper looper) {
        super(looper);
        this.owner = googleApiManager;
    }

    @Override
    public final void handleMessage(Message message) {
        int what = message.what;
        if (what != 1) {
            if (what == 2) {
                // Throwing here raises the exception on the looper thread rather than in the code
                // that posted it.
                throw (RuntimeException) message.obj;
            }
            Log.w("GACStateManager", new StringBuilder(31).append("Unknown message id: ").append(what).toString());
            return;
        }
        StateTask task = (StateTask) message.obj;
        GoogleApiManager manager = this.owner;
        manager.lock.lock();
        try {
            // Only run the task if the manager is still in the state it was posted for.
            if (manager.state == task.state) {
                task.execute();
            }
        } finally {
            manager.lock.unlock();
        }
    }
}
