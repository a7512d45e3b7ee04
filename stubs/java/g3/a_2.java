package g3;

/**
 * Stand-in for the analytics SDK's event name tables (R8-renamed, not served): l lists the names
 * that r3.q5_2.b maps and j the names they map to. The SDK's lists are not had here, so both are
 * empty and every event keeps its own name.
 */
public final class a_2 {
    public static final String[] l = {};
    public static final String[] j = {};
}
