package app.routing;

import app.eld.util.RouteUtils;
import app.obd.ViolationCase;
import app.rules.ModeCheck;
import app.rules.ModeRule;

/**
 * Picks the check by case severity; only 3 and 4 have a check, and any other severity gives false.
 */
public final class TransportModeRule implements ModeRule, ModeCheck {
    @Override
    public final boolean isSatisfied(ViolationCase c) {
        boolean b = false;
        switch (c.severity) {
            case 3: {
                b = RouteUtils.checkModeThree(c);
                break;
            }
            case 4: {
                b = RouteUtils.checkModeFour(c);
                break;
            }
        }
        return b;
    }

    /**
     * Same dispatch as isSatisfied, so both interfaces give the same result for a case.
     */
    @Override
    public final boolean check(ViolationCase c) {
        boolean b = false;
        switch (c.severity) {
            case 3: {
                b = RouteUtils.checkModeThree(c);
                break;
            }
            case 4: {
                b = RouteUtils.checkModeFour(c);
                break;
            }
        }
        return b;
    }
}
