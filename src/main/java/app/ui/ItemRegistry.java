/*
 * Holds one shared, mutable static list of log rows; anything may clear or refill it, so readers
 * always see the latest contents.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;

import app.model.DriverLogRecord;

/** The edited log rows a preview lists (DutyLog.editedLogs is the same list). */
public final class ItemRegistry {
    public static final List<DriverLogRecord> items = new ArrayList<>();
}
