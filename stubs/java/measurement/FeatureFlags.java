package measurement;

/** Stand-in for an app-measurement SDK internal (renamed in this copy; the measurement SDK is not served and not rebuilt): the measurement feature flags the referrer and app-instance code read. */
public final class FeatureFlags {
    public static final Object REFERRER_CAMPAIGN_LOGGING = new Object();
    public static final Object APP_INSTANCE_ID_CONSENT = new Object();
}
