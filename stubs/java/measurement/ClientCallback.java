package measurement;

/** Stand-in for an app-measurement SDK internal (renamed in this copy; the measurement SDK is not served and not rebuilt): the callback a measurement client call answers to. */
public interface ClientCallback {
}
