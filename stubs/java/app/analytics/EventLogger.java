package app.analytics;

import android.os.Bundle;

/** Stand-in for a Firebase Crashlytics internal (the analytics event logger contract); only what the app's code calls. */
public interface EventLogger {
    void logEvent(Bundle bundle);
}
