/*
 * Works through a cycle id 2 case's sorted records inside a window ending at the first record's
 * utcEndDateTime. It adds up on-duty time until it finds a violation, a cycle reset or the end of
 * the list. While the time worked since the last 24 h off run stays within the limit, it refreshes
 * four warning flags and may call notifyRemaining; past the limit it appends a violation code.
 * When the loop ends, the time left in a 432000 s cycle and the time used are written back into
 * the case, and the method returns whether the limit was exceeded.
 */
package app.timelimit.rules;

import org.joda.time.DateTime;
import app.rules.DurationRule;
import java.util.ArrayList;
import java.util.Iterator;
import app.obd.ChargeRecord;
import app.obd.ViolationCase;
import support.ListUtils;
import app.eld.util.ComplianceUtil;

/**
 * Computes the remaining cycle time and used time for cycle id-2 cases and writes them into
 * cycleRemaining and cycleTotal. Cycle id 1 is delegated to ListUtils, and any other cycle id
 * returns false.
 */
public final class CycleRemainingCalculator implements DurationRule {
    @Override // checks.DurationRule
    public final boolean checkDuration(ViolationCase violationCase) {
        int severity = violationCase.cycleId;
        if (severity == 1) {
            return ListUtils.isAlternateViolated(violationCase);
        }
        if (severity == 2) {
            ArrayList records = new ArrayList<>();
            // A null records list leaves records empty, so the check returns false.
            if (violationCase.records != null) {
                records.addAll(violationCase.records);
            }
            int stage = violationCase.offDutyStatus;
            int version = violationCase.sleeperStatus;
            boolean closed = violationCase.isNorthCanada;
            if (records.size() > 0) {
                ComplianceUtil.sortRecords(records);
                long lastEndTime = ((ChargeRecord) records.get(records.size() - 1)).driverId;
                // offsetHours is in hours and is converted to seconds, for example offsetHours 8 gives 28800 s.
                long tierSeconds = violationCase.offsetHours * 60 * 60;
                // The window starts 13 days before the first record's utcEndDateTime after
                // offsetBy applies tierSeconds, and ends at that same utcEndDateTime unshifted.
                DateTime cycleStart = ComplianceUtil.offsetBy(((ChargeRecord) records.get(0)).utcEndDateTime, tierSeconds).minusDays(13);
                DateTime cycleEnd = ((ChargeRecord) records.get(0)).utcEndDateTime;
                // Keep only the records that fall inside the cycle window
                ArrayList cycleRecords = new ArrayList<>();
                for (ChargeRecord record : (ArrayList<ChargeRecord>) records) {
                    // A record must lie wholly inside the window; one crossing either edge adds
                    // nothing to any total.
                    if (record.utcStartDateTime.compareTo(cycleStart) >= 0 && record.utcEndDateTime.compareTo(cycleEnd) <= 0) {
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
                            // hasCodeOne stays 1 once any record has cycle id 1, which enables the
                            // 36 h reset below.
                            if (record.cycleId == 1) {
                                hasCodeOne = 1;
                            }
                            int type = record.status;
                            if (type != version && type != stage) {
                                double duration = record.duration;
                                workedTotal += duration;
                                workedSinceReset += duration;
                                consecutiveOff = 0.0;
                            } else {
                                consecutiveOff += (double) record.duration;
                            }
                            double limit = 4800.0;
                            // The limit is 4800 min (288000 s) for northern Canada and 4200 min
                            // (252000 s) otherwise, compared with the time worked since the last
                            // 24 h off run.
                            if (workedSinceReset <= (closed ? 4800.0 : 4200.0) * 60.0) {
                                // A run of 86400 s (24 h) off duty clears the time since the last
                                // break; this reset happens only while the worked time is within
                                // the limit.
                                if (consecutiveOff >= 86400.0) {
                                    workedSinceReset = 0.0;
                                }
                                if (!closed) {
                                    limit = 4200.0;
                                }
                                double remaining = limit * 60.0 - workedSinceReset;
                                if (remaining > 0.0) {
                                    // Each flag tests the remaining time against one threshold
                                    // (30, 20, 10 and 60 min) with a 120 s window.
                                    violationCase.notify2ndDue = ComplianceUtil.isWithinWarning(remaining, 1800.0, 120.0);
                                    violationCase.notify3rdDue = ComplianceUtil.isWithinWarning(remaining, 1200.0, 120.0);
                                    violationCase.notify4thDue = ComplianceUtil.isWithinWarning(remaining, 600.0, 120.0);
                                    boolean merged = violationCase.notify5thDue = ComplianceUtil.isWithinWarning(remaining, 3600.0, 120.0);
                                    if (violationCase.notificationDue || violationCase.notify2ndDue || violationCase.notify3rdDue || violationCase.notify4thDue || merged) {
                                        ComplianceUtil.notifyRemaining(violationCase, remaining, 113);
                                    }
                                }
                            } else {
                                violationCase.appendNote(closed ? "231," : "218,");
                                // Without fullEvaluation, the first breach ends the scan with used
                                // set to the total so far; with it, scanning goes on to the reset
                                // checks.
                                if (!violationCase.fullEvaluation) {
                                    used = workedTotal;
                                    resetFound = 0;
                                    workedTotal = 0.0;
                                    violated = 1;
                                    break scan;
                                }
                                violated = 1;
                            }
                            // 432000 s is 120 h of total work. Beyond it, unless fullEvaluation is
                            // set, the scan stops the same way as at the end of the list.
                            if (!(workedTotal > 432000.0) || violationCase.fullEvaluation) {
                                // A 36 h (129600 s) off run counts as a reset only when some
                                // record had cycle id 1; it sets partialReset, not resetFound.
                                if (consecutiveOff >= 129600.0 && hasCodeOne != 0) {
                                    used = 0.0;
                                    resetFound = 0;
                                    partialReset = 1;
                                    break;
                                }
                                // A 72 h (259200 s) off run, or a record flagged isCycleChanged
                                // with cycle id 1 or 2, is a full reset; anything else moves on to
                                // the next record.
                                if (!(consecutiveOff >= 259200.0)) {
                                    if (!record.isCycleChanged) {
                                        continue;
                                    }
                                    int code = record.cycleId;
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
                // Without a reset, used holds the total at the stop. After either reset, the
                // remaining time is taken from workedTotal, which includes all records up to the
                // reset.
                if (resetFound == 0 && partialReset == 0) {
                    remainingCycle = 432000.0 - used;
                } else {
                    remainingCycle = 432000.0 - workedTotal;
                    used = workedTotal;
                }
                // Remaining time never drops below zero.
                if (remainingCycle < 0.0) {
                    remainingCycle = 0.0;
                } else if (remainingCycle / 60.0 % 60.0 == 59.0) {
                    remainingCycle += 60.0;
                    used -= 60.0;
                }
                violationCase.cycleRemaining = remainingCycle;
                violationCase.cycleTotal = used;
                // Returns true whenever a breach was seen, even if a full evaluation later found a
                // reset.
                if (violated != 0) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
