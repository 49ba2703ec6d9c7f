/*
 * Fixes the companion species: each constant carries a display title, base health, speed and
 * damage, two colour ints and spawn biome names. id gives the lower-case key used for lookups such
 * as the adoption config, while cat and small group species for callers.
 */
package nl.caltevel.companions;

import java.util.Locale;

/** Companion species with their base stats, colours and spawn biomes. */
public enum Breed {
    LABRADOR("Labrador Retriever", 24, .29, 3, 0xCAA46C, 0xE4C494, "plains", "forest"),
    GOLDEN_RETRIEVER("Golden Retriever", 26, .29, 3, 0xD2A045, 0xF1D18A, "plains", "forest"),
    BLACK_LABRADOR("Black Labrador", 24, .29, 3, 0x27282B, 0x414047, "river", "forest"),
    PIT_BULL("Pit Bull", 32, .28, 5, 0x9B6D4C, 0xE5D8BD, "plains", "savanna"),
    GERMAN_SHEPHERD("German Shepherd", 28, .31, 4, 0xA17A43, 0x302C28, "forest", "plains"),
    HUSKY("Husky", 26, .34, 3, 0x727F89, 0xE4E3DA, "snowy_plains", "snowy_taiga"),
    ROTTWEILER("Rottweiler", 34, .27, 5, 0x28231F, 0xAC7041, "forest", "dark_forest"),
    BEAGLE("Beagle", 22, .30, 2, 0xB9814F, 0xE9DECC, "birch_forest", "forest"),
    BORDER_COLLIE("Border Collie", 24, .33, 3, 0x2B2927, 0xF0E6D0, "plains", "meadow"),
    DACHSHUND("Dachshund", 20, .26, 2, 0x9C582E, 0xBF7F44, "forest", "taiga"),
    DALMATIAN("Dalmatian", 26, 0.32, 3, 0xDED9CF, 0x2B2A2A, "plains", "savanna"),
    CORGI("Corgi", 22, 0.28, 2, 0xC78331, 0xEFDDAB, "plains", "meadow"),
    MIXED_BREED("Mixed Breed", 26, 0.29, 3, 0x97846C, 0xC8B38F, "forest", "plains"),
    FOX("Fox", 20, 0.34, 2, 0xCC672B, 0xE6D6B2, "taiga", "forest"),
    GOAT("Goat", 30, 0.28, 4, 0xBAAF94, 0xE4DACA, "meadow", "stony_peaks"),
    OTTER("Otter", 22, 0.25, 2, 0x785440, 0xB29A7B, "river", "swamp"),
    TABBY("Tabby Cat", 20, 0.31, 2, 0xB88748, 0x69482F, "forest", "plains"),
    BLACK_CAT("Black Cat", 18, 0.33, 2, 0x242327, 0x464148, "plains", "dark_forest"),
    WHITE_CAT("White Cat", 20, 0.31, 2, 0xE5E1D8, 0xB8C6CC, "snowy_plains", "plains"),
    TUXEDO("Tuxedo Cat", 20, 0.32, 2, 0x292A2D, 0xECE9DE, "forest", "plains"),
    CALICO("Calico Cat", 20, 0.31, 2, 0xE4D9C5, 0xB87538, "birch_forest", "plains"),
    SIAMESE("Siamese Cat", 18, 0.33, 2, 0xD8C49D, 0x514238, "savanna", "plains"),
    MAINE_COON("Maine Coon", 28, 0.29, 3, 0x77746C, 0xB5ABA0, "taiga", "forest"),
    BENGAL("Bengal Cat", 22, 0.35, 3, 0xC08E4B, 0x5C402B, "jungle", "sparse_jungle"),
    BRITISH_SHORTHAIR("British Shorthair", 24, 0.28, 2, 0x777D88, 0xA5AAB1, "taiga", "plains"),
    PERSIAN("Persian Cat", 22, 0.27, 2, 0xE6DCCA, 0xC1B4A1, "snowy_taiga", "forest");

    public final String title;
    public final double health, speed, damage;
    public final int color, accent;
    /**
     * Varargs, so a constant may list any number of biomes; each here lists two, such as "plains"
     * and "forest".
     */
    public final String[] biomes;

    Breed(String title, double health, double speed, double damage,
          int color, int accent, String... biomes) {
        this.title = title;
        this.health = health;
        this.speed = speed;
        this.damage = damage;
        this.color = color;
        this.accent = accent;
        this.biomes = biomes;
    }

    public String id() {
        // Locale.ROOT keeps the key independent of the system locale, so GOLDEN_RETRIEVER always
        // becomes "golden_retriever".
        return name().toLowerCase(Locale.ROOT);
    }

    public boolean cat() {
        // Relies on declaration order: each constant from TABBY onward, ten in all, counts as a
        // cat, so a new non-cat species must be declared before TABBY.
        return ordinal() >= TABBY.ordinal();
    }

    public boolean small() {
        // True for the ten cats plus DACHSHUND, CORGI and OTTER, thirteen of the 26 constants.
        return cat() || this == DACHSHUND || this == CORGI || this == OTTER;
    }
}
