/*
 * Client-side setup and message handling for the companions mod. Mod-bus handlers register the key
 * mapping, one model layer and renderer per breed, and factories for the two container screens.
 * receive takes a JSON message and dispatches on its "screen" field: it refreshes the shared
 * client value map, updates the screen already open, or opens a new one. A game-bus tick handler
 * turns presses of the collection key into "open" network requests.
 */
package nl.caltevel.companions.client;

import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.EnumMap;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import nl.caltevel.companions.Breed;
import nl.caltevel.companions.Companions;
import nl.caltevel.companions.Content;
import nl.caltevel.companions.Network;

@Mod.EventBusSubscriber(modid = "caltevel_companions", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class CompanionClient {
    /**
     * The key name and category are translation keys. The same instance is registered in keys and
     * polled each tick by Input.
     */
    public static final KeyMapping COLLECTION = new KeyMapping("key.caltevel_companions.collection", InputConstants.Type.KEYSYM, 80, "key.categories.caltevel_companions");
    /**
     * Holds one layer location per breed, keyed by the breed's id with layer name "main". The
     * static block fills it before any handler reads it, so layers and the renderers always find
     * an entry.
     */
    public static final EnumMap<Breed, ModelLayerLocation> LAYERS = new EnumMap<>(Breed.class);
    static { for (Breed breed : Breed.values()) LAYERS.put(breed, new ModelLayerLocation(new ResourceLocation("caltevel_companions", breed.id()), "main")); }

    @SubscribeEvent public static void setup(FMLClientSetupEvent event) { event.enqueueWork(() -> {
        // Only when the JVM system property is set to true does the probe class get registered on
        // the game event bus; otherwise it is never attached.
        if (Boolean.getBoolean("caltevel.companions.modeltest")) MinecraftForge.EVENT_BUS.register(nl.caltevel.companions.client.ClientModelProbe.class);
        // Pairs each menu type with a factory that builds its screen from the menu, inventory and
        // title supplied by the game.
        MenuScreens.m_96206_(Companions.MENU.get(), (menu, inventory, title) -> new CompanionInventoryScreen(menu, inventory, title));
        MenuScreens.m_96206_(Companions.HOME_MENU.get(), (menu, inventory, title) -> new HomeStorageScreen(menu, inventory, title));
    });}

    @SubscribeEvent public static void keys(RegisterKeyMappingsEvent event) { event.register(COLLECTION); }

    @SubscribeEvent public static void layers(EntityRenderersEvent.RegisterLayerDefinitions event) { for (Breed breed : Breed.values()) event.registerLayerDefinition(LAYERS.get(breed), () -> CompanionModel.layer(breed)); }

    @SubscribeEvent public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        Companions.TYPES.forEach((breed, type) -> event.registerEntityRenderer(type.get(), ctx -> new CompanionRenderer(ctx, breed)));
    }

    /**
     * Messages that arrive with no player present are dropped. A payload that is not a JSON object
     * throws.
     */
    public static void receive(String json) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        var data = JsonParser.parseString(json).getAsJsonObject();
        // Each branch checks has("screen") first, so a message without that field falls through to
        // the collection screen at the end.
        if (data.has("screen") && data.get("screen").getAsString().equals("item_config")) {
            // The map is cleared before refilling, so keys absent from the new "values" object do
            // not survive. Every value must parse as an int.
            Content.CLIENT_VALUES.clear();
            data.getAsJsonObject("values").entrySet().forEach(e -> Content.CLIENT_VALUES.put(e.getKey(), e.getValue().getAsInt()));
            return;
        }
        if (data.has("screen") && data.get("screen").getAsString().equals("world_task")) { mc.m_91152_(null); return; }
        // Breeding, home and skills reuse an open screen of the same class through update, which
        // keeps that screen instance. Trades and adoption always build a new screen.
        if (data.has("screen") && data.get("screen").getAsString().equals("breeding")) { if (mc.f_91080_ instanceof BreedingScreen screen) screen.update(data); else mc.m_91152_(new BreedingScreen(data)); return; }
        if (data.has("screen") && data.get("screen").getAsString().equals("trades")) {
            mc.m_91152_(new TradeScreen(data));
            return;
        }
        if (data.has("screen") && data.get("screen").getAsString().equals("adoption")) { mc.m_91152_(new AdoptionScreen(data)); return; }
        if (data.has("screen") && data.get("screen").getAsString().equals("home")) {
            if (mc.f_91080_ instanceof HomeScreen screen) screen.update(data); else mc.m_91152_(new HomeScreen(data));
            return;
        }
        if (data.has("screen") && data.get("screen").getAsString().equals("skills")) { if (mc.f_91080_ instanceof SkillScreen screen) screen.update(data); else mc.m_91152_(new SkillScreen(data)); return; }
        // Any other "screen" value, or none, is treated as collection data.
        if (mc.f_91080_ instanceof CollectionScreen screen) screen.update(data); else mc.m_91152_(new CollectionScreen(data));
    }

    @Mod.EventBusSubscriber(modid = "caltevel_companions", value = Dist.CLIENT)
    public static final class Input {
        @SubscribeEvent public static void keys(TickEvent.ClientTickEvent event) {
            // Only the END phase is handled, so each tick is processed once, and only while a
            // player exists.
            if (event.phase != TickEvent.Phase.END || Minecraft.m_91087_().f_91074_ == null) return;
            while (COLLECTION.m_90859_()) Network.request("open", "", "");
        }
    }
}
