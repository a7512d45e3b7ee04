/*
 * Holds a driver id, a time-zone name and an offset in hours, all as strings set once in the
 * constructor, so the offset has to be parsed before it can be used as a number.
 */
package x6;

/** A logged-in driver's home time zone, kept in the time-zone lists as JSON. */
public class TimeZoneItem {
    public String driverId;
    public String timeZone;
    public String offsetHours;

    public TimeZoneItem(String driverId, String timeZone, String offsetHours) {
        this.driverId = driverId;
        this.timeZone = timeZone;
        this.offsetHours = offsetHours;
    }
}
