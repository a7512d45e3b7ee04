package r3;

/** Stand-in for an app-measurement internal (R8-renamed; the measurement SDK is not served): a conditional user property: app id (b), origin, property (d), times and the events tied to it. */
public class m7_2 {
    public final String b;
    public final String origin;
    public final w6_2 d;
    public final long creationTimestamp;
    public final boolean active;
    public final String triggerEventName;
    public final m_2 firstEvent;
    public final long triggerTimeout;
    public final m_2 secondEvent;
    public final long timeToLive;
    public final m_2 expiredEvent;

    public m7_2(String appId, String origin, w6_2 property, long creationTimestamp, boolean active, String triggerEventName,
                m_2 firstEvent, long triggerTimeout, m_2 secondEvent, long timeToLive, m_2 expiredEvent) {
        this.b = appId;
        this.origin = origin;
        this.d = property;
        this.creationTimestamp = creationTimestamp;
        this.active = active;
        this.triggerEventName = triggerEventName;
        this.firstEvent = firstEvent;
        this.triggerTimeout = triggerTimeout;
        this.secondEvent = secondEvent;
        this.timeToLive = timeToLive;
        this.expiredEvent = expiredEvent;
    }
}
