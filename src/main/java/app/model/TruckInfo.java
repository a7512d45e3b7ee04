/*
 * An immutable vehicle entry; every field is a string set once through the constructor, whose
 * parameters come in the same order as the fields.
 */
package app.model;

/** A vehicle assigned to the driver (a GetOBDAssignedVehicles row); truckNumber is its equipment number. */
public class TruckInfo {
    public final String vehicleId;
    public final String truckNumber;
    public final String plateNumber;
    public final String vin;
    /**
     * The previous and the current device mapping id are stored side by side.
     */
    public final String previousDeviceMappingId;
    public final String deviceMappingId;
    public final String btName;

    public TruckInfo(String vehicleId, String truckNumber, String plateNumber, String vin, String previousDeviceMappingId,
                     String deviceMappingId, String btName) {
        this.vehicleId = vehicleId;
        this.truckNumber = truckNumber;
        this.plateNumber = plateNumber;
        this.vin = vin;
        this.previousDeviceMappingId = previousDeviceMappingId;
        this.deviceMappingId = deviceMappingId;
        this.btName = btName;
    }
}
