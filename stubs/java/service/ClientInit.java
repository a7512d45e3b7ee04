package service;

/** Stand-in for an app-measurement SDK service type (renamed in this copy; not served and not rebuilt): readies the measurement client; there is nothing to ready here. */
public final class ClientInit {
    public static void initialize() {
    }
}
