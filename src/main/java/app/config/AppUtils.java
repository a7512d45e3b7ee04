package app.config;

/** App-wide helpers: dates, messages, device state. */
public class AppUtils {
    public static String projectId = "1";
}
