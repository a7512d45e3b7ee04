package r3;

/** Stand-in for an app-measurement internal (R8-renamed; the measurement SDK is not served): the measurement app; c() tells whether measurement is enabled. */
public abstract class f4_2 {
    public abstract boolean c();

    /** The service's clock (o), handler (h), context (b) and flags (g), and its parts. */
    public e3.a_2 o;
    public r3.b_2 h;
    public android.content.Context b;
    public j7_2 g;

    public abstract c4_2 f();

    public abstract d3_2 p();

    public abstract x6_2 o();

    public abstract q3_2 h();

    public abstract f3_2 i();
}
