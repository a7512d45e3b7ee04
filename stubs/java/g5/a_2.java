package g5;

import android.os.Bundle;

/**
 * Stand-in for a Firebase Crashlytics internal (the analytics event receiver, R8-renamed, not
 * served): a(bundle, origin) gets an event from the app, b(bundle, name) one from analytics.
 */
public interface a_2 {
    void a(Bundle bundle, String origin);

    void b(Bundle bundle, String eventName);
}
