package r3;

/** Stand-in for an app-measurement internal (R8-renamed; the measurement SDK is not served): the measurement service client and its binder (e). */
public abstract class x5_2 {
    public x2_2 e;

    /** The launches sent so far; T() counts one more. */
    public interface Launches {
        void T();
    }

    public abstract boolean U();

    public abstract MeasurementLog i();

    public abstract void C();

    public abstract void Y();

    public abstract void a0();

    public abstract Launches L();

    public abstract void S(x2_2 binder, Object data, a7_2 appMetadata);
}
