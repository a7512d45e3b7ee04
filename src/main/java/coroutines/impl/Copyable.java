/*
 * Declares one operation, copy, whose result is again a Copyable.
 */
package coroutines.impl;

public interface Copyable
{
    Copyable copy();
}
