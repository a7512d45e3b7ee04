package y2;

/**
 * Stand-in for a Play services internal (the connection result, R8-renamed, not served): a status
 * code, 0 for success; f is the success result.
 */
public final class b_2 {
    public static final b_2 f = new b_2(0);
    public final int code;

    public b_2(int code) {
        this.code = code;
    }
}
