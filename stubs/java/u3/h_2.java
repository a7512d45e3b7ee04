package u3;

import java.util.concurrent.Executor;

/** Stand-in for a Play services tasks internal (R8-renamed; no served artifact exposes it under this name): a task: its result (h) or failure (g), and listeners for success (c), failure (b) and cancellation (a). */
public abstract class h_2 {
    public abstract Object h();

    public abstract Exception g();

    public abstract h_2 a(Executor executor, Object listener);

    public abstract h_2 b(Executor executor, Object listener);

    public abstract h_2 c(Executor executor, Object listener);
}
