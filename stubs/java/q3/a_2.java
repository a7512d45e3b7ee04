package q3;

import android.os.Bundle;

/**
 * Stand-in for the analytics SDK's connector (R8-renamed, not served): app.odometer's listeners
 * register with a(listener) and receive each logged event through a_3.a.
 */
public interface a_2 {
    void a(a_3 listener);

    interface a_3 {
        void a(long timestamp, Bundle params, String origin, String name);
    }
}
