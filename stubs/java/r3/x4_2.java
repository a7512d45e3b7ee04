package r3;

/** Stand-in for an app-measurement internal (R8-renamed; the measurement SDK is not served): the measurement scion: its app (b), utilities (E), settings (G) and storage (J). */
public abstract class x4_2 {
    public Object b;

    public interface Settings {
        boolean L(String appId, Object flag);
    }

    public interface Storage {
        void T(m7_2 conditionalProperty);
    }

    public abstract void C();

    public abstract void N();

    public abstract MeasurementLog i();

    public abstract x6_2 E();

    public abstract Settings G();

    public abstract Storage J();

    /** Logs an event with its origin, name and parameters. */
    public abstract void V(String origin, String name, android.os.Bundle params);
}
