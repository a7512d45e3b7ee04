/*
 * Plain holder for one vehicle's trip figures of the day: vehicle number, start and end odometer,
 * miles and kilometres as text, a status id and whether the trip was personal use. The constructor
 * only copies its arguments.
 */
package model;

/** One vehicle's odometer readings of the day. */
public class TripRow {
    public String vehicleNumber;
    public String startOdometer;
    public String endOdometer;
    public String totalMiles;
    public String totalKm;
    public String statusId;
    public boolean isPersonal;

    public TripRow(String vehicleNumber, String startOdometer, String endOdometer, String totalMiles, String totalKm,
                   String statusId, boolean isPersonal) {
        this.vehicleNumber = vehicleNumber;
        this.startOdometer = startOdometer;
        this.endOdometer = endOdometer;
        this.totalMiles = totalMiles;
        this.totalKm = totalKm;
        this.statusId = statusId;
        this.isPersonal = isPersonal;
    }
}
