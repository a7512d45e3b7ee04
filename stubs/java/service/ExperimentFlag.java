package service;

/** Stand-in for an app-measurement SDK service type (renamed in this copy; not served and not rebuilt): an experiment flag set that sync() brings up to date. */
public interface ExperimentFlag {
    void sync();
}
