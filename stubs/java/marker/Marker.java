package marker;

/** Stand-in for a Firebase / Play-services / datatransport internal (renamed in this copy, not served): a sentinel value. */
public final class Marker {
    public static final Object VALUE = new Object();
}
