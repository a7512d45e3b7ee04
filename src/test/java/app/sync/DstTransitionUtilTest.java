/*
 * Checks the daylight-saving helpers. The transition code must mark the whole switch day in spring
 * and in fall. Adjusting the stored driver offset must move it by an hour only once per switch and
 * post a notification. Conversion and formatting must still read a local time that falls in the
 * hour the phone's zone skips.
 */
package app.sync;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import java.util.Calendar;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.AppUtils;
import prefs.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class DstTransitionUtilTest {

    @Test
    public void marksTheSpringAndFallSwitchDaysOfTheGivenYear() {
        assertEquals(3, DstTransitionUtil.getDstTransitionCode("2025-03-09T10:15:00"));
        assertEquals(11, DstTransitionUtil.getDstTransitionCode("2025-11-02T10:15:00"));
        // A switch day's first second and its last second are both marked, so the code depends on
        // the date alone.
        assertEquals(3, DstTransitionUtil.getDstTransitionCode("2027-03-14T00:00:00"));
        assertEquals(11, DstTransitionUtil.getDstTransitionCode("2027-11-07T23:59:59"));
        // The Sunday a week before the March switch, the Sunday after the November switch and a
        // summer Sunday are not switch days.
        assertEquals(0, DstTransitionUtil.getDstTransitionCode("2025-03-02T10:15:00"));
        assertEquals(0, DstTransitionUtil.getDstTransitionCode("2025-11-09T10:15:00"));
        assertEquals(0, DstTransitionUtil.getDstTransitionCode("2025-06-08T10:15:00"));
        Calendar secondSunday = DstTransitionUtil.findNthSunday(2026, Calendar.MARCH, 2);
        assertEquals(8, secondSunday.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void switchShiftsTheStoredOffsetOnceAndNotifies() {
        Context context = RuntimeEnvironment.getApplication();
        // The store starts on standard time at -6 hours.
        PreferenceStore.setString(context, "driver_DriverTimeZone", "Central Standard Time");
        PreferenceStore.setString(context, "driver_OffsetHours", "-6");
        NotificationManager notifications = context.getSystemService(NotificationManager.class);

        DstTransitionUtil.adjustTimeZone(context, 3);
        assertEquals(-5, AppSettings.getTimeOffset(context));
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // A second spring call must keep -5 and not move on to -4.
        DstTransitionUtil.adjustTimeZone(context, 3);
        assertEquals(-5, AppSettings.getTimeOffset(context));

        DstTransitionUtil.adjustTimeZone(context, 11);
        assertEquals(-6, AppSettings.getTimeOffset(context));
    }

    @Test
    public void driverTimeInThePhoneZonesSpringGapStillReads() {
        // Both the platform default zone and the Joda default zone are saved, then restored in
        // finally, so later tests in the same process keep their own zone.
        TimeZone zone = TimeZone.getDefault();
        DateTimeZone jodaZone = DateTimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        DateTimeZone.setDefault(DateTimeZone.forID("America/New_York"));
        try {
            // On the switch night 02:30 falls in the hour that New York's clocks skip; the
            // conversion must still add the given 5 hours and not move the time.
            assertEquals("2026-03-08T07:30:00", AppUtils.toUtc(-5, "2026-03-08T02:30:00"));
            assertEquals("03/08/2026 02:30 AM", AppUtils.formatDateTime("2026-03-08 02:30:00"));
        } finally {
            TimeZone.setDefault(zone);
            DateTimeZone.setDefault(jodaZone);
        }
    }
}
