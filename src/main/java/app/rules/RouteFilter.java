/*
 * A single-method yes-or-no test over a ViolationCase.
 */
package app.rules;

import app.obd.ViolationCase;

/**
 * Decides whether a case qualifies for an exception (the short-haul check).
 */
public interface RouteFilter {
    boolean matches(ViolationCase violationCase);
}
