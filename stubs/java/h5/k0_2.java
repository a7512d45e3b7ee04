package h5;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for a Firebase Crashlytics internal (R8-renamed, not served): the thread factory of its
 * executors; threads are named "name-N" with N counted from the given counter, and are daemons.
 */
public final class k0_2 implements ThreadFactory {
    public final String name;
    public final AtomicLong count;

    public k0_2(String name, AtomicLong count) {
        this.name = name;
        this.count = count;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, name + "-" + count.getAndIncrement());
        thread.setDaemon(true);
        return thread;
    }
}
