package measurement;

/** Stand-in for an app-measurement SDK internal (renamed in this copy; the measurement SDK is not served and not rebuilt): the measured app's id. */
public abstract class AppIdentity {
    public String appId;

    public abstract void checkInitialized();
}
