package a3;

import app.client.api.ListenerRegistration;
import app.client.api.ListenerRegistrationBase;

/** Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): a listener registration (a) and its unregistration (b). */
public class z0_2 {
    public final ListenerRegistration a;
    public final ListenerRegistrationBase b;

    public z0_2(ListenerRegistration registration, ListenerRegistrationBase unregistration) {
        this.a = registration;
        this.b = unregistration;
    }
}
