/*
 * Builds two Forge config specs in a static initializer: a server spec for companion rules, and a
 * client spec for display settings and local spawn overrides. Each setting is kept in a static
 * field as a live value handle that callers read with get(). Per-breed and per-item settings go
 * into maps, with one section for each Breed constant or Content definition. wildEnabled and
 * spawns decide whether spawn settings come from the server spec or the client's local overrides.
 * register attaches both specs to the mod's config directory.
 */
package nl.caltevel.companions;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * Static holder only; the private constructor stops instances, and all state is set up once when
 * the class initializes.
 */
public final class Configs {
    private Configs() {}

    /**
     * Each spec is assigned exactly once, after every section has been defined on its own builder.
     */
    public static final ForgeConfigSpec SERVER, CLIENT;
    public static final ForgeConfigSpec.IntValue MAX_ACTIVE, MAX_OWNED, WILD_PER_BREED, WILD_PER_DIMENSION,
            RECOVERY_SECONDS, TRUST_THRESHOLD, FEED_TRUST, PET_TRUST, INTERACTION_SECONDS, YOUNG_MINUTES,
            ADULT_MINUTES, SENIOR_HOURS, YOUNG_CHANCE, MAX_LEVEL, XP_BASE, POINTS_PER_LEVEL, BOND_AWARDS,
            XP_DAILY_CAP, XP_SOURCE_COOLDOWN, RESPEC_EMERALDS, RESPEC_COOLDOWN, TRAINING_XP, TRAINING_COOLDOWN,
            SCOUT_RANGE, SCOUT_BUDGET, SCOUT_RESULTS, SCOUT_COOLDOWN, JOB_LIMIT, CARE_COOLDOWN,
            HOME_ONE, HOME_TWO, HOME_THREE, FETCH_RANGE, FETCH_LIMIT, FETCH_DURATION, FETCH_COST,
            FETCH_COOLDOWN;
    /**
     * Assigned in the trading section of the static initializer, like the final handles.
     */
    public static ForgeConfigSpec.IntValue TRADE_MAX_PRICE, TRADE_SECONDS;
    public static final ForgeConfigSpec.BooleanValue WILD_SPAWNS, STORE_ON_LOGOUT, NAMEPLATES,
            ADOPTION_ENABLED;
    public static ForgeConfigSpec.BooleanValue TRADES_ENABLED, VAULT_ENABLED;
    public static final ForgeConfigSpec.DoubleValue UI_SCALE, WINDOW_SCALE, WINDOW_ENLARGEMENT, XP_GROWTH;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> ADOPTION_BREEDS;
    public static final EnumMap<Breed, ForgeConfigSpec.IntValue> ADOPTION_PRICES = new EnumMap<>(Breed.class);
    /**
     * Keyed by Content definition id; LinkedHashMap keeps the same order as Content.DEFINITIONS.
     */
    public static final Map<String, ForgeConfigSpec.IntValue> ITEM_VALUES = new LinkedHashMap<>();
    public static final EnumMap<Breed, ForgeConfigSpec.ConfigValue<List<? extends String>>> SPAWN_DIMENSIONS = new EnumMap<>(Breed.class);
    public static final EnumMap<Breed, ForgeConfigSpec.IntValue> SPAWN_MIN_Y = new EnumMap<>(Breed.class);
    public static final EnumMap<Breed, ForgeConfigSpec.IntValue> SPAWN_MAX_Y = new EnumMap<>(Breed.class);
    /**
     * Server-side per-breed stats, filled with one entry for every Breed value during class
     * initialization.
     */
    public static final EnumMap<Breed, Stats> BREEDS = new EnumMap<>(Breed.class);

    /**
     * Groups the server handles of one breed's "breeds.<id>" section, except dimensions and spawn
     * Y, which live in their own maps.
     */
    public record Stats(ForgeConfigSpec.DoubleValue health, ForgeConfigSpec.DoubleValue speed,
            ForgeConfigSpec.DoubleValue damage, ForgeConfigSpec.IntValue weight,
            ForgeConfigSpec.IntValue minGroup, ForgeConfigSpec.IntValue maxGroup,
            ForgeConfigSpec.ConfigValue<List<? extends String>> biomes) {}

    /**
     * A single view of a breed's spawn settings, whichever spec supplies them.
     */
    public record SpawnOptions(ForgeConfigSpec.IntValue weight, ForgeConfigSpec.IntValue min,
            ForgeConfigSpec.IntValue max, ForgeConfigSpec.ConfigValue<List<? extends String>> biomes,
            ForgeConfigSpec.ConfigValue<List<? extends String>> dimensions,
            ForgeConfigSpec.IntValue minY, ForgeConfigSpec.IntValue maxY) {}

    /**
     * Client-spec spawn settings from the "singleplayerSpawning.<id>" sections.
     */
    public static final EnumMap<Breed, SpawnOptions> LOCAL_SPAWNS = new EnumMap<>(Breed.class);
    public static ForgeConfigSpec.BooleanValue LOCAL_WILD;
    public static ForgeConfigSpec.BooleanValue LOCAL_SPAWN_OVERRIDES;

    /** Runtime local values matter only when the client owns the singleplayer/LAN server. */
    public static boolean localSpawns() {
        // The dist check runs first and short-circuits, so LOCAL_SPAWN_OVERRIDES, which belongs to
        // the client spec, is never read on a dedicated server where that spec is not registered.
        return FMLEnvironment.dist == Dist.CLIENT && LOCAL_SPAWN_OVERRIDES.get();
    }

    public static boolean wildEnabled() {
        return localSpawns() ? LOCAL_WILD.get() : WILD_SPAWNS.get();
    }

    /**
     * With local overrides on, returns the stored client record; otherwise it builds a new record
     * from the server stats, dimensions and Y-bound maps. The result is never cached, so a config
     * reload is picked up on the next call.
     */
    public static SpawnOptions spawns(Breed b) {
        if (localSpawns()) return LOCAL_SPAWNS.get(b);
        Stats s = BREEDS.get(b);
        return new SpawnOptions(s.weight(), s.minGroup(), s.maxGroup(), s.biomes(),
                SPAWN_DIMENSIONS.get(b), SPAWN_MIN_Y.get(b), SPAWN_MAX_Y.get(b));
    }

    static {
        // Every push must be matched by a pop before build(), so later sections start at the root
        // of the spec.
        var b = new ForgeConfigSpec.Builder();
        b.comment("Server-authoritative companion rules. Restart after editing. Client copies do not override a server.")
                .push("ownership");
        MAX_ACTIVE = b.defineInRange("maxActivePerPlayer", 2, 1, 16);
        MAX_OWNED = b.defineInRange("maxOwnedPerPlayer", 64, 1, 256);
        STORE_ON_LOGOUT = b.comment("Store loaded companions safely when their owner disconnects.").define("storeOnLogout", true);
        // Default is 5 * 60 = 300 seconds; the allowed range is 0 to 86,400.
        RECOVERY_SECONDS = b.defineInRange("incapacitatedRecoverySeconds", 5 * 60, 0, 24 * 60 * 60);
        b.pop().push("taming");
        TRUST_THRESHOLD = b.defineInRange("requiredTrust", 100, 1, 100);
        FEED_TRUST = b.defineInRange("trustPerFeed", 15, 1, 100);
        PET_TRUST = b.defineInRange("trustPerPet", 3, 0, 100);
        INTERACTION_SECONDS = b.comment("Shared feed/pet cooldown per animal; prevents interaction spam.").defineInRange("interactionCooldownSeconds", 10, 1, 600);
        b.pop().push("spawning"); WILD_SPAWNS = b.define("enabled", true);
        WILD_PER_BREED = b
                .comment("Loaded wild animals per breed and dimension; previously saved animals are never deleted to satisfy a lower cap.")
                .defineInRange("loadedWildLimitPerBreed", 16, 0, 256);
        WILD_PER_DIMENSION = b.defineInRange("loadedWildLimitPerDimension", 96, 0, 1024);
        b.pop();
        // Each breed gets a nested "breeds.<id>" section; pop(2) leaves both levels so the next
        // breed starts from the root again.
        for (var breed : Breed.values()) {
            b.push("breeds").push(breed.id());
            // Defaults for health, speed and damage come from the Breed constant's own fields.
            var h = b.defineInRange("health", breed.health, 1.0, 1024.0);
            var s = b.defineInRange("movementSpeed", breed.speed, 0.05, 1.0);
            var d = b.defineInRange("attackDamage", breed.damage, 0.0, 100.0);
            var w = b.defineInRange("spawnWeight", 3, 0, 1000);
            var min = b.defineInRange("minGroup", 1, 1, 8); var max = b.defineInRange("maxGroup", 2, 1, 8);
            // The default list adds "minecraft:" in front of each entry of breed.biomes. The
            // validator accepts a value only if it is a String for which
            // ResourceLocation.m_135820_ returns non-null.
            var biomes = b.defineListAllowEmpty(List.of("biomes"), () -> java.util.Arrays.stream(breed.biomes)
                    .map(x -> "minecraft:" + x).toList(), o -> o instanceof String text && ResourceLocation.m_135820_(text) != null);
            SPAWN_DIMENSIONS.put(breed, b.comment("Natural spawning dimensions. Empty list disables natural spawning for this breed; eggs and saved pets are unaffected.")
                    .defineListAllowEmpty(List.of("dimensions"), () -> List.of("minecraft:overworld"),
                            o -> o instanceof String value && ResourceLocation.m_135820_(value) != null));
            SPAWN_MIN_Y.put(breed, b.defineInRange("minSpawnY", -64, -2048, 2048));
            SPAWN_MAX_Y.put(breed, b.defineInRange("maxSpawnY", 320, -2048, 2048));
            BREEDS.put(breed, new Stats(h, s, d, w, min, max, biomes));
            b.pop(2);
        }
        b.push("lifecycle");
        YOUNG_MINUTES = b.defineInRange("adolescentAfterActiveMinutes", 30, 1, 10_000);
        // The minimum is 2, one above the adolescent minimum of 1.
        ADULT_MINUTES = b.defineInRange("adultAfterActiveMinutes", 180, 2, 50_000);
        SENIOR_HOURS = b.defineInRange("seniorAfterActiveHours", 100, 1, 100_000);
        YOUNG_CHANCE = b.comment("Chance that a newly spawned wild companion starts young. Existing saves are migrated as adults.")
                .defineInRange("newbornSpawnPercent", 100, 0, 100);
        b.pop();
        b.push("progression");
        MAX_LEVEL    = b.defineInRange("maxLevel", 100, 1, 100);
        XP_BASE      = b.defineInRange("baseXp", 100, 1, 1_000_000);
        // The growth factor is a double between 1.0 and 1.2, with a default of 1.045.
        XP_GROWTH    = b.defineInRange("xpGrowth", 1.045, 1.0, 1.2);
        POINTS_PER_LEVEL = b.defineInRange("pointsPerLevel", 1, 1, 10);
        BOND_AWARDS = b.defineInRange("maxBondingXpAwardsPerDay", 3, 0, 100);
        XP_DAILY_CAP = b.defineInRange("dailyXpCap", 2500, 1, 1_000_000);
        XP_SOURCE_COOLDOWN = b.defineInRange("sameSourceCooldownSeconds", 20, 1, 3600);
        // The upper bound is 64 * 36 = 2304 emeralds.
        RESPEC_EMERALDS = b.defineInRange("respecEmeralds", 16, 0, 64 * 36);
        RESPEC_COOLDOWN = b.defineInRange("respecCooldownSeconds", 3600, 0, 7 * 86400);
        TRAINING_XP = b.defineInRange("trainingXp", 40, 1, 10_000);
        TRAINING_COOLDOWN = b.defineInRange("trainingCooldownSeconds", 90, 5, 86_400);
        b.pop();
        b.push("scouting");
        SCOUT_RANGE = b.defineInRange("radius", 8, 2, 16);
        SCOUT_BUDGET = b.comment("Global block-candidate budget per tick, used only while explicitly requested jobs are pending.")
                .defineInRange("globalCandidatesPerTick", 128, 16, 1024);
        SCOUT_RESULTS = b.defineInRange("maxResults", 5, 1, 16);
        SCOUT_COOLDOWN = b.defineInRange("cooldownSeconds", 60, 5, 3600);
        JOB_LIMIT = b.defineInRange("maxConcurrentJobs", 32, 1, 128);
        b.pop();
        b.push("fetch");
        FETCH_RANGE = b.defineInRange("radius", 12, 2, 24);
        FETCH_LIMIT = b.defineInRange("maxItemsPerOrder", 8, 1, 32);
        FETCH_DURATION = b.defineInRange("timeoutSeconds", 30, 5, 120);
        FETCH_COST = b.defineInRange("staminaCost", 5, 0, 100);
        FETCH_COOLDOWN = b.defineInRange("cooldownSeconds", 30, 1, 600);
        b.pop();
        b.push("care"); CARE_COOLDOWN = b.defineInRange("useCooldownSeconds", 10, 1, 600); b.pop();
        b.push("items");
        // Each item definition gets an "items.<id>.value" entry. Its default is item.value(), and
        // its upper limit is 18 for backpacks, 20 for armor and 100 for all other kinds.
        for (var item : Content.DEFINITIONS) {
            b.push(item.id());
            ITEM_VALUES.put(item.id(), b.defineInRange("value", item.value(), 1,
                    item.kind() == Content.Kind.BACKPACK ? 18 : item.kind() == Content.Kind.ARMOR ? 20 : 100));
            b.pop();
        }
        b.pop();
        b.push("homes"); HOME_ONE = b.defineInRange("basicCapacity", 1, 1, 64); HOME_TWO = b.defineInRange("improvedCapacity", 4, 1, 64); HOME_THREE = b.defineInRange("luxuryCapacity", 8, 1, 64); b.pop();
        b.push("adoption"); ADOPTION_ENABLED = b.comment("Optional remote shelter catalogue. Shelter uses emeralds; player-to-player sales use the trading economy settings.").define("enabled", false);
        // The default lists every breed id. An entry passes validation only if it is a String
        // equal to some Breed.id().
        ADOPTION_BREEDS = b.defineListAllowEmpty(List.of("availableBreeds"), () -> Arrays.stream(Breed.values()).map(Breed::id).toList(),
                v -> v instanceof String id && java.util.Arrays.stream(Breed.values()).anyMatch(breed -> breed.id().equals(id)));
        // Keys look like "<id>Emeralds"; OTTER and FOX default to 64, and every other breed to 32.
        for (var breed : Breed.values()) ADOPTION_PRICES.put(breed, b.defineInRange(breed.id() + "Emeralds", breed == Breed.OTTER || breed == Breed.FOX ? 64 : 32, 0, 64 * 36));
        b.pop(); b.push("trading");
        VAULT_ENABLED = b.comment("Use the installed Vault economy provider when available. Otherwise offers use emeralds. Restart after changing.").define("vaultEnabled", true);
        TRADES_ENABLED = b.define("enabled", true); TRADE_MAX_PRICE = b.defineInRange("maximumPrice", 1_000_000, 1, 100_000_000); TRADE_SECONDS = b.defineInRange("offerExpirySeconds", 120, 15, 600); b.pop();
        // These sections are defined on the same builder before build(), so they become part of
        // the SERVER spec.
        BreedingConfig.define(b);
        BehaviourConfig.define(b);
        // Building freezes the server layout; after this, b is replaced so client keys cannot leak
        // into SERVER.
        SERVER = b.build();
        b = new ForgeConfigSpec.Builder();
        b.push("display");
        WINDOW_ENLARGEMENT = b.comment("Extra multiplier introduced after 0.3.0: 1.2 makes the existing window 20 percent larger without overwriting your saved windowScale.")
                .defineInRange("windowEnlargement", 1.20, 0.80, 1.50);
        WINDOW_SCALE = b.comment("Companion windows use this fraction of the screen. 0.5 = half-size; affects drawing and hitboxes together.")
                .defineInRange("windowScale", 0.5, 0.35, 1.0);
        UI_SCALE = b.defineInRange("collectionScale", 1.0, 0.6, 1.4); NAMEPLATES = b.define("showCompanionNames", true); b.pop();
        b.comment("Only affects worlds hosted by this client (singleplayer/LAN). "
                + "Dedicated multiplayer servers always use their own server.toml. Enable useLocalOverrides to use these values.")
                .push("singleplayerSpawning");
        // Acts as the switch checked by localSpawns; when false, every other value in this section
        // is ignored.
        LOCAL_SPAWN_OVERRIDES = b.define("useLocalOverrides", false);
        LOCAL_WILD = b.define("enabled", true);
        // Repeats the server's per-breed spawn keys and defaults, but leaves out health, speed and
        // damage, which have no local override.
        for (var breed : Breed.values()) {
            b.push(breed.id());
            var weight = b.defineInRange("spawnWeight", 3, 0, 1000);
            var min = b.defineInRange("minGroup", 1, 1, 8);
            var max = b.defineInRange("maxGroup", 2, 1, 8);
            var biomes = b.defineListAllowEmpty(List.of("biomes"), () -> java.util.Arrays.stream(breed.biomes)
                    .map(path -> "minecraft:" + path).toList(), value -> value instanceof String id && ResourceLocation.m_135820_(id) != null);
            var dimensions = b.defineListAllowEmpty(List.of("dimensions"), () -> List.of("minecraft:overworld"),
                    value -> value instanceof String id && ResourceLocation.m_135820_(id) != null);
            var minY = b.defineInRange("minSpawnY", -64, -2048, 2048);
            var maxY = b.defineInRange("maxSpawnY", 320, -2048, 2048);
            LOCAL_SPAWNS.put(breed, new SpawnOptions(weight, min, max, biomes, dimensions, minY, maxY));
            b.pop();
        }
        b.pop();
        CLIENT = b.build();
    }

    /**
     * Must run during mod loading, when ModLoadingContext is available for this mod.
     */
    public static void register() {
        try {
            // Both file names include the "caltevel-companions/" subfolder, so the directory is
            // created before either config is registered.
            java.nio.file.Files.createDirectories(
                    net.minecraftforge.fml.loading.FMLPaths.CONFIGDIR.get().resolve("caltevel-companions"));
        } catch (java.io.IOException e) {
            // A directory failure stops loading instead of leaving the configs unregistered.
            throw new IllegalStateException("Cannot create CalteVel Companions config directory", e);
        }
        var context = ModLoadingContext.get();
        // The rule spec is registered as COMMON, not as the SERVER config type.
        context.registerConfig(ModConfig.Type.COMMON, SERVER, "caltevel-companions/server.toml");
        // The client spec is registered only on the client dist, which is why localSpawns checks
        // the dist before reading it.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            context.registerConfig(ModConfig.Type.CLIENT, CLIENT, "caltevel-companions/client.toml");
        }
    }
}
