package app.obd;

import org.joda.time.DateTime;

/**
 * The result of an hours-of-service evaluation, as screens read it: totals and remaining times in
 * seconds, the violation flag and reason, the notification to show, and the deferral answer. See
 * /work/tools/MODEL.md. The three text fields start empty rather than null.
 */
public final class SessionSettings {
    public double threshold;
    public double spread;
    public double decay;
    public double tilt;
    public double smoothing;
    public double gain;
    public double bias;
    public double inertia;
    public double friction;
    public double elasticity;
    public double offDutyRemaining;
    /** Off-duty seconds that may still be deferred to the next day (Canada, at most 7200). */
    public double deferrableSeconds;
    /** Driving seconds since the last 30-minute break. */
    public double consecutiveDriving;
    public double rotation;
    public double opacity;
    /** Driving seconds left before a 30-minute break is due. */
    public double breakRemaining;
    public int layer;
    /** Names of the violations found, each followed by ";". */
    public String violationReason = "";
    public String subtitle = "";
    public String caption = "";
    public double width;
    public double height;
    public double depth;
    /**
     * Off by default; read it through isEnabled.
     */
    public boolean hasViolation = false;
    public double offsetX;
    public double offsetY;
    public double offsetZ;
    /** Off-duty time may be deferred (see deferrableSeconds). */
    public boolean isDeferrable;
    public boolean isVisible;
    public boolean isHidden;
    public boolean isLocked;
    /**
     * Both bounds start at zero, so the range is empty until set.
     */
    public double minimum = 0.0;
    public double violationOffset = 0.0;
    public double drivingTotal;
    public double drivingRemaining;
    public double onDutyTotal;
    public double onDutyRemaining;
    public double elapsedTotal;
    public double windowRemaining;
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
    public double cycleTotal;
    public double cycleRemaining;
    public double restRemaining;
    /** Canada adverse driving conditions were applied. */
    public boolean isFlagged;
    /** The remaining-time notification to show: catalog type, title and message. */
    public int notificationType;
    public String notificationTitle = "";
    public String notificationMessage = "";
    public String ruleSummary;
    public String ruleStatus;
    public String status;
    public DateTime logDate;

    public String getTitle() {
        return violationReason;
    }

    public boolean isEnabled() {
        return hasViolation;
    }
}
