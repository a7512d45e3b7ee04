/*
 * Static helpers the hours-of-service rules share: newest-first sorting of duty records, the
 * window tests that fire each remaining-time warning once, filling in the notification type and
 * category of a ViolationCase, and the Canadian split-rest tests that mark their verdict in a
 * FeatureFlags. Nothing is stored between calls; every result goes back through the return value
 * or the object passed in.
 */
package app.eld.util;

import android.util.Log;

import app.obd.ChargeRecord;
import app.obd.ContactInfo;
import app.obd.FeatureFlags;
import app.obd.ViolationCase;

import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Shared steps of the hours-of-service rules: record order, the remaining-time warning tests, the
 * notification hand-off and the split-sleeper pair test. Times are seconds.
 */
public final class ComplianceUtil {

    /** Sorts the records newest first, so get(0) is the current one. */
    public static void sortRecords(List<ChargeRecord> records) {
        // Sorts in place with RecordComparator; Collections.sort is stable, so records that
        // compare equal keep their order.
        Collections.sort(records, new RecordComparator());
    }

    /**
     * True when remaining has just reached threshold: it lies in (threshold - tolerance, threshold],
     * so a rule run every tolerance seconds raises the warning once.
     */
    public static boolean isWithinWarning(double remaining, double threshold, double tolerance) {
        // Example: threshold 1800 and tolerance 60 give true for any remaining above 1740 up to
        // 1800, and false at 1740 or at 1801.
        return remaining <= threshold && remaining > threshold - tolerance;
    }

    /** The same test in minutes: leftMinutes before the limit, for rules run every intervalMinutes. */
    public static boolean isNotificationDue(double remainingSeconds, int leftMinutes, double intervalMinutes) {
        // Example: 30 minutes left, checked every 1 minute, tests remaining against the window
        // above 1740 and up to 1800 seconds.
        return isWithinWarning(remainingSeconds, leftMinutes * 60.0, intervalMinutes * 60.0);
    }

    /**
     * Hands a remaining-time notification to the caller of the rules: the case carries its type and
     * the category of the warning that is due (the catalog's notificationCategory).
     */
    public static void notifyRemaining(ViolationCase violationCase, double remaining, int notificationType) {
        violationCase.notificationType = notificationType;
        // The category comes from the case's notify flags, so they have to be set before this
        // call.
        violationCase.notificationCategory = categoryOf(violationCase);
    }

    /** The notification a case asks for, as the catalog keys it: rank = type, note = category. */
    public static ContactInfo createContact(ViolationCase violationCase, int notificationType) {
        ContactInfo contact = new ContactInfo();
        contact.rank = notificationType;
        contact.note = categoryOf(violationCase);
        return contact;
    }

    /** "30", "20", "10" or "60" minutes left after the flag that is due; "0" for the first notice. */
    public static String categoryOf(ViolationCase violationCase) {
        // The flags are tested in this order and the first true one wins: a case with notify2ndDue
        // and notify4thDue both set gives 30.
        if (violationCase.notify2ndDue) {
            return "30";
        } else if (violationCase.notify3rdDue) {
            return "20";
        } else if (violationCase.notify4thDue) {
            return "10";
        } else if (violationCase.notify5thDue) {
            return "60";
        }
        return "0";
    }

    /** Moves a UTC time by the home terminal offset, given in seconds. */
    public static DateTime offsetBy(DateTime dateTime, long seconds) {
        // The seconds are narrowed to int before plusSeconds; an offset of -18000 moves the time
        // back five hours.
        return dateTime.plusSeconds((int) seconds);
    }

    /**
     * Canada south of 60: two sleeper periods split a rest when each is at least 2 hours (4 when
     * the split rule is off, team driving) and together at least 10 hours (8). The flag set tells
     * the pair: 2+8, 3+7, 4+6 or 5+5 hours, or a team pair; isBanned when it does not qualify.
     */
    public static void evaluateSplit(boolean active, double firstRest, double secondRest, FeatureFlags flags) {
        // Traced with the split rule on: 2+8 h (7200 and 28800 s) passes both minimums and sets
        // isAdmin; 3+7 sets isStaff, 4+6 isOwner and 5+5 isPremium, while 1+9 sets isBanned
        // because the shorter period is under 2 h. With the rule off, 4+4 sets isGuest.
        double shorter = Math.min(firstRest, secondRest);
        if (shorter < (active ? 7200.0 : 14400.0) || firstRest + secondRest < (active ? 36000.0 : 28800.0)) {
            // Exactly one flag is set per call and none is cleared, so flags set by an earlier
            // call on the same object stay set.
            flags.isBanned = true;
        } else if (!active) {
            flags.isGuest = true;
        } else if (shorter < 10800.0) {
            flags.isAdmin = true;
        } else if (shorter < 14400.0) {
            flags.isStaff = true;
        } else if (shorter < 18000.0) {
            flags.isOwner = true;
        } else {
            flags.isPremium = true;
        }
    }

    /** North of 60: two periods of at least 2 hours that together make 8 hours. */
    public static void evaluateClosedSplit(double firstRest, double secondRest, FeatureFlags flags) {
        // Example: 2+6 h (7200 and 21600 s) sets isTrial; 1.5+8 h sets isBanned because one period
        // is under 2 h.
        if (Math.min(firstRest, secondRest) >= 7200.0 && firstRest + secondRest >= 28800.0) {
            flags.isTrial = true;
        } else {
            flags.isBanned = true;
        }
    }

    /** Logs a split rest pair that a rule accepted. */
    public static void reportSplitRest(double firstRest, double secondRest, Object source) {
        Log.d("ComplianceUtil", "split rest " + firstRest + " + " + secondRest + " s");
    }
}
