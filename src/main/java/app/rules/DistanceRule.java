/*
 * A single-method check over a ViolationCase; implementations return true on a breach.
 */
package app.rules;

import app.obd.ViolationCase;

/**
 * One hours-of-service check of the driving rule list: true when the case breaks it. Violation codes
 * go into violationCase.violationCodes.
 */
public interface DistanceRule {
    boolean checkDistance(ViolationCase violationCase);
}
