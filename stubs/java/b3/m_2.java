package b3;

/** Stand-in for a Firebase / Play-services internal (R8-renamed, not served): the Preconditions helper. */
public final class m_2 {
    /** Returns the reference, failing when it is null. */
    public static <T> T i(T reference) {
        if (reference == null) throw new NullPointerException("null reference");
        return reference;
    }
}
