/*
 * Builds a gap-free duty log. Each add appends a record that starts where the previous one ended,
 * advancing a shared clock from a fixed UTC midnight. request then passes the records, with that
 * clock as the current moment, to DriverLogHelper.buildRequest.
 */
package app.hos;

import android.content.Context;

import app.driverlog.DriverLogHelper;
import app.obd.ChargeRecord;
import app.obd.ViolationCase;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/** Builds a driver's duty-status log (oldest first, UTC = local) and the request the rules read. */
final class HosLog {
    static final int OFF = 1, SLEEPER = 2, DRIVING = 3, ON = 4;
    final ArrayList<ChargeRecord> records = new ArrayList<>();
    final int cycleId;
    /**
     * The clock is the start of the next record and, once the log is built, the end of the last
     * one, which request passes on as the present.
     */
    DateTime time = new DateTime(2026, 3, 2, 0, 0, DateTimeZone.UTC);

    HosLog(int cycleId) {
        this.cycleId = cycleId;
    }

    HosLog add(int status, double hours) {
        return add(status, hours, "45.0", "-75.0");
    }

    HosLog add(int status, double hours, String latitude, String longitude) {
        ChargeRecord record = new ChargeRecord();
        // Ids count from 1 in the order added, so the fourth record added has id 4.
        record.recordId = records.size() + 1;
        record.status = status;
        record.cycleId = cycleId;
        // Hours become whole seconds: 10 minutes, given as 10 / 60.0 h, becomes 600 s.
        record.duration = Math.round(hours * 3600);
        record.startDateTime = time;
        record.utcStartDateTime = time;
        time = time.plusSeconds((int) record.duration);
        record.endDateTime = time;
        record.utcEndDateTime = time;
        record.latitude = latitude;
        record.longitude = longitude;
        records.add(record);
        return this;
    }

    /** Repeats on-duty work then off duty for a number of days. */
    HosLog days(int count, double workHours, double offHours) {
        for (int i = 0; i < count; i++) {
            add(ON, workHours).add(OFF, offHours);
        }
        return this;
    }

    /** The request as the app builds it for driver 7, current status driving. */
    ViolationCase request(Context context) {
        return DriverLogHelper.buildRequest(time, 7, 0, cycleId, false, DRIVING, false, false, false, false, 0, records, context);
    }
}
