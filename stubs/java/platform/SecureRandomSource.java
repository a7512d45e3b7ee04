package platform;

import random.RandomHolder;
import random.Screen;

/**
 * Stand-in for kotlin-stdlib's internal platform implementations object, which creates the default
 * random source (random.Screen.IMPLEMENTATION): it draws from the per-thread random.RandomHolder.
 */
public final class SecureRandomSource {
    public static final SecureRandomSource instance = new SecureRandomSource();

    public Screen createRandom() {
        final RandomHolder holder = new RandomHolder();
        return new Screen() {
            @Override
            public int nextInt() {
                return holder.nextInt();
            }
        };
    }
}
