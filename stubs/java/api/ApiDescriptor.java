package api;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

/** Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): an API, its options type and the client that serves it. */
public class ApiDescriptor<O extends ApiDescriptor.Options> {
    public interface Options {
    }

    public interface ServiceClient {
        boolean isConnected();

        boolean requiresSignIn();

        Set<Scope> getScopes();

        void getRemoteService(b3.h_2 accountAccessor, Set<Scope> scopes);

        void disconnect(String reason);
    }
}
