/*
 * Checks the Canadian hours-of-service rules end to end. Each test builds a duty log with HosLog,
 * turns it into the request the app builds, and runs DriverLogHelper.evaluate as if the driver is
 * now driving. It then looks for a code in the request's code list, where each code is written
 * followed by a comma. The deferral and short-haul tests instead call computeRestBlock and
 * ShortHaulChecker.matches on the request directly.
 */
package app.hos;

import static app.hos.HosLog.DRIVING;
import static app.hos.HosLog.OFF;
import static app.hos.HosLog.ON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.crashlytics.CrashlyticsBridge;
import app.driverlog.DriverLogHelper;
import app.obd.SessionSettings;
import app.obd.ViolationCase;
import app.routing.ShortHaulChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Canadian rules (cycle 1 = 70 h/7 days, cycle 2 = 120 h/14 days) as DriverLogHelper.evaluate runs them. */
@RunWith(RobolectricTestRunner.class)
public class CanadaHosRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Evaluation leaves its codes in the request, so they are read from the request after the
     * call; the assertion keeps the result's hasViolation flag in step with a non-empty code list.
     */
    private String codes(HosLog log) {
        ViolationCase request = log.request(context);
        SessionSettings result = DriverLogHelper.evaluate(log.cycleId, DRIVING, request);
        assertEquals(!request.violationCodes.isEmpty(), result.hasViolation);
        return request.violationCodes;
    }

    @Test
    public void cycleOneSeventyHoursAndTheThirtySixHourReset() {
        // Six days of 12 h on duty give 72 on-duty hours, past the 70 of cycle 1.
        String codes = codes(new HosLog(1).days(6, 12, 12));
        assertTrue(codes, codes.contains("411,"));

        // Here 48 h on duty, then 36 h off, then 30 h more make 78 h in all, but only the 30 after
        // the long rest may count, so 411 must be absent.
        codes = codes(new HosLog(1).days(3, 12, 12).add(ON, 12).add(OFF, 36).days(2, 12, 12).add(ON, 6));
        assertFalse(codes, codes.contains("411,"));
    }

    @Test
    public void cycleTwoNeedsTwentyFourHoursOffBeforeSeventyHours() {
        String codes = codes(new HosLog(2).days(7, 11, 13));
        assertTrue(codes, codes.contains("218,"));

        // Here 33 h come before a 24-hour rest and 33 h after it, 66 h in all.
        codes = codes(new HosLog(2).days(3, 11, 13).add(OFF, 24).days(3, 11, 13));
        assertFalse(codes, codes.contains("218,"));
    }

    @Test
    public void dailyDrivingLimitOfThirteenHours() {
        // 13.5 h of driving after 6 h off passes 13 hours; the 12.5 h of the second log stays
        // under.
        String codes = codes(new HosLog(1).add(OFF, 6).add(DRIVING, 13.5));
        assertTrue(codes, codes.contains("410,"));

        codes = codes(new HosLog(1).add(OFF, 6).add(DRIVING, 12.5));
        assertFalse(codes, codes.contains("410,"));
    }

    @Test
    public void offDutyDeferralUpToTwoHours() {
        // Today 8.5 hours off: 1.5 hours of the 10 may be deferred to tomorrow.
        HosLog log = new HosLog(1).add(ON, 8).add(OFF, 10.5).add(ON, 6).add(OFF, 8.5).add(DRIVING, 6);
        SessionSettings rest = new CrashlyticsBridge(12).computeRestBlock(log.request(context));
        assertTrue(rest.isDeferrable);
        // 5400 is the 1.5 h in seconds, the unit of deferrableSeconds.
        assertEquals(5400.0, rest.deferrableSeconds, 0.0);

        // Today 7 hours off: 3 hours are missing, more than can be deferred.
        log = new HosLog(1).add(ON, 8).add(OFF, 10.5).add(ON, 6).add(OFF, 7).add(DRIVING, 6);
        rest = new CrashlyticsBridge(12).computeRestBlock(log.request(context));
        assertTrue(rest.deferrableSeconds <= 0.0);
    }

    /** As the duty-status screen asks it: the preceding event added, then RouteFilter.matches. */
    private boolean shortHaul(HosLog log) {
        ViolationCase request = log.request(context);
        // The preceding event is added to the same request object that matches then reads.
        CrashlyticsBridge.addPrecedingEvent(request);
        return new ShortHaulChecker().matches(request);
    }

    @Test
    public void shortHaulExceptionWithinTheDistance() {
        // Points 0.001 degree apart are about 110 m from each other; the second log's 0.1 degree
        // of latitude is about 11 km, which the check must reject.
        assertTrue(shortHaul(new HosLog(3).add(OFF, 10, "45.0", "-75.0").add(DRIVING, 3, "45.001", "-75.001")));
        assertFalse(shortHaul(new HosLog(3).add(OFF, 10, "45.1", "-75.0").add(DRIVING, 3, "45.0", "-75.0")));
    }
}
