package k5;

import java.util.concurrent.Executor;

/** Stand-in for the Crashlytics coroutine dispatcher: runs work on an executor. */
public final class Dispatcher {
    public final Executor executor;

    public Dispatcher(Executor executor) {
        this.executor = executor;
    }
}
