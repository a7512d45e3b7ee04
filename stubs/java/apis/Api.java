package apis;

import common.Coordinator;

/** Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): an API and the key of its client, which takes part in a connection attempt. */
public class Api<O> {
    public interface ClientKey {
        /** Readies the client before its availability is checked. */
        void prepare();

        /** Connects the client; callback hears how its service binding went. */
        void notifyConnected(Coordinator.Callback callback);
    }
}
