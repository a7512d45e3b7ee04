package androidx.fragment.app;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;

import m2.Event;
import m2.EventContext;
import q2.EventStore;
import q2.StoredEventImpl;

/**
 * Stand-in for the datatransport step (R8-named into this package) that reads rows of the events table
 * (_id, transport_name, timestamp_ms, uptime_ms, payload_encoding, payload, ...) into stored events.
 */
public final class g0_2 implements EventStore.DatabaseFunction {
    private final EventStore store;
    private final ArrayList list;
    private final EventContext context;

    public g0_2(EventStore store, ArrayList list, EventContext context) {
        this.store = store;
        this.list = list;
        this.context = context;
    }

    @Override
    public Object apply(Object input) {
        Cursor cursor = (Cursor) input;
        while (cursor.moveToNext()) {
            // Reads only the id, transport name and payload columns, with empty metadata;
            // datatransport also fills the event's times and encoding from the row.
            list.add(new StoredEventImpl(cursor.getLong(0), context, new Event(cursor.getString(1), cursor.getBlob(5), new HashMap<>())));
        }
        return null;
    }
}
