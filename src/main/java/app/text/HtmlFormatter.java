/*
 * Joins two strings onto a builder the caller supplies.
 */
package app.text;

/** Text building helpers. */
public final class HtmlFormatter {

    /** Appends both parts to the builder and returns its whole text (callers also name it appendAndBuild). */
    public static String concat(StringBuilder builder, String first, String second) {
        // Mutates the caller's builder, so any earlier contents lead the returned text.
        return builder.append(first).append(second).toString();
    }
}
