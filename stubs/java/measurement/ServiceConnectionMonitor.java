package measurement;

/** Stand-in for an app-measurement SDK internal (renamed in this copy; the measurement SDK is not served and not rebuilt): watches the connection of a measurement client. */
public class ServiceConnectionMonitor {
    public final MeasurementClient client;

    public ServiceConnectionMonitor(MeasurementClient client) {
        this.client = client;
    }
}
