/*
 * Formats text coordinates with Locale.US, so decimals always use a dot, and joins the raw texts
 * with a comma when either fails to parse.
 */
package app.sync;

import android.content.Context;

import java.util.Locale;

/** Fueling helpers: the fueling place as text when no address is known. */
public final class FuelCalculator {

    /** The position as "lat, lng" with five decimals; unparsable values are shown as given. */
    public static String formatLocation(Context context, String latitude, String longitude) {
        try {
            return String.format(Locale.US, "%.5f, %.5f", Double.parseDouble(latitude), Double.parseDouble(longitude));
        } catch (NumberFormatException e) {
            return latitude + ", " + longitude;
        }
    }
}
