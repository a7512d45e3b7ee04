package measurement;

/** Stand-in for an app-measurement SDK internal (renamed in this copy; the measurement SDK is not served and not rebuilt): the measurement service and its parts. */
public abstract class MeasurementService {
    /** The app's measurement config; getBoolean is null for a setting that is not there. */
    public interface Config {
        Boolean getBoolean(String key);
    }

    public NetworkFetcher network;
    public Config config;

    /** A part must be set up before it is used. */
    public static void requireInitialized(Object part) {
        if (part == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public abstract Scheduler scheduler();

    public abstract AppIdentity identity();

    public abstract PersistedState persistedState();

    public abstract MeasurementLog log();

    public abstract MeasurementUtils utils();
}
