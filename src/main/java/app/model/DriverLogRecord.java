/*
 * A mutable holder with public fields and no behavior; anything not set stays null, 0 or false,
 * and the class is not final, so it can be extended.
 */
package app.model;

import org.joda.time.DateTime;

/** One duty-status log entry as the log screens and editors hold it (the JSON entry of tbl_driver_log, parsed). */
public class DriverLogRecord {
    public long driverLogId, driverId;
    public int driverStatusId, cycleId;
    /** Local and UTC start and end; totalHours is the UTC span in whole seconds. */
    public DateTime startDateTime, endDateTime, utcStartDateTime, utcEndDateTime;
    public int totalHours;
    /**
     * Coordinates, speeds, odometer and engine hours are held as text, so callers parse them
     * before doing arithmetic.
     */
    public String startLatitude, startLongitude, endLatitude, endLongitude;
    public boolean yardMove, personal, isViolation, isShortHaulException, isAdverseException, isNorthCanada;
    public boolean isUnassignedMileRecord, edited, rulesPopulated, isNewRecord;
    public String violationReason, driverName, remarks, trailer, startLocation, endLocation, truck, startLocationKm;
    public String statusAutomatic, obdSpeed, gpsSpeed, plateNumber, decisionSource, adverseRemarks, locationType;
    public String malfunctionDefinition, unassignedMilesId, coDriverId, coDriverName, engineHours, odometer;
    public String driverVehicleTypeId;
}
