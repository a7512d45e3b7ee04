package app.transport;

/**
 * Stand-in for the transport library's per-thread context (not served); PerThreadState gives each
 * thread a fresh State, and no caller reads a member of it.
 */
public final class ThreadContext {
    public static final class State {
    }
}
