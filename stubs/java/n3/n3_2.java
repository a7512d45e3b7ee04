package n3;

/**
 * Stand-in for a Play-services measurement internal (the shaded protobuf byte-array copier, not
 * served): copies length bytes of data from offset.
 */
public interface n3_2 {
    byte[] b(byte[] data, int offset, int length);
}
