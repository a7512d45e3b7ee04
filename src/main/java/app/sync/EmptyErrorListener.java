package app.sync;

/**
 * Listener for calls whose failure is silently dropped.
 */
public final class EmptyErrorListener implements r1.p.a_2 {
    @Override
    public void a(r1.s error) {
        // Errors are ignored.
    }
}
