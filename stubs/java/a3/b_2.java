package a3;

/** Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): the background detector; a_2 hears when the app moves to or from the background. */
public final class b_2 {
    public interface a_2 {
        void a(boolean background);
    }
}
