package app.odometer;

import java.util.HashSet;

/**
 * Forwards only events whose names are in allowedEvents. The set starts empty, so nothing passes
 * until names are added.
 */
public final class EventFilter
{
    public final HashSet allowedEvents;
    public a5.a_2.a_3 listener;

    public EventFilter(q3.a_2 analyticsConnector, d5.a_2 breadCrumbConsumer)
    {
        listener = breadCrumbConsumer;
        // Created before registration: an event may be delivered at once, on another thread.
        allowedEvents = new HashSet();
        analyticsConnector.a(new ForwardingEventListener(this));
    }
}
