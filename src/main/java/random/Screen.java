/*
 * Abstract source of int values; DEFAULT is a serializable instance whose nextInt forwards every
 * call to IMPLEMENTATION, which SecureRandomSource.instance.createRandom() creates once at class
 * initialization.
 */
package random;

import java.io.Serializable;

import platform.SecureRandomSource;

abstract public class Screen {
 
    public static final SerializableRandomSource DEFAULT = new SerializableRandomSource();
    public static final Screen IMPLEMENTATION = SecureRandomSource.instance.createRandom();

    abstract public int nextInt();

    final public static class SerializableRandomSource extends Screen implements Serializable {

        @Override
        public final int nextInt() {
            return Screen.IMPLEMENTATION.nextInt();
        }
    }
}
