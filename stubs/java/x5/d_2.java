package x5;

/** Stand-in for a Firebase / Play-services internal (R8-renamed, not served): a data encoder (only its type is used). */
public final class d_2 {
}
