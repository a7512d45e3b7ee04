package n3;

/** Stand-in for a Firebase / Play-services internal (R8-renamed, not served): the holder of the current measurement flag values. */
public final class t7_2 {
    public static final t7_2 c = new t7_2(new s7_2(0L));
    private final s7_2 values;

    public t7_2(s7_2 values) {
        this.values = values;
    }

    public Object a() {
        return values;
    }
}
