package e3;

/**
 * Stand-in for a Play services internal (the clock, R8-renamed, not served): now in milliseconds.
 */
public final class a_2 {
    public long a() {
        return System.currentTimeMillis();
    }
}
