package x6;

/** A stored list entry, kept in the preferences as JSON. */
public class TimeZoneItem {
}
