package func;

/** Stand-in for a Firebase / Play-services / datatransport internal (renamed in this copy, not served): a lazily computed value. */
public interface ValueSource {
    Object compute();
}
