package u3;

/**
 * Stand-in for a Play services tasks internal (R8-renamed; no served artifact exposes it under this name): a listener registration: under one use the lock (c) and the failure listener (d), under the
 * continuation use the continuation (c) and the task it completes (d); d(exception) fails that task.
 */
public abstract class m_2 {
    public final Object c;
    public Object d;

    protected m_2(Object c, Object d) {
        this.c = c;
        this.d = d;
    }

    public abstract void d(Exception exception);
}
