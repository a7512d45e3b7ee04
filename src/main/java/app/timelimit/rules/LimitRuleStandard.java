/*
 * Decides whether a ViolationCase's status records break a driving, on-duty or window limit. It
 * sums durations per status in sorted order while tracking up to two qualifying sleeper rests.
 * Active open cases, active isNorthCanada cases and inactive cases each take their own copy of the
 * scan; inactive ones need 14400 per sleeper rest, the others 7200. A broken limit appends a code
 * and yields true; a kept pair, a final rest, a rest of 32400 or more, an oversized window or the
 * list's end yields false. Each scanning path then refreshes the notify flags and may send a 306
 * notice.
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

public final class LimitRuleStandard implements DistanceRule {

    /**
     * Returns true only when a limit was crossed, after appending its note. Active cases read the
     * list from copyRecords after sortRecords; inactive cases first gather violationCase.records
     * with addAll.
     */
    @Override
    public final boolean checkDistance(ViolationCase violationCase) {
        // An active case with a null or empty list returns false at the end of this block, leaving
        // the notify flags as they were.
        if (violationCase.isActive) {
            List<ChargeRecord> payments = violationCase.records;
            if (payments != null && payments.size() > 0) {
                ArrayList records = ListUtils.copyRecords(violationCase.records);
                ComplianceUtil.sortRecords(records);
                boolean closed = violationCase.isNorthCanada;
                boolean violated;
                // Open path: closed is false in this whole branch, so the closed ternaries below
                // always take their open values.
                if (!closed) {
                    // stage, version, priority and sequence are the off-duty, sleeper, driving and
                    // on-duty codes matched against entry.status.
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
                    // continue takes the next entry; a plain break exits with violated true; break
                    // scan and every other way out of the scan block reach violated = false.
                    while (true) {
                        scan: {
                            if (iterator.hasNext()) {
                                ChargeRecord entry = (ChargeRecord) iterator.next();
                                index++;
                                int type = entry.status;
                                // Non-rest entries always add to windowTotal; driving adds to
                                // driveTotal and onDutyTotal, on-duty to onDutyTotal only.
                                if (type != version && type != stage) {
                                    if (type == priority) {
                                        driveTotal += entry.duration;
                                    }
                                    if (type == priority || type == sequence) {
                                        onDutyTotal += entry.duration;
                                    }
                                    windowTotal += entry.duration;
                                } else {
                                    // index counts from 1, so a rest that is the last entry ends
                                    // the scan with no violation.
                                    if (index == recordCount) {
                                        break scan;
                                    }
                                    double duration = entry.duration;
                                    // Here one rest of 32400 or more, sleeper or off-duty, ends
                                    // the scan with no violation.
                                    if (duration >= 32400.0) {
                                        break scan;
                                    }
                                    // Keep this test ahead of the empty-slot one, or the entry
                                    // that sets firstRest would also fill secondRest. Sleeper
                                    // entries under 7200 count into windowTotal instead.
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
                                    // Off-duty entries fill no slot and count into windowTotal.
                                    if (type == stage) {
                                        windowTotal += duration;
                                    }
                                    // Two long rests too short together: keep the longer one, count the shorter as time in the window
                                    if (firstRestFound != 0 && secondRestFound != 0 && firstRest + secondRest < 32400.0) {
                                        // Example: 10000 and 20000 sum to 30000, under 32400, so
                                        // 10000 joins windowTotal and firstRest becomes 20000;
                                        // 12000 and 21000 sum to 33000 and stay as a kept pair.
                                        if (secondRest > firstRest) {
                                            windowTotal += firstRest;
                                            firstRest = secondRest;
                                        } else {
                                            windowTotal += secondRest;
                                        }
                                        // firstRestFound stays 1, so the next qualifying sleeper
                                        // entry is paired with the rest kept here.
                                        secondRestFound = 0;
                                        secondRest = 0.0;
                                    }
                                }
                                // Flagged: driveTotal over 54000 or onDutyTotal over 61200 appends
                                // 239, and exits the loop with true.
                                if (flagged && !closed) {
                                    if (driveTotal > 54000.0 || onDutyTotal > 61200.0) {
                                        violationCase.appendNote("239,");
                                        violated = true;
                                        break;
                                    }
                                } else {
                                    String note;
                                    // Unflagged: driveTotal over 780 * 60 = 46800 appends 408,,
                                    // else onDutyTotal over 900 * 60 = 54000 appends 409,; one
                                    // note at most per pass.
                                    if (driveTotal > (closed ? 900.0 : 780.0) * 60.0) {
                                        note = closed ? "227," : "408,";
                                        violationCase.appendNote(note);
                                        violated = true;
                                        break;
                                    }
                                    if (onDutyTotal > (closed ? 1080.0 : 900.0) * 60.0) {
                                        note = closed ? "228," : "409,";
                                        violationCase.appendNote(note);
                                        violated = true;
                                        break;
                                    }
                                }
                                // Window limit 900 * 60 = 54000, or 1020 * 60 = 61200 when
                                // flagged. Example: unflagged with no pair, windowTotal 50000
                                // continues and 55000 ends the scan with false.
                                if ((firstRestFound == 0 || secondRestFound == 0) && !(windowTotal > (closed ? 1200.0 : flagged ? 1020.0 : 900.0) * 60.0)) {
                                    continue;
                                }
                            }
                        }
                        violated = false;
                        break;
                    }
                    // Driving time left: the limit is 54000 flagged or 46800 unflagged, so
                    // driveTotal 45000 unflagged leaves 1800; it goes negative after a driving
                    // violation.
                    double remaining = (flagged && !closed ? 54000.0 : (closed ? 900.0 : 780.0) * 60.0) - driveTotal;
                    // Each flag is set from its own threshold with a shared tolerance of 120. The
                    // notice is sent if any flag, or notificationDue, is set.
                    violationCase.notify2ndDue = ComplianceUtil.isWithinWarning(remaining, 1800.0, 120.0);
                    violationCase.notify3rdDue = ComplianceUtil.isWithinWarning(remaining, 1200.0, 120.0);
                    violationCase.notify4thDue = ComplianceUtil.isWithinWarning(remaining, 600.0, 120.0);
                    boolean merged = violationCase.notify5thDue = ComplianceUtil.isWithinWarning(remaining, 3600.0, 120.0);
                    // If nothing is due the result returns at once; otherwise notifyRemaining gets
                    // remaining and 306 first. The notice never changes violated.
                    if (!violationCase.notificationDue && !violationCase.notify2ndDue && !violationCase.notify3rdDue && !violationCase.notify4thDue && !merged) {
                        return violated;
                    }
                    ComplianceUtil.notifyRemaining(violationCase, remaining, 306);
                    return violated;
                }
                // isNorthCanada path: fixed limits regardless of isFlagged, and pairs merge below
                // 28800 while a rest of 32400 or more still ends the scan.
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
                // No break inside this scan leaves the loop: each outcome sets violated, falls
                // through to the notify step and then breaks; only continue starts another pass.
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
                                // A final rest entry or a rest of 32400 or more ends the scan with
                                // no violation.
                                if (index == recordCount) {
                                    violated = false;
                                    break scan;
                                }
                                double duration = entry.duration;
                                if (duration >= 32400.0) {
                                    violated = false;
                                    break scan;
                                }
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
                                if (type == stage) {
                                    windowTotal += duration;
                                }
                                // Merge keeps the longer rest in firstRest and adds the shorter to
                                // windowTotal. Example: 9000 then 10000 sum to 19000, so 9000 is
                                // added and firstRest becomes 10000; 12000 then 8000 add 8000 and
                                // leave firstRest 12000.
                                if (firstRestFound != 0 && secondRestFound != 0 && firstRest + secondRest < 28800.0) {
                                    if (secondRest > firstRest) {
                                        windowTotal += firstRest;
                                    } else {
                                        windowTotal += secondRest;
                                        secondRest = firstRest;
                                    }
                                    // firstRest takes the longer rest in both branches, and the
                                    // slot is cleared so a later sleeper entry can pair with it.
                                    firstRest = secondRest;
                                    secondRest = 0.0;
                                    secondRestFound = 0;
                                }
                            }
                            String note;
                            // driveTotal over 54000 appends 227,, else onDutyTotal over 64800
                            // appends 228,; both fall to the notify step with true.
                            if (driveTotal > 54000.0) {
                                note = "227,";
                                violationCase.appendNote(note);
                                violated = true;
                            } else if (!(onDutyTotal > 64800.0)) {
                                // Both flags set means the merge above did not run, so the pair
                                // sums to 28800 or more; reportSplitRest gets it and the scan ends
                                // with no violation.
                                if (firstRestFound != 0 && secondRestFound != 0) {
                                    if (firstRest + secondRest >= 28800.0) {
                                        ComplianceUtil.reportSplitRest(firstRest, secondRest, null);
                                    }
                                } else if (!(windowTotal > 72000.0)) {
                                    continue;
                                }
                                violated = false;
                            } else {
                                note = "228,";
                                violationCase.appendNote(note);
                                violated = true;
                            }
                        } else {
                            // End of the list without a decision: no violation.
                            violated = false;
                        }
                    }
                    // Driving time left uses the fixed 54000; flags and the 306 notice follow the
                    // open path.
                    double remaining = 54000.0 - driveTotal;
                    violationCase.notify2ndDue = ComplianceUtil.isWithinWarning(remaining, 1800.0, 120.0);
                    violationCase.notify3rdDue = ComplianceUtil.isWithinWarning(remaining, 1200.0, 120.0);
                    violationCase.notify4thDue = ComplianceUtil.isWithinWarning(remaining, 600.0, 120.0);
                    boolean merged = violationCase.notify5thDue = ComplianceUtil.isWithinWarning(remaining, 3600.0, 120.0);
                    if (!violationCase.notificationDue && !violationCase.notify2ndDue && !violationCase.notify3rdDue && !violationCase.notify4thDue && !merged) {
                        break;
                    }
                    ComplianceUtil.notifyRemaining(violationCase, remaining, 306);
                    break;
                }
                return violated;
            }
            return false;
        }
        // Inactive cases are scanned the same way as the active open path, but the rest threshold
        // is 14400. records is assumed to be non-null here.
        ArrayList records = new ArrayList<>();
        records.addAll(violationCase.records);
        int stage = violationCase.offDutyStatus;
        int version = violationCase.sleeperStatus;
        int priority = violationCase.drivingStatus;
        int sequence = violationCase.onDutyStatus;
        boolean closed = violationCase.isNorthCanada;
        boolean flagged = violationCase.isFlagged;
        // An empty list returns false before any notify flag is written.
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
            // violated is 1 for a limit break and 0 otherwise.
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
                            if (duration >= 32400.0) {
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
                                secondRestFound = 0;
                                secondRest = 0.0;
                            }
                        }
                        // Flagged and not closed: 54000 driving or 61200 on-duty with 239,.
                        // Otherwise closed uses 54000 and 1080 * 60 = 64800 with 227, and 228,,
                        // and open uses 46800 and 54000 with 408, and 409,.
                        if (flagged && !closed) {
                            if (driveTotal > 54000.0 || onDutyTotal > 61200.0) {
                                violationCase.appendNote("239,");
                                violated = 1;
                                break;
                            }
                        } else {
                            String note;
                            if (driveTotal > (closed ? 900.0 : 780.0) * 60.0) {
                                note = closed ? "227," : "408,";
                                violationCase.appendNote(note);
                                violated = 1;
                                break;
                            }
                            if (onDutyTotal > (closed ? 1080.0 : 900.0) * 60.0) {
                                note = closed ? "228," : "409,";
                                violationCase.appendNote(note);
                                violated = 1;
                                break;
                            }
                        }
                        // Window limit: 72000 closed, 61200 flagged, 54000 unflagged; a kept pair
                        // or a larger window ends the scan with false.
                        if ((firstRestFound == 0 || secondRestFound == 0) && !(windowTotal > (closed ? 1200.0 : flagged ? 1020.0 : 900.0) * 60.0)) {
                            continue;
                        }
                    }
                }
                violated = 0;
                break;
            }
            // Flagged open and closed cases both use 54000 here, unflagged open cases 46800.
            double remaining = (flagged && !closed ? 54000.0 : (closed ? 900.0 : 780.0) * 60.0) - driveTotal;
            violationCase.notify2ndDue = ComplianceUtil.isWithinWarning(remaining, 1800.0, 120.0);
            violationCase.notify3rdDue = ComplianceUtil.isWithinWarning(remaining, 1200.0, 120.0);
            violationCase.notify4thDue = ComplianceUtil.isWithinWarning(remaining, 600.0, 120.0);
            boolean merged = violationCase.notify5thDue = ComplianceUtil.isWithinWarning(remaining, 3600.0, 120.0);
            if (violationCase.notificationDue || violationCase.notify2ndDue || violationCase.notify3rdDue || violationCase.notify4thDue || merged) {
                ComplianceUtil.notifyRemaining(violationCase, remaining, 306);
            }
            // Flags are refreshed above whatever the outcome; only then does a limit break return
            // true.
            if (violated != 0) {
                return true;
            }
        }
        return false;
    }
}
