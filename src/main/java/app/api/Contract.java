/*
 * Declares no members of its own beyond those inherited from BaseContract.
 */
package app.api;

public interface Contract<V> extends BaseContract<V> {
}
