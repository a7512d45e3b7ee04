/*
 * Checks the US hours-of-service rules. Logs built with HosLog are evaluated as if the driver is
 * now driving. Tests read the codes from the request, and the reason and notification from the
 * result that evaluate keeps in last. Other tests call the remaining-time calculation, the record
 * truncation at a split rest and the shift check directly.
 */
package app.hos;

import static app.hos.HosLog.DRIVING;
import static app.hos.HosLog.OFF;
import static app.hos.HosLog.ON;
import static app.hos.HosLog.SLEEPER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.crashlytics.CrashlyticsBridge;
import app.driverlog.DriverLogHelper;
import app.eld.util.ComplianceUtil;
import app.obd.ChargeRecord;
import app.obd.SessionSettings;
import app.obd.ViolationCase;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The US rules (cycles 3 = 60 h/7 days, 4 = 70 h/8 days) as DriverLogHelper.evaluate runs them while driving. */
@RunWith(RobolectricTestRunner.class)
public class UsHosRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Works like the Canadian test's helper, but it also keeps the result so a test can read its
     * reason and notification.
     */
    private ViolationCase evaluate(HosLog log) {
        ViolationCase request = log.request(context);
        SessionSettings result = DriverLogHelper.evaluate(log.cycleId, DRIVING, request);
        assertEquals(!request.violationCodes.isEmpty(), result.hasViolation);
        last = result;
        return request;
    }

    /**
     * Holds only the latest evaluate's result; each call replaces it.
     */
    private SessionSettings last;

    @Test
    public void drivingPastElevenHoursIsNamed() {
        // Driving 6 h plus 5.5 h gives 11.5 h, past 11, and the half hour off between them must
        // not reset the count. The second log drives 10.5 h and must give no code at all.
        ViolationCase c = evaluate(new HosLog(4).add(OFF, 12).add(DRIVING, 6).add(OFF, 0.5).add(DRIVING, 5.5));
        assertTrue(c.violationCodes, c.violationCodes.contains("201,"));
        assertTrue(last.violationReason, last.violationReason.contains("11-hour driving limit;"));

        c = evaluate(new HosLog(4).add(OFF, 12).add(DRIVING, 6).add(OFF, 0.5).add(DRIVING, 4.5));
        assertEquals("", c.violationCodes);
    }

    @Test
    public void windowAndBreakLimits() {
        // 15 hours since the 10-hour rest: past the 14-hour window.
        ViolationCase c = evaluate(new HosLog(4).add(OFF, 10).add(DRIVING, 5).add(ON, 4).add(OFF, 1).add(ON, 3).add(DRIVING, 2));
        // Driving is 5 h before the 1-hour stop and 2 h after it, so only the window code 203 is
        // expected.
        assertTrue(c.violationCodes, c.violationCodes.contains("203,"));
        assertFalse(c.violationCodes.contains("216,"));

        // 8 h 40 min of work with only a 10-minute stop, driving now.
        c = evaluate(new HosLog(4).add(OFF, 10).add(DRIVING, 4).add(OFF, 10 / 60.0).add(ON, 1).add(DRIVING, 3.5));
        // Here 7.5 h are driven and 8 h 40 min have passed since the rest, well inside the window,
        // so only the break code is expected.
        assertTrue(c.violationCodes, c.violationCodes.contains("216,"));
        assertFalse(c.violationCodes.contains("203,"));
    }

    @Test
    public void seventyHoursInEightDaysAndTheRestart() {
        // Six days of 11 h on duty give 66 h, and 6 h of driving make 72 h, past 70.
        ViolationCase c = evaluate(new HosLog(4).days(6, 11, 13).add(DRIVING, 6));
        assertTrue(c.violationCodes, c.violationCodes.contains("207,"));

        // After the 34-hour rest only 5 h on duty and 6 h driving count: 11 h used and 59 h of 70
        // left, checked to within a minute.
        c = evaluate(new HosLog(4).days(4, 11, 13).add(OFF, 34).add(ON, 5).add(OFF, 10).add(DRIVING, 6));
        assertFalse(c.violationCodes, c.violationCodes.contains("207,"));
        assertEquals((70 - 11) * 3600.0, c.cycleRemaining, 60.0);
    }

    @Test
    public void sevenThreeSplitSleeperExtendsTheWindow() {
        // Since the 10-hour rest 22 h have passed and 12 h were driven, yet neither code is
        // expected: the 7 h in the sleeper and the 3 h off form the split pair. In the second log,
        // on-duty time replaces the 3 h off, which breaks the pair, and the window code returns.
        ViolationCase c = evaluate(new HosLog(4).add(OFF, 10).add(DRIVING, 5).add(SLEEPER, 7).add(DRIVING, 4).add(OFF, 3).add(DRIVING, 3));
        assertFalse(c.violationCodes, c.violationCodes.contains("203,"));
        assertFalse(c.violationCodes, c.violationCodes.contains("201,"));

        c = evaluate(new HosLog(4).add(OFF, 10).add(DRIVING, 5).add(SLEEPER, 7).add(DRIVING, 4).add(ON, 3).add(DRIVING, 3));
        assertTrue(c.violationCodes, c.violationCodes.contains("203,"));
    }

    @Test
    public void remainingTimesOfAPartlyUsedDay() {
        ViolationCase request = new HosLog(3).add(OFF, 10).add(DRIVING, 4).add(ON, 2).request(context);
        // Cycle 3: 4 h driven leave 7 of 11, 6 h since the rest leave 8 of 14, and 6 on-duty hours
        // leave 54 of 60.
        SessionSettings s = new CrashlyticsBridge(12).computeMetricsPrimary(request);
        assertEquals(4 * 3600.0, s.drivingTotal, 0.0);
        assertEquals(7 * 3600.0, s.drivingRemaining, 0.0);
        assertEquals(8 * 3600.0, s.windowRemaining, 0.0);
        assertEquals(6 * 3600.0, s.cycleTotal, 0.0);
        assertEquals(54 * 3600.0, s.cycleRemaining, 0.0);
    }

    @Test
    public void thirtyMinuteNoticeFiresOnceAsTheWindowRunsOut() {
        // The rules run every 10 minutes: 35, 25 and 15 minutes of the window are left.
        int fired = 0;
        // Only the 13 h 35 min case, with 25 minutes of the window left, may raise notification
        // type 112; the cases with 35 and 15 minutes left must not.
        for (double onDuty : new double[]{13 + 25 / 60.0, 13 + 35 / 60.0, 13 + 45 / 60.0}) {
            evaluate(new HosLog(3).add(OFF, 10).add(ON, onDuty));
            if (last.notificationType == 112) {
                fired++;
                assertTrue(last.notificationTitle, last.notificationTitle.contains("14-hour driving window"));
                assertEquals(13 + 35 / 60.0, onDuty, 0.0);
            }
        }
        assertEquals(1, fired);
    }

    @Test
    public void splitPairKeepsTheRecordsSinceItAndAnEmptyLogDayIsNoShiftViolation() {
        HosLog log = new HosLog(4).add(OFF, 10).add(DRIVING, 1).add(SLEEPER, 8).add(DRIVING, 3).add(OFF, 2).add(DRIVING, 2);
        ArrayList<ChargeRecord> newestFirst = new ArrayList<>(log.records);
        ComplianceUtil.sortRecords(newestFirst);
        // Sorted newest first (ids 6 down to 1), the truncation must keep ids 6, 5 and 4: the
        // records after the 8-hour sleeper, which is dropped together with everything older.
        HosRules.truncateAtBerth(OFF, SLEEPER, newestFirst);
        assertEquals(3, newestFirst.size());
        assertEquals(4, newestFirst.get(2).recordId);

        ViolationCase request = log.request(context);
        // The log day is set half a day before the first record starts, a day with no records, and
        // the shift check must find no violation.
        request.logDate = new DateTime(2026, 3, 1, 12, 0, DateTimeZone.UTC);
        assertFalse(HosRules.checkShiftViolation(request));
    }
}
