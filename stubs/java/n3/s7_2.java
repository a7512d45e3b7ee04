package n3;

/** Stand-in for a Firebase / Play-services internal (R8-renamed, not served): a set of measurement flag values. */
public final class s7_2 {
    public final long value;

    public s7_2(long value) {
        this.value = value;
    }

    public long r() {
        return value;
    }
}
