package r3;

/** Stand-in for an app-measurement internal (R8-renamed; the measurement SDK is not served): a task holder around the scheduler (b). */
public class i4_2 {
    public final t6_2 b;

    public i4_2(t6_2 scheduler) {
        this.b = scheduler;
    }
}
