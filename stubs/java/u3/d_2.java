package u3;

/** Stand-in for a Play services tasks internal (R8-renamed; no served artifact exposes it under this name): hears a task's failure. */
public interface d_2 {
    void d(Exception exception);
}
