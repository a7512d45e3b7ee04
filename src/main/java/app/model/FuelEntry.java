/*
 * A mutable holder of one fuel purchase; the amounts start at 0.0, and every text field starts as
 * an empty string rather than null.
 */
package app.model;

/**
 * One fuel purchase as tbl_fueling_history holds it (DriverLogHelper.parseFuelRecords fills it, the history rows
 * show it). Quantities are litres or gallons and the price CAD or USD, after the country.
 */
public class FuelEntry {
    public double totalFuelRefill;
    public double fuelPrice;
    public String cardNo = "";
    public String location = "";
    public String odometer = "";
    public String remarks = "";
    public String country = "";
    public String fuelType = "";
    /** FuelInfoInsertedDate, "yyyy-MM-dd'T'HH:mm:ss" in UTC. */
    public String insertedDate = "";
}
