// Stand-in for Minecraft's net.minecraft.world.level.block.Block (host API, not the real game): a block type with one default state.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour implements ItemLike {
    private final BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        this.defaultState = new BlockState(this);
    }

    public final BlockState m_49966_() { return defaultState; }

    /** A shape in sixteenths of a block, e.g. box(0, 0, 0, 16, 5, 16) is a 5/16 high slab. */
    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.m_83048_(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }

    /** Called after a living entity placed this block (server and client); plain by default. */
    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
    }

    /** Registry id of this block, or null while unregistered. */
    public ResourceLocation registryName() {
        return ForgeRegistries.BLOCKS.getKey(this);
    }

    public String m_7705_() {
        ResourceLocation id = registryName();
        return id == null ? "block.unregistered" : "block." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    public Component m_49954_() { return Component.m_237115_(m_7705_()); }

    /** The block item registered for this block, or null when there is none. */
    @Override
    public Item m_5456_() {
        for (Item item : ForgeRegistries.ITEMS.getValues())
            if (item instanceof BlockItem blockItem && blockItem.m_40614_() == this) return item;
        return null;
    }

    @Override
    public String toString() {
        ResourceLocation id = registryName();
        return "Block{" + (id == null ? getClass().getSimpleName() : id.toString()) + "}";
    }
}
