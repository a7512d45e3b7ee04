package measurement;

/** Stand-in for an app-measurement SDK internal (renamed in this copy; the measurement SDK is not served and not rebuilt): the measurement settings; getLong reads a flag for an app. */
public abstract class MeasurementSettings {
    public abstract long getLong(String appId, Object flag);

    public abstract String getSystemProperty(String name, String fallback);
}
