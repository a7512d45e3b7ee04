package d5;

import android.os.Bundle;

/**
 * Stand-in for the crash-reporting SDK's breadcrumb consumer (R8-renamed, not served): takes a
 * message id and its extras from app.odometer's analytics listeners.
 */
public interface a_2 extends a5.a_2.a_3 {
    void a(int id, Bundle extras);
}
