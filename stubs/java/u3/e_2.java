package u3;

/** Stand-in for a Play services tasks internal (R8-renamed; no served artifact exposes it under this name): hears a task's result. */
public interface e_2 {
    void c(Object result);
}
