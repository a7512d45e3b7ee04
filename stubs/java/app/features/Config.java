package app.features;

/**
 * Stand-in for a crash-reporting SDK's feature flags model (not served): holds the collect_reports
 * flag that app.cycle.DriverDataStore reads from the settings JSON.
 */
public final class Config {
    public final boolean collectReports;

    public Config(boolean collectReports) {
        this.collectReports = collectReports;
    }
}
