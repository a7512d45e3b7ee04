package result;

/** Stand-in for a Firebase / Play-services / datatransport internal (renamed in this copy, not served): looks up a stored value. */
public interface ResultHandler {
    String valueFor(String key, String defaultValue);
}
