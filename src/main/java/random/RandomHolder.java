/*
 * Supplies the Kotlin platform random base with the java.util.Random taken from holder on each
 * getImpl call, failing fast when holder.get() returns null.
 */
package random;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.AbstractPlatformRandom;

final public class RandomHolder extends AbstractPlatformRandom {
    public final ImplementationHolder holder = new ImplementationHolder();

    @Override
    public final Random getImpl() {
        Object result = this.holder.get();
        Intrinsics.checkNotNullExpressionValue(result, "implStorage.get()");
        return (Random) result;
    }
}
