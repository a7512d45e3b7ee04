/*
 * Routes a ViolationCase to a ListUtils check chosen by the kind passed to the constructor, giving
 * the same answer through both DistanceRule and DurationRule. With kind 0, an active case with
 * records has its list from copyRecords passed through sortRecords, then goes to checkOpenCase or
 * checkClosedCase by isNorthCanada. An inactive case goes to checkInactiveCase, and an active case
 * with a null or empty list gives false. Every other kind goes to checkCase.
 */
package app.timelimit.rules;

import java.util.ArrayList;
import java.util.List;
import app.obd.ChargeRecord;
import app.obd.ViolationCase;
import app.eld.util.ComplianceUtil;
import app.rules.DistanceRule;
import app.rules.DurationRule;
import support.ListUtils;

public final class LimitRuleSelector implements DistanceRule, DurationRule {
    /**
     * Read on every call: 0 selects the isActive and isNorthCanada split, any other value sends
     * the case to checkCase.
     */
    public final int kind;

    @Override
    public final boolean checkDistance(ViolationCase violationCase) {
        switch (kind) {
            case 0:
                boolean result = false;
                if (violationCase.isActive) {
                    List<ChargeRecord> payments = violationCase.records;
                    if (payments != null && payments.size() > 0) {
                        ArrayList items = ListUtils.copyRecords(violationCase.records);
                        ComplianceUtil.sortRecords(items);
                        result = !violationCase.isNorthCanada ? ListUtils.checkOpenCase(violationCase, items) : ListUtils.checkClosedCase(violationCase, items);
                    }
                } else {
                    result = ListUtils.checkInactiveCase(violationCase);
                }
                return result;
            default:
                return ListUtils.checkCase(violationCase);
        }
    }

    /**
     * Same logic as checkDistance, so either interface gives the same answer for a case.
     */
    @Override
    public final boolean checkDuration(ViolationCase violationCase) {
        switch (kind) {
            case 0:
                boolean result = false;
                if (violationCase.isActive) {
                    List<ChargeRecord> payments = violationCase.records;
                    if (payments != null && payments.size() > 0) {
                        ArrayList issuedAt = ListUtils.copyRecords(violationCase.records);
                        ComplianceUtil.sortRecords(issuedAt);
                        result = !violationCase.isNorthCanada ? ListUtils.checkOpenCase(violationCase, issuedAt) : ListUtils.checkClosedCase(violationCase, issuedAt);
                    }
                } else {
                    result = ListUtils.checkInactiveCase(violationCase);
                }
                return result;
            default:
                return ListUtils.checkCase(violationCase);
        }
    }

    /**
     * Stores i as kind unchanged; no value is rejected.
     */
    public LimitRuleSelector(int i) {
        this.kind = i;
    }
}
