// Stand-in for Forge's net.minecraftforge.network.NetworkHooks (host API, not the real Forge): opens a server menu for a player and, when that player's client is connected here, its client menu and screen, kept in step by broadcastChanges.
package net.minecraftforge.network;

import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerListener;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

public final class NetworkHooks {
    private NetworkHooks() {
    }

    public static void openScreen(ServerPlayer player, MenuProvider provider) {
        openScreen(player, provider, buffer -> { });
    }

    /**
     * Closes the player's open menu, builds the new one on the server and makes it the player's
     * container menu; for the local client's player the client builds its menu from the menu type
     * with the extra data, and slot and data changes follow it.
     */
    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.m_9236_() == null || player.m_9236_().f_46443_) return;
        if (player.f_36096_ != player.f_36095_) player.m_6915_();
        FriendlyByteBuf extra = newBuffer();
        extraDataWriter.accept(extra);
        byte[] extraBytes = extra.toByteArray();
        int containerId = player.m_9217_();
        AbstractContainerMenu menu = provider.m_7208_(containerId, player.m_150109_(), player);
        if (menu == null) return;
        player.f_36096_ = menu;
        player.m_143399_(menu);
        ClientLink link = ClientLink.of(player);
        if (link == null) return;
        MenuType<?> type = menu.m_6772_();
        Component title = provider.m_5446_();
        link.execute(() -> link.openMenu(type, containerId, title, new FriendlyByteBuf(extraBytes)));
        menu.m_38893_(new ClientSync(link, containerId));
    }

    /** Host-internal: a fresh, empty buffer. */
    public static FriendlyByteBuf newBuffer() {
        return new FriendlyByteBuf();
    }

    /** Host-internal: runs work on the player's server thread (queued for the next tick's queued work). */
    public static void runOnServer(ServerPlayer player, Runnable work) {
        if (player == null || player.f_8924_ == null) return;
        player.f_8924_.execute(work);
    }

    /** Host-internal, server thread: a click sent by the client for its open menu. */
    static void handleClick(ServerPlayer player, int containerId, int slotId, int button, ClickType type) {
        AbstractContainerMenu menu = player.f_36096_;
        if (menu == null || menu.f_38840_ != containerId || menu == player.f_36095_ && containerId != 0) return;
        if (menu != player.f_36095_ && !menu.m_6875_(player)) return;
        menu.m_150399_(slotId, button, type, player);
        menu.m_38946_();
    }

    /** Host-internal, server thread: the client closed its screen for containerId. */
    static void handleClientClose(ServerPlayer player, int containerId) {
        AbstractContainerMenu menu = player.f_36096_;
        if (menu != null && menu != player.f_36095_ && menu.f_38840_ == containerId) player.m_9230_();
    }

    /** Host-internal, server thread: the server closed the player's menu; its client screen closes too. */
    public static void closeOnClient(ServerPlayer player) {
        AbstractContainerMenu menu = player.f_36096_;
        ClientLink link = ClientLink.of(player);
        if (link == null || menu == null || menu == player.f_36095_) return;
        int containerId = menu.f_38840_;
        link.execute(() -> link.closeMenu(containerId));
    }

    /** Copies a stack the way the wire would (written and read back). */
    private static ItemStack overTheWire(ItemStack stack) {
        FriendlyByteBuf buffer = newBuffer();
        buffer.m_130055_(stack);
        return new FriendlyByteBuf(buffer.toByteArray()).m_130267_();
    }

    /** Forwards a server menu's changes to the same menu (by id) on the client. */
    private record ClientSync(ClientLink link, int containerId) implements ContainerListener {
        @Override public void slotChanged(AbstractContainerMenu menu, int slotIndex, ItemStack stack) {
            ItemStack sent = overTheWire(stack);
            link.execute(() -> {
                AbstractContainerMenu target = link.clientMenu();
                if (target != null && target.f_38840_ == containerId) target.setItem(slotIndex, sent);
            });
        }

        @Override public void dataChanged(AbstractContainerMenu menu, int dataIndex, int value) {
            link.execute(() -> {
                AbstractContainerMenu target = link.clientMenu();
                if (target != null && target.f_38840_ == containerId) target.m_7511_(dataIndex, value);
            });
        }

        @Override public void carriedChanged(AbstractContainerMenu menu, ItemStack stack) {
            ItemStack sent = overTheWire(stack);
            link.execute(() -> {
                AbstractContainerMenu target = link.clientMenu();
                if (target != null && target.f_38840_ == containerId) target.m_142503_(sent);
            });
        }
    }
}
