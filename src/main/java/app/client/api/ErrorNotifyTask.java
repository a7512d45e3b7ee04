/*
 * When executed, hands its stored callback a ConnectionResult with code 16 and no resolution
 * intent, reporting that binding as failed.
 */
package app.client.api;

import com.google.android.gms.common.ConnectionResult;

import common.Coordinator;

/**
 * Reports a failed service binding to the callback.
 */

public final class ErrorNotifyTask extends StateTask {

    public final Coordinator.Callback callback;

    public ErrorNotifyTask(DocumentListFragment manager, Coordinator.Callback callback) {
        super(manager);
        this.callback = callback;
    }

    @Override
    public final void execute() {

        callback.onReportServiceBinding(new ConnectionResult(16, null));
    }
}
