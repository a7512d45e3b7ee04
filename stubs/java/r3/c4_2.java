package r3;

/**
 * Stand-in for a Play-services measurement internal (its scheduler, R8-renamed, not served): C()
 * runs what is queued, here counted in flushes.
 */
public final class c4_2 {
    public int flushes;

    public void C() {
        flushes++;
    }
}
