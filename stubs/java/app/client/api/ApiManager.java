package app.client.api;

import com.google.android.gms.common.ConnectionResult;

import java.util.Map;

import api.ApiDescriptor;

/** Stand-in for a Play services internal that this copy of the API client names but does not hold: the process-wide API manager: its connections by API key. */
public abstract class ApiManager {
    public final Map<Object, ClientConnection> connections = new java.util.concurrent.ConcurrentHashMap<>();

    /** One API's connection: its client and the client it is bound to. */
    public abstract static class ClientConnection {
        public ApiDescriptor.ServiceClient client;
        public Object boundClient;

        public abstract void onConnectionFailed(ConnectionResult result, Exception exception);
    }

    /** Hears how binding an API's service went. */
    public abstract static class ConnectionCallback {
        public final ApiManager this$0;
        public final Object apiKey;
        public final ApiDescriptor.ServiceClient client;
        public boolean serviceBound;

        protected ConnectionCallback(ApiManager manager, Object apiKey, ApiDescriptor.ServiceClient client) {
            this.this$0 = manager;
            this.apiKey = apiKey;
            this.client = client;
        }

        /** Asks for the service through sign-in. */
        public abstract void requestService();
    }
}
