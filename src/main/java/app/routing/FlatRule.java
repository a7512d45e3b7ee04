package app.routing;

import app.eld.util.RouteUtils;
import app.obd.ViolationCase;
import app.rules.ModeCheck;
import app.rules.ModeRule;

/**
 * Both interfaces hand off to the same flat-rule check.
 */
public final class FlatRule implements ModeRule, ModeCheck {
    @Override
    public final boolean isSatisfied(ViolationCase c) {
        return RouteUtils.checkFlatRule(c);
    }

    @Override
    public final boolean check(ViolationCase c) {
        return RouteUtils.checkFlatRule(c);
    }
}
