package app.odometer;

import java.util.HashSet;

/**
 * Stand-in for the analytics SDK's set of known event names (not served), which
 * ForwardingEventListener reads.
 */
public final class EventNameSets {
    public static final HashSet names = new HashSet();
}
