/*
 * Random source that hands out the calling thread's ThreadLocalRandom, so threads never share a
 * generator.
 */
package app.core;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class RandomProvider extends RandomBase
{
    @Override
    public final Random getRandom() {
        final ThreadLocalRandom current = ThreadLocalRandom.current();
        KotlinSupport.checkNotNullValue(current, "current(...)");
        return current;
    }
}
