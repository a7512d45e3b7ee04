package y5;

/** Stand-in for a Firebase / Play-services internal (R8-renamed, not served): the event publisher the analytics connector subscribes to. */
public interface d_2 {
    void a();
}
