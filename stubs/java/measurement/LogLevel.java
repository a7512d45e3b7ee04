package measurement;

import android.util.Log;

/** Stand-in for an app-measurement SDK internal (renamed in this copy; the measurement SDK is not served and not rebuilt): one level of the measurement log, written to the Android log. */
public final class LogLevel {
    public final int priority;

    public LogLevel(int priority) {
        this.priority = priority;
    }

    public void log(String message) {
        Log.println(priority, "FA", message);
    }

    public void logWith(Object value, String message) {
        Log.println(priority, "FA", message + ": " + value);
    }

    public void logValue(Object value, String message) {
        logWith(value, message);
    }

    public void logWith(Object first, Object second, String message) {
        Log.println(priority, "FA", message + ": " + first + ", " + second);
    }
}
