package u3;

/** Stand-in for a Play services tasks internal (R8-renamed; no served artifact exposes it under this name): the tasks' shared executors; b runs listeners directly. */
public final class j_2 {
    public static final q_2 b = new q_2();
}
