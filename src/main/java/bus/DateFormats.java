/*
 * Parses with one Locale.US pattern and formats with another. Only a ParseException is caught, so
 * a null value or an invalid pattern still throws.
 */
package bus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Rewrites a date text from one pattern to another. */
public final class DateFormats {

    /** The value in the target pattern; a value that does not match the source pattern comes back as it is. */
    public static String reformat(String value, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern, Locale.US).format(new SimpleDateFormat(fromPattern, Locale.US).parse(value));
        } catch (ParseException e) {
            return value;
        }
    }
}
