package measurement;

import android.content.Context;

/** Stand-in for an app-measurement SDK internal (renamed in this copy; the measurement SDK is not served and not rebuilt): the client of the device's measurement service and the service it is bound to. */
public abstract class MeasurementClient {
    public Object service;

    public abstract Context getContext();

    public abstract void checkOnWorkerThread();

    public abstract MeasurementLog log();

    public abstract void reconnect();
}
