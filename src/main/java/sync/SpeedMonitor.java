/*
 * Holds static flags that the inspection screens set and read to decide where to go next. It also
 * offers two checks: how many calendar days a log day lies behind now, and whether a chosen ELD
 * device is currently disconnected.
 */
package sync;

/** Screen-flow flags of the inspection screens. */
public final class SpeedMonitor {
    /** Set when an inspection's detail page was closed with its back button. */
    public static boolean detailClosed;
    /** Set while inspections are done one after the other: closing a DVIR goes on to the CT-PAT list. */
    public static boolean chainInspection;

    /**
     * A log day later than now gives a negative count.
     */
    public static int getEditPermission(org.joda.time.DateTime now, org.joda.time.DateTime logDay) {
        // How far back the log day lies, in calendar days (0 today, 1 yesterday ...): the daily log allows
        // editing today and, with one edit day, yesterday.
        return org.joda.time.Days.daysBetween(logDay.toLocalDate(), now.toLocalDate()).getDays();
    }

    /** The ELD device should be linked (a device was chosen) but the link is down: a power/connection malfunction. */
    public static boolean isDeviceMalfunction(android.content.Context context) {
        // With no device chosen the result is always false, whatever the link state.
        return !app.config.AppUtils.selectedDevice.isEmpty() && !app.sync.AppSettings.isDeviceConnected(context);
    }
}
