package app.sync;

/**
 * Listener for calls whose reply is not needed, such as failed-call reports.
 */
public final class StringResponseListener2 implements r1.p.b_2 {
    @Override
    public void a(Object o) {
        // The response is ignored.
    }
}
