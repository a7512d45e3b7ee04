package app.obd;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * One hours-of-service evaluation: the driver's records and settings going in (set by
 * DriverLogHelper.buildRequest), the totals, remaining times, violation codes and notification
 * flags coming out. Times are seconds. See /work/tools/MODEL.md for every field.
 */
public final class ViolationCase {
    /** Split-sleeper rule switch passed in by the caller (buildRequest's fifth argument). */
    public boolean isActive;
    /** North of 60 (Canada): 15 h driving, 18 h on duty, 20 h window, 80 h cycle. */
    public boolean isNorthCanada;
    /** The checks keep scanning after a breach instead of stopping at the first one. */
    public boolean fullEvaluation;
    public boolean isOverdue;
    public boolean isPending;
    public boolean isCancelled;
    /** 16-hour short-haul exception in use (US window 14 h becomes 16 h). */
    public boolean extendedShift;
    /** Adverse driving conditions exception in use (+2 h). */
    public boolean adverseConditions;
    public boolean isAppealed;
    /** Remaining-time notifications due: first, then 2nd (30 min), 3rd (20 min), 4th (10 min), 5th (60 min). */
    public boolean notificationDue;
    public boolean notify2ndDue;
    public boolean notify3rdDue;
    public boolean notify4thDue;
    public boolean notify5thDue;
    /** True for the driving rule list, false for the on-duty one. */
    public boolean primaryCycle;
    public boolean isNotified;
    public boolean isReviewed;
    /** Canada adverse driving conditions (+2 h driving, on duty and window). */
    public boolean isFlagged;
    /** The first (newest) record is cut back step by step to find when a violation starts. */
    public boolean scanFirstRecord;
    public boolean isDeleted;
    public boolean isArchived;
    /** A 10-hour rest opens the records (HosRules.trimSegments). */
    public boolean isExempt;
    /** A deferral record exists (deferralCount > 0). */
    public boolean hasDeferral;
    public boolean evaluated;
    /** Home terminal UTC offset in hours. */
    public int offsetHours;
    /** CurrentCycleId: 1 Canada 70 h/7 days, 2 Canada 120 h/14 days, 3 and 4 the US cycles. */
    public int cycleId;
    /** Rule variant handed in by the caller (buildRequest's eleventh argument). */
    public int cycleType;
    public int deferralCount;
    /** Status ids of the records: 3 driving, 1 off duty, 2 sleeper, 4 on duty. */
    public int drivingStatus;
    public int offDutyStatus;
    /** Type of the remaining-time notification to send (catalog notificationType), 0 for none. */
    public int notificationType;
    /** Only computeTotals reads it: 2 takes the day before the newest record's day too. */
    public int rangeType;
    /** Violation codes found, each followed by a comma, for example "203,225,". */
    public String violationCodes = "";
    /** Category of the notification to send (catalog notificationCategory). */
    public String notificationCategory;
    public String caseNumber;
    public String ruleSummary;
    public String ruleStatus;
    public List<UsaSplitViolation> violations;
    public double fineAmount;
    public double offDutyRemaining;
    public double onDutyRemaining;
    public double penaltyAmount;
    public double interestRate;
    public double adjustment;
    public double creditAmount;
    /** The driver's duty-status records; the rules sort copies newest first. */
    public List<ChargeRecord> records = new ArrayList<>();
    public double windowRemaining;
    public double drivingRemaining;
    public double lateFee;
    /** Current duty status id of the driver. */
    public int currentStatus;
    public double restRemaining;
    public double breakRemaining;
    public double cycleTotal;
    public int sleeperStatus;
    public double drivingTotal;
    public double elapsedTotal;
    public double onDutyTotal;
    public double offDutyTotal;
    public double sleeperTotal;
    public double qualifyingBreakTotal;
    public boolean hasQualifyingBreak;
    public boolean drivingTimeViolation;
    public boolean shiftTimeViolation;
    public boolean cycleTimeViolation;
    public boolean breakTimeViolation;
    public boolean sleepViolation;
    public boolean restBreakViolation;
    public double cycleRemaining;
    public double minAmount;
    public double maxAmount;
    public double averageAmount;
    public double ratio;
    public double variance;
    public double margin;
    public int onDutyStatus;
    /** Day the evaluation is for (filters the records in HosRules.checkShiftViolation). */
    public DateTime logDate;

    /**
     * Only isFlagged has a setter; every other field is written directly.
     */
    public void setFlagged(boolean isFlagged) {
        this.isFlagged = isFlagged;
    }

    /**
     * The check lowercases the existing codes but not the new one, so a code with capitals is
     * always appended, even when repeated.
     */
    public void appendNote(String note) {
        if (!violationCodes.toLowerCase().contains(note)) {
            this.violationCodes += note;
        }
    }
}
