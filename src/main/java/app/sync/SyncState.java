package app.sync;

/** App-wide sync flags. */
public final class SyncState {
    /** Set when the daily log screen closes, so the cycle days are asked for again. */
    public static boolean callCycleDays;
}
