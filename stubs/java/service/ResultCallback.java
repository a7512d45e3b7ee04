package service;

/** Stand-in for an app-measurement SDK service type (renamed in this copy; not served and not rebuilt): hears the app instance id. */
public interface ResultCallback {
}
