/*
 * Answers whether a ViolationCase breaks the rule picked by ruleType, with checkDistance and
 * checkDuration running the same dispatch. Type 0 looks only at cycle id 1 or 2. Types 1 and 2
 * check active cases that have records on a sorted list, using open or closed variants chosen by
 * isNorthCanada, and check inactive cases directly. Any other type returns isDefaultRule. The
 * methods differ only for type 0, where checkDistance also returns true for a notificationType
 * above zero.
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

public final class ComplianceRuleChecker implements DistanceRule, DurationRule {
    /**
     * Fixed at construction; 0, 1 and 2 have their own branches and every other value falls to
     * isDefaultRule.
     */
    public final int ruleType;

    public ComplianceRuleChecker(int ruleType) {
        this.ruleType = ruleType;
    }

    @Override // checks.DistanceRule
    public final boolean checkDistance(ViolationCase violationCase) {
        int type = this.ruleType;
        boolean result = false;
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    // Returns before the isActive split, so records are never inspected for these
                    // types.
                    return ListUtils.isDefaultRule(violationCase);
                }
                if (violationCase.isActive) {
                    List<ChargeRecord> payments = violationCase.records;
                    // An active case with a null or empty records list stays false without
                    // calling any ListUtils check.
                    if (payments != null && payments.size() > 0) {
                        // The records are copied before sorting, so violationCase.records keeps
                        // its original order.
                        ArrayList records = ListUtils.copyRecords(violationCase.records);
                        ComplianceUtil.sortRecords(records);
                        result = !violationCase.isNorthCanada ? ListUtils.isOpenLimit(violationCase, records) : ListUtils.isClosedLimit(violationCase, records);
                    }
                } else {
                    // Inactive type-2 cases skip the records entirely.
                    result = ListUtils.isInactiveLimit(violationCase);
                }
            } else if (violationCase.isActive) {
                // Type 1 mirrors type 2 but uses the Rule checks in place of the Limit checks.
                List<ChargeRecord> payments = violationCase.records;
                if (payments != null && payments.size() > 0) {
                    ArrayList records = ListUtils.copyRecords(violationCase.records);
                    ComplianceUtil.sortRecords(records);
                    result = !violationCase.isNorthCanada ? ListUtils.isOpenRule(violationCase, records) : ListUtils.isClosedRule(violationCase, records);
                }
            } else {
                result = ListUtils.isNotActive(violationCase);
            }
        } else {
            int severity = violationCase.cycleId;
            // Only cycle id 1 or 2 is evaluated; every other cycle id returns false.
            if (severity == 1 || severity == 2) {
                // For example, notificationType 2 returns true without calling isViolated;
                // isViolated decides only when isExcessiveDriving is false and notificationType is
                // zero or below.
                if (!ListUtils.isExcessiveDriving(violationCase) && violationCase.notificationType <= 0) {
                    result = ListUtils.isViolated(violationCase);
                } else {
                    result = true;
                }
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
                if (type != 2) {
                    return ListUtils.isDefaultRule(violationCase);
                }
                if (violationCase.isActive) {
                    List<ChargeRecord> payments = violationCase.records;
                    if (payments != null && payments.size() > 0) {
                        ArrayList records = ListUtils.copyRecords(violationCase.records);
                        ComplianceUtil.sortRecords(records);
                        result = !violationCase.isNorthCanada ? ListUtils.isOpenLimit(violationCase, records) : ListUtils.isClosedLimit(violationCase, records);
                    }
                } else {
                    result = ListUtils.isInactiveLimit(violationCase);
                }
            } else if (violationCase.isActive) {
                List<ChargeRecord> payments = violationCase.records;
                if (payments != null && payments.size() > 0) {
                    ArrayList records = ListUtils.copyRecords(violationCase.records);
                    ComplianceUtil.sortRecords(records);
                    result = !violationCase.isNorthCanada ? ListUtils.isOpenRule(violationCase, records) : ListUtils.isClosedRule(violationCase, records);
                }
            } else {
                result = ListUtils.isNotActive(violationCase);
            }
        } else {
            int severity = violationCase.cycleId;
            if (severity == 1 || severity == 2) {
                // notificationType is not consulted here, so only isExcessiveDriving can force
                // true before isViolated is asked.
                if (ListUtils.isExcessiveDriving(violationCase)) {
                    result = true;
                } else {
                    result = ListUtils.isViolated(violationCase);
                }
            }
        }
        return result;
    }
}
