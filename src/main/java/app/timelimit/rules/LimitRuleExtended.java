/*
 * Decides whether a ViolationCase's status records break a driving, on-duty or window limit. It
 * sums durations per status in sorted order while tracking up to two qualifying sleeper rests.
 * Three paths share that scan: active open cases, active isNorthCanada cases with fixed limits and
 * a carriedRest value, and inactive cases, which need 14400 per sleeper rest. A broken limit
 * appends a code and yields true; a kept rest pair, a final rest, a rest of 28800 or more, an
 * oversized window or the list's end yields false. Each scanning path then rewrites the four
 * notify flags from the driving time left.
 */
package app.timelimit.rules;

import app.ble.BleUtils;
import app.eld.util.ComplianceUtil;
import app.obd.ChargeRecord;
import app.obd.ViolationCase;
import app.rules.DistanceRule;
import support.ListUtils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LimitRuleExtended implements DistanceRule {

    /**
     * Returns true only when a limit was crossed during the scan, after appending its note.
     * isActive picks the path: the active paths read the list returned by copyRecords and passed
     * to sortRecords, while the inactive path first builds its list with addAll.
     */
    @Override
    public final boolean checkDistance(ViolationCase violationCase) {
        // An active case whose records list is null or empty returns false at the end of this
        // block, without touching the notify flags.
        if (violationCase.isActive) {
            List<ChargeRecord> payments = violationCase.records;
            if (payments != null && payments.size() > 0) {
                ArrayList records = ListUtils.copyRecords(violationCase.records);
                ComplianceUtil.sortRecords(records);
                boolean closed = violationCase.isNorthCanada;
                boolean violated;
                // Open path: closed is false throughout this branch, so each closed ternary below
                // takes its open value and only isFlagged changes the limits.
                if (!closed) {
                    // stage, version, priority and sequence hold the off-duty, sleeper, driving
                    // and on-duty codes that each entry.status is compared with.
                    int stage = violationCase.offDutyStatus;
                    int version = violationCase.sleeperStatus;
                    int priority = violationCase.drivingStatus;
                    int sequence = violationCase.onDutyStatus;
                    boolean flagged = violationCase.isFlagged;
                    long lastEndTime = ((ChargeRecord) records.get(records.size() - 1)).driverId;
                    int recordCount = records.size();
                    Iterator iterator = records.iterator();
                    int index = 0;
                    int firstRestFound = 0;
                    int secondRestFound = 0;
                    double driveTotal = 0.0;
                    double windowTotal = 0.0;
                    double onDutyTotal = 0.0;
                    double firstRest = 0.0;
                    double secondRest = 0.0;
                    // One pass per entry. continue moves to the next entry; a plain break leaves
                    // the loop with violated already true; break scan, the end of the list or
                    // falling out of the scan block all reach violated = false below.
                    while (true) {
                        scan: {
                            if (iterator.hasNext()) {
                                ChargeRecord entry = (ChargeRecord) iterator.next();
                                // index counts entries from 1, so index == recordCount marks the
                                // last one.
                                index++;
                                int type = entry.status;
                                // Every status other than sleeper or off-duty adds to windowTotal;
                                // driving also adds to driveTotal and onDutyTotal, on-duty only to
                                // onDutyTotal.
                                if (type != version && type != stage) {
                                    if (type == priority) {
                                        driveTotal += entry.duration;
                                    }
                                    if (type == priority || type == sequence) {
                                        onDutyTotal += entry.duration;
                                    }
                                    windowTotal += entry.duration;
                                } else {
                                    // A rest that is the final entry ends the scan with no
                                    // violation, whatever its length.
                                    if (index == recordCount) {
                                        break scan;
                                    }
                                    double duration = entry.duration;
                                    // One rest of 28800 or more, sleeper or off-duty, also ends
                                    // the scan with no violation.
                                    if (duration >= 28800.0) {
                                        break scan;
                                    }
                                    // This test must stay before the firstRestFound == 0 one: in
                                    // the other order, the entry that sets firstRest would at once
                                    // be taken as secondRest too. Sleeper entries under 7200 fill
                                    // no slot and count into windowTotal.
                                    if (firstRestFound != 0 && type == version) {
                                        if (duration >= 7200.0) {
                                            secondRestFound = 1;
                                            secondRest = duration;
                                        } else {
                                            windowTotal += duration;
                                        }
                                    }
                                    if (firstRestFound == 0 && type == version) {
                                        if (duration >= 7200.0) {
                                            firstRestFound = 1;
                                            firstRest = duration;
                                        } else {
                                            windowTotal += duration;
                                        }
                                    }
                                    // Off-duty entries never fill a rest slot; below 28800 and not
                                    // last, they always count into windowTotal.
                                    if (type == stage) {
                                        windowTotal += duration;
                                    }
                                    // Two long rests too short together: keep the longer one, count the shorter as time in the window
                                    if (firstRestFound != 0 && secondRestFound != 0 && firstRest + secondRest < 36000.0) {
                                        // Example: firstRest 9000 and secondRest 10000 sum to
                                        // 19000, under 36000, so 9000 goes into windowTotal and
                                        // firstRest becomes 10000; only a pair summing to 36000 or
                                        // more stays kept.
                                        if (secondRest > firstRest) {
                                            windowTotal += firstRest;
                                            firstRest = secondRest;
                                        } else {
                                            windowTotal += secondRest;
                                        }
                                        // firstRestFound stays 1, so the next sleeper entry of
                                        // 7200 or more fills the cleared second slot and is tested
                                        // against the kept rest.
                                        secondRest = 0.0;
                                        secondRestFound = 0;
                                    }
                                }
                                // Limits are tested after every entry, rest or not. Flagged:
                                // driveTotal over 54000 or onDutyTotal over 57600 appends 239, and
                                // ends the loop with true.
                                if (flagged && !closed) {
                                    if (driveTotal > 54000.0 || onDutyTotal > 57600.0) {
                                        violationCase.appendNote("239,");
                                        violated = true;
                                        break;
                                    }
                                } else {
                                    String note;
                                    // Unflagged: driveTotal over 780 * 60 = 46800 appends 208,,
                                    // else onDutyTotal over 840 * 60 = 50400 appends 209,; driving
                                    // is tested first, so one pass appends at most one note.
                                    if (driveTotal > (closed ? 900.0 : 780.0) * 60.0) {
                                        note = closed ? "227," : "208,";
                                        violationCase.appendNote(note);
                                        violated = true;
                                        break;
                                    }
                                    if (onDutyTotal > (closed ? 1080.0 : 840.0) * 60.0) {
                                        note = closed ? "228," : "209,";
                                        violationCase.appendNote(note);
                                        violated = true;
                                        break;
                                    }
                                }
                                // With no kept pair and windowTotal at most 960 * 60 = 57600 (1080
                                // * 60 = 64800 when flagged), the scan moves on; a kept pair or a
                                // larger window ends it with no violation. Example: unflagged,
                                // windowTotal 58000 without a pair stops here with false.
                                if ((firstRestFound == 0 || secondRestFound == 0) && !(windowTotal > (closed ? 1200.0 : flagged ? 1080.0 : 960.0) * 60.0)) {
                                    continue;
                                }
                            }
                        }
                        violated = false;
                        break;
                    }
                    // remaining is the driving limit less driveTotal: unflagged with driveTotal
                    // 43200 gives 46800 - 43200 = 3600; after a driving violation it is negative.
                    double remaining = (flagged && !closed ? 54000.0 : (closed ? 900.0 : 780.0) * 60.0) - driveTotal;
                    // The four flags are overwritten on every call, each from isWithinWarning with
                    // its own threshold (1800, 1200, 600, 3600) and 120; notify5thDue is also kept
                    // in merged.
                    violationCase.notify2ndDue = ComplianceUtil.isWithinWarning(remaining, 1800.0, 120.0);
                    violationCase.notify3rdDue = ComplianceUtil.isWithinWarning(remaining, 1200.0, 120.0);
                    violationCase.notify4thDue = ComplianceUtil.isWithinWarning(remaining, 600.0, 120.0);
                    boolean merged = violationCase.notify5thDue = ComplianceUtil.isWithinWarning(remaining, 3600.0, 120.0);
                    // notificationDue is only read here. If it or any flag is set, notifyRemaining
                    // gets remaining and 106; violated is returned either way, so the notice never
                    // changes the result.
                    if (!violationCase.notificationDue && !violationCase.notify2ndDue && !violationCase.notify3rdDue && !violationCase.notify4thDue && !merged) {
                        return violated;
                    }
                    ComplianceUtil.notifyRemaining(violationCase, remaining, 106);
                    return violated;
                }
                // isNorthCanada path: limits ignore isFlagged and a rest pair is merged below
                // 28800 rather than 36000.
                int stage = violationCase.offDutyStatus;
                int version = violationCase.sleeperStatus;
                int priority = violationCase.drivingStatus;
                int sequence = violationCase.onDutyStatus;
                long lastEndTime = ((ChargeRecord) BleUtils.getItemFromEnd(records, 1)).driverId;
                int recordCount = records.size();
                Iterator iterator = records.iterator();
                int index = 0;
                int firstRestFound = 0;
                int secondRestFound = 0;
                double driveTotal = 0.0;
                double windowTotal = 0.0;
                double onDutyTotal = 0.0;
                double firstRest = 0.0;
                double secondRest = 0.0;
                // No limit break leaves this loop directly: each outcome sets violated inside the
                // scan block, falls to the notify step and then breaks, and only continue starts
                // another pass.
                while (true) {
                    scan: {
                        if (iterator.hasNext()) {
                            ChargeRecord entry = (ChargeRecord) iterator.next();
                            index++;
                            int type = entry.status;
                            // carriedRest is the secondRest value this pass hands to the
                            // split-rest check and, on continue, writes back into secondRest; a
                            // merge sets it to 0.
                            double carriedRest;
                            if (type != version && type != stage) {
                                if (type == priority) {
                                    driveTotal += entry.duration;
                                }
                                if (type == priority || type == sequence) {
                                    onDutyTotal += entry.duration;
                                }
                                windowTotal += entry.duration;
                                carriedRest = secondRest;
                            } else {
                                // As on the open path, a final rest entry or a rest of 28800 or
                                // more ends the scan with no violation.
                                if (index == recordCount) {
                                    violated = false;
                                    break scan;
                                }
                                double duration = entry.duration;
                                if (duration >= 28800.0) {
                                    violated = false;
                                    break scan;
                                }
                                if (firstRestFound != 0 && type == version) {
                                    if (duration >= 7200.0) {
                                        secondRest = duration;
                                        secondRestFound = 1;
                                    } else {
                                        windowTotal += duration;
                                    }
                                }
                                if (firstRestFound == 0 && type == version) {
                                    if (duration >= 7200.0) {
                                        firstRestFound = 1;
                                        firstRest = duration;
                                    } else {
                                        windowTotal += duration;
                                    }
                                }
                                if (type == stage) {
                                    windowTotal += duration;
                                }
                                // A pair under 28800 is merged, with the shorter rest added to
                                // windowTotal and the longer ending in firstRest. Example: 9000
                                // then 8000 sum to 17000, so 8000 is added, secondRest and then
                                // firstRest become 9000, and carriedRest is 0, so secondRest is
                                // reset to 0 before the next pass.
                                if (firstRestFound != 0 && secondRestFound != 0 && firstRest + secondRest < 28800.0) {
                                    if (secondRest > firstRest) {
                                        windowTotal += firstRest;
                                    } else {
                                        windowTotal += secondRest;
                                        secondRest = firstRest;
                                    }
                                    carriedRest = 0.0;
                                    firstRest = secondRest;
                                    secondRestFound = 0;
                                } else {
                                    carriedRest = secondRest;
                                }
                            }
                            String note;
                            // driveTotal over 54000 appends 227,; otherwise onDutyTotal over 64800
                            // appends 228,. Both set violated true and fall to the notify step.
                            if (driveTotal > 54000.0) {
                                note = "227,";
                                violationCase.appendNote(note);
                                violated = true;
                            } else if (!(onDutyTotal > 64800.0)) {
                                // Both flags set here means the merge did not run this pass, so
                                // carriedRest equals secondRest and the pair already sums to 28800
                                // or more; reportSplitRest gets the pair and the scan ends with no
                                // violation.
                                if (firstRestFound != 0 && secondRestFound != 0) {
                                    if (firstRest + carriedRest >= 28800.0) {
                                        ComplianceUtil.reportSplitRest(firstRest, carriedRest, null);
                                    }
                                } else if (!(windowTotal > 72000.0)) {
                                    secondRest = carriedRest;
                                    continue;
                                }
                                violated = false;
                            } else {
                                note = "228,";
                                violationCase.appendNote(note);
                                violated = true;
                            }
                        } else {
                            violated = false;
                        }
                    }
                    // Driving time left uses the fixed 54000 limit; the flags and the 106 notice
                    // work as on the open path.
                    double remaining = 54000.0 - driveTotal;
                    violationCase.notify2ndDue = ComplianceUtil.isWithinWarning(remaining, 1800.0, 120.0);
                    violationCase.notify3rdDue = ComplianceUtil.isWithinWarning(remaining, 1200.0, 120.0);
                    violationCase.notify4thDue = ComplianceUtil.isWithinWarning(remaining, 600.0, 120.0);
                    boolean merged = violationCase.notify5thDue = ComplianceUtil.isWithinWarning(remaining, 3600.0, 120.0);
                    if (!violationCase.notificationDue && !violationCase.notify2ndDue && !violationCase.notify3rdDue && !violationCase.notify4thDue && !merged) {
                        break;
                    }
                    ComplianceUtil.notifyRemaining(violationCase, remaining, 106);
                    break;
                }
                return violated;
            }
            return false;
        }
        // Inactive path: addAll throws NullPointerException if violationCase.records is null. The
        // scan follows the open path, but a sleeper rest needs 14400 and isNorthCanada now selects
        // between open and closed limits.
        ArrayList records = new ArrayList<>();
        records.addAll(violationCase.records);
        int stage = violationCase.offDutyStatus;
        int version = violationCase.sleeperStatus;
        int priority = violationCase.drivingStatus;
        int sequence = violationCase.onDutyStatus;
        boolean closed = violationCase.isNorthCanada;
        boolean flagged = violationCase.isFlagged;
        // An empty list returns false with the notify flags left as they were.
        if (records.size() > 0) {
            ArrayList sorted = ListUtils.copyRecords(records);
            ComplianceUtil.sortRecords(sorted);
            long lastEndTime = ((ChargeRecord) records.get(sorted.size() - 1)).driverId;
            int recordCount = records.size();
            Iterator iterator = sorted.iterator();
            int index = 0;
            int firstRestFound = 0;
            int secondRestFound = 0;
            double driveTotal = 0.0;
            double windowTotal = 0.0;
            double onDutyTotal = 0.0;
            double firstRest = 0.0;
            double secondRest = 0.0;
            // violated is an int here, 1 for a limit break and 0 otherwise, read once after the
            // notify step.
            int violated;
            while (true) {
                scan: {
                    if (iterator.hasNext()) {
                        ChargeRecord entry = (ChargeRecord) iterator.next();
                        index++;
                        int type = entry.status;
                        if (type != version && type != stage) {
                            if (type == priority) {
                                driveTotal += entry.duration;
                            }
                            if (type == priority || type == sequence) {
                                onDutyTotal += entry.duration;
                            }
                            windowTotal += entry.duration;
                        } else {
                            if (index == recordCount) {
                                break scan;
                            }
                            double duration = entry.duration;
                            if (duration >= 28800.0) {
                                break scan;
                            }
                            // A sleeper entry fills a slot only at 14400 or more; shorter ones
                            // count into windowTotal.
                            if (firstRestFound != 0 && type == version) {
                                if (duration >= 14400.0) {
                                    secondRestFound = 1;
                                    secondRest = duration;
                                } else {
                                    windowTotal += duration;
                                }
                            }
                            if (firstRestFound == 0 && type == version) {
                                if (duration >= 14400.0) {
                                    firstRestFound = 1;
                                    firstRest = duration;
                                } else {
                                    windowTotal += duration;
                                }
                            }
                            if (type == stage) {
                                windowTotal += duration;
                            }
                            // Rests here are at least 14400 each, so their sum always reaches the
                            // team pair limit of 28800 and this merge never runs.
                            if (firstRestFound != 0 && secondRestFound != 0 && firstRest + secondRest < 28800.0) {
                                if (secondRest > firstRest) {
                                    windowTotal += firstRest;
                                    firstRest = secondRest;
                                } else {
                                    windowTotal += secondRest;
                                }
                                secondRest = 0.0;
                                secondRestFound = 0;
                            }
                        }
                        // Flagged and not closed: 54000 driving or 57600 on-duty, note 239,.
                        // Otherwise closed uses 900 * 60 = 54000 and 1080 * 60 = 64800 with 227,
                        // and 228,, and open uses 46800 and 50400 with 208, and 209,.
                        if (flagged && !closed) {
                            if (driveTotal > 54000.0 || onDutyTotal > 57600.0) {
                                violationCase.appendNote("239,");
                                violated = 1;
                                break;
                            }
                        } else {
                            String note;
                            if (driveTotal > (closed ? 900.0 : 780.0) * 60.0) {
                                note = closed ? "227," : "208,";
                                violationCase.appendNote(note);
                                violated = 1;
                                break;
                            }
                            if (onDutyTotal > (closed ? 1080.0 : 840.0) * 60.0) {
                                note = closed ? "228," : "209,";
                                violationCase.appendNote(note);
                                violated = 1;
                                break;
                            }
                        }
                        // Window limit: 1200 * 60 = 72000 when closed, else 64800 flagged or 57600
                        // unflagged; over it, or with a kept pair, the scan ends with no
                        // violation.
                        if ((firstRestFound == 0 || secondRestFound == 0) && !(windowTotal > (closed ? 1200.0 : flagged ? 1080.0 : 960.0) * 60.0)) {
                            continue;
                        }
                    }
                }
                violated = 0;
                break;
            }
            // Flagged open and closed cases both get a 54000 driving limit here, unflagged open
            // cases 46800.
            double remaining = (flagged && !closed ? 54000.0 : (closed ? 900.0 : 780.0) * 60.0) - driveTotal;
            violationCase.notify2ndDue = ComplianceUtil.isWithinWarning(remaining, 1800.0, 120.0);
            violationCase.notify3rdDue = ComplianceUtil.isWithinWarning(remaining, 1200.0, 120.0);
            violationCase.notify4thDue = ComplianceUtil.isWithinWarning(remaining, 600.0, 120.0);
            boolean merged = violationCase.notify5thDue = ComplianceUtil.isWithinWarning(remaining, 3600.0, 120.0);
            if (violationCase.notificationDue || violationCase.notify2ndDue || violationCase.notify3rdDue || violationCase.notify4thDue || merged) {
                ComplianceUtil.notifyRemaining(violationCase, remaining, 106);
            }
            if (violated != 0) {
                return true;
            }
        }
        return false;
    }
}
