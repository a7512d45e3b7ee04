package measurement;

/** Stand-in for an app-measurement SDK internal (renamed in this copy; the measurement SDK is not served and not rebuilt): an install-referrer request for a package. */
public class InstallReferrerRequest {
    public final ReferrerHost host;
    public final String packageName;

    public InstallReferrerRequest(ReferrerHost host, String packageName) {
        this.host = host;
        this.packageName = packageName;
    }
}
