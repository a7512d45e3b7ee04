package t5;

/** Stand-in for a Firebase / Play-services internal (R8-renamed, not served): parsed crash-reporting settings. */
public final class d_2 {
    public final long expiresAt;
    public final b_2 app;
    public final k0.p session;
    public final r3.j7_2 features;

    public d_2(long expiresAt, b_2 app, k0.p session, r3.j7_2 features) {
        this.expiresAt = expiresAt;
        this.app = app;
        this.session = session;
        this.features = features;
    }
}
