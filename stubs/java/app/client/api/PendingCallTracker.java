package app.client.api;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** Stand-in for a Play services internal that this copy of the API client names but does not hold: the calls an API client is running, and the callback that drops each when it is done. */
public final class PendingCallTracker {
    public final Set<Object> calls = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Object, Boolean>()));
    public final ResultRemovalCallback releaseCallback;

    public PendingCallTracker(ResultRemovalCallback releaseCallback) {
        this.releaseCallback = releaseCallback;
    }
}
