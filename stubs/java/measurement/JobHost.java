package measurement;

/** Stand-in for an app-measurement SDK internal (renamed in this copy; the measurement SDK is not served and not rebuilt): the job's host and the service that finishes it (service). */
public class JobHost {
    public final Object service;

    public JobHost(Object service) {
        this.service = service;
    }
}
