/*
 * Lists the player's companions from a server JSON snapshot, with a search box, and shows a detail
 * pane with actions for the selected one. Each frame the list is filtered again by the query, so
 * it follows both typing and new data. Detail widgets are stored with their offset from the panel
 * top and moved every frame by detailScroll. Any widget not fully inside the pane is hidden.
 * Actions go out through Network.request keyed by the selected id. Selecting a row or receiving
 * new data calls m_232761_ so the widgets match the new state.
 */
package nl.caltevel.companions.client;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

import nl.caltevel.companions.Configs;
import nl.caltevel.companions.Network;

public final class CollectionScreen extends CompanionScreen {
    /**
     * Snapshot read for "companions", "maxActive" and "tradeCurrency". It is replaced by update.
     */
    private JsonObject data;
    /**
     * An empty selected means no companion is chosen. Actions that need an id check for that.
     */
    private String selected = "", query = "";
    private EditBox search, name, recipient;
    /**
     * scroll counts list rows and detailScroll counts pixels of the right pane.
     */
    private int x, y, w, h, scroll, detailScroll;
    /**
     * Maps each detail widget to its unscrolled top offset from y. The rendering pass moves and
     * hides widgets from these offsets.
     */
    private final Map<AbstractWidget, Integer> detailWidgets = new LinkedHashMap<>();
    private final List<JsonObject> filtered = new ArrayList<>();
    public CollectionScreen(JsonObject data) { super(Component.m_237113_("CalteVel Companions")); this.data = data; }
    public void update(JsonObject data) { this.data = data; m_232761_(); }

    @Override protected void m_7856_() {
        super.m_7856_(); detailWidgets.clear();
        // The minimum sizes are applied after the screen limits, so on very small screens the
        // panel can be larger than the screen. With width 427 and scale 1, w is min(411, 660) =
        // 411.
        w = Math.min(f_96543_ - 16, (int)(660 * Configs.UI_SCALE.get()));
        h = Math.min(f_96544_ - 16, (int)(360 * Configs.UI_SCALE.get()));
        w = Math.max(240, w); h = Math.max(190, h); x = (f_96543_ - w) / 2; y = (f_96544_ - h) / 2;
        search = new EditBox(f_96547_, x + 12, y + 35, w / 2 - 24, 20, Component.m_237113_("Search companions"));
        // Prefilling with query keeps the search text when widgets are built again. Typing resets
        // the list to the top.
        search.m_94199_(64); search.m_94144_(query); search.m_257771_(Component.m_237113_("Search name or breed...")); search.m_94151_(value -> { query = value; scroll = 0; }); m_142416_(search);
        name = new EditBox(f_96547_, x + w / 2 + 12, y + 69, w / 2 - 24, 20, Component.m_237113_("Companion name"));
        // The search box is not put in detailWidgets, so it stays fixed while the detail pane
        // scrolls. The name box starts with the selected companion's name.
        name.m_94199_(32); JsonObject p = selected(); if (p != null) name.m_94144_(p.get("name").getAsString()); m_142416_(name); detailWidgets.put(name, 69);
        button("Rename", 0, 98, () -> send("rename", name.m_94155_()));
        button("Summon", 0, 124, () -> send("summon", "")); button("Store", 1, 124, () -> send("store", ""));
        button("Follow", 0, 154, () -> send("command", "follow")); button("Stay", 1, 154, () -> send("command", "stay"));
        button("Sit", 0, 180, () -> send("command", "sit")); button("Lie down", 1, 180, () -> send("command", "lie"));
        recipient = new EditBox(f_96547_, x + w / 2 + 12, y + 210, w / 2 - 24, 20, Component.m_237113_("Transfer recipient"));
        recipient.m_94199_(16); recipient.m_257771_(Component.m_237113_("Recipient username")); m_142416_(recipient); detailWidgets.put(recipient, 210);
        button("Transfer", 0, 236, () -> {
            String user = recipient.m_94155_();
            // The user name is read when the button is clicked. The confirm callback first goes
            // back to this screen and only then sends.
            if (!selected.isEmpty() && !user.isBlank()) f_96541_.m_91152_(new CompanionConfirmScreen(yes -> { f_96541_.m_91152_(this); if (yes) send("transfer", user); }, Component.m_237113_("Transfer companion?"), Component.m_237113_("Ownership will move to " + user + ". This cannot be undone.")));
        });
        button("Skills & Training", 0, 262, () -> send("skills", ""));
        button("Inventory", 1, 262, () -> send("inventory", ""));
        button("Find ores", 0, 288, () -> send("scout", "ores"));
        button("Find flora", 1, 288, () -> send("scout", "flora"));
        button("Fetch my items", 0, 314, () -> send("fetch", ""));
        button("Stop task", 1, 314, () -> send("stop_task", ""));
        // These buttons call Network.request directly rather than send, so they work without a
        // selection. Breeding passes selected even when it is empty.
        button("Animal shelter", 0, 340, () -> Network.request("adoption", "", ""));
        button("Return home", 1, 340, () -> send("return_home", ""));
        button("Sell / gift", 0, 366, () -> { JsonObject pet = selected(); if (pet != null) f_96541_.m_91152_(new TradeScreen(selected, pet.get("name").getAsString(), data.get("tradeCurrency").getAsString())); });
        button("Trade inbox", 1, 366, () -> Network.request("trades", "", ""));
        button("Breeding & bloodline", 0, 392, () -> Network.request("breeding", selected, ""));
        button("Release", 1, 236, () -> { if (!selected.isEmpty()) f_96541_.m_91152_(new CompanionConfirmScreen(yes -> { f_96541_.m_91152_(this); if (yes) send("release", "confirm"); }, Component.m_237113_("Release companion permanently?"), Component.m_237113_("This removes your companion from the collection. This cannot be undone.")));
        });
    }
    /**
     * The right half is split into two button columns. With w 411, bw is (205 - 28) / 2 = 88, so
     * column 0 starts at x + 217 and column 1 at x + 309.
     */
    private void button(String label, int column, int yy, Runnable run) {
        int bw = (w / 2 - 28) / 2; UiButton b = UiButton.of(Component.m_237113_(label), btn -> run.run()).bounds(x + w / 2 + 12 + column * (bw + 4), y + yy, bw, 20).build();
        m_142416_(b); detailWidgets.put(b, yy);
    }
    /**
     * Does nothing when no companion is selected.
     */
    private void send(String op, String value) { if (!selected.isEmpty()) Network.request(op, selected, value); }
    /**
     * Linear search by id. Returns null when nothing is selected or the id is no longer in the
     * data.
     */
    private JsonObject selected() { for (var e : data.getAsJsonArray("companions")) { JsonObject pet = e.getAsJsonObject(); if (pet.get("id").getAsString().equals(selected)) return pet; } return null; }
    /**
     * Each row is 44 px high, and 88 px go to the header, search box and footer. With h 224 this
     * gives 3 rows, and never fewer than 1.
     */
    private int rows() { return Math.max(1, (h - 88) / 44); }
    /**
     * Case-insensitive substring match on name and breed joined by a space. An empty query keeps
     * every companion. scroll is then clamped to the range of the new list.
     */
    private void filter() { filtered.clear(); for (var e : data.getAsJsonArray("companions")) { JsonObject p = e.getAsJsonObject(); if ((p.get("name").getAsString() + " " + p.get("breed").getAsString()).toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) filtered.add(p); } scroll = Math.max(0, Math.min(scroll, Math.max(0, filtered.size() - rows()))); }
    @Override public boolean m_7043_() { return false; }

    @Override protected void renderContent(GuiGraphics g, int mx, int my, float pt) {
        // 444 px is the full height of the detail pane, so with h 224 it can scroll by up to 220
        // px.
        int maxDetailScroll = Math.max(0, 444 - h); detailScroll = Math.min(detailScroll, maxDetailScroll);
        // A widget is visible only when it lies wholly between the list top and 24 px above the
        // panel bottom. Partly scrolled widgets are hidden rather than clipped.
        detailWidgets.forEach((widget, top) -> { widget.m_253211_(y + top - detailScroll); widget.f_93624_ = widget.m_252907_() >= y + 64 && widget.m_252907_() + widget.m_93694_() <= y + h - 24; });
        m_280273_(g);
        g.m_280509_(x, y, x + w, y + h, 0xF01F1626); g.m_280509_(x, y, x + w, y + 28, 0xFF6D3E8E); g.m_280614_(f_96547_, f_96539_, x + 12, y + 10, 0xFFD4B7E8, false);
        g.m_280509_(x + w / 2, y + 30, x + w / 2 + 1, y + h - 12, 0xFF63516F); filter();
        for (int i = 0; i < rows() && i + scroll < filtered.size(); i++) {
            JsonObject p = filtered.get(i + scroll); int yy = y + 64 + i * 44; boolean sel = p.get("id").getAsString().equals(selected);
            g.m_280509_(x + 12, yy, x + w / 2 - 12, yy + 40, sel ? 0xFF5A4965 : 0xFF33273C); g.m_280056_(f_96547_, f_96547_.m_92834_(p.get("name").getAsString(), w / 2 - 32), x + 18, yy + 6, 0xFFDAC6E8, false);
            g.m_280056_(f_96547_, f_96547_.m_92834_(p.get("breed").getAsString() + " | " + p.get("agePhase").getAsString() + " | " + p.get("status").getAsString(), w / 2 - 32), x + 18, yy + 23, 0xFFBAACC3, false);
        }
        if (filtered.isEmpty()) g.m_280056_(f_96547_, "No companions found", x + 18, y + 74, 0xFFD3CBD9, false);
        // The thumb size is the visible share of the track, and its position is scroll out of the
        // largest scroll. With 3 rows and 10 companions, track is 132, thumb is 39, and at scroll
        // 7 the top is 64 + 93, flush with the track end.
        if (filtered.size() > rows()) { int track = rows() * 44, thumb = Math.max(12, track * rows() / filtered.size()); int top = y + 64 + (track - thumb) * scroll / (filtered.size() - rows()); g.m_280509_(x + w / 2 - 8, y + 64, x + w / 2 - 4, y + 64 + track, 0xFF45394E); g.m_280509_(x + w / 2 - 8, top, x + w / 2 - 4, top + thumb, 0xFFB184D0); }
        if (h < 444) {
            // With h 224, track is 132 and thumb is 132 * 132 / 352 = 49.
            int track = h - 92, thumb = Math.max(12, track * track / (track + 444 - h));
            int top = y + 64 + (track - thumb) * detailScroll / Math.max(1, 444 - h);
            g.m_280509_(x + w - 8, y + 64, x + w - 4, y + h - 28, 0xFF45394E); g.m_280509_(x + w - 8, top, x + w - 4, top + thumb, 0xFFB184D0);
        }
        JsonObject p = selected();
        if (p != null) {
            g.m_280056_(f_96547_, "Health: " + String.format(Locale.ROOT, "%.1f", p.get("health").getAsDouble()), x + w / 2 + 12, y + 38, 0xFFC8ACDC, false);
            // While recovery is above zero, the countdown replaces the food and energy line.
            g.m_280056_(f_96547_, p.get("recovery").getAsInt() > 0 ? "Recovering: " + p.get("recovery").getAsInt() + "s" : "Food " + p.get("hunger").getAsInt() + " | Energy " + p.get("stamina").getAsInt(), x + w / 2 + 12, y + 52, 0xFFBCABC8, false);
        } else g.m_280056_(f_96547_, "Select a companion", x + w / 2 + 12, y + 42, 0xFFC4B4CF, false);
        g.m_280056_(f_96547_, "Active limit: " + data.get("maxActive").getAsInt() + "  |  Collection", x + 12, y + h - 17, 0xFFB9ABC2, false);
        super.renderContent(g, mx, my, pt);
    }
    @Override public boolean contentClicked(double mx, double my, int button) {
        // The row index adds scroll to the clicked slot. The click selects that companion and
        // calls m_232761_ so the detail widgets reflect the choice.
        if (button == 0 && mx >= x + 12 && mx < x + w / 2 - 12 && my >= y + 64 && my < y + 64 + rows() * 44) { int i = (int)(my - y - 64) / 44 + scroll; if (i < filtered.size()) { selected = filtered.get(i).get("id").getAsString(); m_232761_(); return true; } }
        return super.contentClicked(mx, my, button);
    }
    @Override public boolean contentScrolled(double mx, double my, double scrollY) {
        // Over the list, each wheel notch moves one row. Over the detail pane it moves 18 px. A
        // positive scrollY scrolls up. Both values are clamped to their ranges.
        if (mx >= x && mx < x + w / 2) { scroll = Math.max(0, Math.min(Math.max(0, filtered.size() - rows()), scroll + (scrollY > 0 ? -1 : 1))); return true; }
        if (mx >= x + w / 2 && mx <= x + w) { detailScroll = Math.max(0, Math.min(Math.max(0, 444 - h), detailScroll + (scrollY > 0 ? -18 : 18))); return true; }
        return super.contentScrolled(mx, my, scrollY);
    }
}
