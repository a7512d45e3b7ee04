/*
 * Holds one duty-status row for the daily log list. Times, duration and coordinates stay as the
 * caller's strings; nothing is parsed or checked.
 */
package model;

/** One duty-status row of the daily log list. */
public class LogEntry2 {
    public int statusId;
    public String logId;
    public String startTime;
    public String endTime;
    /**
     * startTimeUtc is kept beside startTime; this class does not convert between them.
     */
    public String startTimeUtc;
    public String duration;
    public String startAddress;
    public String endAddress;
    public String remarks;
    /** Personal use (off duty) or yard move (on duty). */
    public boolean specialMove;
    /**
     * isAdverse and isShortHaul are plain flags from the caller; nothing here derives anything
     * from them.
     */
    public boolean isAdverse;
    public boolean isShortHaul;
    public String startLatitude;
    public String startLongitude;
    public String coDriverId;
    public String coDriverName;

    /**
     * Sixteen parameters in field order, with runs of same-typed strings and booleans, so a
     * swapped argument compiles silently.
     */
    public LogEntry2(int statusId, String logId, String startTime, String endTime, String startTimeUtc, String duration,
                     String startAddress, String endAddress, String remarks, boolean specialMove, boolean isAdverse,
                     boolean isShortHaul, String startLatitude, String startLongitude, String coDriverId, String coDriverName) {
        this.statusId = statusId;
        this.logId = logId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.startTimeUtc = startTimeUtc;
        this.duration = duration;
        this.startAddress = startAddress;
        this.endAddress = endAddress;
        this.remarks = remarks;
        this.specialMove = specialMove;
        this.isAdverse = isAdverse;
        this.isShortHaul = isShortHaul;
        this.startLatitude = startLatitude;
        this.startLongitude = startLongitude;
        this.coDriverId = coDriverId;
        this.coDriverName = coDriverName;
    }

    /**
     * The only accessor; every other field is read directly.
     */
    public int getStatusId() {
        return statusId;
    }
}
