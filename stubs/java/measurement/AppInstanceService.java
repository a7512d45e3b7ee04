package measurement;

/** Stand-in for an app-measurement SDK internal (renamed in this copy; the measurement SDK is not served and not rebuilt): reads and sends the app instance id through the remote client (client). */
public abstract class AppInstanceService {
    public interface Flags {
        boolean getFlag(String appId, Object flag);
    }

    public interface Consent {
        boolean isGranted();
    }

    /** The persisted values: the consent state and the app instance id. */
    public abstract static class Prefs {
        public final StoredValue<String> appInstanceId = new StoredValue<>(null);

        public abstract Consent consent();
    }

    public interface Storage {
        void setAppInstanceId(String id);
    }

    public interface Sync {
        void deliver(String id, service.ResultCallback callback);
    }

    public RemoteClient client;

    public abstract Flags flags();

    public abstract Prefs prefs();

    public abstract AppLogger logger();

    public abstract Storage storage();

    public abstract void resetClient();

    public abstract Sync sync();
}
