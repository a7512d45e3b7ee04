/*
 * Handles the result of one API's service binding for a manager that is held only weakly, so a
 * report arriving after the manager is collected does nothing. Under the manager's lock, and only
 * while it is in state 0, a failed result is recorded together with the API and the autoResolve
 * flag. After any result, proceed is called once canProceed allows it.
 */
package app.client.api;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.Preconditions;

import android.os.Looper;

import apis.Api;
import common.Coordinator;

import java.lang.ref.WeakReference;

/**
 * Receives the outcome of a client's service binding.
 */

public final class ServiceBindingCallback implements Coordinator.Callback {

    public final WeakReference<DocumentListFragment> managerRef;
    public final Api<?> api;
    public final boolean autoResolve;

    public ServiceBindingCallback(DocumentListFragment manager, Api<?> api, boolean autoResolve) {

        this.managerRef = new WeakReference<>(manager);
        this.api = api;
        // Read by ConnectionTask to decide whether this client is checked among the resolving or
        // the non-resolving keys.
        this.autoResolve = autoResolve;
    }

    @Override
    public final void onReportServiceBinding(ConnectionResult result) {

        final var manager = managerRef.get();

        if (manager == null) {
            return;
        }

        // Must run on the apiClient handler's looper; a call from any other thread throws
        // IllegalStateException before the lock is taken.
        Preconditions.checkState(Looper.myLooper() == manager.apiClient.handler.looper, "onReportServiceBinding must be called on the GoogleApiClient handler thread");

        manager.lock.lock();

        try {

            // Reports that arrive after the manager has left state 0 are ignored, though the lock
            // is still released by the finally block.
            if (!manager.isInState(0)) {
                return;
            }

            if (!result.isSuccess()) {
                manager.reportFailure(result, this.api, this.autoResolve);
            }

            // Checked after successes too, so whichever report arrives last can be the one that
            // moves the manager forward.
            if (!manager.canProceed()) {
                return;
            }

            manager.proceed();

        } finally {
            manager.lock.unlock();
        }
    }
}
