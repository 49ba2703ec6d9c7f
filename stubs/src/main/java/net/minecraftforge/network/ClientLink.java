// Host-internal plumbing of the stand-in (not a Forge class): the in-process link between the integrated client and the server. SimpleChannel delivers client-bound messages through it and NetworkHooks opens client menus through it; with no link set (dedicated server) client-bound traffic is dropped.
package net.minecraftforge.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;

/**
 * The client side implements this and calls {@link #connect} once its local player is logged in
 * (and {@link #disconnect} when it leaves). All abstract methods except serverPlayer() are called
 * on the client thread, in the order the server produced them (through {@link #execute}).
 */
public abstract class ClientLink {
    private static volatile ClientLink current;

    public static void connect(ClientLink link) {
        current = link;
    }

    public static void disconnect() {
        current = null;
    }

    /** The connected client, or null (dedicated server, or before login). */
    public static ClientLink current() {
        return current;
    }

    /** The link whose player is this server player, or null when that player has no client here. */
    public static ClientLink of(ServerPlayer player) {
        ClientLink link = current;
        return link != null && player != null && link.serverPlayer() == player ? link : null;
    }

    // ---- implemented by the client ----

    /** The server-side player the local client is logged in as. */
    public abstract ServerPlayer serverPlayer();

    /** Queues work for the client thread (FIFO; run during the client's tick). */
    public abstract void execute(Runnable work);

    /**
     * Client thread: the server opened a menu for the local player. Expected: build it with
     * type.create(containerId, localPlayer inventory, data), make it the local player's open
     * menu, open the screen registered for type in MenuScreens with this title, and return the
     * menu (null if none could be built).
     */
    public abstract AbstractContainerMenu openMenu(MenuType<?> type, int containerId, Component title, FriendlyByteBuf data);

    /** Client thread: the menu the local player has open (its container menu), or null. */
    public abstract AbstractContainerMenu clientMenu();

    /** Client thread: the server closed menu containerId; close its screen if it is still open. */
    public abstract void closeMenu(int containerId);

    // ---- client → server helpers (call from the client) ----

    /** A slot click on the client's open menu, applied by the server to its menu on the server thread. */
    public static void click(int containerId, int slotId, int button, ClickType type) {
        ClientLink link = current;
        if (link == null) return;
        ServerPlayer player = link.serverPlayer();
        NetworkHooks.runOnServer(player, () -> NetworkHooks.handleClick(player, containerId, slotId, button, type));
    }

    /** The client closed menu containerId (screen closed); the server closes its menu too. */
    public static void closed(int containerId) {
        ClientLink link = current;
        if (link == null) return;
        ServerPlayer player = link.serverPlayer();
        NetworkHooks.runOnServer(player, () -> NetworkHooks.handleClientClose(player, containerId));
    }
}
