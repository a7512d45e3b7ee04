package app.obd;

import org.joda.time.DateTime;

/**
 * Plain data holder with no behaviour; the Location fields are typed DateTime, so read their type
 * rather than their names.
 */
public final class ChargeRecord {
    public long startTime;
    public long endTime;
    public long durationMillis;
    public DateTime pickupLocation;
    public DateTime dropLocation;
    public DateTime fromLocation;
    public DateTime toLocation;
    public int type;
    public String label;
    public int code;
    public String description;
    public boolean isValid;
    public boolean isDefault;
    public boolean isPending;
    public boolean isDeleted;
    public boolean isPrimary;
}
