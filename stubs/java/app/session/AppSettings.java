package app.session;

/**
 * Stand-in for a crash-reporting SDK's app settings model (not served): the plain holder that
 * app.cycle.DriverDataStore builds from the settings JSON's "app" object and hands to
 * SimpleStateHolder. The fifth value and the two ints have no JSON key in the caller.
 */
public final class AppSettings {
    public final String status;
    public final String url;
    public final String reportsUrl;
    public final String ndkReportsUrl;
    public final String extra;
    public final boolean updateRequired;
    public final int extraFirst;
    public final int extraSecond;

    public AppSettings(String status, String url, String reportsUrl, String ndkReportsUrl, String extra,
                       boolean updateRequired, int extraFirst, int extraSecond) {
        this.status = status;
        this.url = url;
        this.reportsUrl = reportsUrl;
        this.ndkReportsUrl = ndkReportsUrl;
        this.extra = extra;
        this.updateRequired = updateRequired;
        this.extraFirst = extraFirst;
        this.extraSecond = extraSecond;
    }
}
