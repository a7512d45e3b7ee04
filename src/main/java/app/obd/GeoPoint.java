package app.obd;

/**
 * Also the split-rest credit result (EldUtils.computeBreakAdjustment): unavailable means no credit,
 * firstRemaining/secondRemaining the seconds still owed on the first or second rest.
 */
public final class GeoPoint {
    public boolean unavailable;
    public double firstRemaining;
    public double secondRemaining;
    public double latitude;
    public double longitude;
}
