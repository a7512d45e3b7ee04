package r4;

/** Stand-in for a Firebase / Play-services internal (R8-renamed, not served): a progress-indicator drawing parameter (only its type is used). */
public final class l_2 {
}
