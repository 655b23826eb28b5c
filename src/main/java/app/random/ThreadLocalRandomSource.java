/*
 * RandomSource backed by the calling thread's ThreadLocalRandom, so each draw uses that thread's
 * generator. Bounds follow ThreadLocalRandom: the two-argument forms draw from the first value
 * inclusive to the second exclusive, the one-argument forms draw from zero up to the bound
 * exclusive, and a bound that is not valid throws IllegalArgumentException.
 */
package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import random.RandomSource;
import checks.ParamChecks;

public final class ThreadLocalRandomSource extends RandomSource {

    @Override
    public final Random getRandom() {
        // The generator is fetched on every call rather than stored, because
        // ThreadLocalRandom.current() belongs to the thread that calls it.
        ThreadLocalRandom random = ThreadLocalRandom.current();
        ParamChecks.checkExpressionValue("current()", random);

        return random;
    }

    @Override
    public final double nextDouble(double d) {
        return ThreadLocalRandom.current().nextDouble(d);
    }

    @Override
    public final int nextInt(int i, int i2) {
        return ThreadLocalRandom.current().nextInt(i, i2);
    }

    @Override
    public final long nextLong(long j) {
        return ThreadLocalRandom.current().nextLong(j);
    }

    @Override
    public final long nextLong(long j, long j2) {
        return ThreadLocalRandom.current().nextLong(j, j2);
    }
}
