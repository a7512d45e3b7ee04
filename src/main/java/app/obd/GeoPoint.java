package app.obd;

/**
 * Check isValid before using the coordinates, which start at zero.
 */
public final class GeoPoint {
    public boolean isValid;
    public double latitude;
    public double longitude;
}
