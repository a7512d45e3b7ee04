/*
 * A mutable pair of ints, both 0 until set.
 */
package app.session;

/** The two connection modes that BleUtils.mapConnectionState combines into one state. */
public final class SessionConfig {
    public int primaryMode;
    public int secondaryMode;
}
