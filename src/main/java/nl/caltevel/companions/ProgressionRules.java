/*
 * Pure level arithmetic used by Progression: threshold gives a level's XP cost as base times
 * growth to the power (level - 1), clamped to 1..1,000,000,000, and award spends XP on thresholds
 * in turn until it runs short or reaches the level cap.
 */
package nl.caltevel.companions;

public final class ProgressionRules {
    private ProgressionRules() {}
    public static long threshold(int level, int base, double growth) {
        // With base 100 and growth 1.5, level 3 costs round(100 * 2.25) = 225; levels below 1 use
        // exponent 0.
        return Math.max(1L, Math.min(1_000_000_000L, Math.round(base * Math.pow(growth, Math.max(0, level - 1)))));
    }

    public record Result(int level, long xp, int earnedPoints) { }

    public static Result award(int level, long xp, long amount, int maxLevel,
                               int base, double growth, int pointsPerLevel) {
        int current = Math.max(1, level);
        int points = 0;
        long value = Math.min(2_000_000_000L, Math.max(0L, xp) + Math.max(0L, amount));
        while (current < maxLevel && value >= threshold(current, base, growth)) {
            value -= threshold(current, base, growth);
            current++;
            points += pointsPerLevel;
        }
        // At the level cap any leftover XP is discarded.
        if (current >= maxLevel) value = 0L;
        return new Result(current, value, points);
    }
}
