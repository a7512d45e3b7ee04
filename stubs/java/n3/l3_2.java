package n3;

/**
 * Stand-in for a Play-services measurement internal (its shaded protobuf ByteString, R8-renamed,
 * not served): j() is the size, d(i) the byte at i.
 */
public abstract class l3_2 {
    public abstract int j();

    public abstract byte d(int index);
}
