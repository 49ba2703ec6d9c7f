// Stand-in for Minecraft's net.minecraft.client.gui.screens.inventory.AbstractContainerScreen (host API, not the real game): a screen over a client menu; slots sit at leftPos/topPos, and a click on a slot (shift: quick move) or outside the panel goes to the server's menu through the client.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    /** imageWidth */
    protected int f_97726_ = 176;
    /** imageHeight */
    protected int f_97727_ = 166;
    /** titleLabelX, titleLabelY */
    protected int f_97728_ = 8, f_97729_ = 6;
    /** inventoryLabelX, inventoryLabelY */
    protected int f_97730_ = 8, f_97731_ = f_97727_ - 94;
    /** menu */
    protected final T f_97732_;
    /** playerInventoryTitle */
    protected final Component f_169604_;
    /** leftPos, topPos: the panel's corner, set by init. */
    protected int f_97735_, f_97736_;
    /** hoveredSlot (as of the last render) */
    protected Slot f_97734_;

    private final Map<Integer, double[]> slotRects = new HashMap<>();

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = Component.m_237113_("Inventory");
    }

    /** getMenu */
    public T m_6262_() { return f_97732_; }

    @Override protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    /** renderBg: the panel behind the slots. */
    protected abstract void m_7286_(GuiGraphics g, float partial, int mouseX, int mouseY);

    /** renderLabels: drawn relative to the panel corner. */
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 4210752, false);
        g.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 4210752, false);
    }

    /** render: background, widgets, then the active slots' items and the labels at the panel corner. */
    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        m_7286_(g, partial, mouseX, mouseY);
        super.m_88315_(g, mouseX, mouseY, partial);
        g.m_280168_().m_85836_();
        g.m_280168_().m_85837_(f_97735_, f_97736_, 0);
        f_97734_ = null;
        slotRects.clear();
        for (Slot slot : f_97732_.f_38839_) {
            if (!slot.m_6659_()) continue;
            double[] from = g.toWindow(slot.f_40220_, slot.f_40221_), to = g.toWindow(slot.f_40220_ + 16, slot.f_40221_ + 16);
            slotRects.put(slot.f_40219_, new double[] {from[0], from[1], to[0], to[1]});
            if (!slot.m_7993_().m_41619_()) g.m_280480_(slot.m_7993_(), slot.f_40220_, slot.f_40221_);
            if (isHovering(slot, mouseX, mouseY)) f_97734_ = slot;
        }
        m_280003_(g, mouseX, mouseY);
        ItemStack carried = f_97732_.m_142621_();
        if (!carried.m_41619_()) g.m_280480_(carried, mouseX - f_97735_ - 8, mouseY - f_97736_ - 8);
        g.m_280168_().m_85849_();
    }

    /** renderTooltip: the hovered slot's item tooltip (name and hover text), when nothing is carried. */
    protected void m_280072_(GuiGraphics g, int mouseX, int mouseY) {
        if (f_97734_ == null || !f_97734_.m_6657_() || !f_97732_.m_142621_().m_41619_()) return;
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (Component line : f_97734_.m_7993_().tooltipLines(f_96541_.f_91073_, TooltipFlag.NORMAL))
            lines.add(FormattedCharSequence.plain(line.getString()));
        g.m_280245_(f_96547_, lines, mouseX, mouseY);
    }

    private boolean isHovering(Slot slot, double mx, double my) {
        double x = mx - f_97735_, y = my - f_97736_;
        return x >= slot.f_40220_ - 1 && x < slot.f_40220_ + 17 && y >= slot.f_40221_ - 1 && y < slot.f_40221_ + 17;
    }

    /** Finds the active slot under the mouse, or null. */
    private Slot findSlot(double mx, double my) {
        for (Slot slot : f_97732_.f_38839_) if (slot.m_6659_() && isHovering(slot, mx, my)) return slot;
        return null;
    }

    /** hasClickedOutside */
    protected boolean m_7467_(double mx, double my, int left, int top, int button) {
        return mx < left || my < top || mx >= left + f_97726_ || my >= top + f_97727_;
    }

    /** mouseClicked: widgets first; then a slot (shift held: quick move), or outside the panel (drops what is carried). */
    @Override public boolean m_6375_(double mx, double my, int button) {
        if (super.m_6375_(mx, my, button)) return true;
        if (button != 0 && button != 1) return false;
        Slot slot = findSlot(mx, my);
        if (slot != null) {
            m_6597_(slot, slot.f_40219_, button, m_96638_() ? ClickType.QUICK_MOVE : ClickType.PICKUP);
            return true;
        }
        if (m_7467_(mx, my, f_97735_, f_97736_, button)) {
            m_6597_(null, AbstractContainerMenu.SLOT_CLICKED_OUTSIDE, button, ClickType.PICKUP);
            return true;
        }
        return false;
    }

    /** slotClicked: sends the click to the server's menu (the client menu follows through slot updates). */
    protected void m_6597_(Slot slot, int slotId, int button, ClickType type) {
        f_96541_.handleContainerClick(f_97732_.f_38840_, slotId, button, type);
    }

    /** Host plumbing: where the last frame drew the slot with this menu index, {x1, y1, x2, y2} in window coordinates; null when it was hidden or no frame ran yet. */
    public double[] slotWindowRect(int slotIndex) { return slotRects.get(slotIndex); }

    /** keyPressed: Escape closes the menu, as does the inventory key (E). */
    @Override public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (super.m_7933_(key, scanCode, modifiers)) return true;
        if (key == 69) {
            m_7379_();
            return true;
        }
        return false;
    }

    /** onClose: the player closes the container, which tells the server. */
    @Override public void m_7379_() {
        f_96541_.closeContainer();
        super.m_7379_();
    }

    /** removed: the client menu is closed too. */
    @Override public void m_7861_() {
        if (f_96541_.f_91074_ != null) f_97732_.m_6877_(f_96541_.f_91074_);
    }

    @Override public boolean m_7043_() { return false; }
}
