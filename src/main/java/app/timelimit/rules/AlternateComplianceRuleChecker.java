/*
 * Answers whether a ViolationCase breaks the rule picked by the ruleType given at construction,
 * and checkDistance and checkDuration run the same dispatch on it. Type 0 branches on the case's
 * cycleId. Type 1 branches on isActive and, for active cases with records, on a sorted record list
 * and isNorthCanada. Every other type returns a single ListUtils result. The two methods differ in
 * one spot: for cycle id 1, checkDistance also returns true when notificationType is above zero,
 * while checkDuration ignores notificationType.
 */
package app.timelimit.rules;

import app.rules.DistanceRule;
import app.rules.DurationRule;
import java.util.ArrayList;
import java.util.List;
import app.obd.ChargeRecord;
import app.obd.ViolationCase;
import support.ListUtils;
import app.eld.util.ComplianceUtil;

/**
 * Same ruleType dispatch as ComplianceRuleChecker, except that type 2 and unknown types are
 * answered in a single call and cycle id 1 and 2 take separate paths.
 */
public final class AlternateComplianceRuleChecker implements DistanceRule, DurationRule {
    /**
     * Fixed for the instance; 0, 1 and 2 have their own branches and every other value shares the
     * isDefaultOther path.
     */
    public final int ruleType;

    public AlternateComplianceRuleChecker(int ruleType) {
        this.ruleType = ruleType;
    }

    @Override // checks.DistanceRule
    public final boolean checkDistance(ViolationCase violationCase) {
        int type = this.ruleType;
        boolean result = false;
        if (type != 0) {
            if (type != 1) {
                // Type 2 maps to the rest-period check and any value outside 0 to 2 maps to
                // isDefaultOther, both without the active or records checks.
                return type != 2 ? ListUtils.isDefaultOther(violationCase) : ListUtils.isRestPeriod(violationCase);
            } else if (violationCase.isActive) {
                List<ChargeRecord> payments = violationCase.records;
                // Null or empty records leave the result false for an active case.
                if (payments != null && payments.size() > 0) {
                    ArrayList records = ListUtils.copyRecords(violationCase.records);
                    // The sorted list, not violationCase.records, goes to isOpenDuration or
                    // isClosedDuration, which one chosen by isNorthCanada.
                    ComplianceUtil.sortRecords(records);
                    result = !violationCase.isNorthCanada ? ListUtils.isOpenDuration(violationCase, records) : ListUtils.isClosedDuration(violationCase, records);
                }
            } else {
                result = ListUtils.isInactiveDuration(violationCase);
            }
        } else {
            // Any cycle id other than 1 or 2 leaves the result false.
            int severity = violationCase.cycleId;
            if (severity == 1) {
                // Either check short-circuits to true. For example, notificationType 1 returns
                // true without calling isAlternateViolated, while notificationType 0 with
                // isCompliantLong false lets isAlternateViolated decide.
                if (!ListUtils.isCompliantLong(violationCase) && violationCase.notificationType <= 0) {
                    result = ListUtils.isAlternateViolated(violationCase);
                } else {
                    result = true;
                }
            } else if (severity == 2) {
                result = ListUtils.isCategoryTwo(violationCase);
            }
        }
        return result;
    }

    @Override // checks.DurationRule
    public final boolean checkDuration(ViolationCase violationCase) {
        int type = this.ruleType;
        boolean result = false;
        if (type != 0) {
            if (type != 1) {
                return type != 2 ? ListUtils.isDefaultOther(violationCase) : ListUtils.isRestPeriod(violationCase);
            } else if (violationCase.isActive) {
                List<ChargeRecord> payments = violationCase.records;
                if (payments != null && payments.size() > 0) {
                    ArrayList records = ListUtils.copyRecords(violationCase.records);
                    ComplianceUtil.sortRecords(records);
                    result = !violationCase.isNorthCanada ? ListUtils.isOpenDuration(violationCase, records) : ListUtils.isClosedDuration(violationCase, records);
                }
            } else {
                result = ListUtils.isInactiveDuration(violationCase);
            }
        } else {
            int severity = violationCase.cycleId;
            if (severity == 1) {
                // Unlike checkDistance, notificationType plays no part here, so only
                // isCompliantLong can force true before isAlternateViolated is asked.
                if (ListUtils.isCompliantLong(violationCase)) {
                    result = true;
                } else {
                    result = ListUtils.isAlternateViolated(violationCase);
                }
            } else if (severity == 2) {
                result = ListUtils.isCategoryTwo(violationCase);
            }
        }
        return result;
    }
}
