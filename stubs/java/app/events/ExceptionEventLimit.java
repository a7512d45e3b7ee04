package app.events;

/**
 * Stand-in for a crash-reporting SDK's session settings model (not served): holds the
 * max_custom_exception_events value that app.cycle.DriverDataStore reads from the settings JSON.
 */
public final class ExceptionEventLimit {
    public final int maxCustomExceptionEvents;

    public ExceptionEventLimit(int maxCustomExceptionEvents) {
        this.maxCustomExceptionEvents = maxCustomExceptionEvents;
    }
}
