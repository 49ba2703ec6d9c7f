// Stand-in for Minecraft's net.minecraft.world.MenuProvider (host API, not the real game): a named menu constructor.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

public interface MenuProvider extends MenuConstructor {
    /** The title shown on the menu's screen. */
    Component m_5446_();
}
