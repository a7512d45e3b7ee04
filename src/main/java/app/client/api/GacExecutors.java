/*
 * Provides one shared background executor whose threads are named from "GAC_Executor".
 */
package app.client.api;

import com.google.android.gms.common.util.concurrent.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class GacExecutors {
    public static final ExecutorService backgroundExecutor;

    static {
        NamedThreadFactory threadFactory = new NamedThreadFactory("GAC_Executor");
        // Two core and two maximum threads over an unbounded LinkedBlockingQueue, so a third
        // concurrent task waits in the queue instead of starting a third thread.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(2, 2, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory);
        // Lets even the core threads end after 60 idle seconds, so the pool holds no threads while
        // there is no work.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        backgroundExecutor = Executors.unconfigurableExecutorService(threadPoolExecutor);
    }
}
