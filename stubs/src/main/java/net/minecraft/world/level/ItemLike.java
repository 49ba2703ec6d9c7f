// Stand-in for Minecraft's net.minecraft.world.level.ItemLike (host API, not the real game): anything that stands for an item (items, blocks).
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item m_5456_();
}
