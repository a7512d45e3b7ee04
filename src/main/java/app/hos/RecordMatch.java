/*
 * A predicate that accepts any duty record with the given status except the one record it was
 * built with.
 */
package app.hos;

import app.obd.ChargeRecord;

import java.util.function.Predicate;

/**
 * Matches a sleeper record other than the given one, so a 10-hour rest that ends in the sleeper
 * berth counts as long only when another sleeper period is on the log.
 */
public final class RecordMatch implements Predicate<ChargeRecord> {
    public final ChargeRecord record;
    public final int sleeperStatus;

    public RecordMatch(ChargeRecord record, int sleeperStatus) {
        this.record = record;
        this.sleeperStatus = sleeperStatus;
    }

    @Override
    public boolean test(ChargeRecord other) {
        // != compares identity, so a different object with the same content as record still
        // matches.
        return other != record && other.status == sleeperStatus;
    }
}
