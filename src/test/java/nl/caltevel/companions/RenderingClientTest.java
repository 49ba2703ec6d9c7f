/*
 * Tames a beagle near the client's player and checks the client's render pass. Over several frames
 * the companion is drawn with its name tag by its own renderer. Its drawn height follows its life
 * scale, the gear texture appears only once gear is equipped, and no tag is shown while nameplates
 * are turned off.
 */
package nl.caltevel.companions;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import nl.caltevel.companions.client.CompanionRenderer;

import org.junit.jupiter.api.Test;

/** Job 23: a companion near Dev drawn by its CompanionRenderer, life scale, gear layer, nameplate setting. */
class RenderingClientTest {
    @Test
    void companionIsDrawnScaledWithGearAndNameplateSetting() throws Exception {
        var mc = ClientHost.client();
        var dev = mc.serverPlayer();
        var pet = Companions.TYPES.get(Breed.BEAGLE).get().m_20615_(dev.m_284548_());
        pet.m_7678_(dev.m_20185_() + 2, dev.m_20186_(), dev.m_20189_(), 0F, 0F);
        dev.m_284548_().m_7967_(pet);
        Ledger.get(mc.server()).tame(dev, pet);
        var dispatcher = EntityRenderDispatcher.host();
        for (int frame = 0; frame < 3; frame++) {
            ClientHost.tick(1);
            // Three frames in a row show that the companion stays drawn and tagged rather than
            // appearing once.
            assertTrue(dispatcher.lastFrame().drawn().contains(pet), "frame " + frame);
            assertEquals(List.of("Beagle"), dispatcher.lastFrame().nameTags());
        }
        assertInstanceOf(CompanionRenderer.class, dispatcher.getRenderer(pet));

        Set<String> textures = new HashSet<>();
        // Only the first argument changes between the two renders, so at 0.5 the top vertex should
        // sit at half the adult height, within 1 %.
        pet.syncLife(1F, 2);
        float adult = drawnHeight(pet, textures);
        pet.syncLife(0.5F, 2);
        assertEquals(adult / 2, drawnHeight(pet, textures), adult * 0.01);
        assertFalse(textures.contains("textures/entity/gear.png"));
        // Putting a harness in gear slot 1 is what makes the next render bind the gear texture.
        pet.gear.setStackInSlot(1, Host.item("diamond_harness", 1));
        drawnHeight(pet, textures);
        assertTrue(textures.contains("textures/entity/gear.png"), textures.toString());

        try (var off = Host.set(Configs.NAMEPLATES, false)) {
            ClientHost.tick(1);
            assertTrue(dispatcher.lastFrame().drawn().contains(pet));
            assertTrue(dispatcher.lastFrame().nameTags().isEmpty());
        }
    }

    /** Renders the companion on its own, noting the textures drawn; returns the top of its vertices. */
    private static float drawnHeight(CompanionEntity pet, Set<String> textures) {
        // A one-element array lets the vertex lambda update the running maximum.
        float[] top = {0};
        // The buffer source records each requested texture path, and the vertex consumer it
        // returns keeps only the largest y seen, so the result is the highest point drawn.
        EntityRenderDispatcher.host().render(pet, 0, 0, 0, 0, 0, new PoseStack(), type -> {
            textures.add(type.texture().m_135815_());
            return (x, y, z, r, g, b, a, u, v, o, l, nx, ny, nz) -> top[0] = Math.max(top[0], y);
        }, 0xF000F0);
        return top[0];
    }
}
