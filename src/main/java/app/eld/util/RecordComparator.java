/*
 * A comparator for duty-status records that puts later start times first by comparing b to a.
 */
package app.eld.util;

import app.obd.ChargeRecord;

import java.util.Comparator;

/**
 * Orders duty-status records newest first (by UTC start, then local start), the order every rule
 * walks them in: get(0) is the current record.
 */
public final class RecordComparator implements Comparator<ChargeRecord> {
    @Override
    public int compare(ChargeRecord a, ChargeRecord b) {
        // UTC starts are used only when both are set; otherwise the local starts are compared, so
        // startDateTime must then be non-null.
        if (a.utcStartDateTime != null && b.utcStartDateTime != null) {
            return b.utcStartDateTime.compareTo(a.utcStartDateTime);
        }
        return b.startDateTime.compareTo(a.startDateTime);
    }
}
