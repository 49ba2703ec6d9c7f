// Stand-in for Minecraft's net.minecraft.world.item.Items (host API, not the real game): the vanilla items the mod names, registered under their minecraft: ids.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    private Items() {
    }

    /** Host-internal: the item of an empty stack. */
    public static final Item AIR = register("air", new Item(new Item.Properties()));

    /** emerald (trade currency) */
    public static final Item f_42616_ = register("emerald", new Item(new Item.Properties()));
    /** diamond */
    public static final Item f_42415_ = register("diamond", new Item(new Item.Properties()));
    /** stick */
    public static final Item f_42398_ = register("stick", new Item(new Item.Properties()));
    /** cobblestone (stands for a plain block item) */
    public static final Item f_42594_ = register("cobblestone", new Item(new Item.Properties()));
    /** wheat */
    public static final Item f_42405_ = register("wheat", new Item(new Item.Properties()));
    /** cod */
    public static final Item f_42526_ = register("cod", new Item(new Item.Properties()));
    /** salmon */
    public static final Item f_42527_ = register("salmon", new Item(new Item.Properties()));
    /** beef */
    public static final Item f_42579_ = register("beef", new Item(new Item.Properties()));
    /** cooked beef */
    public static final Item f_42580_ = register("cooked_beef", new Item(new Item.Properties()));
    /** chicken */
    public static final Item f_42581_ = register("chicken", new Item(new Item.Properties()));
    /** cooked chicken */
    public static final Item f_42582_ = register("cooked_chicken", new Item(new Item.Properties()));
    /** sweet berries */
    public static final Item f_42780_ = register("sweet_berries", new Item(new Item.Properties()));

    static {
        // Other vanilla items the mod names by id (ingredients, skill icons, fetch toys).
        for (String id : new String[] {"bone", "cooked_salmon", "cooked_cod", "wheat_seeds", "iron_ingot", "bamboo",
                "leather", "mutton", "cooked_mutton", "golden_apple", "carrot", "feather", "gold_ingot",
                "netherite_scrap", "string", "golden_carrot", "magma_cream", "glistering_melon_slice",
                "amethyst_shard", "book", "paper", "blaze_powder"})
            register(id, new Item(new Item.Properties()));
        for (String id : new String[] {"honey_bottle", "snowball"})
            register(id, new Item(new Item.Properties().m_41487_(16)));
        for (String id : new String[] {"water_bucket", "milk_bucket"})
            register(id, new Item(new Item.Properties().m_41487_(1)));
        register("iron_chestplate", new Item(new Item.Properties().m_41503_(240)));
        register("leather_boots", new Item(new Item.Properties().m_41503_(65)));
        register("iron_sword", new Item(new Item.Properties().m_41503_(250)));
        register("shield", new Item(new Item.Properties().m_41503_(336)));
    }

    private static Item register(String path, Item item) {
        ResourceLocation id = new ResourceLocation("minecraft", path);
        if (!ForgeRegistries.ITEMS.containsKey(id)) ForgeRegistries.ITEMS.register(id, item);
        return ForgeRegistries.ITEMS.getValue(id);
    }

    /** Host-internal: makes sure the vanilla items are registered (call once at start). */
    public static void bootstrap() {
    }
}
