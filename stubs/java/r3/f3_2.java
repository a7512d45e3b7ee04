package r3;

/**
 * Stand-in for a Play-services measurement internal (R8-renamed, not served): one of the measurement
 * service's parts, only passed around by the code here.
 */
public final class f3_2 {
}
