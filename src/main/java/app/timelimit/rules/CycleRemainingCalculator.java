package app.timelimit.rules;

import checks.DurationRule;
import java.util.ArrayList;
import java.util.Iterator;
import app.obd.ChargeRecord;
import app.obd.ViolationCase;
import support.ListUtils;
import time.DateTime;
import app.eld.util.ComplianceUtil;

/**
 * Computes the remaining cycle time and used time for severity-2 cases and writes them into
 * timeoutSeconds and totalDue. Severity 1 is delegated to ListUtils, and any other severity
 * returns false.
 */
public final class CycleRemainingCalculator implements DurationRule {
    @Override // checks.DurationRule
    public final boolean checkDuration(ViolationCase violationCase) {
        int severity = violationCase.severity;
        if (severity == 1) {
            return ListUtils.isAlternateViolated(violationCase);
        }
        if (severity == 2) {
            ArrayList records = new ArrayList<>();
            // Unlike the other checkers, payments is added without a null check, so a null list
            // throws here.
            records.addAll(violationCase.payments);
            int stage = violationCase.stage;
            int version = violationCase.version;
            boolean closed = violationCase.isClosed;
            if (records.size() > 0) {
                ComplianceUtil.sortByTime(records);
                // lastEndTime is read but not used anywhere below.
                long lastEndTime = ((ChargeRecord) records.get(records.size() - 1)).endTime;
                // tier is in hours and is converted to seconds, for example tier 8 gives 28800 s.
                long tierSeconds = violationCase.tier * 60 * 60;
                // The window runs from the computed cycle start, moved to hour 13, up to the first
                // record's drop time. A record is kept only when it lies entirely inside that
                // window.
                DateTime cycleStart = ComplianceUtil.computeCycleStart(((ChargeRecord) records.get(0)).dropLocation, tierSeconds).withHour(13);
                DateTime cycleEnd = ((ChargeRecord) records.get(0)).dropLocation;
                // Keep only the records that fall inside the cycle window
                ArrayList cycleRecords = new ArrayList<>();
                for (ChargeRecord record : (ArrayList<ChargeRecord>) records) {
                    if (record.pickupLocation.compareTo(cycleStart) >= 0 && record.dropLocation.compareTo(cycleEnd) <= 0) {
                        cycleRecords.add(record);
                    }
                }
                Iterator iterator = cycleRecords.iterator();
                double workedTotal = 0.0;
                double workedSinceReset = 0.0;
                double consecutiveOff = 0.0;
                int hasCodeOne = 0;
                int violated = 0;
                double used;
                int resetFound;
                int partialReset;
                // Walk the records until the end, a cycle violation or a reset
                while (true) {
                    scan: {
                        if (iterator.hasNext()) {
                            ChargeRecord record = (ChargeRecord) iterator.next();
                            if (record.code == 1) {
                                hasCodeOne = 1;
                            }
                            int type = record.type;
                            // A record whose type matches neither version nor stage counts as work
                            // and resets the off-duty run. A matching record adds to
                            // consecutiveOff instead.
                            if (type != version && type != stage) {
                                double duration = record.durationMillis;
                                workedTotal += duration;
                                workedSinceReset += duration;
                                consecutiveOff = 0.0;
                            } else {
                                consecutiveOff += (double) record.durationMillis;
                            }
                            double limit = 4800.0;
                            // The shift cap is 4800 min when closed and 4200 min otherwise,
                            // compared in seconds: 288000 s or 252000 s.
                            if (workedSinceReset <= (closed ? 4800.0 : 4200.0) * 60.0) {
                                // 86400 s of continuous off time clears the work counted since the
                                // last reset. This check runs only while workedSinceReset is still
                                // under the cap.
                                if (consecutiveOff >= 86400.0) {
                                    workedSinceReset = 0.0;
                                }
                                if (!closed) {
                                    limit = 4200.0;
                                }
                                double remaining = limit * 60.0 - workedSinceReset;
                                if (remaining > 0.0) {
                                    // Each flag is recomputed from remaining on every record, so
                                    // the last record evaluated decides the final flags.
                                    violationCase.isEscalated = ComplianceUtil.exceedsThreshold(remaining, 1800.0, 120.0);
                                    violationCase.isWaived = ComplianceUtil.exceedsThreshold(remaining, 1200.0, 120.0);
                                    violationCase.isSuspended = ComplianceUtil.exceedsThreshold(remaining, 600.0, 120.0);
                                    boolean merged = violationCase.isMerged = ComplianceUtil.exceedsThreshold(remaining, 3600.0, 120.0);
                                    if (violationCase.isEligible || violationCase.isEscalated || violationCase.isWaived || violationCase.isSuspended || merged) {
                                        ComplianceUtil.applyViolation(violationCase, remaining, 113);
                                    }
                                }
                            } else {
                                violationCase.appendNote(closed ? "231," : "218,");
                                // An unpaid case stops scanning at the first cap breach. A paid
                                // case records the breach and keeps going.
                                if (!violationCase.isPaid) {
                                    used = workedTotal;
                                    resetFound = 0;
                                    workedTotal = 0.0;
                                    violated = 1;
                                    break scan;
                                }
                                violated = 1;
                            }
                            // 432000 s is the cycle limit. Going past it ends the scan unless the
                            // case is paid.
                            if (!(workedTotal > 432000.0) || violationCase.isPaid) {
                                // 129600 s of off time ends the scan as a partial reset, but only
                                // if some record seen so far had code 1.
                                if (consecutiveOff >= 129600.0 && hasCodeOne != 0) {
                                    used = 0.0;
                                    resetFound = 0;
                                    partialReset = 1;
                                    break;
                                }
                                // Below 259200 s of off time, a reset is only declared on a valid
                                // record whose code is 1 or 2.
                                if (!(consecutiveOff >= 259200.0)) {
                                    if (!record.isValid) {
                                        continue;
                                    }
                                    int code = record.code;
                                    if (code != 1 && code != 2) {
                                        continue;
                                    }
                                }
                                used = 0.0;
                                resetFound = 1;
                            } else {
                                used = workedTotal;
                                resetFound = 0;
                                workedTotal = 0.0;
                            }
                        } else {
                            used = workedTotal;
                            resetFound = 0;
                            workedTotal = 0.0;
                        }
                    }
                    partialReset = 0;
                    break;
                }
                double remainingCycle;
                // After a reset, remaining time is measured from workedTotal, which has not been
                // cleared. Otherwise it is measured from the captured used value.
                if (resetFound == 0 && partialReset == 0) {
                    remainingCycle = 432000.0 - used;
                } else {
                    remainingCycle = 432000.0 - workedTotal;
                    used = workedTotal;
                }
                if (remainingCycle < 0.0) {
                    remainingCycle = 0.0;
                } else if (remainingCycle / 60.0 % 60.0 == 59.0) {
                    remainingCycle += 60.0;
                    used -= 60.0;
                }
                violationCase.timeoutSeconds = remainingCycle;
                violationCase.totalDue = used;
                if (violated != 0) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
