package measurement;

import android.util.Log;

/** Stand-in for an app-measurement SDK internal (renamed in this copy; the measurement SDK is not served and not rebuilt): the measurement log's levels as the deep-link and service code name them. */
public final class MeasurementLog {
    public final LogLevel debug = new LogLevel(Log.DEBUG);
    public final LogLevel warn = new LogLevel(Log.WARN);
    public final LogLevel error = new LogLevel(Log.ERROR);
    public final LogLevel verbose = new LogLevel(Log.VERBOSE);
}
