package measurement;

/** Stand-in for an app-measurement SDK internal (renamed in this copy; the measurement SDK is not served and not rebuilt): the measurement worker thread: checks that code runs on it, and takes work for it. */
public interface Scheduler {
    void checkOnWorkerThread();

    void post(Runnable task);
}
