/*
 * Event callback created by EventFilter: each delivered event whose name is in the filter's
 * allowedEvents reaches the filter's listener, with code 2, as a bundle that holds the name under
 * the key events.
 */
package app.odometer;

import android.os.Bundle;

import java.util.HashSet;

import r3.q5_2;

public final class ForwardingEventListener
    implements q3.a_2.a_3
{
    public final EventFilter owner;

    public ForwardingEventListener(EventFilter eventMetadata)
    {
        owner = eventMetadata;
    }

    @Override
    public final void a(long timestamp, Bundle params, String origin, String name)
    {
        if (!owner.allowedEvents.contains(name)) {
            return;
        }
        Bundle bundle = new Bundle();
        String newParams;
        HashSet eventNames = EventNameSets.names;
        newParams = q5_2.b(name, g3.a_2.l, g3.a_2.j);
        String eventsKey = "events";
        String addKey = newParams;
        // When q5_2.b returns null, the raw event name is sent instead.
        if (addKey == null) {
            addKey = name;
        }
        bundle.putString(eventsKey, addKey);
        ((d5.a_2)(owner.listener)).a(2, bundle);
    }
}
