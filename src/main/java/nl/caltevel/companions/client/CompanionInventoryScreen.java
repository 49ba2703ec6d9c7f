/*
 * Container screen for a companion's cargo menu. It draws a flat panel, a header bar, the slot
 * count reported by the menu, an 18 px frame around every menu slot and labels for the three gear
 * slots. Labels come from the label hook, and the render pass wraps the inherited content between
 * a background call and a final call.
 */
package nl.caltevel.companions.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

import nl.caltevel.companions.CompanionMenu;

public final class CompanionInventoryScreen extends CompactContainerScreen<CompanionMenu> {
    public CompanionInventoryScreen(CompanionMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The panel is 176 by 210 px, and the inventory label row sits 114 px down, where the
        // label hook draws it.
        f_97726_ = 176;
        f_97727_ = 210;
        f_97731_ = 114;
    }

    @Override protected void m_7286_(GuiGraphics g, float partial, int mx, int my) {
        g.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFF24192C);
        g.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + 23, 0xFF6A4285);
        g.m_280056_(f_96547_, "CARGO: " + f_97732_.capacity() + " slots", f_97735_ + 8, f_97736_ + 25, 0xFFC6A8DA, false);
        for (Slot slot : f_97732_.f_38839_) {
            int x = f_97735_ + slot.f_40220_, y = f_97736_ + slot.f_40221_;
            // Each slot gets a 1 px border around its 16 px cell. Both colours switch on the
            // slot's boolean check, so those slots stand out.
            g.m_280509_(x - 1, y - 1, x + 17, y + 17, slot.m_6659_() ? 0xFF705C7E : 0xFF322938);
            g.m_280509_(x, y, x + 16, y + 16, slot.m_6659_() ? 0xFF382A42 : 0xFF241D29);
        }
        // The three gear labels sit 54 px apart at x 8, 62 and 116, on one row at y 79.
        g.m_280056_(f_96547_, "Pack", f_97735_ + 8, f_97736_ + 79, 0xFFBFA9CF, false);
        g.m_280056_(f_96547_, "Armor", f_97735_ + 62, f_97736_ + 79, 0xFFBFA9CF, false);
        g.m_280056_(f_96547_, "Collar", f_97735_ + 116, f_97736_ + 79, 0xFFBFA9CF, false);
    }

    @Override protected void m_280003_(GuiGraphics g, int mx, int my) {
        g.m_280614_(f_96547_, f_96539_, 8, 8, 0xFFD9C1EA, false);
        g.m_280614_(f_96547_, f_169604_, 8, f_97731_, 0xFFC7BCCE, false);
    }

    @Override protected void renderContent(GuiGraphics g, int mx, int my, float partial) {
        // The first call runs before the inherited content and the last runs after it, so the last
        // draws on top.
        m_280273_(g); super.renderContent(g, mx, my, partial); m_280072_(g, mx, my);
    }
}
