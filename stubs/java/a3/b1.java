package a3;

import app.client.api.ListenerHolder;
import app.client.api.ListenerRegistrar;
import app.client.api.ListenerRegistrationBase;

/** Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): an unregistration that runs the registrar's unregister method (a). */
public class b1<A, L> extends ListenerRegistrationBase<A, L> {
    public final ListenerRegistrar<A, L> a;

    public b1(ListenerHolder.ListenerKey<L> key, ListenerRegistrar<A, L> registrar) {
        super(key);
        this.a = registrar;
    }
}
