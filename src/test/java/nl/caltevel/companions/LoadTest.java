/*
 * Boots the shared dedicated server and checks what the mod puts in place: per-breed registry
 * entries and skill files, config sections, console command replies, translation keys and renderer
 * textures on the classpath. The expected counts are fixed numbers, so adding a breed, item or
 * block makes these assertions fail until the numbers are changed.
 */
package nl.caltevel.companions;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/**
 * Job 1: the host loads the mod, its registries, names, textures, config and skill books, and its
 * commands answer.
 */
class LoadTest {
    @Test
    void loadsTheModAndAnswersTheConsole() throws Exception {
        Host.server();
        for (Breed breed : Breed.values()) {
            assertTrue(ForgeRegistries.ENTITY_TYPES.containsKey(new ResourceLocation(Companions.ID, breed.id())), breed.id());
            assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation(Companions.ID, breed.id() + "_spawn_egg")), breed.id());
            // The skill book for each breed is expected as a JSON file under the game directory's
            // config tree, named by the breed id.
            assertTrue(Files.exists(Host.gameDir().resolve("config/caltevel-companions/skills/" + breed.id() + ".json")), breed.id());
        }
        assertEquals(26, Breed.values().length);
        String toml = Files.readString(Host.gameDir().resolve("config/caltevel-companions/server.toml"));
        for (String section : new String[] {"[adoption]", "[trading]", "[fetch]"}) assertTrue(toml.contains(section), section);
        // A well-formed but unknown UUID gets exactly one reply line, while an argument that is
        // not a UUID gets an error whose text starts with a fixed prefix.
        assertEquals(java.util.List.of("No unresolved transaction found."), Host.console("gzcompanions trade_resolved " + UUID.randomUUID()));
        assertTrue(Host.console("gzcompanions trade_resolved x").get(0).startsWith("Unable to resolve transaction: "));
    }

    @Test
    void everyEntryHasANameAndEveryRendererTextureExists() throws Exception {
        Host.server();
        JsonObject lang;
        try (var in = LoadTest.class.getResourceAsStream("/assets/caltevel_companions/lang/en_us.json")) {
            lang = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        List<String> keys = new ArrayList<>();
        // Translation keys are collected only for entries in the mod's namespace, by filtering
        // each registry on the namespace of the entry's key.
        ForgeRegistries.ENTITY_TYPES.getValues().stream().filter(t -> Companions.ID.equals(ForgeRegistries.ENTITY_TYPES.getKey(t).m_135827_()))
                .forEach(t -> keys.add(t.m_20675_()));
        ForgeRegistries.ITEMS.getValues().stream().filter(i -> Companions.ID.equals(ForgeRegistries.ITEMS.getKey(i).m_135827_()))
                .forEach(i -> keys.add(i.m_5524_()));
        ForgeRegistries.BLOCKS.getValues().stream().filter(b -> Companions.ID.equals(ForgeRegistries.BLOCKS.getKey(b).m_135827_()))
                .forEach(b -> keys.add(b.m_7705_()));
        // Expected key count: 26 entity types, 26 spawn eggs, one more entry, the content and
        // breeding-supply definitions, and two groups of nine.
        assertEquals(26 + 26 + 1 + Content.DEFINITIONS.size() + BreedingSupplies.DEFINITIONS.size() + 9 + 9, keys.size());
        for (String key : keys) assertTrue(lang.has(key), key);

        List<String> textures = new ArrayList<>(List.of("textures/entity/gear.png"));
        for (Breed breed : Breed.values()) textures.add("textures/entity/" + breed.id() + ".png");
        // The genetic coat textures form an 8 by 8 grid from coat_0_0 to coat_7_7, 64 files in
        // all, on top of gear.png and one texture per breed.
        for (int c = 0; c < 8; c++) for (int p = 0; p < 8; p++) textures.add("textures/entity/genetics/coat_" + c + "_" + p + ".png");
        for (String texture : textures) assertNotNull(LoadTest.class.getResource("/assets/caltevel_companions/" + texture), texture);
    }
}
