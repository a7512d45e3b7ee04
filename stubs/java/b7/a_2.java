package b7;

/** Stand-in for a Firebase / Play-services internal (R8-renamed, not served): a text hasher contract. */
public interface a_2 {
    String g(String input);
}
