/*
 * Its only constructor throws NullPointerException, so constructing an instance always fails.
 */
package app.transport;

public final class UtilityHolder {
    public UtilityHolder() {
        throw null;
    }
}
