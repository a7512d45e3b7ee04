/*
 * Final class with no members, only a static initializer run once at class load.
 */
package app.transport;

import java.util.concurrent.ConcurrentHashMap;

public final class CacheRegistry {
    static {
        new ConcurrentHashMap();
    }
}
