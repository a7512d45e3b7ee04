/*
 * Gives the screen-facing shift and cycle figures by delegating to the rule code. Events are
 * grouped by ListUtils.groupEvents into newest-first status runs, and the shift breakdown comes
 * straight from HosRules. computeSummary runs the cycle check matching the case's cycleId. It then
 * copies the cycle totals and the time since the last break into a fresh SessionSettings.
 */
package shift;

import app.eld.util.HoursBreakdown;
import app.eld.util.RouteUtils;
import app.hos.HosRules;
import app.obd.ChargeRecord;
import app.obd.SessionSettings;
import app.obd.ViolationCase;

import java.util.ArrayList;

import support.ListUtils;

/**
 * The shift, cycle and break figures the engine (CrashlyticsBridge) shows; the shift walk is for cycles 3 and 4.
 */
public final class ShiftCalculator {

    /** The records the shift walk reads: neighbouring records of one status joined, newest first. */
    public static ArrayList<ChargeRecord> selectEvents(int cycleType, ArrayList<ChargeRecord> records) {
        // Grouping joins neighbouring records of one status, so a driving stretch split across
        // several records reads as one.
        return ListUtils.groupEvents(records);
    }

    /** Driving, on-duty and window time used and left since the last 10-hour rest, split sleeper counted. */
    public static HoursBreakdown computeBreakdown(ArrayList<ChargeRecord> records, int offDutyStatus, int sleeperStatus, int drivingStatus, int onDutyStatus, boolean adverseConditions, boolean extendedShift, int cycleType) {
        return HosRules.computeHoursSummary(records, offDutyStatus, sleeperStatus, drivingStatus, onDutyStatus, adverseConditions, extendedShift);
    }

    /**
     * Cycle time used and left: 60 hours in 7 days for cycle 3, 70 hours in 8 days for cycle 4 (a
     * 34-hour restart starts the cycle over), Canada's 70 hours in 7 days for cycle 1 and 120 hours
     * in 14 days for cycle 2, as the checks compute it; and the work since the last 30-minute break
     * with the time left of the 8 hours (US cycles only). Codes the checks add stay on the case.
     */
    public static SessionSettings computeSummary(ViolationCase violationCase, int cycleType) {
        SessionSettings summary = new SessionSettings();
        // The branch follows violationCase.cycleId. For any id outside 1 to 4 no check runs, and
        // the totals copied below are whatever the case already held.
        if (violationCase.cycleId == 3) {
            RouteUtils.checkSixtyHourLimit(violationCase);
        } else if (violationCase.cycleId == 4) {
            RouteUtils.checkSeventyHourLimit(violationCase);
        } else if (violationCase.cycleId == 1) {
            ListUtils.isAlternateViolated(violationCase);
        } else if (violationCase.cycleId == 2) {
            ListUtils.isCategoryTwo(violationCase);
        }
        summary.cycleTotal = violationCase.cycleTotal;
        summary.cycleRemaining = violationCase.cycleRemaining;
        // The break figures come from RouteUtils for every cycle, the Canadian ones included.
        SessionSettings sinceBreak = RouteUtils.computeRemainingTime(violationCase);
        summary.consecutiveDriving = sinceBreak.consecutiveDriving;
        summary.breakRemaining = sinceBreak.breakRemaining;
        return summary;
    }
}
