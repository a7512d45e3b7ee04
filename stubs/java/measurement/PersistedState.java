package measurement;

import android.content.Context;

/** Stand-in for an app-measurement SDK internal (renamed in this copy; the measurement SDK is not served and not rebuilt): the measurement state kept across runs: deep-link progress and the cached advertising id. */
public abstract class PersistedState {
    public final StoredValue<Boolean> deepLinkRetrieved = new StoredValue<>(false);
    public final StoredValue<Long> deepLinkAttempts = new StoredValue<>(0L);
    public String adId;
    public boolean adTrackingLimited;
    public long adIdExpiry;

    public abstract void checkOnWorkerThread();

    public abstract Object clock();

    public abstract MeasurementSettings settings();

    public abstract Context getContext();

    public abstract MeasurementLog log();
}
