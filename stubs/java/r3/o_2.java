package r3;

/** Stand-in for an app-measurement internal (R8-renamed; the measurement SDK is not served): the measurement feature flags; J0 is the one read when clearing a conditional property. */
public final class o_2 {
    public static final Object J0 = new Object();

    public static final java.util.List a = new java.util.ArrayList();
}
