package r3;

import android.os.Bundle;

/** Stand-in for an app-measurement internal (R8-renamed; the measurement SDK is not served): the measurement utilities; V builds an event from its parts. */
public abstract class x6_2 {
    public abstract m_2 V(long timestamp, Bundle params, String appId, String name, String origin, boolean checked, boolean flag);
}
