package r3;

import android.util.Log;

/** Stand-in for an app-measurement internal (R8-renamed; the measurement SDK is not served): the measurement log, with a verbose (o) and an error (g) level. */
public final class MeasurementLog {
    public final Level o = new Level(Log.VERBOSE);
    public final Level g = new Level(Log.ERROR);

    public static final class Level {
        public final int priority;

        public Level(int priority) {
            this.priority = priority;
        }

        public void c(String message) {
            Log.println(priority, "FA", message);
        }

        public void b(Object value, String message) {
            Log.println(priority, "FA", message + ": " + value);
        }
    }
}
