package a3;

import java.util.Map;
import java.util.concurrent.locks.Lock;

import api.ApiDescriptor;
import app.client.api.PendingCallTracker;

/**
 * Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): the API client that owns app.client.api.GoogleApiManager: its lock (c), whether it is
 * reconnecting (j), its clients by key and the tracker of its running calls; k() reconnects.
 */
public abstract class e0_2 {
    public final Lock c;
    public boolean j;
    public final Map<Object, ApiDescriptor.ServiceClient> clients;
    public final PendingCallTracker callTracker;

    protected e0_2(Lock lock, Map<Object, ApiDescriptor.ServiceClient> clients, PendingCallTracker callTracker) {
        this.c = lock;
        this.clients = clients;
        this.callTracker = callTracker;
    }

    public abstract void k();
}
