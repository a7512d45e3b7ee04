/*
 * A lazily created, process-wide Properties holder, loaded from the class path on the first
 * request.
 */
package app.eld.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The hours-of-service limits and notification settings by key, read once from the bundled
 * resource ComplianceSettings.properties. getValue answers null for a key that is not there, and
 * the callers then use their own defaults.
 */
public final class Settings2 {
    public static Settings2 instance;
    public final Properties values = new Properties();

    public Settings2() {
        // A missing resource leaves the map empty, and a read error is swallowed, keeping whatever
        // was loaded, so every key not loaded answers null.
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream("ComplianceSettings.properties")) {
            if (in != null) {
                values.load(in);
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * synchronized makes concurrent first calls build only one instance.
     */
    public static synchronized Settings2 getInstance() {
        if (instance == null) {
            instance = new Settings2();
        }
        return instance;
    }

    public String getValue(String key) {
        return values.getProperty(key);
    }
}
