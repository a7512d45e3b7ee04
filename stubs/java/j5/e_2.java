package j5;

/** Stand-in for a Firebase / Play-services internal (R8-renamed, not served): one file of a crash report. */
public final class e_2 {
    public final String filename;
    public final byte[] contents;

    public e_2(String filename, byte[] contents) {
        this.filename = filename;
        this.contents = contents;
    }
}
