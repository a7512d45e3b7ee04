package a3;

import app.client.api.ListenerHolder;
import app.client.api.ListenerRegistrar;
import app.client.api.ListenerRegistration;

/** Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): a registration that runs the registrar's register method (d). */
public class c1_2<A, L> extends ListenerRegistration<A, L> {
    public final ListenerRegistrar<A, L> d;

    public c1_2(ListenerHolder<L> holder, boolean automatic, ListenerRegistrar<A, L> registrar) {
        super(holder, automatic);
        this.d = registrar;
    }
}
