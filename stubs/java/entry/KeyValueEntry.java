package entry;

/** Stand-in for a Firebase / Play-services / datatransport internal (renamed in this copy, not served): one custom key/value of a crash report. */
public final class KeyValueEntry {
    public final String key;
    public final String value;

    public KeyValueEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
