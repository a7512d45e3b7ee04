package h5;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a Firebase Crashlytics internal (the crash reporter controller, R8-renamed, not
 * served): e runs its background tasks (here at once, in order); log keeps the breadcrumbs written.
 */
public final class r_2 {
    public final List<String> log = new ArrayList<>();
    public final Worker e = Runnable::run;

    public interface Worker {
        void a(Runnable task);
    }
}
