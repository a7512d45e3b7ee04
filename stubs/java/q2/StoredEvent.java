package q2;

import m2.Event;
import m2.EventContext;

/** Stand-in for a datatransport event as stored: its row id, context and event. */
public interface StoredEvent {
    long getId();

    EventContext getContext();

    Event getEvent();
}
