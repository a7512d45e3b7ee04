/*
 * Runs Canadian hours-of-service limit checks on a ViolationCase and groups duty records for the
 * shared engine. Each check copies and sorts the case's records newest first, so the checks here
 * never reorder c.records. It then totals durations per day, since the last rest or per cycle, and
 * stores the remaining seconds on the case. Past a limit it appends a code; otherwise it raises
 * the due warnings. evaluateViolations and summarize turn the appended codes into flags and a
 * status, so they have to run after the checks.
 */
package support;

import app.eld.util.ComplianceUtil;
import app.eld.util.HoursBreakdown;
import app.eld.util.RouteUtils;
import app.hos.HosRules;
import app.obd.ChargeRecord;
import app.obd.ViolationCase;
import app.timelimit.rules.AlternateComplianceRuleChecker;
import app.timelimit.rules.CanadaDeferralChecker;
import app.timelimit.rules.ComplianceRuleChecker;
import app.timelimit.rules.CycleRemainingCalculator;
import app.timelimit.rules.LimitRuleSelector;
import app.timelimit.rules.LimitRuleStandard;
import app.timelimit.rules.OffDutyRestChecker;

import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.joda.time.DateTime;

/**
 * The Canadian hours-of-service checks that the rule checkers route to, and the record-list steps
 * the engine shares. Each check walks a newest-first copy of the case's records, appends its
 * violation code to violationCodes, sets the remaining-time warning flags and hands a due warning
 * on with ComplianceUtil.notifyRemaining. Times are seconds; limits south of 60 / north of 60
 * (isNorthCanada), +2 h with the adverse conditions exception (isFlagged).
 * Codes: 410/430 daily driving, 413/432 daily on duty, 414 daily off duty, 416/433 16 h (20 h)
 * window after 8 consecutive hours off, 411/429 cycle 1, 412 cycle 2, 417 no 24 h off in 14 days.
 */
public final class ListUtils {
    /**
     * Eight hours in seconds: the consecutive rest that ends the walk back through the 16-hour
     * window.
     */
    public static final double EIGHT_HOURS = 28800.0;

    /** A new list holding the same records. */
    public static ArrayList<ChargeRecord> copyRecords(List<ChargeRecord> records) {
        return new ArrayList<>(records);
    }

    /**
     * Joins neighbouring records of the same status into one (copies; the originals are left as
     * they are). Personal conveyance counts as off duty. The result is newest first.
     */
    public static ArrayList<ChargeRecord> groupEvents(List<ChargeRecord> records) {
        ArrayList<ChargeRecord> sorted = copyRecords(records);
        ComplianceUtil.sortRecords(sorted);
        ArrayList<ChargeRecord> grouped = new ArrayList<>();
        // newer is the group built last, which lies later in time than the record being read, so a
        // match extends that group backwards.
        ChargeRecord newer = null;
        for (ChargeRecord record : sorted) {
            // Personal conveyance is mapped to status 1 before comparing, so a personal record
            // joins an adjoining status-1 run.
            int status = record.isPersonal ? 1 : record.status;
            if (newer != null && newer.status == status) {
                // Joining moves the group's start back to the older record's and takes its
                // recordId, while the end time stays the newest one's. For example, driving
                // 09:00-10:00 and 10:00-11:00 become one 09:00-11:00 record of 7200 s carrying the
                // older record's id.
                newer.duration += record.duration;
                newer.startDateTime = record.startDateTime;
                newer.utcStartDateTime = record.utcStartDateTime;
                newer.recordId = record.recordId;
                continue;
            }
            // Records are copied before editing, so the caller's records keep their own durations
            // and start times.
            newer = copyOf(record);
            newer.status = status;
            grouped.add(newer);
        }
        return grouped;
    }

    /**
     * Field-by-field copy; a field added to ChargeRecord and not copied here is lost on grouped
     * records.
     */
    static ChargeRecord copyOf(ChargeRecord record) {
        ChargeRecord copy = new ChargeRecord();
        copy.recordId = record.recordId;
        copy.driverId = record.driverId;
        copy.duration = record.duration;
        copy.utcStartDateTime = record.utcStartDateTime;
        copy.utcEndDateTime = record.utcEndDateTime;
        copy.startDateTime = record.startDateTime;
        copy.endDateTime = record.endDateTime;
        copy.status = record.status;
        copy.latitude = record.latitude;
        copy.cycleId = record.cycleId;
        copy.longitude = record.longitude;
        copy.isCycleChanged = record.isCycleChanged;
        copy.isShortHaulException = record.isShortHaulException;
        copy.isPersonal = record.isPersonal;
        copy.isDeleted = record.isDeleted;
        copy.isAdverseException = record.isAdverseException;
        return copy;
    }

    /**
     * Rest means off duty, sleeper, or any personal conveyance record whatever its status.
     */
    static boolean isRest(ViolationCase c, ChargeRecord record) {
        return record.status == c.offDutyStatus || record.status == c.sleeperStatus || record.isPersonal;
    }

    /**
     * Only driving and on-duty records count as work; a record of any other status is neither rest
     * nor work.
     */
    static boolean isWork(ViolationCase c, ChargeRecord record) {
        return !isRest(c, record) && (record.status == c.drivingStatus || record.status == c.onDutyStatus);
    }

    /**
     * Newest-first copy of the case's records; callers check for null or empty before dayStart
     * reads index 0.
     */
    static ArrayList<ChargeRecord> sorted(ViolationCase c) {
        ArrayList<ChargeRecord> records = copyRecords(c.records);
        ComplianceUtil.sortRecords(records);
        return records;
    }

    /** Local start of the newest record's day, shifted by dayOffset days. */
    static DateTime dayStart(ArrayList<ChargeRecord> records, int dayOffset) {
        // Uses the first record of the newest-first list, so the list must be non-empty. For
        // example, dayOffset -1 gives midnight of the day before.
        return records.get(0).startDateTime.withTimeAtStartOfDay().plusDays(dayOffset);
    }

    static double extra(ViolationCase c) {
        // Adverse conditions add 2 hours (7200 s) to every limit in this class.
        return c.isFlagged ? 7200.0 : 0.0;
    }

    /**
     * Sets the 30/20/10/60-minute flags from remaining and hands the notification on when one is
     * due.
     */
    static void warn(ViolationCase c, double remaining, int notificationType) {
        // The flags are recomputed on every call, so each check overwrites the flags left by the
        // one before. notificationDue is read here but never set.
        c.notify2ndDue = ComplianceUtil.isWithinWarning(remaining, 1800.0, 120.0);
        c.notify3rdDue = ComplianceUtil.isWithinWarning(remaining, 1200.0, 120.0);
        c.notify4thDue = ComplianceUtil.isWithinWarning(remaining, 600.0, 120.0);
        c.notify5thDue = ComplianceUtil.isWithinWarning(remaining, 3600.0, 120.0);
        if (c.notificationDue || c.notify2ndDue || c.notify3rdDue || c.notify4thDue || c.notify5thDue) {
            ComplianceUtil.notifyRemaining(c, remaining, notificationType);
        }
    }

    static boolean breach(ViolationCase c, String code) {
        // Codes are appended with a trailing comma, for example "410,413,", which hasAny relies
        // on.
        c.appendNote(code + ",");
        return true;
    }

    /** Seconds of driving (status driving) or work (driving and on duty) in the newest record's day. */
    static double dayTotal(ViolationCase c, ArrayList<ChargeRecord> records, boolean drivingOnly, int dayOffset) {
        DateTime from = dayStart(records, dayOffset);
        DateTime to = from.plusDays(1);
        double total = 0.0;
        for (ChargeRecord record : records) {
            // Records belong to the day their start falls in, [midnight, next midnight); a record
            // crossing midnight counts wholly to its start day.
            if (record.startDateTime.isBefore(from) || !record.startDateTime.isBefore(to)) {
                continue;
            }
            // Driving-only totals leave out personal conveyance even when its status is driving.
            if (drivingOnly ? record.status == c.drivingStatus && !record.isPersonal : isWork(c, record)) {
                total += record.duration;
            }
        }
        return total;
    }

    // --- daily driving (13 h, north 15 h) ---------------------------------------------------

    public static boolean isExcessiveDriving(ViolationCase c) {
        if (c.records == null || c.records.isEmpty()) {
            return false;
        }
        ArrayList<ChargeRecord> records = sorted(c);
        // South of 60 the limit is 46800 s (13 h), north 54000 s (15 h). For example, 45000 s
        // driven in the south leaves 1800 s, which warn receives as 30 minutes left.
        double limit = (c.isNorthCanada ? 54000.0 : 46800.0) + extra(c);
        double driving = dayTotal(c, records, true, 0);
        c.drivingRemaining = Math.max(0.0, limit - driving);
        // Over the limit the code is appended, remaining is clamped to 0 and no warning is raised.
        if (driving > limit) {
            return breach(c, c.isNorthCanada ? "430" : "410");
        }
        warn(c, limit - driving, 121);
        return false;
    }

    // --- daily on duty (14 h, north 18 h) ---------------------------------------------------

    static boolean dailyOnDuty(ViolationCase c, ArrayList<ChargeRecord> records, boolean north) {
        // 50400 s is 14 h and 64800 s is 18 h, each plus 2 h under adverse conditions.
        double limit = (north ? 64800.0 : 50400.0) + extra(c);
        double work = dayTotal(c, records, false, 0);
        c.onDutyRemaining = Math.max(0.0, limit - work);
        if (work > limit) {
            return breach(c, north ? "432" : "413");
        }
        warn(c, limit - work, 122);
        return false;
    }

    /**
     * Callers pass a non-empty newest-first list. This variant always uses the southern limit and
     * checkClosedCase the northern one, while checkCase picks between them from isNorthCanada.
     */
    public static boolean checkOpenCase(ViolationCase c, ArrayList<ChargeRecord> records) {
        return dailyOnDuty(c, records, false);
    }

    public static boolean checkClosedCase(ViolationCase c, ArrayList<ChargeRecord> records) {
        return dailyOnDuty(c, records, true);
    }

    public static boolean checkInactiveCase(ViolationCase c) {
        return checkCase(c);
    }

    public static boolean checkCase(ViolationCase c) {
        if (c.records == null || c.records.isEmpty()) {
            return false;
        }
        return dailyOnDuty(c, sorted(c), c.isNorthCanada);
    }

    // --- daily off duty (10 h in the day before the newest one) ------------------------------

    /**
     * The last full day needs 10 hours off duty; a deferral on record (hasDeferral) leaves it to
     * CanadaDeferralChecker. For the current day offDutyRemaining is what is still to be taken and
     * the warning counts down the time left in the day beyond it.
     */
    public static boolean isViolated(ViolationCase c) {
        if (c.records == null || c.records.isEmpty()) {
            return false;
        }
        ArrayList<ChargeRecord> records = sorted(c);
        DateTime yesterday = dayStart(records, -1);
        DateTime today = dayStart(records, 0);
        double offYesterday = 0.0;
        double offToday = 0.0;
        boolean coversYesterday = false;
        for (ChargeRecord record : records) {
            // A record starting at or before yesterday's midnight shows the records span the whole
            // previous day; without one, the 414 check is skipped.
            if (!record.startDateTime.isAfter(yesterday)) {
                coversYesterday = true;
            }
            if (!isRest(c, record)) {
                continue;
            }
            // Rest starting today counts toward today, and rest starting in [yesterday, today)
            // toward yesterday; older rest is ignored.
            if (!record.startDateTime.isBefore(today)) {
                offToday += record.duration;
            } else if (!record.startDateTime.isBefore(yesterday)) {
                offYesterday += record.duration;
            }
        }
        c.offDutyRemaining = Math.max(0.0, 36000.0 - offToday);
        // 36000 s is 10 h. For example, 9 h off yesterday with no deferral appends 414.
        if (coversYesterday && !c.hasDeferral && offYesterday < 36000.0) {
            return breach(c, "414");
        }
        // The warning value is the time left until midnight after the newest record ends, minus
        // the rest still owed. For example, ending at 12:00 with 3 h off today gives 43200 - 25200
        // = 18000 s.
        double dayLeft = (today.plusDays(1).getMillis() - records.get(0).endDateTime.getMillis()) / 1000.0;
        warn(c, dayLeft - c.offDutyRemaining, 123);
        return false;
    }

    // --- 16 h window (north 20 h) after 8 consecutive hours off -----------------------------

    /** Seconds since the end of the last 8 consecutive hours off (rest records joined). */
    static double sinceEightHoursOff(ViolationCase c, ArrayList<ChargeRecord> records) {
        double elapsed = 0.0;
        double rest = 0.0;
        // Walking newest first, consecutive rest is collected. A work record folds that rest into
        // elapsed and starts over, so breaks shorter than 8 h count inside the window.
        for (ChargeRecord record : records) {
            if (isRest(c, record)) {
                rest += record.duration;
                if (rest >= EIGHT_HOURS) {
                    // The qualifying rest itself is not counted. For example, 1 h off, 5 h
                    // driving, then 9 h off gives 21600 s. With no 8-hour rest at all, the whole
                    // history is returned.
                    return elapsed;
                }
            } else {
                elapsed += rest + record.duration;
                rest = 0.0;
            }
        }
        return elapsed + rest;
    }

    static boolean window(ViolationCase c, ArrayList<ChargeRecord> records, boolean north) {
        if (records.isEmpty()) {
            return false;
        }
        // 57600 s is 16 h and 72000 s is 20 h, plus 2 h under adverse conditions.
        double limit = (north ? 72000.0 : 57600.0) + extra(c);
        double elapsed = sinceEightHoursOff(c, records);
        c.windowRemaining = Math.max(0.0, limit - elapsed);
        // Exceeding the window is a breach only while the newest record is driving; otherwise
        // remaining is 0 and warn receives a negative value.
        if (elapsed > limit && records.get(0).status == c.drivingStatus) {
            return breach(c, north ? "433" : "416");
        }
        warn(c, limit - elapsed, 124);
        return false;
    }

    public static boolean isRestPeriod(ViolationCase c) {
        // A null list gives false here and an empty one is caught in window, so this entry point
        // takes the case as it stands.
        return c.records != null && window(c, sorted(c), c.isNorthCanada);
    }

    /**
     * These variants take a newest-first list from the caller and fix the southern limit; the
     * Closed variants fix the northern one.
     */
    public static boolean isOpenDuration(ViolationCase c, ArrayList<ChargeRecord> records) {
        return window(c, records, false);
    }

    public static boolean isClosedDuration(ViolationCase c, ArrayList<ChargeRecord> records) {
        return window(c, records, true);
    }

    public static boolean isInactiveDuration(ViolationCase c) {
        return isRestPeriod(c);
    }

    public static boolean isOpenLimit(ViolationCase c, ArrayList<ChargeRecord> records) {
        return window(c, records, false);
    }

    public static boolean isClosedLimit(ViolationCase c, ArrayList<ChargeRecord> records) {
        return window(c, records, true);
    }

    public static boolean isInactiveLimit(ViolationCase c) {
        return isRestPeriod(c);
    }

    // --- cycles ------------------------------------------------------------------------------

    /**
     * Work in the last days (counting the newest record's day) back to a reset of resetSeconds
     * consecutive off duty or a cycle change; fills cycleTotal and cycleRemaining.
     */
    static boolean cycle(ViolationCase c, int days, double limit, double resetSeconds, String code) {
        if (c.records == null || c.records.isEmpty()) {
            return false;
        }
        ArrayList<ChargeRecord> records = sorted(c);
        // The window starts at midnight days-1 days before the newest record's day. For example, 7
        // days means the newest day and the 6 before it.
        DateTime from = dayStart(records, 1 - days);
        double used = 0.0;
        double rest = 0.0;
        for (ChargeRecord record : records) {
            // Because the list is newest first, the first record starting before the window ends
            // the walk; a record reaching into the window from earlier is left out entirely.
            if (record.startDateTime.isBefore(from)) {
                break;
            }
            if (isRest(c, record)) {
                rest += record.duration;
                // Enough consecutive rest resets the cycle, and older work is not counted. Shorter
                // rest runs are cleared by the next work record.
                if (rest >= resetSeconds) {
                    break;
                }
            } else {
                rest = 0.0;
                if (isWork(c, record)) {
                    used += record.duration;
                }
            }
            // A cycle change stops the walk only after its own record has been counted.
            if (record.isCycleChanged) {
                break;
            }
        }
        c.cycleTotal = used;
        c.cycleRemaining = Math.max(0.0, limit - used);
        if (used > limit) {
            return breach(c, code);
        }
        // Below the limit the remaining cycle time drives the warnings. For example, 240000 s used
        // of 252000 leaves 12000 s.
        warn(c, limit - used, 125);
        return false;
    }

    /** Cycle 1: 70 hours in 7 days (80 north of 60); 36 hours off resets it. */
    public static boolean isAlternateViolated(ViolationCase c) {
        // 252000 s is 70 h and 288000 s is 80 h; the reset is 129600 s (36 h).
        return cycle(c, 7, c.isNorthCanada ? 288000.0 : 252000.0, 129600.0, c.isNorthCanada ? "429" : "411");
    }

    /**
     * Cycle 2: 120 hours in 14 days, 72 hours off resets it; CycleRemainingCalculator adds the 70
     * hours without 24 hours off check.
     */
    public static boolean isCategoryTwo(ViolationCase c) {
        // The 24-hour check runs first and its result is kept, so both checks always run and both
        // codes can be appended.
        boolean without24 = new CycleRemainingCalculator().checkDuration(c);
        return cycle(c, 14, 432000.0, 259200.0, "412") || without24;
    }

    static boolean cycleOf(ViolationCase c) {
        // Any cycleId other than 2, including 3 or 4, is checked as cycle 1.
        return c.cycleId == 2 ? isCategoryTwo(c) : isAlternateViolated(c);
    }

    public static boolean isOpenRule(ViolationCase c, ArrayList<ChargeRecord> records) {
        return cycleOf(c);
    }

    public static boolean isClosedRule(ViolationCase c, ArrayList<ChargeRecord> records) {
        return cycleOf(c);
    }

    public static boolean isNotActive(ViolationCase c) {
        return cycleOf(c);
    }

    // --- 24 consecutive hours off in 14 days -----------------------------------------------

    /** Checked once the records reach back 14 days; restRemaining is the rest still needed. */
    public static boolean isDefaultRule(ViolationCase c) {
        if (c.records == null || c.records.isEmpty()) {
            return false;
        }
        ArrayList<ChargeRecord> records = sorted(c);
        // dayStart with -13 gives the 14 calendar days ending with the newest record's day.
        DateTime from = dayStart(records, -13);
        double longest = 0.0;
        double rest = 0.0;
        boolean covers = false;
        for (ChargeRecord record : records) {
            // Reaching a record that starts at or before that midnight proves the records cover 14
            // days; that record itself is not scanned.
            if (!record.startDateTime.isAfter(from)) {
                covers = true;
                break;
            }
            // A rest run grows through consecutive rest records and resets on anything else, while
            // longest keeps the biggest run. For example, a 20 h run gives restRemaining 14400 s.
            rest = isRest(c, record) ? rest + record.duration : 0.0;
            longest = Math.max(longest, rest);
        }
        c.restRemaining = Math.max(0.0, 86400.0 - longest);
        if (covers && longest < 86400.0) {
            return breach(c, "417");
        }
        return false;
    }

    public static boolean isCompliantLong(ViolationCase c) {
        return isDefaultRule(c);
    }

    /**
     * Sets the six violation flags from the codes found so far (see the catalog); true when any is
     * set.
     */
    public static boolean evaluateViolations(ViolationCase c) {
        // A leading comma frames every code as ",code,", so searching for 410 never matches inside
        // a longer code such as 4100.
        String codes = "," + c.violationCodes;
        // Each flag is reassigned on every call, so a flag clears once its codes are gone.
        c.drivingTimeViolation = hasAny(codes, "201", "208", "226", "227", "235", "239", "408", "410", "430");
        c.shiftTimeViolation = hasAny(codes, "202", "203", "209", "224", "225", "228", "234", "237", "409", "413", "416", "432", "433");
        c.cycleTimeViolation = hasAny(codes, "206", "207", "218", "231", "411", "412", "429");
        c.breakTimeViolation = hasAny(codes, "216");
        c.sleepViolation = hasAny(codes, "236", "414", "417");
        c.restBreakViolation = hasAny(codes, "238");
        return c.drivingTimeViolation || c.shiftTimeViolation || c.cycleTimeViolation || c.breakTimeViolation || c.sleepViolation || c.restBreakViolation;
    }

    static boolean hasAny(String codes, String... wanted) {
        for (String code : wanted) {
            if (codes.contains("," + code + ",")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDefaultOther(ViolationCase c) {
        return evaluateViolations(c);
    }

    // --- rule sets ---------------------------------------------------------------------------

    /** Canada, both cycles: the daily, shift and rest checks. */
    public static void evaluatePrimaryRules(ViolationCase c) {
        // The checkers run in this order against the same case, so the order sets the order of
        // codes in violationCodes and which warning flags are left last.
        new AlternateComplianceRuleChecker(2).checkDistance(c);
        new LimitRuleStandard().checkDistance(c);
        new ComplianceRuleChecker(3).checkDistance(c);
        new LimitRuleSelector(0).checkDistance(c);
        new ComplianceRuleChecker(0).checkDistance(c);
        new CanadaDeferralChecker().checkDistance(c);
    }

    /** Every cycle: the cycle totals and a summary of the codes found. */
    public static void evaluateCommonRules(ViolationCase c) {
        // Cycles 1 and 2 use the Canadian cycle checks here, while 3 and 4 take shift figures from
        // HosRules plus the US cycle check. Any other id is only summarized.
        if (c.cycleId == 1 || c.cycleId == 2) {
            cycleOf(c);
        } else if ((c.cycleId == 3 || c.cycleId == 4) && c.records != null && !c.records.isEmpty()) {
            HoursBreakdown shift = HosRules.computeHoursSummary(sorted(c), c.offDutyStatus, c.sleeperStatus, c.drivingStatus, c.onDutyStatus, c.adverseConditions, c.extendedShift);
            c.drivingRemaining = shift.drivingRemaining;
            c.onDutyRemaining = shift.onDutyRemaining;
            c.windowRemaining = shift.windowRemaining;
            if (c.cycleId == 3) {
                RouteUtils.checkSixtyHourLimit(c);
            } else {
                RouteUtils.checkSeventyHourLimit(c);
            }
        }
        summarize(c);
    }

    /**
     * Must run after the checks: it reads violationCodes, which must be non-null, and the status
     * is "ok" only when no code was appended.
     */
    static void summarize(ViolationCase c) {
        evaluateViolations(c);
        c.ruleSummary = c.violationCodes;
        c.ruleStatus = c.violationCodes.isEmpty() ? "ok" : "violation";
    }

    /** Canada cycle 1 (70 h / 7 days). */
    public static void applyRuleSetOne(ViolationCase c) {
        // The cycle totals are not computed in this rule set; evaluateCommonRules does that.
        evaluatePrimaryRules(c);
        new ComplianceRuleChecker(1).checkDistance(c);
        new OffDutyRestChecker().checkDuration(c);
        summarize(c);
    }

    /** Canada cycle 2 (120 h / 14 days). */
    public static void applyRuleSetTwo(ViolationCase c) {
        evaluatePrimaryRules(c);
        // Differs from rule set one only in calling checkDuration rather than checkDistance on
        // ComplianceRuleChecker(1).
        new ComplianceRuleChecker(1).checkDuration(c);
        new OffDutyRestChecker().checkDuration(c);
        summarize(c);
    }

    // The BLE link's members (BleGattCallback, BleService)


    /** The BLE SDK's preferences: key_device_name, key_device_mac, key_device_password. */
    public static SharedPreferences sp;

    /** The handshake's session token: the text signed with the device password (HMAC-SHA256, hex, 16 digits). */
    public static String encode(String text, String key) throws GeneralSecurityException {
        // The key is the device password as UTF-8 bytes; GeneralSecurityException comes from
        // getInstance or init.
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        // The 32-byte MAC gives 64 hex digits, and only the first 16 (the first 8 bytes) form the
        // token.
        return hex.substring(0, 16);
    }

    /** The handshake's check value of a token: its CRC-32 in hex. */
    public static String hash(String text) {
        CRC32 crc = new CRC32();
        crc.update(text.getBytes(StandardCharsets.UTF_8));
        // The CRC lies between 0 and 2^32-1, and toHexString drops leading zeros, so the result
        // has 1 to 8 lower-case digits. For example, 0x0000abcd gives "abcd".
        return Long.toHexString(crc.getValue());
    }
}
