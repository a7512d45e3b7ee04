package app.odometer;

import android.os.Bundle;

/**
 * Stand-in for the analytics SDK's listener that AnalyticsRegistrar registers (not served): unlike
 * ForwardingEventListener it filters nothing and hands every event to the registrar's breadcrumb
 * consumer as message 3, with the event's name, parameters and time.
 */
public final class RegistrarEventListener implements q3.a_2.a_3 {
    public final AnalyticsRegistrar owner;

    public RegistrarEventListener(AnalyticsRegistrar owner) {
        this.owner = owner;
    }

    @Override
    public void a(long timestamp, Bundle params, String origin, String name) {
        if (owner.listener == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putLong("timestampInMillis", timestamp);
        bundle.putBundle("params", params);
        ((d5.a_2) owner.listener).a(3, bundle);
    }
}
