/*
 * Shows the home's companion list from a JSON object holding a capacity and a companions array of
 * id, name and resident entries. Clicking a row selects it, and the buttons send network requests
 * for the station, storage, assign and unassign actions. update swaps the data, which the next
 * frame reads. Scrolling moves the first shown row, which rendering then clamps.
 */
package nl.caltevel.companions.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import nl.caltevel.companions.Network;

public final class HomeScreen extends CompanionScreen {
    private JsonObject data;
    private String selected = "";
    private int top;

    public HomeScreen(JsonObject data) {
        super(Component.m_237113_("Companion Home"), 360, 420);
        this.data = data;
    }

    public void update(JsonObject data) { this.data = data; }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        m_142416_(UiButton.of(Component.m_237113_("Breeding station"), b -> Network.request("breeding", "", "")).bounds(f_96543_ / 2 - 145, f_96544_ - 88, 290, 20).build());
        m_142416_(UiButton.of(Component.m_237113_("Open storage"), b -> Network.request("home_storage", "", "")).bounds(f_96543_ / 2 - 145, f_96544_ - 62, 290, 20).build());
        m_142416_(UiButton.of(Component.m_237113_("Assign & store"), b -> send("home_assign")).bounds(f_96543_ / 2 - 145, f_96544_ - 36, 140, 20).build());
        m_142416_(UiButton.of(Component.m_237113_("Unassign"), b -> send("home_remove")).bounds(f_96543_ / 2 + 5, f_96544_ - 36, 140, 20).build());
    }

    /**
     * Assign and unassign send nothing until a row has been clicked.
     */
    private void send(String op) { if (!selected.isEmpty()) Network.request(op, selected, ""); }

    /**
     * Rows sit 24 units apart from y 62; the 420-tall canvas gives (420 - 152) / 24 = 11 rows, and
     * at least one row is always kept.
     */
    private int rows() { return Math.max(1, (f_96544_ - 152) / 24); }

    @Override
    protected void renderContent(GuiGraphics g, int mx, int my, float partial) {
        m_280273_(g);
        g.m_280509_(f_96543_ / 2 - 160, 12, f_96543_ / 2 + 160, f_96544_ - 10, 0xF01F1626);
        g.m_280137_(f_96547_, "COMPANION HOME — Capacity " + data.get("capacity").getAsInt(), f_96543_ / 2, 25, 0xFFB485D4);
        g.m_280137_(f_96547_, "Residents stay safely stored; no idle entity ticking.", f_96543_ / 2, 42, 0xFFC7BCCF);
        JsonArray pets = data.getAsJsonArray("companions");
        // Clamps the scroll offset so the last page stays full: 15 companions with 11 rows allow
        // top from 0 to 4.
        top = Math.min(top, Math.max(0, pets.size() - rows()));
        for (int i = 0; i < rows() && i + top < pets.size(); i++) {
            JsonObject pet = pets.get(i + top).getAsJsonObject();
            int y = 62 + i * 24;
            g.m_280509_(f_96543_ / 2 - 145, y, f_96543_ / 2 + 145, y + 21, pet.get("id").getAsString().equals(selected) ? 0xFF5B4A66 : 0xFF3B2F44);
            g.m_280056_(f_96547_, pet.get("name").getAsString() + (pet.get("resident").getAsBoolean() ? "  [RESIDENT]" : ""), f_96543_ / 2 - 138, y + 7, 0xFFD7CCDE, false);
        }
        super.renderContent(g, mx, my, partial);
    }

    @Override
    public boolean contentClicked(double mx, double my, int button) {
        if (button == 0 && mx >= f_96543_ / 2 - 145 && mx <= f_96543_ / 2 + 145 && my >= 62 && my < 62 + rows() * 24) {
            // The 3-unit gap under each 21-tall row counts as that row; a click at my 110 picks
            // row 2 plus top.
            int i = (int) (my - 62) / 24 + top;
            JsonArray pets = data.getAsJsonArray("companions");
            if (i < pets.size()) { selected = pets.get(i).getAsJsonObject().get("id").getAsString(); return true; }
        }
        return super.contentClicked(mx, my, button);
    }

    @Override
    public boolean contentScrolled(double mx, double my, double delta) {
        // Moves one row per notch. Only the lower bound is enforced here; the next render clamps
        // the upper one.
        top = Math.max(0, top + (delta > 0 ? -1 : 1));
        return true;
    }

    @Override
    public boolean m_7043_() { return false; }
}
