package r3;

/** Stand-in for an app-measurement internal (R8-renamed; the measurement SDK is not served): the measurement service connection: whether it is connecting (a) and its client (c). */
public class f6_2 {
    public boolean a;
    public final x5_2 c;

    public f6_2(x5_2 client) {
        this.c = client;
    }
}
