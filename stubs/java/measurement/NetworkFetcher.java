package measurement;

import android.content.Context;

/** Stand-in for an app-measurement SDK internal (renamed in this copy; the measurement SDK is not served and not rebuilt): the measurement network client. */
public abstract class NetworkFetcher {
    public abstract void ensureInitialized();

    public abstract void checkOnWorkerThread();

    public abstract Context getContext();

    public abstract Scheduler scheduler();
}
