/*
 * Strips control characters from typed text.
 */
package app.text;

/** Text clean-up for values the driver types into forms that go to the server. */
public final class StringHelper {

    /** The text without control characters (line breaks, tabs and the like). */
    public static String sanitize(String text) {
        // \p{Cntrl} matches ASCII codes 0–31 and 127; null text throws NullPointerException.
        return text.replaceAll("\\p{Cntrl}", "");
    }
}
