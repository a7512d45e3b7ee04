package r3;

/** Stand-in for an app-measurement internal (R8-renamed; the measurement SDK is not served): the measurement scheduler; z finds an app's metadata, F clears and s sets a conditional property. */
public abstract class t6_2 {
    public abstract void P();

    public abstract a7_2 z(String appId);

    public abstract void F(m7_2 property, a7_2 appMetadata);

    public abstract void s(m7_2 property, a7_2 appMetadata);
}
