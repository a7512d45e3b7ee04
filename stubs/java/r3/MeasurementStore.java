package r3;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import java.util.List;

/** Stand-in for the analytics uploader's bundle queue (table queue: rowid, data, retry_count), which no served artifact exposes. */
public final class MeasurementStore extends SQLiteOpenHelper {
    public static final class Log {
        public void logValue(Object value, String message) {
            android.util.Log.e("MeasurementStore", message + ": " + value);
        }
    }

    public static final class Logger {
        public final Log error = new Log();
    }

    private final Logger logger = new Logger();

    public MeasurementStore(Context context) {
        super(context, "measurement_queue.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE queue (data BLOB, retry_count INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Logger logger() {
        return logger;
    }

    public void assertOnWorkerThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) throw new IllegalStateException("Called on the main thread");
    }

    public void assertInitialized() {
        getWritableDatabase();
    }

    public void beginTransaction() {
        getWritableDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        getWritableDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        getWritableDatabase().endTransaction();
    }

    /** Counts one more failed upload of each bundle. */
    public void markForRetry(List<Long> rowIds) {
        for (Long id : rowIds) {
            getWritableDatabase().execSQL("UPDATE queue SET retry_count = retry_count + 1 WHERE rowid = ?", new Object[]{id});
        }
    }
}
