/*
 * A predicate that accepts a LineItem whose itemName equals one of the names given to the
 * constructor.
 */
package app.hos;

import app.obd.LineItem;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/**
 * Matches split-sleeper berths by name ("2HourBerth", "3HourBerth", "7HourBerth", "8HourBerth"):
 * HosRules drops the shorter berth of a pair half when a longer one replaces it.
 */
public final class BerthPredicate implements Predicate<LineItem> {
    public final List<String> names;

    public BerthPredicate(String... names) {
        this.names = Arrays.asList(names);
    }

    @Override
    public boolean test(LineItem berth) {
        // Exact, case-sensitive equality with any listed name; the name list is fixed once built.
        return names.contains(berth.itemName);
    }
}
