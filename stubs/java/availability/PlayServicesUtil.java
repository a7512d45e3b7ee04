package availability;

import java.util.concurrent.atomic.AtomicBoolean;

/** Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): set once the "update Play services" notification has been cancelled in this process. */
public final class PlayServicesUtil {
    public static final AtomicBoolean notificationCancelled = new AtomicBoolean();
}
