/*
 * Shares one cached thread pool that creates threads on demand and reuses idle ones.
 */
package app.transport;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorHolder {
    public static final ExecutorService executor = Executors.newCachedThreadPool();
}
