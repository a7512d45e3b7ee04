/*
 * Gives each thread its own ThreadContext.State, created on that thread's first get unless one was
 * set earlier.
 */
package app.transport;

public final class PerThreadState extends ThreadLocal {
    @Override // java.lang.ThreadLocal
    public final Object initialValue() {
        return new ThreadContext.State();
    }
}
