/*
 * Answers both the distance and the duration question with the same RouteUtils.checkFlatRule
 * result for the case, so the two checks cannot disagree.
 */
package app.routing;

import app.eld.util.RouteUtils;
import app.obd.ViolationCase;
import app.rules.DurationRule;
import app.rules.DistanceRule;

public final class FlatRule implements DistanceRule, DurationRule {
    @Override
    public final boolean checkDistance(ViolationCase c) {
        return RouteUtils.checkFlatRule(c);
    }

    @Override
    public final boolean checkDuration(ViolationCase c) {
        return RouteUtils.checkFlatRule(c);
    }
}
