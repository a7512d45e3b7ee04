/*
 * Plain holder for one duty-status record. The constructor copies each argument into the public
 * field of the same name, and every field except DriverVehicleTypeId is a String, flags and
 * numbers included. Nothing is checked or converted, so values are stored exactly as passed, nulls
 * included. Since the field names are the JSON keys, renaming a field changes the keys the stored
 * records carry.
 */
package x6;

/**
 * One duty-status record as the app uploads it (the unposted-log queue, the pending sync queue and the ELD record
 * lists of app/storage hold it as JSON; the field names are the JSON keys).
 */
public class DriverLocation {
    /**
     * Flags such as IsViolation and IsEdited, and numbers such as Latitude and Odometer, are text,
     * so they are compared as strings such as "true" or "0". The field Trailor is set from the
     * parameter trailer.
     */
    public String ProjectId, DriverId, DriverStatusId, DriverLogId, YardMove, Personal, Trailor, Reason, UTCDateTime,
            VehicleCode, VehicleLabel, CompanyId, DriverName, Address, City, State, IsViolation, ViolationReason,
            Latitude, Longitude, IsEdited, EngineHours, Odometer, DeviceInfo, IsDriverValid, IsShortHaulException,
            SpecialDrivingCondition, IsPersonalAllowed, AdverseExceptionRemarks, LocationType, LogDate,
            IsAdverseException, LocalDateTime, CycleValue, CurrentCycleId, IsYardMoveAllowed, IsIntermediate,
            IsUnAssignedMileRecord, UnAssignedVehicleMilesId, VehicleId, DeviceId, IsLogging;
    public int DriverVehicleTypeId;
    /**
     * These four also come after the int in the constructor's argument order.
     */
    public String PreviousUnit, CurrentUnit, Source, IsStatusAutomatic;

    /**
     * Takes 47 arguments in the same order as the fields are declared. Because all but one are
     * String, swapping two neighbouring arguments still compiles and stores each value under the
     * other's key.
     */
    public DriverLocation(String projectId, String driverId, String driverStatusId, String driverLogId, String yardMove,
                          String personal, String trailer, String reason, String utcDateTime, String vehicleCode,
                          String vehicleLabel, String companyId, String driverName, String address, String city,
                          String state, String isViolation, String violationReason, String latitude, String longitude,
                          String isEdited, String engineHours, String odometer, String deviceInfo, String isDriverValid,
                          String isShortHaulException, String specialDrivingCondition, String isPersonalAllowed,
                          String adverseExceptionRemarks, String locationType, String logDate, String isAdverseException,
                          String localDateTime, String cycleValue, String currentCycleId, String isYardMoveAllowed,
                          String isIntermediate, String isUnAssignedMileRecord, String unAssignedVehicleMilesId,
                          String vehicleId, String deviceId, String isLogging, int driverVehicleTypeId,
                          String previousUnit, String currentUnit, String source, String isStatusAutomatic) {
        // Each parameter goes to the field of its own name, capitalised; only trailer goes to a
        // field spelled differently.
        ProjectId = projectId; DriverId = driverId; DriverStatusId = driverStatusId; DriverLogId = driverLogId;
        YardMove = yardMove; Personal = personal; Trailor = trailer; Reason = reason; UTCDateTime = utcDateTime;
        VehicleCode = vehicleCode; VehicleLabel = vehicleLabel; CompanyId = companyId; DriverName = driverName;
        Address = address; City = city; State = state; IsViolation = isViolation; ViolationReason = violationReason;
        Latitude = latitude; Longitude = longitude; IsEdited = isEdited; EngineHours = engineHours; Odometer = odometer;
        DeviceInfo = deviceInfo; IsDriverValid = isDriverValid; IsShortHaulException = isShortHaulException;
        SpecialDrivingCondition = specialDrivingCondition; IsPersonalAllowed = isPersonalAllowed;
        AdverseExceptionRemarks = adverseExceptionRemarks; LocationType = locationType; LogDate = logDate;
        IsAdverseException = isAdverseException; LocalDateTime = localDateTime; CycleValue = cycleValue;
        CurrentCycleId = currentCycleId; IsYardMoveAllowed = isYardMoveAllowed; IsIntermediate = isIntermediate;
        IsUnAssignedMileRecord = isUnAssignedMileRecord; UnAssignedVehicleMilesId = unAssignedVehicleMilesId;
        VehicleId = vehicleId; DeviceId = deviceId; IsLogging = isLogging; DriverVehicleTypeId = driverVehicleTypeId;
        PreviousUnit = previousUnit; CurrentUnit = currentUnit; Source = source; IsStatusAutomatic = isStatusAutomatic;
    }
}
