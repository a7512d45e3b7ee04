package u3;

/** Stand-in for a Play services tasks internal (R8-renamed; no served artifact exposes it under this name): a continuation that makes the next task from a finished one. */
public interface a_2 {
    Object c(h_2 task) throws Exception;
}
