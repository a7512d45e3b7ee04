/*
 * Shared six-digit date and time formatters.
 */
package app.timeutil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** The BLE device's date and time formats (all digits: MMddyy and HHmmss). */
public final class TimeFormats {
    /**
     * Locale.US keeps ASCII digits whatever the default locale is.
     */
    public static final DateFormat formatDate = new SimpleDateFormat("MMddyy", Locale.US);
    /**
     * 24-hour clock: 14:07:09 gives 140709.
     */
    public static final DateFormat formatTimer = new SimpleDateFormat("HHmmss", Locale.US);
}
