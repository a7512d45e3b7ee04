package random;

import java.util.Random;

import r8.f;

final public class RandomHolder extends RandomBase {
    public final ImplementationHolder holder = new ImplementationHolder();

    /**
     * The holder's content must be a java.util.Random; anything else makes the cast throw
     * ClassCastException.
     */
    @Override
    public final Random getImpl() {
        Object result = this.holder.get();
        f.d(result, "implStorage.get()");
        return (Random) result;
    }
}
