package binding;

import android.content.Context;
import android.content.ServiceConnection;

/** Stand-in for Play services' service binding helper (renamed in this copy): unbinds through the context. */
public final class ServiceRegistry {
    private static final ServiceRegistry instance = new ServiceRegistry();

    public static ServiceRegistry get() {
        return instance;
    }

    public void unbind(Context context, ServiceConnection connection) {
        context.unbindService(connection);
    }
}
