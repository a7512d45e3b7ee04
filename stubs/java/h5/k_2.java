package h5;

/**
 * Stand-in for a Firebase Crashlytics internal (its log-writing task, R8-renamed, not served): adds
 * one timestamped breadcrumb to the controller's log.
 */
public final class k_2 implements Runnable {
    public final r_2 controller;
    public final long timestamp;
    public final String message;

    public k_2(r_2 controller, long timestamp, String message) {
        this.controller = controller;
        this.timestamp = timestamp;
        this.message = message;
    }

    @Override
    public void run() {
        controller.log.add(timestamp + " " + message);
    }
}
