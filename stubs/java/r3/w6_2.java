package r3;

/** Stand-in for an app-measurement internal (R8-renamed; the measurement SDK is not served): a user property: its name, value (e()), time and origin. */
public class w6_2 {
    public final String name;
    public final Object value;
    public final long timestamp;
    public final String origin;

    public w6_2(String name, Object value, long timestamp, String origin) {
        this.name = name;
        this.value = value;
        this.timestamp = timestamp;
        this.origin = origin;
    }

    public final Object e() {
        return value;
    }
}
