// Stand-in for Minecraft's net.minecraft.world.effect.MobEffects (host API, not the real game): the vanilla effects the mod names, under their minecraft: ids.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class MobEffects {
    private MobEffects() {}

    private static final Map<ResourceLocation, MobEffect> BY_ID = new LinkedHashMap<>();

    /** speed */
    public static final MobEffect f_19596_ = register("speed", MobEffectCategory.BENEFICIAL, 0x33EBFF);
    /** slowness */
    public static final MobEffect f_19597_ = register("slowness", MobEffectCategory.HARMFUL, 0x8BAFE0);
    /** regeneration */
    public static final MobEffect f_19605_ = register("regeneration", MobEffectCategory.BENEFICIAL, 0xCD5CAB);
    /** resistance */
    public static final MobEffect f_19606_ = register("resistance", MobEffectCategory.BENEFICIAL, 0x9146F0);
    /** night_vision */
    public static final MobEffect f_19611_ = register("night_vision", MobEffectCategory.BENEFICIAL, 0xC2FF66);
    /** weakness */
    public static final MobEffect f_19613_ = register("weakness", MobEffectCategory.HARMFUL, 0x484D48);
    /** poison */
    public static final MobEffect f_19614_ = register("poison", MobEffectCategory.HARMFUL, 0x87A363);

    private static MobEffect register(String path, MobEffectCategory category, int color) {
        MobEffect effect = new MobEffect(category, color);
        effect.id = new ResourceLocation("minecraft", path);
        BY_ID.put(effect.id, effect);
        return effect;
    }

    /**
     * Finds only the seven effects registered here; other vanilla ids give null, unlike the game's
     * effect registry, which holds every vanilla effect.
     */
    public static MobEffect byId(ResourceLocation id) { return BY_ID.get(id); }
}
