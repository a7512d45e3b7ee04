/*
 * An immutable set of shift totals in seconds, paired as used and remaining for on duty, the
 * elapsed window and driving, plus off-duty and sleeper time and the 30-minute break result.
 */
package app.eld.util;

/**
 * Used and remaining time of one shift, in seconds, as the split-sleeper walks compute it.
 */
public final class HoursBreakdown {
    /**
     * All fields are final and set only by the constructors, so a changed total needs a new
     * object.
     */
    public final double onDuty;
    public final double onDutyRemaining;
    public final double elapsed;
    public final double windowRemaining;
    public final double driving;
    public final double drivingRemaining;
    public final double offDuty;
    public final double sleeper;
    /** Rests of at least 30 minutes counted toward a qualifying break, and whether they make one. */
    public final double qualifyingBreak;
    public final boolean hasBreak;

    public HoursBreakdown(double onDuty, double onDutyRemaining, double elapsed, double windowRemaining, double driving, double drivingRemaining, double offDuty, double sleeper) {
        // The short constructor leaves qualifyingBreak at 0.0 and hasBreak false, for callers that
        // do not track the break.
        this(onDuty, onDutyRemaining, elapsed, windowRemaining, driving, drivingRemaining, offDuty, sleeper, 0.0, false);
    }

    public HoursBreakdown(double onDuty, double onDutyRemaining, double elapsed, double windowRemaining, double driving, double drivingRemaining, double offDuty, double sleeper, double qualifyingBreak, boolean hasBreak) {
        this.onDuty = onDuty;
        this.onDutyRemaining = onDutyRemaining;
        this.elapsed = elapsed;
        this.windowRemaining = windowRemaining;
        this.driving = driving;
        this.drivingRemaining = drivingRemaining;
        this.offDuty = offDuty;
        this.sleeper = sleeper;
        this.qualifyingBreak = qualifyingBreak;
        this.hasBreak = hasBreak;
    }
}
