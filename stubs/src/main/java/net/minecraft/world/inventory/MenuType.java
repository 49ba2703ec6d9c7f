// Stand-in for Minecraft's net.minecraft.world.inventory.MenuType (host API, not the real game): a registered kind of menu that can build its client-side menu.
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> implements IForgeMenuType<T> {
    /** Builds a menu from its id and the player's inventory. */
    @FunctionalInterface
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T m_39994_(int containerId, Inventory inventory);
    }

    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor) {
        this.constructor = constructor;
    }

    /** Client side: builds the menu with the extra data the server wrote when it opened the screen. */
    @Override public T create(int containerId, Inventory inventory, FriendlyByteBuf data) {
        if (constructor instanceof IContainerFactory<T> factory) return factory.create(containerId, inventory, data);
        return constructor.m_39994_(containerId, inventory);
    }
}
