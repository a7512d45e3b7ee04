/*
 * Holds one shipping-document row as public fields, copied unchanged from the constructor with no
 * parsing or checks.
 */
package model;

/** One shipping document of the day, as the daily log lists it. */
public class LogEntry {
    public int index;
    public String driverId;
    public String vehicleId;
    public String deviceId;
    public String date;
    public String documentNumber;
    public String commodity;
    public String shipperName;
    public String shipperState;
    public String postalCode;
    public String savedDate;
    public String sealNumber;

    /**
     * Twelve parameters in field order, eleven of them strings, so two swapped arguments still
     * compile and land in the wrong fields.
     */
    public LogEntry(int index, String driverId, String vehicleId, String deviceId, String date, String documentNumber,
                    String commodity, String shipperName, String shipperState, String postalCode, String savedDate,
                    String sealNumber) {
        this.index = index;
        this.driverId = driverId;
        this.vehicleId = vehicleId;
        this.deviceId = deviceId;
        this.date = date;
        this.documentNumber = documentNumber;
        this.commodity = commodity;
        this.shipperName = shipperName;
        this.shipperState = shipperState;
        this.postalCode = postalCode;
        this.savedDate = savedDate;
        this.sealNumber = sealNumber;
    }
}
