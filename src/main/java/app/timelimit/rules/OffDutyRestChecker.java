/*
 * Reports a violation only for cycle id 1 or 2, where ListUtils.isViolated decides; any other
 * cycle id returns false without calling it.
 */
package app.timelimit.rules;

import app.rules.DurationRule;
import app.obd.ViolationCase;
import support.ListUtils;

public final class OffDutyRestChecker implements DurationRule {
    @Override // checks.DurationRule
    public final boolean checkDuration(ViolationCase violationCase) {
        int severity = violationCase.cycleId;
        if (severity != 1 && severity != 2) {
            return false;
        }
        return ListUtils.isViolated(violationCase);
    }
}
