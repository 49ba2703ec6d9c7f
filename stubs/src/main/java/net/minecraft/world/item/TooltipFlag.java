// Stand-in for Minecraft's net.minecraft.world.item.TooltipFlag (host API, not the real game): normal or advanced tooltips.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;

    /** Whether advanced tooltips (F3+H) are on. */
    boolean m_7050_();
}
