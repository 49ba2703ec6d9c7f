/*
 * Draws the home storage container as flat colored panels: a 176 by 234 background with a header
 * strip, a bordered square behind each slot that passes m_6659_, and two text labels.
 */
package nl.caltevel.companions.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

import nl.caltevel.companions.HomeStorageMenu;

public final class HomeStorageScreen extends CompactContainerScreen<HomeStorageMenu> {
    public HomeStorageScreen(HomeStorageMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        f_97726_ = 176;
        f_97727_ = 234;
        // This is the vertical position at which m_280003_ draws its second label.
        f_97731_ = 138;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partial, int mx, int my) {
        g.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFF241B2A);
        g.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + 20, 0xFF6D3E8E);
        for (Slot slot : f_97732_.f_38839_) if (slot.m_6659_()) {
            int x = f_97735_ + slot.f_40220_, y = f_97736_ + slot.f_40221_;
            // An 18-unit border square with a 16-unit inner fill, both placed from the slot's
            // panel-relative position.
            g.m_280509_(x - 1, y - 1, x + 17, y + 17, 0xFF66726D); g.m_280509_(x, y, x + 16, y + 16, 0xFF372B40);
        }
    }

    @Override protected void renderContent(GuiGraphics g, int mx, int my, float partial) {
        // m_280072_ runs after the inherited content so whatever it draws lands on top.
        m_280273_(g); super.renderContent(g, mx, my, partial); m_280072_(g, mx, my);
    }
    @Override protected void m_280003_(GuiGraphics g, int mx, int my) {
        g.m_280614_(f_96547_, f_96539_, 8, 6, 0xFFD1B2E7, false);
        g.m_280614_(f_96547_, f_169604_, 8, f_97731_, 0xFFD6CEDC, false);
    }
}
