/*
 * Decides whether a violation case counts as short haul by walking its sorted log records in
 * passes. Each pass scans for the next qualifying off-duty period, either one rest long enough on
 * its own or a split built from a shorter and a longer rest, and picks the work record where that
 * period starts. The log is then trimmed past that record and the next pass runs on the rest. The
 * first pass's start coordinates are compared by great-circle distance with each pass's following
 * record, against the ShortHaulEligDistance setting. A rest long enough for a cycle restart
 * returns true at once, while an exception record or a distance at or over the limit returns
 * false.
 */
package app.routing;

import app.eld.util.ComplianceUtil;
import app.eld.util.RouteUtils;
import app.eld.util.Settings2;
import app.hos.HosRules;
import app.obd.ChargeRecord;
import app.obd.ViolationCase;
import app.rules.RouteFilter;
import support.ListUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class ShortHaulChecker implements RouteFilter {
    /**
     * Returns false when the case has no records or when the first record after sorting has a
     * cycle id other than 3 or 4; otherwise the pass loop decides.
     */
    @Override
    public final boolean matches(ViolationCase c) {
        ArrayList list = new ArrayList<>();
        list.addAll(c.records);
        // The two statuses that count as rest; a record with any other status is treated as a work
        // record and resets the rest being built.
        int stage = c.offDutyStatus;
        int version = c.sleeperStatus;
        int size = list.size();
        // Scan position within remaining; set back to 0 before every new pass.
        int index = 0;
        if (size > 0) {
            // Sorting and all later removals act on these new lists, not on the c.records list
            // itself.
            ArrayList records = ListUtils.copyRecords(list);
            ComplianceUtil.sortRecords(records);
            int t = ((ChargeRecord) records.get(0)).cycleId;
            if (t == 3 || t == 4) {
                // Limit in kilometres, read from settings with a default of 2; a value that is not
                // an integer makes Integer.parseInt throw NumberFormatException.
                int maxDistance = Integer.parseInt(Settings2.getInstance().getValue("ShortHaulEligDistance") != null
                        ? Settings2.getInstance().getValue("ShortHaulEligDistance") : "2");
                // This iterator is never advanced, so hasNext only shows that the sorted list was
                // non-empty; the loop actually ends through the returns and breaks below or when a
                // pass leaves no records.
                Iterator iterator = records.iterator();
                String startLatitude = "";
                String startLongitude = "";
                String endLatitude = "";
                String endLongitude = "";
                // Counts passes; pass 1 supplies the origin coordinates and a seventh pass that
                // finds a period ends the walk.
                int pass = 0;
                // Becomes true once a pass gets through the distance step without going over the
                // limit.
                boolean eligible = false;
                while (true) {
                    if (iterator.hasNext()) {
                        // Each pass rescans a fresh copy of what remains of the log.
                        ArrayList remaining = new ArrayList<>();
                        remaining.addAll(records);
                        pass++;
                        boolean halfTimeNotifications = HosRules.enableHalfTimeLeftConsecOnDutyNotifications;
                        int remainingSize = remaining.size();
                        // segmentStart and segmentNext hold the work record before the rest being
                        // built and its successor; candidateStart and candidateNext hold the
                        // latest work record and its successor, used when a split's second part
                        // moves the start.
                        ChargeRecord segmentStart = new ChargeRecord();
                        ChargeRecord segmentNext = new ChargeRecord();
                        ChargeRecord candidateStart = new ChargeRecord();
                        ChargeRecord candidateNext = new ChargeRecord();
                        int remainingCount = remaining.size();
                        ChargeRecord endRecord = null;
                        ChargeRecord startRecord;
                        int cycleRestart;
                        int hasDefault;
                        // Leaves with startRecord, endRecord, cycleRestart and hasDefault set;
                        // hasDefault 1 means a short-haul exception record was reached.
                        findRest: {
                            if (remainingCount > 0) {
                                // firstRest and longRest hold the short and long parts of a split;
                                // restTotal sums consecutive rests since the last work record
                                // until both parts are found, and secondRest does the same after
                                // that.
                                double firstRest = 0.0;
                                double secondRest = 0.0;
                                double restTotal = 0.0;
                                double longRest = 0.0;
                                int shortRestFound = 0;
                                int longRestFound = 0;
                                int splitBroken = 0;
                                int longRestCount = 0;
                                int stageLongRest = 0;
                                double duration;
                                while (true) {
                                    if (index < remaining.size()) {
                                        ChargeRecord record = (ChargeRecord) remaining.get(index);
                                        // An exception record anywhere in the scanned part ends
                                        // the whole check with false.
                                        if (record.isShortHaulException) {
                                            startRecord = null;
                                            cycleRestart = 0;
                                            hasDefault = 1;
                                            break findRest;
                                        }
                                        int type = record.status;
                                        // Before both split parts exist, a work record becomes the
                                        // new period start and clears restTotal; after that only
                                        // the candidate pair moves and secondRest restarts.
                                        if (type != version && type != stage) {
                                            if (shortRestFound != 0 && longRestFound != 0) {
                                                if (remainingSize > index + 1) {
                                                    // The successor is read only when one exists;
                                                    // otherwise the earlier value is kept.
                                                    candidateNext = (ChargeRecord) remaining.get(index + 1);
                                                }
                                                secondRest = 0.0;
                                            } else {
                                                if (remainingSize > index + 1) {
                                                    int next = index + 1;
                                                    segmentNext = (ChargeRecord) remaining.get(next);
                                                    candidateNext = (ChargeRecord) remaining.get(next);
                                                }
                                                segmentStart = record;
                                                restTotal = 0.0;
                                            }
                                            candidateStart = record;
                                        } else {
                                            long length = record.duration;
                                            duration = length;
                                            // Durations are in seconds; one rest reaching
                                            // minConsecutiveOffDutyHours ends the scan by itself,
                                            // with the work record before it as the start.
                                            if (duration >= HosRules.minConsecutiveOffDutyHours * 60.0 * 60.0) {
                                                // A rest that also reaches cycleRestartHours makes
                                                // matches return true right after this block.
                                                cycleRestart = duration >= HosRules.cycleRestartHours * 60.0 * 60.0 ? 1 : 0;
                                                endRecord = segmentStart;
                                                break;
                                            }
                                            // rests of 2 to 7 hours and of 7 hours or more count towards a split period
                                            if (length >= 7200L) {
                                                if (length >= 7200L && length < 25200L) {
                                                    if (shortRestFound != 0 && longRestFound != 0) {
                                                        secondRest += duration;
                                                    } else {
                                                        restTotal += duration;
                                                    }
                                                }
                                                // A stage rest of 7 hours or more is not added to
                                                // any total; it only flags that the split being
                                                // built is thrown away below.
                                                if (type == stage && length >= 25200L
                                                        && (shortRestFound == 0 || longRestFound == 0)) {
                                                    stageLongRest = 1;
                                                }
                                                // Only version rests of 7 hours or more add to the
                                                // totals and raise longRestCount.
                                                if (length >= 25200L && type == version) {
                                                    if (shortRestFound != 0 && longRestFound != 0) {
                                                        secondRest += duration;
                                                    } else {
                                                        restTotal += duration;
                                                        longRestCount++;
                                                    }
                                                }
                                            }
                                        }
                                        if (shortRestFound != 0 && longRestFound != 0) {
                                            // Once both parts are found, a later secondRest of 7
                                            // hours clears splitBroken, while one of 2 to 7 hours
                                            // moves the start to the latest work record and
                                            // becomes the new short part.
                                            if (secondRest >= 25200.0) {
                                                splitBroken = 0;
                                            } else if (secondRest >= 7200.0) {
                                                segmentStart = candidateStart;
                                                segmentNext = candidateNext;
                                                firstRest = secondRest;
                                            }
                                        } else {
                                            if (restTotal >= 25200.0) {
                                                // Two or more long version rests inside restTotal
                                                // count as a full split at once; a single one only
                                                // becomes the long part.
                                                if (longRestCount > 1) {
                                                    firstRest = restTotal;
                                                    shortRestFound = 1;
                                                    longRestFound = 1;
                                                    splitBroken = 0;
                                                } else {
                                                    longRest = restTotal;
                                                    longRestFound = 1;
                                                }
                                            } else if (restTotal >= 7200.0) {
                                                firstRest = restTotal;
                                                shortRestFound = 1;
                                            }
                                            // The flagged stage rest clears both parts once
                                            // restTotal reaches 2 hours.
                                            if (stageLongRest != 0 && restTotal >= 7200.0) {
                                                firstRest = 0.0;
                                                longRest = 0.0;
                                                shortRestFound = 0;
                                                longRestFound = 0;
                                                stageLongRest = 0;
                                            }
                                            // Example: a 3-hour rest gives firstRest 10800, then
                                            // after a work record a 7.5-hour version rest gives
                                            // longRest 27000; the 37800-second sum ends the scan
                                            // only if it reaches minConsecutiveOffDutyHours*3600,
                                            // otherwise the short part is dropped and the split is
                                            // marked broken.
                                            if (shortRestFound != 0 && longRestFound != 0 && splitBroken == 0
                                                    && longRest + firstRest < HosRules.minConsecutiveOffDutyHours * 60.0 * 60.0) {
                                                firstRest = 0.0;
                                                shortRestFound = 0;
                                                splitBroken = 1;
                                            }
                                        }
                                        // A long part with no short part found before it marks the
                                        // split broken, so the scan goes on.
                                        if (shortRestFound == 0 && longRestFound != 0 && splitBroken == 0) {
                                            splitBroken = 1;
                                        }
                                        // Scanning continues until both parts are found and the
                                        // split is not marked broken.
                                        if (longRestFound == 0 || shortRestFound == 0 || splitBroken != 0) {
                                            index++;
                                            continue;
                                        }
                                    }
                                    // Reached both for a complete split and when the scan runs
                                    // past the last record; in the second case the parts may not
                                    // add up and are tested next.
                                    endRecord = segmentStart;
                                    duration = longRest;
                                    cycleRestart = 0;
                                    break;
                                }
                                // If the rests fall short of the minimum, the latest candidate
                                // pair replaces the chosen start and its successor.
                                if (duration + firstRest < HosRules.minConsecutiveOffDutyHours * 60.0 * 60.0) {
                                    endRecord = candidateStart;
                                    segmentNext = candidateNext;
                                }
                            } else {
                                segmentNext = null;
                                cycleRestart = 0;
                            }
                            // startRecord is the chosen period start and endRecord the record
                            // right after it; both are null only when nothing remained to scan.
                            startRecord = endRecord;
                            hasDefault = 0;
                            endRecord = segmentNext;
                        }
                        // Exception record: leave the outer loop and return false.
                        if (hasDefault != 0) {
                            break;
                        }
                        if (cycleRestart != 0) {
                            return true;
                        }
                        if (startRecord != null) {
                            // drop the records up to and including the matched period
                            Iterator remainingIterator = remaining.iterator();
                            int matched = 0;
                            while (remainingIterator.hasNext()) {
                                ChargeRecord record = (ChargeRecord) remainingIterator.next();
                                // Records are matched by reference on startDateTime or by equal
                                // DriverLogId (entries not yet saved on the server all hold 0);
                                // every record up to and including the run of matches is removed.
                                if (startRecord.startDateTime == record.startDateTime
                                        || (record.recordId != 0L && startRecord.recordId == record.recordId)) {
                                    remainingIterator.remove();
                                    matched = 1;
                                    continue;
                                }
                                // Non-matching records are removed as well, including the first
                                // one after the matched run just before the loop stops; if nothing
                                // matches, the whole list is emptied.
                                remainingIterator.remove();
                                if (matched != 0) {
                                    break;
                                }
                            }
                            // With nothing left, the start record itself gives the end
                            // coordinates.
                            if (remaining.size() == 0) {
                                endRecord = startRecord;
                            }
                            // Only the first pass's start is the origin; later passes only move
                            // the end point.
                            if (pass == 1) {
                                startLatitude = startRecord.latitude;
                                startLongitude = startRecord.longitude;
                            }
                            if (endRecord != null) {
                                endLatitude = endRecord.latitude;
                                endLongitude = endRecord.longitude;
                            }
                            if (pass < 360) {
                                // Missing, empty or non-numeric coordinates skip the distance
                                // test, and the pass still sets eligible.
                                if (startLatitude != null && !startLatitude.isEmpty()
                                        && startLongitude != null && !startLongitude.isEmpty()
                                        && endLatitude != null && !endLatitude.isEmpty()
                                        && endLongitude != null && !endLongitude.isEmpty()
                                        && RouteUtils.isNumeric(startLatitude) && RouteUtils.isNumeric(startLongitude)
                                        && RouteUtils.isNumeric(endLatitude) && RouteUtils.isNumeric(endLongitude)) {
                                    double lat1 = Double.valueOf(startLatitude);
                                    double lon1 = Double.valueOf(startLongitude);
                                    double lat2 = Double.valueOf(endLatitude);
                                    double lon2 = Double.valueOf(endLongitude);
                                    // haversine distance in kilometres
                                    double halfLatDelta = (lat2 - lat1) * 0.017453292519943295 / 2.0;
                                    double sinHalfLat = Math.sin(halfLatDelta);
                                    double latTerm = Math.sin(halfLatDelta) * sinHalfLat;
                                    double cosLat1 = Math.cos(lat1 * 0.017453292519943295);
                                    double cosProduct = Math.cos(lat2 * 0.017453292519943295) * cosLat1;
                                    double halfLonDelta = (lon2 - lon1) * 0.017453292519943295 / 2.0;
                                    double lonPartial = Math.sin(halfLonDelta) * cosProduct;
                                    double haversine = Math.sin(halfLonDelta) * lonPartial + latTerm;
                                    // A distance equal to or above maxDistance, or a NaN result,
                                    // leaves the outer loop so matches returns false.
                                    if (!(6371 * (Math.atan2(Math.sqrt(haversine), Math.sqrt(1.0 - haversine)) * 2.0)
                                            < maxDistance)) {
                                        break;
                                    }
                                }
                                eligible = true;
                            }
                            // A seventh pass that reaches this point returns the result without
                            // examining the rest of the log.
                            if (pass == 7) {
                                return eligible;
                            }
                            // The next pass starts from the trimmed list.
                            records = remaining;
                        }
                        // Leftover records are rescanned from index 0; with none left the loop
                        // falls through to return eligible.
                        if (remaining.size() != 0) {
                            index = 0;
                            continue;
                        }
                    }
                    return eligible;
                }
            }
        }
        // Reached for an empty record list, a first cycle id other than 3 or 4, an exception
        // record or a distance at or over the limit.
        return false;
    }
}
