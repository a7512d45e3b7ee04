package r3;

/**
 * Stand-in for a Play-services measurement internal (R8-renamed, not served): marks a measurement
 * component; it declares nothing the code here calls.
 */
public interface z6_2 {
}
