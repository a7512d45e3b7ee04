/*
 * Tracks outstanding pending results and task completion sources in synchronized weak-key maps, so
 * an entry disappears once nothing else references its key. The tracked entries can be failed
 * together with one status.
 */
package app.client.api;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class PendingResultRegistry {
    public final Map<BasePendingResult<?>, Boolean> pendingResults = Collections.synchronizedMap(new WeakHashMap());
    public final Map<TaskCompletionSource<?>, Boolean> pendingListeners = Collections.synchronizedMap(new WeakHashMap());

    /**
     * Each map is copied while holding its lock, and the copies are iterated unlocked, so the live
     * maps may change while results are failed. With failAll false, only entries flagged true are
     * failed. Completion sources receive the status wrapped in an ApiException, and
     * trySetException leaves sources that have already completed as they are.
     */
    public final void failPending(boolean failAll, Status status) {
        HashMap hashMap;
        Map<BasePendingResult<?>, Boolean> map = this.pendingResults;
        synchronized (map) {
            hashMap = new HashMap(map);
        }
        HashMap hashMap2;
        Map<TaskCompletionSource<?>, Boolean> map2 = this.pendingListeners;
        synchronized (map2) {
            hashMap2 = new HashMap(map2);
        }
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            if (failAll || ((Boolean) entry.getValue()).booleanValue()) {
                ((BasePendingResult) entry.getKey()).forceFailureUnlessReady(status);
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) hashMap2.entrySet()) {
            if (failAll || ((Boolean) entry.getValue()).booleanValue()) {
                ((TaskCompletionSource) entry.getKey()).trySetException(new ApiException(status));
            }
        }
    }

    public PendingResultRegistry() {
    }
}
