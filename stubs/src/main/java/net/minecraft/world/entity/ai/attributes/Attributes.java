// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attributes (host API, not the real game): the vanilla attributes the mod names, by their minecraft: ids.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Attributes {
    private Attributes() {}

    /**
     * Only nine attributes are kept here, in this map with the byId and idOf helpers; the game's
     * class has more and resolves ids through the attribute registry.
     */
    private static final Map<String, Attribute> BY_ID = new LinkedHashMap<>();

    /** max_health */
    public static final Attribute f_22276_ = register("generic.max_health", 20, 1, 1024);
    /** follow_range */
    public static final Attribute f_22277_ = register("generic.follow_range", 32, 0, 2048);
    /** knockback_resistance */
    public static final Attribute f_22278_ = register("generic.knockback_resistance", 0, 0, 1);
    /** movement_speed */
    public static final Attribute f_22279_ = register("generic.movement_speed", 0.7, 0, 1024);
    /** attack_damage */
    public static final Attribute f_22281_ = register("generic.attack_damage", 2, 0, 2048);
    /** attack_knockback */
    public static final Attribute f_22282_ = register("generic.attack_knockback", 0, 0, 5);
    /** attack_speed */
    public static final Attribute f_22283_ = register("generic.attack_speed", 4, 0, 1024);
    /** armor */
    public static final Attribute f_22284_ = register("generic.armor", 0, 0, 30);
    /** armor_toughness */
    public static final Attribute f_22285_ = register("generic.armor_toughness", 0, 0, 20);

    private static Attribute register(String id, double defaultValue, double min, double max) {
        Attribute attribute = new RangedAttribute("attribute.name." + id, defaultValue, min, max);
        BY_ID.put("minecraft:" + id, attribute);
        return attribute;
    }

    public static Attribute byId(String id) { return BY_ID.get(id.contains(":") ? id : "minecraft:" + id); }

    public static String idOf(Attribute attribute) {
        for (var entry : BY_ID.entrySet()) if (entry.getValue() == attribute) return entry.getKey();
        return null;
    }
}
