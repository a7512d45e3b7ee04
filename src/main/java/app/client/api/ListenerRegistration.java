/*
 * Base for a listener registration holding its listener holder, its required features (always null
 * here) and the automatic flag that RegisterCall reports as isSupported.
 */
package app.client.api;

import com.google.android.gms.common.Feature;

public abstract class ListenerRegistration<A, L> {
    public final ListenerHolder<L> listenerHolder;
    public final Feature[] requiredFeatures;
    public final boolean automatic;

    public ListenerRegistration(ListenerHolder listenerHolder, boolean automatic) {
        this.listenerHolder = listenerHolder;
        this.requiredFeatures = null;
        this.automatic = automatic;
    }
}
