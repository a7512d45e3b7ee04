package app.client.api;

import com.google.android.gms.common.ConnectionResult;

/** Stand-in for a Play services internal that this copy of the API client names but does not hold: fails the connecting state with the error that ConnectionTask found. */
public final class ResolutionNotifyTask extends StateTask {
    public final ConnectionTask task;
    public final DocumentListFragment manager;
    public final ConnectionResult error;

    public ResolutionNotifyTask(ConnectionTask task, DocumentListFragment manager, ConnectionResult error) {
        super(manager);
        this.task = task;
        this.manager = manager;
        this.error = error;
    }

    @Override
    public void execute() {
        manager.fail(error);
    }
}
