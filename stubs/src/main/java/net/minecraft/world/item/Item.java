// Stand-in for Minecraft's net.minecraft.world.item.Item (host API, not the real game): an item kind with stack size, durability and use hooks.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    /** Settings an item is built from. */
    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;

        /** Stack size; an item with durability cannot stack. */
        public Properties m_41487_(int size) {
            if (maxDamage > 0) throw new IllegalStateException("An item with durability cannot stack");
            maxStackSize = size;
            return this;
        }

        /** Durability; also makes the item unstackable. */
        public Properties m_41503_(int damage) {
            maxDamage = damage;
            maxStackSize = 1;
            return this;
        }
    }

    private final int maxStackSize;
    private final int maxDamage;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
    }

    @Override public Item m_5456_() { return this; }

    /** Largest stack of this item. */
    public int m_41459_() { return maxStackSize; }

    /** Durability (0 = none). */
    public int m_41462_() { return maxDamage; }

    /** Right-click with the item in hand (not aimed at a block or entity). */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    /** Right-click on a block. */
    public InteractionResult m_6225_(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /** Adds lines under the item's name in its tooltip. */
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    /** getDescriptionId: the translation key, item.<namespace>.<path>. */
    public String m_5524_() {
        ResourceLocation id = registryId();
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    /** getName: the display name of a stack of this item. */
    public Component m_7626_(ItemStack stack) {
        return Component.m_237115_(m_5524_());
    }

    /** Host-internal: the registry id, or null before registration. */
    public ResourceLocation registryId() {
        return ForgeRegistries.ITEMS.getKey(this);
    }

    @Override public String toString() {
        ResourceLocation id = registryId();
        return id == null ? getClass().getSimpleName() : id.toString();
    }
}
