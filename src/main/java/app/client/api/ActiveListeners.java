/*
 * Holds a set of listener holders; an entry disappears once nothing else strongly references that
 * holder.
 */
package app.client.api;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class ActiveListeners {
    public final Set<ListenerHolder<?>> activeListeners = Collections.newSetFromMap(new WeakHashMap<ListenerHolder<?>, Boolean>());
}
