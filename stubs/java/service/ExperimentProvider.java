package service;

/**
 * Stand-in for an app-measurement SDK service type (renamed in this copy; not served and not rebuilt): supplies the experiment flags. The flag service is not rebuilt here, so the flags it gives
 * have nothing to sync.
 */
public final class ExperimentProvider {
    public static final ExperimentProvider instance = new ExperimentProvider();

    public final ExperimentFlag flags = () -> {
    };

    public Object get() {
        return flags;
    }
}
