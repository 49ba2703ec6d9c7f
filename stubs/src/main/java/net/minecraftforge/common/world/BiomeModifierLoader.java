// Stand-in host plumbing for Forge's biome modifiers (not the real Forge): reads data/<ns>/forge/biome_modifier/*.json from the class path, decodes each with the codec registered under its "type" and applies them to every biome.
package net.minecraftforge.common.world;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BiomeModifierLoader {
    private static final Logger LOG = LoggerFactory.getLogger("BiomeModifiers");
    private static final String FOLDER = "/forge/biome_modifier/";
    /** Each biome's own info, kept so a second server start in the same JVM starts from it again. */
    private static final Map<Biome, ModifiableBiomeInfo> INFOS = new IdentityHashMap<>();

    private BiomeModifierLoader() {}

    /** The modifiers of every data file on the class path, in file-name order. */
    public static List<BiomeModifier> load() {
        List<BiomeModifier> modifiers = new ArrayList<>();
        for (String file : ModLoader.findResources("data/", n -> n.contains(FOLDER) && n.endsWith(".json")
                && n.indexOf('/', "data/".length()) == n.indexOf(FOLDER))) {
            try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(file)) {
                if (in == null) continue;
                JsonElement json;
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    json = JsonParser.parseReader(reader);
                }
                ResourceLocation type = new ResourceLocation(json.getAsJsonObject().get("type").getAsString());
                Codec<? extends BiomeModifier> codec = ForgeRegistries.BIOME_MODIFIER_SERIALIZERS.getValue(type);
                if (codec == null) throw new IllegalStateException("Unknown biome modifier type " + type + " in " + file);
                modifiers.add(codec.decodeJson(json));
                LOG.info("Loaded biome modifier {} ({})", file, type);
            } catch (IOException | RuntimeException e) {
                throw new IllegalStateException("Cannot load biome modifier " + file + ": " + e.getMessage(), e);
            }
        }
        return modifiers;
    }

    /** Loads the modifiers and applies them to every biome of the registry; returns how many were applied. */
    public static synchronized int applyAll(Registry<Biome> biomes) {
        List<BiomeModifier> modifiers = load();
        biomes.m_203611_().forEach(holder -> {
            Biome biome = holder.m_203334_();
            ModifiableBiomeInfo info = INFOS.computeIfAbsent(biome,
                    b -> new ModifiableBiomeInfo(new ModifiableBiomeInfo.BiomeInfo(b.m_47518_())));
            biome.setMobSettings(info.applyBiomeModifiers(holder, modifiers).mobSpawnSettings());
        });
        return modifiers.size();
    }
}
