package a5;

/** Stand-in for a Firebase / Play-services internal (R8-renamed, not served): the analytics connector, one per process. */
public final class c_2 {
    public static volatile c_2 c;
    public final Object measurement;

    public c_2(Object measurement) {
        this.measurement = measurement;
    }
}
