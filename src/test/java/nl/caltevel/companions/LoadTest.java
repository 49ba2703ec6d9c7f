package nl.caltevel.companions;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** Job 1: the host loads the mod, its registries, config and skill books, and its commands answer. */
class LoadTest {
    @Test
    void loadsTheModAndAnswersTheConsole() throws Exception {
        Host.server();
        for (Breed breed : Breed.values()) {
            assertTrue(ForgeRegistries.ENTITY_TYPES.containsKey(new ResourceLocation(Companions.ID, breed.id())), breed.id());
            assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation(Companions.ID, breed.id() + "_spawn_egg")), breed.id());
            assertTrue(Files.exists(Host.gameDir().resolve("config/caltevel-companions/skills/" + breed.id() + ".json")), breed.id());
        }
        assertEquals(26, Breed.values().length);
        String toml = Files.readString(Host.gameDir().resolve("config/caltevel-companions/server.toml"));
        for (String section : new String[] {"[adoption]", "[trading]", "[fetch]"}) assertTrue(toml.contains(section), section);
        assertEquals(java.util.List.of("No unresolved transaction found."), Host.console("gzcompanions trade_resolved " + UUID.randomUUID()));
        assertTrue(Host.console("gzcompanions trade_resolved x").get(0).startsWith("Unable to resolve transaction: "));
    }
}
