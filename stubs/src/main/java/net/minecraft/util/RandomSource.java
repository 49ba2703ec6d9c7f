// Stand-in for Minecraft's net.minecraft.util.RandomSource (host API, not the real game): a seedable random number source.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** create(seed) */
    static RandomSource m_216335_(long seed) {
        return new Simple(seed);
    }

    /** create(): seeded from the clock and a counter. */
    static RandomSource m_216327_() {
        return new Simple(new Random().nextLong());
    }

    /** fork: a new source seeded from this one. */
    default RandomSource m_213769_() {
        return new Simple(m_188505_());
    }

    /** setSeed */
    void m_188584_(long seed);
    /** nextInt() */
    int m_188502_();
    /** nextInt(bound): in [0, bound). */
    int m_188503_(int bound);
    /** nextLong */
    long m_188505_();
    /** nextBoolean */
    boolean m_188499_();
    /** nextFloat: in [0, 1). */
    float m_188501_();
    /** nextDouble: in [0, 1). */
    double m_188500_();
    /** nextGaussian */
    double m_188583_();

    /** nextIntBetweenInclusive */
    default int m_216332_(int min, int max) {
        return min + m_188503_(max - min + 1);
    }

    /** nextInt(min, max): in [min, max). */
    default int m_216339_(int min, int max) {
        if (min >= max) throw new IllegalArgumentException("bound - origin is non positive");
        return min + m_188503_(max - min);
    }

    /** The host's implementation over java.util.Random. */
    final class Simple implements RandomSource {
        private final Random random;

        public Simple(long seed) {
            this.random = new Random(seed);
        }

        @Override public void m_188584_(long seed) { random.setSeed(seed); }
        @Override public int m_188502_() { return random.nextInt(); }
        @Override public int m_188503_(int bound) {
            if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
            return random.nextInt(bound);
        }
        @Override public long m_188505_() { return random.nextLong(); }
        @Override public boolean m_188499_() { return random.nextBoolean(); }
        @Override public float m_188501_() { return random.nextFloat(); }
        @Override public double m_188500_() { return random.nextDouble(); }
        @Override public double m_188583_() { return random.nextGaussian(); }
    }
}
