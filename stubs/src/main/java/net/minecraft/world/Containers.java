// Stand-in for Minecraft's net.minecraft.world.Containers (host API, not the real game): drops item stacks into the level as item entities.
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class Containers {
    private Containers() {}

    /** Drops the whole stack at (x, y, z) as item entities in handfuls of 10 to 30; the stack ends up empty. */
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        while (!stack.m_41619_()) {
            int handful = Math.min(stack.m_41613_(), 10 + level.f_46441_.m_188503_(21));
            ItemEntity item = new ItemEntity(level, x, y, z, stack.m_41620_(handful));
            item.m_20256_(new Vec3(level.f_46441_.m_188583_() * 0.05, 0.2, level.f_46441_.m_188583_() * 0.05));
            level.m_7967_(item);
        }
    }
}
