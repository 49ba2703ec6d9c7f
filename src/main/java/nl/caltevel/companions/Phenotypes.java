/*
 * Builds, stores and breeds appearance genetics as NBT compound tags, where each trait key holds a
 * list of two float alleles written by pair. founder(breed) gives a fixed baseline with equal
 * alleles, and the private founder overload spreads those alleles using a seed taken from the
 * entity id. of() loads an entry's stored DNA or falls back to that seeded founder, and child()
 * draws one allele from each parent, applies mutation and writes per-trait expression weights.
 * value, color, pattern and label read the expressed result, while the bloodline methods blend the
 * parents' breed shares, half from each parent.
 */
package nl.caltevel.companions;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;

/** Deterministic dimension maps and heritable appearance alleles for every supported breed. */
public final class Phenotypes {
    /**
     * Extra anatomy traits that every founder writes and child inherits. Horn, Beard, Hoof,
     * Whisker and Web get an all-or-nothing expression of 0 or 1; the rest get 0.15 or 0.85.
     */
    public static final String[] FEATURES = {"Horn", "Beard", "Hoof", "Whisker", "Web", "PawWidth", "EarFold", "Neck", "TailCurl"};

    /**
     * The first six keys line up with the six values from dimensions, through the index loop in
     * founder. The last four are set one by one in founder, and the founder overload skips Fur
     * when it spreads alleles.
     */
    public static final String[] SHAPE = {
            "Width",
            "Height",
            "Length",
            "Leg",
            "Head",
            "Muzzle",
            "EarLength",
            "TailWidth",
            "TailLength",
            "Fur"          // 0 smooth, 1 fluffy
    };

    /**
     * Returns a new array of six values in SHAPE order, Width through Muzzle. Breeds without their
     * own row, including cats not listed, use the default row.
     */
    public static float[] dimensions(Breed breed) {
        return switch (breed) {
            case LABRADOR, BLACK_LABRADOR -> new float[]{6.5F, 7.0F, 13.0F, 8.0F, 5.8F, 3.5F};
            case GOLDEN_RETRIEVER -> new float[]{6.8F, 7.3F, 13.5F, 8.0F, 6.0F, 3.6F};
            case PIT_BULL -> new float[]{8.0F, 7.0F, 12.0F, 7.0F, 7.0F, 2.8F};
            case GERMAN_SHEPHERD -> new float[]{6.5F, 7.5F, 14.0F, 10.0F, 5.5F, 4.0F};
            case HUSKY -> new float[]{7.0F, 7.0F, 13.0F, 8.5F, 5.8F, 3.4F};
            case ROTTWEILER -> new float[]{8.0F, 8.0F, 14.0F, 8.0F, 7.0F, 3.5F};
            case BEAGLE -> new float[]{5.5F, 6.0F, 11.0F, 6.0F, 5.5F, 3.0F};
            case BORDER_COLLIE -> new float[]{6.0F, 6.5F, 13.0F, 8.0F, 5.3F, 3.5F};
            case DACHSHUND -> new float[]{4.8F, 4.8F, 15.0F, 3.0F, 4.8F, 3.6F};
            case DALMATIAN -> new float[]{5.5F, 6.5F, 13.0F, 9.0F, 5.3F, 3.2F};
            case CORGI -> new float[]{6.0F, 6.0F, 12.0F, 3.5F, 5.5F, 3.0F};
            case MIXED_BREED -> new float[]{6.0F, 6.5F, 12.0F, 7.0F, 5.5F, 3.3F};
            case FOX -> new float[]{4.5F, 5.0F, 12.0F, 5.0F, 4.5F, 3.5F};
            case GOAT -> new float[]{6.0F, 7.0F, 12.0F, 9.0F, 4.5F, 3.0F};
            case OTTER -> new float[]{5.0F, 4.5F, 14.0F, 2.5F, 5.0F, 2.0F};
            case MAINE_COON -> new float[]{5.8F, 6.0F, 13.0F, 5.5F, 5.0F, 1.8F};
            case PERSIAN -> new float[]{5.8F, 5.5F, 10.0F, 4.0F, 5.5F, 1.0F};
            case BRITISH_SHORTHAIR -> new float[]{5.6F, 5.8F, 10.0F, 4.5F, 5.4F, 1.2F};
            case SIAMESE -> new float[]{3.8F, 4.5F, 11.0F, 5.5F, 4.2F, 1.8F};
            case BENGAL -> new float[]{4.5F, 5.0F, 12.0F, 6.0F, 4.5F, 1.8F};
            default -> new float[]{4.5F, 5.0F, 10.5F, 4.5F, 4.6F, 1.6F};
        };
    }

    /**
     * Every cat breed counts as pointed. This sets EarType to 1 and EarFold to 0 in founder and
     * decides the 3.5 ear length for non-cats.
     */
    public static boolean pointed(Breed breed) {
        return breed.cat() || Set.of(Breed.FOX, Breed.HUSKY, Breed.GERMAN_SHEPHERD, Breed.CORGI).contains(breed);
    }

    public static boolean fluffy(Breed breed) {
        return Set.of(Breed.GOLDEN_RETRIEVER, Breed.MAINE_COON, Breed.PERSIAN, Breed.HUSKY, Breed.BORDER_COLLIE, Breed.FOX).contains(breed);
    }

    /**
     * Replaces whatever is stored under key, which is how the seeded founder overwrites the
     * baseline alleles.
     */
    private static void pair(CompoundTag tag, String key, float first, float second) {
        ListTag list = new ListTag();
        list.add(FloatTag.m_128566_(first));
        list.add(FloatTag.m_128566_(second));
        tag.m_128365_(key, list);
    }

    private static float allele(CompoundTag tag, String key, int index) {
        return tag.m_128437_(key, 5).m_128775_(index);
    }

    /** Expressed value: weighted by the stored expression when present, otherwise the mean of both alleles. */
    public static float value(CompoundTag tag, String key) {
        float a = allele(tag, key, 0), b = allele(tag, key, 1);
        // With an expression weight w the result is a*w + b*(1-w). For a=6, b=8, w=0.85 that gives
        // 5.1 + 1.2 = 6.3. Founder tags carry no Expression, so they fall through to the mean of
        // 7.
        if (tag.m_128469_("Expression").m_128441_(key))
            return a * tag.m_128469_("Expression").m_128457_(key) + b * (1.0F - tag.m_128469_("Expression").m_128457_(key));
        return (a + b) * .5F;
    }

    public static int color(CompoundTag tag) {
        // MaternalCoat picks allele 1, otherwise allele 0 is read. The float is truncated and
        // floorMod keeps it in 0..7, the range of label's arrays; for example -1 maps to 7.
        return Math.floorMod((int) allele(tag, "Coat", tag.m_128471_("MaternalCoat") ? 1 : 0), 8);
    }

    public static int pattern(CompoundTag tag) {
        return Math.floorMod((int) allele(tag, "Pattern", tag.m_128471_("MaternalPattern") ? 1 : 0), 8);
    }

    public static CompoundTag founder(Breed breed) {
        CompoundTag tag = new CompoundTag();
        float[] dims = dimensions(breed);
        for (int i = 0; i < 6; i++) pair(tag, SHAPE[i], dims[i], dims[i]);
        // The cat test must come first, because cats are also pointed: cats get 2.5, other pointed
        // breeds 3.5, Beagle and Dachshund 5.0, everything else 3.0.
        float ears = breed.cat() ? 2.5F : pointed(breed) ? 3.5F : breed == Breed.BEAGLE || breed == Breed.DACHSHUND ? 5.0F : 3.0F;
        pair(tag, "EarLength", ears, ears);
        pair(tag, "EarType", pointed(breed) ? 1 : 0, pointed(breed) ? 1 : 0);
        // Persian and Maine Coon are checked before the general cat case, so they get 3.0 rather
        // than the 1.5 that other cats get.
        pair(tag, "TailWidth", breed == Breed.FOX || breed == Breed.MAINE_COON || breed == Breed.PERSIAN || breed == Breed.OTTER ? 3.0F : breed.cat() ? 1.5F : 2.0F, breed == Breed.FOX || breed == Breed.MAINE_COON || breed == Breed.PERSIAN || breed == Breed.OTTER ? 3.0F : breed.cat() ? 1.5F : 2.0F);
        float tailLength = breed == Breed.CORGI ? 2.0F : breed.cat() || breed == Breed.FOX || breed == Breed.OTTER ? 5.0F : 4.0F;
        pair(tag, "TailLength", tailLength, tailLength);
        pair(tag, "Fur", fluffy(breed) ? 1 : 0, fluffy(breed) ? 1 : 0);
        // Indices into label's colors array, for example 1 gives Black and 3 gives White.
        int color = switch (breed) {
            case BLACK_LABRADOR, ROTTWEILER, BORDER_COLLIE, BLACK_CAT, TUXEDO -> 1;
            case PIT_BULL, DACHSHUND, OTTER -> 2;
            case DALMATIAN, PERSIAN, WHITE_CAT -> 3;
            case HUSKY, MAINE_COON, BRITISH_SHORTHAIR -> 4;
            case CORGI, FOX, CALICO -> 5;
            case GOAT, SIAMESE -> 6;
            default -> 0;
        };
        // Indices into label's patterns array, for example 2 is spotted and 6 is tuxedo.
        int pattern = switch (breed) {
            case DALMATIAN, BENGAL -> 2;
            case MAINE_COON, TABBY -> 1;
            case CALICO -> 3;
            case SIAMESE, ROTTWEILER -> 5;
            case HUSKY, BORDER_COLLIE, CORGI, FOX, TUXEDO -> 6;
            case GERMAN_SHEPHERD, BEAGLE -> 4;
            default -> 0;
        };
        pair(tag, "Coat", color, color);
        pair(tag, "Pattern", pattern, pattern);
        for (String feature : FEATURES) {
            // The last branch is reached only by TailCurl, the one feature not named in the chain,
            // and gives 1 for Husky and Corgi.
            float amount = feature.equals("Horn") ? breed == Breed.GOAT ? 5 : 0
                    : feature.equals("Beard") || feature.equals("Hoof") ? breed == Breed.GOAT ? 1 : 0
                    : feature.equals("Whisker") ? breed.cat() || breed == Breed.OTTER ? 1 : 0
                    : feature.equals("Web") ? breed == Breed.OTTER ? 1 : 0
                    : feature.equals("PawWidth") ? breed == Breed.PIT_BULL || breed == Breed.ROTTWEILER ? 2.8F : breed.cat() ? 1.5F : 2
                    : feature.equals("EarFold") ? pointed(breed) ? 0 : 1
                    : feature.equals("Neck") ? breed == Breed.GOAT ? 1.5F : 0.2F
                    : breed == Breed.HUSKY || breed == Breed.CORGI ? 1 : 0;
            pair(tag, feature, amount, amount);
        }
        return tag;
    }

    public static CompoundTag of(Ledger.Entry entry) {
        CompoundTag root = Genetics.of(entry);
        // Without stored DNA the fallback is seeded by the entry id, so the same entry always gets
        // the same variation.
        CompoundTag tag = root.m_128425_("DNA", 10) ? root.m_128469_("DNA").m_6426_() : founder(Breed.valueOf(entry.breed), entry.id);
        CompoundTag base = founder(Breed.valueOf(entry.breed));
        // Fills in any FEATURES key missing from the stored DNA with the breed baseline, so child
        // can read an allele for every feature.
        for (String feature : FEATURES) if (!tag.m_128441_(feature)) tag.m_128365_(feature, base.m_128423_(feature).m_6426_());
        return tag;
    }

    private static CompoundTag founder(Breed breed, UUID id) {
        CompoundTag tag = founder(breed);
        // The seed is both halves of the UUID XORed together, which makes the result repeat for
        // the same id.
        Random random = new Random(id.getMostSignificantBits() ^ id.getLeastSignificantBits());
        // Each allele moves by a variation of 2 to 6 percent. A Labrador Width of 6.5 with
        // variation 0.04 becomes 6.24 and 6.76, which still average 6.5 before clamping.
        for (String key : SHAPE) if (!key.equals("Fur")) {
            float base = value(tag, key);
            float variation = .02F + random.nextFloat() * .04F;
            pair(tag, key, bounded(key, base * (1 - variation), breed.cat()), bounded(key, base * (1 + variation), breed.cat()));
        }
        // A one-in-four chance gives a second coat allele. Main colors 0, 1 and 3 get a partner
        // color; any other main color is written again unchanged.
        if (random.nextInt(4) == 0) {
            int main = (int) allele(tag, "Coat", 0);
            int second = switch (main) {
                case 0 -> random.nextBoolean() ? 2 : 6;
                case 1 -> random.nextBoolean() ? 2 : 4;
                case 3 -> 6;
                default -> main;
            };
            pair(tag, "Coat", main, second);
        }
        return tag;
    }

    /**
     * Keys without their own case clamp to 1.0..5.5, for example TailLength; cat bounds narrow
     * Width, Leg, Head and Muzzle.
     */
    private static float bounded(String key, float value, boolean cat) {
        float min = switch (key) {
            case "Width" -> 3.7F;
            case "Height" -> 4.0F;
            case "Length" -> 9.0F;
            case "Leg" -> 2.5F;
            case "Head" -> 4.0F;
            case "Muzzle" -> cat ? 0.8F : 1.6F;
            case "Fur" -> 0.0F;
            default -> 1.0F;
        };
        float max = switch (key) {
            case "Width" -> cat ? 6.2F : 8.5F;
            case "Height" -> 8.3F;
            case "Length" -> 15.5F;
            case "Leg" -> cat ? 6.3F : 10.5F;
            case "Head" -> cat ? 5.8F : 7.4F;
            case "Muzzle" -> cat ? 2.2F : 4.3F;
            case "EarLength" -> 5.5F;
            case "TailWidth" -> 3.4F;
            case "Fur" -> 1.0F;
            default -> 5.5F;
        };
        return Math.max(min, Math.min(max, value));
    }

    public static CompoundTag child(Ledger.Entry father, Ledger.Entry mother, Random random) {
        CompoundTag paternal = of(father), maternal = of(mother);
        CompoundTag child = new CompoundTag();
        // The tighter cat bounds apply only when both parents are cats.
        boolean cat = Breed.valueOf(mother.breed).cat() && Breed.valueOf(father.breed).cat();
        for (String key : SHAPE) {
            // random.nextInt(2) picks which of the parent's two alleles is passed on.
            float a = allele(paternal, key, random.nextInt(2));
            float b = allele(maternal, key, random.nextInt(2));
            // Only the paternal allele can mutate, with a percent chance set by
            // BreedingConfig.MUTATION. Fur shifts by ±0.25 and other keys by ±6 percent, so a Leg
            // of 8.0 becomes 8.48 or 7.52 before both alleles are clamped.
            if (random.nextInt(100) < BreedingConfig.MUTATION.get())
                a += key.equals("Fur") ? random.nextBoolean() ? .25F : -.25F : a * (random.nextBoolean() ? .06F : -.06F);
            pair(child, key, bounded(key, a, cat), bounded(key, b, cat));
        }
        // These alleles are not clamped. A mutation replaces the paternal Coat or Pattern with a
        // value from 0 to 7, and EarType never mutates.
        for (String key : List.of("Coat", "Pattern", "EarType")) {
            float a = allele(paternal, key, random.nextInt(2));
            float b = allele(maternal, key, random.nextInt(2));
            if (!key.equals("EarType") && random.nextInt(100) < BreedingConfig.MUTATION.get()) a = random.nextInt(8);
            pair(child, key, a, b);
        }
        CompoundTag expression = new CompoundTag();
        // Each weight is one of 0, 0.15, 0.85 or 1, picked with equal chance, and value uses it as
        // the paternal allele's share.
        for (String key : SHAPE) expression.m_128350_(key, new float[]{0, .15F, .85F, 1}[random.nextInt(4)]);
        for (String feature : FEATURES) {
            float a = allele(paternal, feature, random.nextInt(2)), b = allele(maternal, feature, random.nextInt(2));
            pair(child, feature, a, b);
            // The weight makes value return the larger allele, so the trait is present if either
            // parent passes it on. For Horn a=0, b=5 the weight is 0 and value gives 5.
            if (Set.of("Horn", "Beard", "Hoof", "Whisker", "Web").contains(feature)) expression.m_128350_(feature, a >= b ? 1 : 0);
            else expression.m_128350_(feature, random.nextBoolean() ? .15F : .85F);
        }
        child.m_128365_("Expression", expression);
        child.m_128405_("ShapeVersion", 2);
        // Decides which allele color reads; MaternalPattern below does the same for pattern.
        child.m_128379_("MaternalCoat", random.nextBoolean());
        child.m_128379_("MaternalPattern", random.nextBoolean());
        return child;
    }

    public static String label(CompoundTag tag) {
        String[] colors = {"Golden", "Black", "Chocolate", "White", "Silver", "Red", "Cream", "Blue-grey"};
        String[] patterns = {"solid", "striped", "spotted", "calico", "saddle", "points", "tuxedo", "roan"};
        return colors[color(tag)] + " / " + patterns[pattern(tag)];
    }

    public static String bloodline(Ledger.Entry father, Ledger.Entry mother) {
        TreeMap<String, Double> sum = new TreeMap<>();
        // A parent without a Bloodline tag counts as 100 percent its own breed, so it adds 0.5 for
        // that breed. Otherwise each stored share is halved.
        for (Ledger.Entry parent : List.of(father, mother)) {
            CompoundTag root = Genetics.of(parent), line = root.m_128469_("Bloodline");
            if (line.m_128456_()) {
                sum.merge(parent.breed, .5, Double::sum);
                continue;
            }
            for (String key : line.m_128431_()) sum.merge(key, line.m_128459_(key) * .5, Double::sum);
        }
        // Stable sort by share, highest first, over the TreeMap's alphabetical order, so ties stay
        // alphabetical; the top three are kept. A pure Beagle with a half Husky, half Corgi parent
        // shows Beagle 50% / Corgi 25% / Husky 25%.
        return sum.entrySet().stream().sorted(Map.Entry.<String, Double>comparingByValue().reversed()).limit(3)
                .map(entry -> Breed.valueOf(entry.getKey()).title + " " + Math.round(entry.getValue() * 100) + "%")
                .reduce((left, right) -> left + " / " + right).orElse("Mixed");
    }

    /**
     * Holds the same half-per-parent sums as bloodline, but keeps every breed instead of the top
     * three. Each share is added to any value already under the key, so a breed both parents carry
     * is summed.
     */
    public static CompoundTag bloodlineTag(Ledger.Entry father, Ledger.Entry mother) {
        CompoundTag tag = new CompoundTag();
        for (Ledger.Entry parent : List.of(father, mother)) {
            CompoundTag line = Genetics.of(parent).m_128469_("Bloodline");
            if (line.m_128456_()) tag.m_128347_(parent.breed, tag.m_128459_(parent.breed) + .5);
            else for (String key : line.m_128431_()) tag.m_128347_(key, tag.m_128459_(key) + line.m_128459_(key) * .5);
        }
        return tag;
    }
}
