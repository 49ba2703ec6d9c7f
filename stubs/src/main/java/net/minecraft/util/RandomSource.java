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

    /** nextInt(bound): in [0, bound). */
    int m_188503_(int bound);
    /** nextFloat: in [0, 1). */
    float m_188501_();
    /** nextDouble: in [0, 1). */
    double m_188500_();
    /** nextGaussian */
    double m_188583_();

    /** The host's implementation over java.util.Random. */
    final class Simple implements RandomSource {
        private final Random random;

        public Simple(long seed) {
            this.random = new Random(seed);
        }

        @Override public int m_188503_(int bound) {
            if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
            return random.nextInt(bound);
        }
        @Override public float m_188501_() { return random.nextFloat(); }
        @Override public double m_188500_() { return random.nextDouble(); }
        @Override public double m_188583_() { return random.nextGaussian(); }
    }
}
