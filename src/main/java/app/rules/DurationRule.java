/*
 * The same shape as DistanceRule: one boolean check of a ViolationCase, true on a breach.
 */
package app.rules;

import app.obd.ViolationCase;

/**
 * One hours-of-service check of the on-duty rule list: true when the case breaks it. Violation codes
 * go into violationCase.violationCodes.
 */
public interface DurationRule {
    boolean checkDuration(ViolationCase violationCase);
}
