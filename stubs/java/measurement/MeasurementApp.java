package measurement;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/** Stand-in for an app-measurement SDK internal (renamed in this copy; the measurement SDK is not served and not rebuilt): the measurement app and the parts the install-referrer code uses. */
public abstract class MeasurementApp {
    public interface Tasks {
        void ensureRunning();
    }

    public interface Utils {
        Bundle parseCampaign(Uri uri);
    }

    public interface Settings {
        boolean getFlag(String appId, Object flag);
    }

    public interface Events {
        void logEvent(String origin, String name, Bundle params);
    }

    /** The persisted values the referrer code reads and writes. */
    public static final class Stored {
        public final StoredValue<Long> referrerTimestamp = new StoredValue<>(0L);
    }

    public Context context;
    public Settings settings;

    public abstract Tasks tasks();

    public abstract AppLogger logger();

    public abstract Utils utils();

    public abstract Stored prefs();

    public abstract boolean isEnabled();

    public abstract Events events();
}
