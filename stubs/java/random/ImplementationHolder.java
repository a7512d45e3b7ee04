package random;

import java.util.Random;

/**
 * Stand-in for kotlin-stdlib's private per-thread store of FallbackThreadLocalRandom: each thread
 * gets its own java.util.Random on its first get().
 */
public final class ImplementationHolder extends ThreadLocal<Random> {
    @Override
    protected Random initialValue() {
        return new Random();
    }
}
