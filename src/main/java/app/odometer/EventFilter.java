package app.odometer;

import java.util.HashSet;

/**
 * Forwards only events whose names are in allowedEvents. The set starts empty, so nothing passes
 * until names are added.
 */
public final class EventFilter
{
    public HashSet allowedEvents;
    public a5.a_2.a_3 listener;

    public EventFilter(q3.a_2 analyticsConnector, d5.a_2 breadCrumbConsumer)
    {
        listener = breadCrumbConsumer;
        analyticsConnector.a(new ForwardingEventListener(this));
        // Created after registration, so an event delivered during construction would see a null
        // set.
        allowedEvents = new HashSet();
    }
}
