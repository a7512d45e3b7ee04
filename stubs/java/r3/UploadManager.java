package r3;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

/**
 * Stand-in for the analytics uploader's state, which no served artifact exposes: the members that
 * CloudSyncHelper.onUploadComplete reads and calls, over a MeasurementStore queue.
 */
public class UploadManager {
    public static final class Log {
        public void logPair(Object first, Object second, String message) {
            android.util.Log.v("UploadManager", message + ": " + first + ", " + second);
        }

        public void logValue(Object value, String message) {
            android.util.Log.v("UploadManager", message + ": " + value);
        }
    }

    public static final class Logger {
        public final Log verbose = new Log();
        public final Log error = new Log();
    }

    public static final class Prefs {
        public final LongPreference lastUploadSuccessTime;
        public final LongPreference lastUploadFailureTime;
        public final LongPreference lastServerBackoffTime;

        Prefs(SharedPreferences prefs) {
            lastUploadSuccessTime = new LongPreference(prefs, "last_upload");
            lastUploadFailureTime = new LongPreference(prefs, "last_failed_upload");
            lastServerBackoffTime = new LongPreference(prefs, "backoff");
        }
    }

    public static final class Host {
        public final Object clock = new Object();
        private final Prefs prefs;
        private final Logger logger = new Logger();

        Host(Context context) {
            prefs = new Prefs(context.getSharedPreferences("measurement_upload", Context.MODE_PRIVATE));
        }

        public Prefs prefs() {
            return prefs;
        }

        public Logger logger() {
            return logger;
        }
    }

    public final class Network {
        public boolean isConnected() {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
    }

    private final Context context;
    private final MeasurementStore store;
    private final Network network = new Network();
    public final Host host;
    public ArrayList<Long> pendingUploadRowIds;
    public ArrayList ignorableRowIds;
    public long pendingUploadTime = -1L;
    public long uploadDisabledSince;
    public boolean uploading;

    public UploadManager(Context context) {
        this.context = context;
        this.store = new MeasurementStore(context);
        this.host = new Host(context);
    }

    public void checkThread() {
        store.assertOnWorkerThread();
    }

    public void checkInitialized() {
        store.assertInitialized();
    }

    public MeasurementStore database() {
        return store;
    }

    public Network network() {
        return network;
    }

    public boolean hasMoreToUpload() {
        return DatabaseUtils.queryNumEntries(store.getReadableDatabase(), "queue") > 0;
    }

    /** Takes the queued bundles as the next batch. */
    public void startUpload() {
        uploading = true;
        pendingUploadRowIds = new ArrayList<>();
        android.database.Cursor cursor = store.getReadableDatabase().rawQuery("SELECT rowid FROM queue", null);
        while (cursor.moveToNext()) pendingUploadRowIds.add(cursor.getLong(0));
        cursor.close();
    }

    public void scheduleNextUpload() {
        pendingUploadTime = System.currentTimeMillis();
    }

    public void onUploadFinished() {
        uploading = false;
    }
}
