package r3;

/**
 * Stand-in for the analytics SDK's name mapping helper (R8-renamed, not served): b(name, from, to)
 * gives the entry of to at the index where from holds name, or null when from does not hold it.
 */
public final class q5_2 {
    public static String b(String name, String[] from, String[] to) {
        int count = Math.min(from.length, to.length);
        for (int i = 0; i < count; i++) {
            if (from[i].equals(name)) {
                return to[i];
            }
        }
        return null;
    }
}
