package measurement;

import android.util.Log;

/** Stand-in for an app-measurement SDK internal (renamed in this copy; the measurement SDK is not served and not rebuilt): the measurement log's levels as the referrer and app-instance code name them. */
public final class AppLogger {
    public final LogLevel debugs = new LogLevel(Log.DEBUG);
    public final LogLevel infos = new LogLevel(Log.INFO);
    public final LogLevel warnings = new LogLevel(Log.WARN);
    public final LogLevel errors = new LogLevel(Log.ERROR);
}
