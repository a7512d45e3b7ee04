package measurement;

import android.util.Log;

/** Stand-in for an app-measurement SDK internal (renamed in this copy; the measurement SDK is not served and not rebuilt): the measurement job service and its log. */
public class JobService {
    public final LogLevel logger = new LogLevel(Log.VERBOSE);
}
