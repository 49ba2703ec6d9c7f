/*
 * Declares the breeding section of a Forge config spec and keeps a handle to each value in public
 * static fields, which other code reads with get(). define pushes a "breeding" group and defines
 * every setting with its default and allowed range. It then pushes one subgroup per species
 * holding that species' pregnancy minimum and maximum minutes, and fills MIN and MAX by species
 * key. define must run on the builder before any field is read, because until then the fields are
 * null and the maps are empty. species turns a breed into one of those map keys.
 */
package nl.caltevel.companions;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;

public final class BreedingConfig {
    public static ForgeConfigSpec.BooleanValue ENABLED, TONIC, CROSS_SPECIES;
    public static ForgeConfigSpec.IntValue MUTATION, LEVEL, PREP, COOLDOWN, LITTER, NEWBORN, ADOLESCENT, ADULT, HAPPINESS, HUNGER, RARE, MAX_PENDING, TONIC_MINUTES;
    public static ForgeConfigSpec.DoubleValue HEALTH, GENE_CAP;
    /**
     * Keyed by species name in definition order (dog, cat, fox, goat, otter), each holding that
     * subgroup's pregnancyMinMinutes or pregnancyMaxMinutes value.
     */
    public static final Map<String, ForgeConfigSpec.IntValue> MIN = new LinkedHashMap<>(), MAX = new LinkedHashMap<>();

    static void define(ForgeConfigSpec.Builder b) {
        b.comment("Breeding is server-authoritative. Timers use real elapsed time, including offline time. Births are safely collected at an owned home; no background scans or chunk loading.").push("breeding");
        CROSS_SPECIES = b.comment("Allow fantasy hybrids between companion species. Existing hybrids remain valid when disabled.").define("allowCrossSpecies", true);
        MUTATION = b.comment("Per-locus appearance mutation percentage. Offspring still inherit one allele from each parent; no render-time randomization.").defineInRange("appearanceMutationPercent", 5, 0, 25);
        ENABLED = b.define("enabled", true);
        LEVEL = b.defineInRange("minimumParentLevel", 20, 1, 100);
        PREP = b.defineInRange("preparationMinutes", 5, 0, 120);
        COOLDOWN = b.defineInRange("parentCooldownMinutes", 120, 1, 10080);
        LITTER = b.defineInRange("maximumLitter", 4, 1, 6);
        MAX_PENDING = b.defineInRange("maximumPregnanciesPerOwner", 4, 1, 16);
        HAPPINESS = b.defineInRange("minimumHappiness", 70, 0, 100);
        HUNGER = b.defineInRange("minimumHunger", 70, 0, 100);
        HEALTH = b.defineInRange("minimumHealthFraction", 0.9, 0.1, 1.0);
        RARE = b.comment("Chance per offspring of a special hereditary trait. Luxury homes add 2 percentage points, comfort bedding adds 1. No forced rare coat claims.")
            .defineInRange("rareTraitPercent", 5, 0, 25);
        GENE_CAP = b.comment("Absolute bonus ceiling relative to breed base stats; repeated breeding cannot exceed it.").defineInRange("maximumGeneticBonus", .15, 0, .3);
        NEWBORN = b.defineInRange("newbornActiveMinutes", 10, 1, 60);
        ADOLESCENT = b.defineInRange("bredAdolescentActiveMinutes", 60, 11, 10000);
        ADULT = b.defineInRange("bredAdultActiveMinutes", 240, 61, 50000);
        TONIC = b.define("allowGrowthTonic", true);
        TONIC_MINUTES = b.comment("One tonic per offspring lifetime, cannot skip the newborn stage.").defineInRange("growthTonicMinutes", 15, 1, 120);
        // Each pair is a default minimum and maximum in minutes. The species name is chosen by
        // MIN.size(), which grows by one per pass, so dog gets 15–30, cat 10–25, and so on. This
        // assumes MIN is empty when define starts.
        for (int[] p : List.of(new int[]{15,30},new int[]{10,25},new int[]{20,40},new int[]{30,60},new int[]{20,45})) {
            String s = List.of("dog","cat","fox","goat","otter").get(MIN.size());
            b.push(s); MIN.put(s, b.defineInRange("pregnancyMinMinutes", p[0], 1, 10080));
            MAX.put(s, b.defineInRange("pregnancyMaxMinutes", p[1], 1, 10080)); b.pop();
        }
        b.pop();
    }
    /**
     * Every cat() breed maps to "cat", FOX, GOAT and OTTER to their own names, and every other
     * breed to "dog". The result is therefore always a key present in MIN and MAX.
     */
    public static String species(Breed b) { return b.cat() ? "cat" : switch(b){ case FOX->"fox"; case GOAT->"goat"; case OTTER->"otter"; default->"dog"; }; }
}
