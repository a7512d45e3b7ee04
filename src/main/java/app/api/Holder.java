/*
 * Generic interface over T that declares no methods or constants.
 */
package app.api;

public interface Holder<T> {
}
