/*
 * Gives the distance check and the duration check the same answer for a case, each dispatching on
 * c.cycleId to RouteUtils.checkModeThree or RouteUtils.checkModeFour.
 */
package app.routing;

import app.eld.util.RouteUtils;
import app.obd.ViolationCase;
import app.rules.DurationRule;
import app.rules.DistanceRule;

/**
 * Picks the check by case cycle id; only 3 and 4 have a check, and any other cycle id gives false.
 */
public final class TransportModeRule implements DistanceRule, DurationRule {
    @Override
    public final boolean checkDistance(ViolationCase c) {
        boolean b = false;
        switch (c.cycleId) {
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

    @Override
    public final boolean checkDuration(ViolationCase c) {
        // Same dispatch as checkDistance, so the two checks cannot diverge for one case.
        boolean b = false;
        switch (c.cycleId) {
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
