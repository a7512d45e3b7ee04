package q2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import j2.PayloadFormat;
import m2.EventContext;

/**
 * Stand-in for the datatransport SQLite event store's helpers (tables transport_contexts, events, event_metadata),
 * which no served artifact exposes: the members CloudSyncHelper's event loading calls.
 */
public class EventStore {
    /** A step run on a database or a cursor. */
    public interface DatabaseFunction {
        Object apply(Object input);
    }

    /** One metadata pair of a stored event. */
    public static final class Metadata {
        public final String key;
        public final String value;

        public Metadata(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public static final class Config {
        private final int loadBatchSize;

        public Config(int loadBatchSize) {
            this.loadBatchSize = loadBatchSize;
        }

        public int getLoadBatchSize() {
            return loadBatchSize;
        }
    }

    public static final PayloadFormat defaultFormat = new PayloadFormat("proto");
    public final Config config;

    public EventStore(Config config) {
        this.config = config;
    }

    /** The row id of the context in transport_contexts, null when it has none. */
    public static Long getContextId(SQLiteDatabase database, EventContext context) {
        // Matches a stored context by backend name and priority alone; the datatransport SQLite
        // store also requires the stored extras to equal the context's extras, or to be null when
        // it has none, so two contexts that differ only in extras share one row id here.
        return (Long) tryWithCursor(database.query("transport_contexts", new String[]{"_id"}, "backend_name = ? and priority = ?",
                new String[]{context.backendName, String.valueOf(context.priority)}, null, null, null),
                cursor -> ((Cursor) cursor).moveToNext() ? ((Cursor) cursor).getLong(0) : null);
    }

    /** Runs the function on the cursor and always closes it. */
    public static Object tryWithCursor(Cursor cursor, DatabaseFunction function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }
}
