/*
 * A static list, so its rows live for the whole process and every reader sees the same ones.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;

import app.model.DriverLogRecord;

/** Holds the log rows being edited in the trip/log list, shared with the edit-time picker. */
public final class TrailerPickListener {
    public static List<DriverLogRecord> recordList = new ArrayList<>();
}
