package measurement;

/** Stand-in for an app-measurement SDK internal (renamed in this copy; the measurement SDK is not served and not rebuilt): holds the measurement app (app) for the install-referrer code. */
public class ReferrerHost {
    public final Object app;

    public ReferrerHost(Object app) {
        this.app = app;
    }
}
