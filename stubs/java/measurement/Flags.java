package measurement;

/** Stand-in for an app-measurement SDK internal (renamed in this copy; the measurement SDK is not served and not rebuilt): the measurement flags the deep-link code reads. */
public final class Flags {
    public static final Object adIdCacheTime = new Object();
}
