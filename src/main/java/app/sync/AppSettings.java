package app.sync;

/** The app's stored settings and device state, kept in the default preferences. */
public final class AppSettings {
}
