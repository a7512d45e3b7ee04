package app.obd;

import org.joda.time.DateTime;

/**
 * One duty-status log entry (a row of tbl_driver_log) as the hours-of-service rules read it.
 * duration is in seconds; startDateTime/endDateTime are local times, utcStartDateTime/utcEndDateTime UTC.
 */
public final class ChargeRecord {
    /** DriverLogId. */
    public long recordId;
    /** DriverId. */
    public long driverId;
    /** Length in seconds (UTC end minus UTC start). */
    public long duration;
    public DateTime utcStartDateTime;
    public DateTime utcEndDateTime;
    public DateTime startDateTime;
    public DateTime endDateTime;
    /** DriverStatusId: 1 off duty, 2 sleeper, 3 driving, 4 on duty. */
    public int status;
    /** StartLatitude. */
    public String latitude;
    /** CurrentCycleId: 1 Canada 70/7, 2 Canada 120/14, 3 and 4 the US cycles. */
    public int cycleId;
    /** StartLongitude. */
    public String longitude;
    /** IsCycleChanged. */
    public boolean isCycleChanged;
    /** IsShortHaulException. */
    public boolean isShortHaulException;
    /** Personal (personal conveyance). */
    public boolean isPersonal;
    /** A synthetic record the engine adds before the first real one. */
    public boolean isDeleted;
    /** IsAdverseException. */
    public boolean isAdverseException;
}
