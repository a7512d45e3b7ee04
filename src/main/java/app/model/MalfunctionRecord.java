package app.model;

/**
 * A malfunction or diagnostic record of the ELD that the driver clears with a reason
 * (TrailerReasonDialog hands the list on to its listener). The screen that lists and clears them is
 * not part of the first commit, so no member is read yet.
 */
public class MalfunctionRecord {
}
