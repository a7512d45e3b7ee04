package solver;

/**
 * Stand-in for an R8-outlined string helper that LinearEquation.toString calls: appends both
 * strings to the builder and returns the builder's text.
 */
public final class StringConcat {
    public static String append(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
