package n3;

/** Stand-in for an app-measurement internal (R8-renamed; the measurement SDK is not served): a flag-loading hook that the measurement code calls before reading flags; nothing to load here. */
public final class d7_2 {
    public static void b() {
    }
}
