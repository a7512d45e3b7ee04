package i6;

/** Stand-in for a Firebase / Play-services internal (R8-renamed, not served): a JSON library's object constructor (makes an empty collection to fill). */
public interface n_2 {
    Object k();
}
