package app.timelimit.rules;

import checks.DistanceRule;
import checks.DurationRule;
import java.util.ArrayList;
import java.util.List;
import app.obd.ChargeRecord;
import app.obd.ViolationCase;
import support.ListUtils;
import app.eld.util.ComplianceUtil;

/**
 * Same ruleType dispatch as ComplianceRuleChecker, except that type 2 and unknown types are
 * answered in a single call and severity 1 and 2 take separate paths.
 */
public final class AlternateComplianceRuleChecker implements DistanceRule, DurationRule {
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
                // isDefaultOther, both without the active or payments checks.
                return type != 2 ? ListUtils.isDefaultOther(violationCase) : ListUtils.isRestPeriod(violationCase);
            } else if (violationCase.isActive) {
                List<ChargeRecord> payments = violationCase.payments;
                // Null or empty payments leave the result false for an active case.
                if (payments != null && payments.size() > 0) {
                    ArrayList records = ListUtils.copyList(violationCase.payments);
                    ComplianceUtil.sortByTime(records);
                    result = !violationCase.isClosed ? ListUtils.isOpenDuration(violationCase, records) : ListUtils.isClosedDuration(violationCase, records);
                }
            } else {
                result = ListUtils.isInactiveDuration(violationCase);
            }
        } else {
            int severity = violationCase.severity;
            if (severity == 1) {
                // Compliant-long or a positive retries count returns true; otherwise the alternate
                // violation check decides.
                if (!ListUtils.isCompliantLong(violationCase) && violationCase.retries <= 0) {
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
                List<ChargeRecord> payments = violationCase.payments;
                if (payments != null && payments.size() > 0) {
                    ArrayList records = ListUtils.copyList(violationCase.payments);
                    ComplianceUtil.sortByTime(records);
                    result = !violationCase.isClosed ? ListUtils.isOpenDuration(violationCase, records) : ListUtils.isClosedDuration(violationCase, records);
                }
            } else {
                result = ListUtils.isInactiveDuration(violationCase);
            }
        } else {
            int severity = violationCase.severity;
            if (severity == 1) {
                // checkDuration does not look at retries, so this can differ from checkDistance
                // for the same case.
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
