package h5;

/**
 * Stand-in for a Firebase Crashlytics internal (the crash reporter core, R8-renamed, not served): d
 * is when it started (ms), g its controller.
 */
public final class e0_2 {
    public final long d;
    public final r_2 g;

    public e0_2(long startTime, r_2 controller) {
        this.d = startTime;
        this.g = controller;
    }
}
