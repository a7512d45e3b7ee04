package measurement;

/** Stand-in for an app-measurement SDK internal (renamed in this copy; the measurement SDK is not served and not rebuilt): the measurement utilities. */
public abstract class MeasurementUtils {
    public abstract int getServiceVersion();

    public abstract MeasurementSettings settings();

    public abstract MeasurementLog log();
}
