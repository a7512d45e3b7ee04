package k0;

/** Stand-in for a Firebase / Play-services internal (R8-renamed, not served): the session part of the crash-reporting settings. */
public final class p {
    public final int maxCustomExceptionEvents;

    public p(int maxCustomExceptionEvents) {
        this.maxCustomExceptionEvents = maxCustomExceptionEvents;
    }
}
