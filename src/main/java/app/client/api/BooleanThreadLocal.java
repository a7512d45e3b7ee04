/*
 * Thread-local flag whose value starts as false on every thread until it is set.
 */
package app.client.api;

public final class BooleanThreadLocal
        extends ThreadLocal {
    @Override
    public final Object initialValue() {
        return Boolean.FALSE;
    }
}
