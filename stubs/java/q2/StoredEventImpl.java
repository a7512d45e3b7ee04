package q2;

import m2.Event;
import m2.EventContext;

/** Stand-in for the datatransport stored-event value class. */
public final class StoredEventImpl implements StoredEvent {
    private final long id;
    private final EventContext context;
    private final Event event;

    public StoredEventImpl(long id, EventContext context, Event event) {
        this.id = id;
        this.context = context;
        this.event = event;
    }

    public long getId() {
        return id;
    }

    public EventContext getContext() {
        return context;
    }

    public Event getEvent() {
        return event;
    }
}
