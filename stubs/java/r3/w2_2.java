package r3;

/** Stand-in for a Firebase / Play-services internal (R8-renamed, not served): a measurement flag value supplier. */
public interface w2_2 {
    Object a();
}
