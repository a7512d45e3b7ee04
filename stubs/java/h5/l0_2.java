package h5;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for a Firebase Crashlytics internal (R8-renamed, not served): the shutdown hook of an
 * executor; it shuts the executor down and waits up to 2 units of the given time unit, then stops it.
 */
public final class l0_2 implements Runnable {
    public final String name;
    public final ExecutorService executor;
    public final TimeUnit unit;

    public l0_2(String name, ExecutorService executor, TimeUnit unit) {
        this.name = name;
        this.executor = executor;
        this.unit = unit;
    }

    @Override
    public void run() {
        try {
            executor.shutdown();
            if (!executor.awaitTermination(2, unit)) {
                executor.shutdownNow();
            }
        } catch (InterruptedException e) {
            executor.shutdownNow();
        }
    }
}
