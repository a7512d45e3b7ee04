package j2;

/** Stand-in for the datatransport payload encoding (its name, e.g. "proto"), which no served artifact exposes. */
public final class PayloadFormat {
    public final String name;

    public PayloadFormat(String name) {
        this.name = name;
    }
}
