package u3;

/** Stand-in for a Play services tasks internal (R8-renamed; no served artifact exposes it under this name): a task that is completed from outside, with a result (o) or a failure (n). */
public abstract class r_2 extends h_2 {
    public abstract void o(Object result);

    public abstract void n(Exception exception);
}
