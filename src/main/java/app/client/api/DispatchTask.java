/*
 * Runs one of several deferred jobs chosen by an integer id, and each job casts the shared payload
 * to the type it needs. Id 0 cancels a notification once per process. Id 1 tries to fetch a
 * deferred deep link for the app. Id 2 clears a lost measurement service binding and reconnects.
 * Every other id notifies a task listener under its holder's lock. If the payload type does not
 * match the id, the cast throws ClassCastException.
 */
package app.client.api;

import com.google.android.gms.common.internal.Preconditions;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import java.net.MalformedURLException;
import java.net.URL;

import adid.AdvertisingIds;
import availability.ApiAvailability;
import availability.PlayServicesUtil;
import measurement.AnalyticsComponent;
import measurement.AppIdentity;
import measurement.FetchTask;
import measurement.Flags;
import measurement.MeasurementClient;
import measurement.MeasurementService;
import measurement.MeasurementSettings;
import measurement.MeasurementUtils;
import measurement.NetworkFetcher;
import measurement.PersistedState;
import measurement.ServiceConnectionMonitor;
import tasks.ListenerHolder;
import tasks.TaskListener;

public final class DispatchTask implements Runnable {
    public final int taskId;
    public final Object payload;

    public DispatchTask(int taskId, Object payload) {
        this.taskId = taskId;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int id = this.taskId;
        Object obj = this.payload;
        // The task id selects how the payload is handled
        switch (id) {
            case 0:
                DocumentListFragment fragment = (DocumentListFragment) obj;
                ApiAvailability apiAvailability = fragment.availability;
                Context context = fragment.context;
                apiAvailability.getClass();
                // The shared flag is set atomically, so only the first run in the process cancels
                // the notification. Later runs return without touching NotificationManager, and a
                // SecurityException from the cancel is ignored.
                if (!PlayServicesUtil.notificationCancelled.getAndSet(true)) {
                    try {
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
                        if (notificationManager != null) {
                            notificationManager.cancel(10436);
                            return;
                        }
                        return;
                    } catch (SecurityException unused) {
                        return;
                    }
                }
                return;
            case 1:
                AnalyticsComponent component = (AnalyticsComponent) obj;
                component.checkOnWorkerThread();
                // Stops when an earlier run already obtained the link or gave up on it.
                if (component.persistedState().deepLinkRetrieved.get()) {
                    component.log().debug.log("Deferred Deep Link already retrieved. Not fetching again.");
                    return;
                }
                // The counter is read and incremented before the limit check, so it grows on every
                // run. Prior counts of 0 through 4 go on to fetch. The sixth run reads 5, gives up
                // for good and marks the link as retrieved, so later runs stop at the first check.
                long attempts = component.persistedState().deepLinkAttempts.get();
                component.persistedState().deepLinkAttempts.set(attempts + 1);
                if (attempts >= 5) {
                    component.log().warn.log("Permanently failed to retrieve Deferred Deep Link. Reached maximum retries.");
                    component.persistedState().deepLinkRetrieved.set(true);
                    return;
                }
                MeasurementService service = (MeasurementService) component.service;
                service.scheduler().checkOnWorkerThread();
                MeasurementService.requireInitialized(service.network);
                MeasurementService.requireInitialized(service.network);
                AppIdentity identity = service.identity();
                identity.checkInitialized();
                String appId = identity.appId;
                PersistedState state = service.persistedState();
                state.checkOnWorkerThread();
                ((androidx.lifecycle.ListFragment) state.clock()).getClass();
                long elapsedRealtime = SystemClock.elapsedRealtime();
                Pair pair;
                // A cached advertising id is reused until its expiry on the elapsed-realtime
                // clock.
                if (state.adId != null && elapsedRealtime < state.adIdExpiry) {
                    pair = new Pair(state.adId, state.adTrackingLimited);
                } else {
                    MeasurementSettings settings = state.settings();
                    settings.getClass();
                    // The expiry is set before the lookup, so a failed lookup is also cached for
                    // the full period; for example, a cache time of 1000 at elapsed time 5000
                    // gives an expiry of 6000.
                    state.adIdExpiry = settings.getLong(appId, Flags.adIdCacheTime) + elapsedRealtime;
                    try {
                        AdvertisingIds.Info info = AdvertisingIds.getInfo(state.getContext());
                        String adIdValue = info.id;
                        state.adId = adIdValue;
                        state.adTrackingLimited = info.limitTracking;
                        // A null id, like a failed lookup, is stored as an empty string, and the
                        // isEmpty check below treats that as no id.
                        if (adIdValue == null) {
                            state.adId = "";
                        }
                    } catch (Exception e) {
                        state.log().debug.logWith(e, "Unable to get advertising id");
                        state.adId = "";
                    }
                    pair = new Pair(state.adId, state.adTrackingLimited);
                }
                Boolean collectionEnabled = service.config.getBoolean("google_analytics_adid_collection_enabled");
                // Collection counts as enabled when the config entry is absent or true.
                if (Boolean.valueOf(collectionEnabled == null || collectionEnabled.booleanValue()).booleanValue()) {
                    // A fetch needs an id that is non-empty and not limited for ad tracking;
                    // otherwise the skip is logged.
                    if (!((Boolean) pair.second).booleanValue() && !TextUtils.isEmpty((CharSequence) pair.first)) {
                        MeasurementService.requireInitialized(service.network);
                        NetworkFetcher network = service.network;
                        network.ensureInitialized();
                        ConnectivityManager connectivityManager = (ConnectivityManager) network.getContext().getSystemService("connectivity");
                        NetworkInfo networkInfo = null;
                        try {
                            networkInfo = connectivityManager.getActiveNetworkInfo();
                        } catch (SecurityException unused2) {
                        }
                        // Without a connected active network, or when reading it throws
                        // SecurityException, this attempt ends here. The attempt counter has
                        // already been incremented.
                        if (!(networkInfo != null && networkInfo.isConnected())) {
                            service.log().warn.log("Network is not available for Deferred Deep Link request. Skipping");
                            return;
                        }
                        MeasurementUtils utils = service.utils();
                        service.identity();
                        String adId = (String) pair.first;
                        // Because the counter was incremented above, retry counts the earlier
                        // attempts, so the first run sends retry=0.
                        long retry = service.persistedState().deepLinkAttempts.get() - 1;
                        utils.getClass();
                        URL url = null;
                        try {
                            Preconditions.checkNotEmpty(adId);
                            Preconditions.checkNotEmpty(appId);
                            String format = String.format("https://www.googleadservices.com/pagead/conversion/app/deeplink?id_type=adid&sdk_version=%s&rdid=%s&bundleid=%s&retry=%s", String.format("v%s.%s", 33025L, Integer.valueOf(utils.getServiceVersion())), adId, appId, Long.valueOf(retry));
                            // When the debug system property equals this app id, a test flag is
                            // appended to the query.
                            if (appId.equals(utils.settings().getSystemProperty("debug.deferred.deeplink", ""))) {
                                format = format.concat("&ddl_test=1");
                            }
                            url = new URL(format);
                        } catch (MalformedURLException | IllegalArgumentException e2) {
                            utils.log().error.logWith(e2.getMessage(), "Failed to create BOW URL for Deferred Deep Link. exception");
                        }
                        MeasurementService.requireInitialized(service.network);
                        NetworkFetcher fetcher = service.network;
                        androidx.lifecycle.n_2 callback = new androidx.lifecycle.n_2(4, service);
                        fetcher.checkOnWorkerThread();
                        fetcher.ensureInitialized();
                        Preconditions.checkNotNull(url);
                        // The request is posted to the fetcher's scheduler rather than run on this
                        // thread, and the callback built above is handed to it.
                        fetcher.scheduler().post(new FetchTask(fetcher, appId, url, callback));
                        return;
                    }
                    service.log().debug.log("ADID unavailable to retrieve Deferred Deep Link. Skipping");
                    return;
                }
                // Reached when ad id collection is turned off in the config; it logs the same
                // message as a missing id.
                service.log().debug.log("ADID unavailable to retrieve Deferred Deep Link. Skipping");
                return;
            case 2:
                MeasurementClient measurementClient = ((ServiceConnectionMonitor) obj).client;
                ComponentName componentName = new ComponentName(((ServiceConnectionMonitor) this.payload).client.getContext(), "com.google.android.gms.measurement.AppMeasurementService");
                measurementClient.checkOnWorkerThread();
                // Acts only while a service reference is still held: it clears the reference, logs
                // the disconnect and asks the client to reconnect.
                if (measurementClient.service != null) {
                    measurementClient.service = null;
                    measurementClient.log().verbose.logWith(componentName, "Disconnected from device MeasurementService");
                    measurementClient.checkOnWorkerThread();
                    measurementClient.reconnect();
                    return;
                }
                return;
            default:
                ListenerHolder holder = (ListenerHolder) obj;
                // The listener is checked and notified while holding the holder's lock, and a null
                // listener is skipped.
                synchronized (holder.lock) {
                    ListenerHolder current = (ListenerHolder) obj;
                    if (current.listener != null) {
                        ((TaskListener) current.listener).notifyListener();
                    }
                }
                return;
        }
    }
}
