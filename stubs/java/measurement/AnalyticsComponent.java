package measurement;

/** Stand-in for an app-measurement SDK internal (renamed in this copy; the measurement SDK is not served and not rebuilt): a part of the measurement service (service) with its state and log. */
public abstract class AnalyticsComponent {
    public Object service;

    public abstract void checkOnWorkerThread();

    public abstract PersistedState persistedState();

    public abstract MeasurementLog log();
}
