/*
 * Appends both parts to the caller's builder, which stays changed, and returns its full text.
 */
package text;

/** Builds a text line from a prefix builder and two parts. */
public final class HtmlFormatter {

    public static String concat(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }
}
