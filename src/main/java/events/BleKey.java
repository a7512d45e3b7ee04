/*
 * Pairs a sequence with a key; equality and hashing use only sequence, so instances differing just
 * in key compare equal.
 */
package events;

import kotlin.jvm.internal.Intrinsics;

public final class BleKey {

    public String sequence;
    public String key;

    @Override
    public final boolean equals(Object other) {
        return other instanceof BleKey ? Intrinsics.areEqual(((BleKey) other).sequence, this.sequence) : false;
    }

    @Override
    public int hashCode() {
        return this.sequence == null ? 0 : this.sequence.hashCode();
    }
}
