package r3;

/** Stand-in for a Firebase / Play-services internal (R8-renamed, not served): the feature flags of the crash-reporting settings. */
public final class j7_2 {
    public final boolean collectReports;

    public j7_2(boolean collectReports) {
        this.collectReports = collectReports;
    }
}
