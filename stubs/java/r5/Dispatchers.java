package r5;

import java.util.concurrent.Executors;

import k5.Dispatcher;

/** Stand-in for the Crashlytics default dispatcher holder. */
public final class Dispatchers {
    public static final Dispatcher defaultDispatcher = new Dispatcher(Executors.newCachedThreadPool());
}
