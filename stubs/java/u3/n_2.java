package u3;

/** Stand-in for a Play services tasks internal (R8-renamed; no served artifact exposes it under this name): a success listener registration: the lock (c) and the listener (d), cleared on removal. */
public class n_2 {
    public final Object c = new Object();
    public e_2 d;
}
