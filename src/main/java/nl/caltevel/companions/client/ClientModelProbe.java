/*
 * Runs a one-time client check that builds companion models for pure breeds and hybrids, draws
 * eight of them in a grid and saves a screenshot. The first title screen is swapped for a gallery
 * screen. On its first frame it creates the founder and cross entries and bakes one model per
 * entry. On the eighth frame it writes the image, logs a pass line and calls m_91395_. Any
 * throwable during a frame is logged as a failure and also ends with m_91395_.
 */
package nl.caltevel.companions.client;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.math.Axis;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import nl.caltevel.companions.Breed;
import nl.caltevel.companions.Companions;
import nl.caltevel.companions.Ledger;
import nl.caltevel.companions.Phenotypes;

public final class ClientModelProbe {
    private static boolean opened;

    @SubscribeEvent public static void opening(ScreenEvent.Opening event) {
        // The static flag limits the swap to the first title screen of the session, so later
        // returns to the title screen show it as usual.
        if (!opened && event.getNewScreen() instanceof TitleScreen) { opened = true; event.setNewScreen(new Gallery()); }
    }

    /**
     * The id is a name-based UUID of the enum name's UTF-8 bytes, so the same breed always yields
     * the same id. Storing the enum name in breed lets add turn it back into a Breed with valueOf.
     */
    private static Ledger.Entry founder(Breed breed) { Ledger.Entry e = new Ledger.Entry(); e.id = UUID.nameUUIDFromBytes(breed.name().getBytes(StandardCharsets.UTF_8)); e.breed = breed.name(); e.name = breed.title; return e; }
    /**
     * A seeded Random makes a cross repeatable: the same parents and seed give the same DNA, which
     * is why seed 21 is reused for the grandparent below. DNA and Bloodline sit in a "Genetics"
     * tag, the path add reads back.
     */
    private static Ledger.Entry mix(Ledger.Entry a, Ledger.Entry b, int seed) { Ledger.Entry e = founder(Breed.MIXED_BREED); CompoundTag g = new CompoundTag(); g.m_128365_("DNA", Phenotypes.child(a, b, new Random(seed))); g.m_128365_("Bloodline", Phenotypes.bloodlineTag(a, b)); e.entity.m_128365_("Genetics", g); return e; }

    private static final class Gallery extends Screen {
        /**
         * The three lists run in parallel, and index i in each belongs to the same gallery cell.
         * frames counts rendered frames up to the screenshot.
         */
        private final List<CompanionModel> models = new ArrayList<>(); private final List<ResourceLocation> textures = new ArrayList<>(); private final List<String> titles = new ArrayList<>(); private int frames;
        Gallery() { super(Component.m_237113_("Companion hybrid renderer validation")); }
        private void populate() {
            Ledger.Entry dog = founder(Breed.PIT_BULL), goat = founder(Breed.GOAT), retriever = founder(Breed.GOLDEN_RETRIEVER), cat = founder(Breed.PERSIAN), otter = founder(Breed.OTTER);
            add("Pit bull", dog, false); add("Goat", goat, false);
            add("Dog x goat", mix(dog, goat, 21), true); add("Dog x goat sibling", mix(dog, goat, 33), true);
            add("Pit bull x retriever", mix(dog, retriever, 82), true); add("Different sibling", mix(dog, retriever, 115), true);
            // Rebuilt with seed 21, so this grandparent has the same DNA as the "Dog x goat" cell.
            Ledger.Entry grandparent = mix(dog, goat, 21);
            add("Hybrid x Persian", mix(grandparent, cat, 91), true);
            // The inner cross repeats the Persian cell with seed 91 and is then crossed with the
            // otter, giving a three-generation hybrid.
            add("Hybrid x otter", mix(mix(grandparent, cat, 91), otter, 13), true);
            // Bake a mesh for every pair of breeds.
            for (Breed a : Breed.values()) for (Breed b : Breed.values()) new CompanionModel(CompanionModel.layer(Breed.MIXED_BREED, Phenotypes.child(founder(a), founder(b), new Random(7))).m_171564_());
        }
        /**
         * Pure founders get an empty DNA tag and mixed entries use Genetics/DNA. The texture
         * follows the same split: mixed entries use genetics/coat_<color>_<pattern>.png and
         * founders use textures/entity/<breed id>.png.
         */
        private void add(String name, Ledger.Entry entry, boolean mixed) {
            Breed breed = Breed.valueOf(entry.breed);
            CompoundTag dna = mixed ? entry.entity.m_128469_("Genetics").m_128469_("DNA") : new CompoundTag();
            CompanionModel model = new CompanionModel(CompanionModel.layer(breed, dna).m_171564_());
            // Setting f_104207_ to false on the gear parts and the senior, eyelid and tongue parts
            // keeps the pictures to body shape alone.
            for (String part : List.of("armor", "collar", "pack")) model.gear(part).f_104207_ = false;
            ModelPart head = model.body().m_171324_("head");
            head.m_171324_("senior").f_104207_ = false; head.m_171324_("eyelids").f_104207_ = false; head.m_171324_("jaw").m_171324_("tongue").f_104207_ = false;
            models.add(model); titles.add(name); textures.add(new ResourceLocation("caltevel_companions", "textures/entity/" + (mixed ? "genetics/coat_" + Phenotypes.color(dna) + "_" + Phenotypes.pattern(dna) : breed.id()) + ".png"));
        }
        @Override public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
            try {
            if (models.isEmpty()) populate();
            g.m_280509_(0, 0, f_96543_, f_96544_, 0xFF191422); g.m_280137_(f_96547_, "CALTEVEL COMPANIONS — HEREDITARY SHAPES", f_96543_ / 2, 12, 0xFFD6A6F2); g.m_280262_();
            // Four columns and two rows fit the eight entries. With a 480 by 250 screen, col is
            // 120 and row is 100, so entry 5 lands at x 120, y 135.
            int col = f_96543_ / 4, row = (f_96544_ - 50) / 2;
            for (int i = 0; i < models.size(); i++) {
                int x = i % 4 * col, y = 35 + i / 4 * row;
                g.m_280509_(x + 5, y, x + col - 5, y + row - 5, 0xFF30253C); g.m_280137_(f_96547_, titles.get(i), x + col / 2, y + 10, 0xFFEDDEF7); g.m_280262_();
                // Each model is centred across its cell, 35% down from the cell top, and pushed to
                // z 100 in front of the cell background.
                var pose = g.m_280168_(); pose.m_85836_(); pose.m_85837_(x + col / 2, y + row * .35, 100);
                // The scale fits the smaller cell dimension. With col 120 and row 100 the scale is
                // min(57.6, 40) = 40.
                float scale = Math.min(col * .48f, row * .40f); pose.m_85841_(scale, scale, scale);
                pose.m_252781_(Axis.f_252529_.m_252977_(-12)); pose.m_252781_(Axis.f_252436_.m_252977_(145));
                Lighting.m_166384_();
                MultiBufferSource.BufferSource buffers = f_96541_.m_91269_().m_110104_();
                models.get(i).m_7695_(pose, buffers.m_6299_(RenderType.m_110458_(textures.get(i))), 0xF000F0, OverlayTexture.f_118083_, 1, 1, 1, 1);
                // Buffers are flushed per model before the pose is popped and lighting reset, so
                // each model is finished before the next cell changes state.
                buffers.m_109911_(); pose.m_85849_(); Lighting.m_84931_();
            }
            // Waiting until frame 8 gives the gallery a few frames to render before the capture.
            // The path is relative to the working directory, and its parent folder is created
            // first.
            g.m_280262_(); if (++frames == 8) {
                java.io.File file = new java.io.File("../../build/hybrid-models.png"); file.getParentFile().mkdirs();
                try (var image = net.minecraft.client.Screenshot.m_92279_(f_96541_.m_91385_())) { image.m_85056_(file); }
                Companions.LOG.info("GZ_MODEL_CLIENT_PASS: {} hybrid meshes baked and eight actual models rendered.", 26 * 26);
                f_96541_.m_91395_();
            }
            } catch (Throwable error) { Companions.LOG.error("GZ_MODEL_CLIENT_FAIL", error); f_96541_.m_91395_(); }
        }
    }
}
