package app.api;

/**
 * Stand-in for the base contract interface of an unserved library that app.api.Contract extends;
 * Contract uses none of its members, so it declares none.
 */
public interface BaseContract<V> {
}
