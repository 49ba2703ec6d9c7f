// Stand-in for Minecraft's net.minecraft.client.gui.screens.MenuScreens (host API, not the real game): which screen each menu type opens on the client, and opening it for a menu the server sent.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public final class MenuScreens {
    /** Builds the screen for a client menu. */
    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U m_96214_(T menu, Inventory inventory, Component title);
    }

    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    private MenuScreens() {}

    /** register: a second registration for the same menu type is refused, as in the game. */
    public static synchronized <M extends AbstractContainerMenu, U extends Screen> void m_96206_(MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        if (SCREENS.containsKey(type)) throw new IllegalStateException("Duplicate attempt to register a screen for " + type);
        SCREENS.put(type, factory);
    }

    /** Host plumbing: the screen constructor registered for a menu type, or null. */
    public static synchronized ScreenConstructor<?, ?> factory(MenuType<?> type) { return SCREENS.get(type); }

    /**
     * Host plumbing (the game's "create"): shows the registered screen for a client menu the server
     * opened. Returns false, showing nothing, when no screen is registered for the menu's type.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static boolean open(AbstractContainerMenu menu, Minecraft minecraft, Component title) {
        ScreenConstructor factory = factory(menu.m_6772_());
        if (factory == null) {
            Minecraft.LOG.warn("Failed to open a screen for unknown menu type {}", menu.m_6772_());
            return false;
        }
        Screen screen = factory.m_96214_(menu, minecraft.f_91074_.m_150109_(), title);
        minecraft.f_91074_.f_36096_ = menu;
        minecraft.m_91152_(screen);
        return true;
    }
}
