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
 * The US shift and cycle figures the engine (CrashlyticsBridge) shows for cycles 3 and 4.
 */
public final class ShiftCalculator {

    /** The records the shift walk reads: neighbouring records of one status joined, newest first. */
    public static ArrayList<ChargeRecord> selectEvents(int cycleType, ArrayList<ChargeRecord> records) {
        return ListUtils.groupEvents(records);
    }

    /** Driving, on-duty and window time used and left since the last 10-hour rest, split sleeper counted. */
    public static HoursBreakdown computeBreakdown(ArrayList<ChargeRecord> records, int offDutyStatus, int sleeperStatus, int drivingStatus, int onDutyStatus, boolean adverseConditions, boolean extendedShift, int cycleType) {
        return HosRules.computeHoursSummary(records, offDutyStatus, sleeperStatus, drivingStatus, onDutyStatus, adverseConditions, extendedShift);
    }

    /**
     * Cycle time used and left: 60 hours in 7 days for cycle 3, 70 hours in 8 days for cycle 4, as
     * the checks compute it (a 34-hour restart starts the cycle over). Codes the checks add stay on
     * the case.
     */
    public static SessionSettings computeSummary(ViolationCase violationCase, int cycleType) {
        SessionSettings summary = new SessionSettings();
        if (violationCase.cycleId == 3) {
            RouteUtils.checkSixtyHourLimit(violationCase);
        } else if (violationCase.cycleId == 4) {
            RouteUtils.checkSeventyHourLimit(violationCase);
        }
        summary.cycleTotal = violationCase.cycleTotal;
        summary.cycleRemaining = violationCase.cycleRemaining;
        return summary;
    }
}
