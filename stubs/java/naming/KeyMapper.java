package naming;

/** Stand-in for a Firebase / Play-services / datatransport internal (renamed in this copy, not served): maps a value to its storage key. */
public interface KeyMapper {
    String keyFor(String value);
}
