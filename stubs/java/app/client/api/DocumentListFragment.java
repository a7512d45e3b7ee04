package app.client.api;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

import java.util.concurrent.locks.Lock;

import apis.Api;
import availability.ApiAvailability;

/**
 * Stand-in for a Play services internal that this copy of the API client names but does not hold: the connecting state of GoogleApiManager (apiClient): it checks the clients' availability
 * (ConnectionTask), collects their binding reports (ServiceBindingCallback) and proceeds once all
 * are in.
 */
public abstract class DocumentListFragment implements ClientState {
    /** The sign-in session that a connection attempt may cancel. */
    public interface Session {
        void cancel();
    }

    public final GoogleApiManager apiClient;
    public final Context context;
    public final ApiAvailability availability;
    public final Lock lock;
    public boolean shouldCancelSession;
    public Session session;

    protected DocumentListFragment(GoogleApiManager apiClient, ApiAvailability availability) {
        this.apiClient = apiClient;
        this.context = apiClient.context;
        this.availability = availability;
        this.lock = apiClient.lock;
    }

    public abstract boolean isInState(int step);

    public abstract void reportFailure(ConnectionResult result, Api<?> api, boolean autoResolve);

    public abstract boolean canProceed();

    public abstract void proceed();

    /** The attempt failed as a whole with result. */
    public abstract void fail(ConnectionResult result);
}
