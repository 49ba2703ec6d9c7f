/*
 * Lists the adoptable breeds from the server-sent JSON as a scrollable, clickable column and
 * adopts the highlighted one through a confirmation screen. The top and selected fields hold the
 * indices into the breeds array. renderContent clamps top, draws the visible rows and a scrollbar,
 * and contentClicked and contentScrolled change the selection and top. The adopt button reads the
 * selection when it is pressed and sends an "adopt" request with the breed id only after the
 * player confirms.
 */
package nl.caltevel.companions.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import nl.caltevel.companions.Network;

/** Shelter screen for adopting adult companions. */
public final class AdoptionScreen extends CompanionScreen {
    private final JsonObject data;
    /**
     * top is the first breeds index drawn; selected is -1 until a row is clicked.
     */
    private int top, selected = -1;

    public AdoptionScreen(JsonObject data) { super(Component.m_237113_("Animal Shelter"), 380, 420); this.data = data; }

    @Override protected void m_7856_() {
        super.m_7856_();
        m_142416_(UiButton.of(Component.m_237113_("Adopt selected companion"), b -> {
            // Pressing the button with nothing selected, or with an index past the array, does
            // nothing.
            var arr = data.getAsJsonArray("breeds"); if (selected < 0 || selected >= arr.size()) return;
            var row = arr.get(selected).getAsJsonObject();
            // The callback always returns to this screen first; the request is sent only when the
            // answer is yes.
            f_96541_.m_91152_(new CompanionConfirmScreen(y -> { f_96541_.m_91152_(this); if (y) Network.request("adopt", "", row.get("id").getAsString()); }, Component.m_237113_("Adopt " + row.get("name").getAsString() + "?"), Component.m_237113_("Cost: " + row.get("price").getAsInt() + " emeralds. Adult companion; stored in your collection.")));
        }).bounds(f_96543_ / 2 - 130, f_96544_ - 34, 260, 20).build());
    }
    /**
     * Returns how many 40 px rows fit below y 58, never fewer than one; at height 420,
     * (420-105)/40 gives 7.
     */
    private int rows() { return Math.max(1, (f_96544_ - 105) / 40); }
    @Override protected void renderContent(GuiGraphics g, int mx, int my, float ticks) {
        m_280273_(g); g.m_280509_(f_96543_ / 2 - 170, 10, f_96543_ / 2 + 170, f_96544_ - 8, -266069206);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 23, -4880938);
        g.m_280137_(f_96547_, "Adult companions • server-configured prices", f_96543_ / 2, 39, -3687217);
        // top is clamped here on every frame because contentScrolled only bounds it from below;
        // with 10 breeds and 7 rows, top stops at 3.
        var arr = data.getAsJsonArray("breeds"); top = Math.min(top, Math.max(0, arr.size() - rows()));
        for (int i=0; i < rows() && i+top < arr.size(); i++) { var b = arr.get(i+top).getAsJsonObject(); int y=58+i*40; g.m_280509_(f_96543_/2-157,y,f_96543_/2+157,y+36, selected==i+top ? -11188896 : -13030334);
            // The scroll thumb keeps a 12 px minimum; with 10 breeds and 7 rows the track is 280,
            // the thumb 196, and at top 3 it sits at 58+84=142.
            g.m_280056_(f_96547_, b.get("name").getAsString()+" — "+b.get("price").getAsInt()+" emeralds", f_96543_/2-150,y+5,-2900510,false); g.m_280056_(f_96547_,"HP "+b.get("health").getAsDouble()+" | Damage "+b.get("damage").getAsDouble()+" | Speed "+b.get("speed").getAsDouble(),f_96543_/2-150,y+21,-3950645,false);} if(arr.size()>rows()){int track=rows()*40,th=Math.max(12,track*rows()/arr.size()),ty=58+(track-th)*top/(arr.size()-rows());g.m_280509_(f_96543_/2+162,58,f_96543_/2+165,58+track,-12306355);g.m_280509_(f_96543_/2+162,ty,f_96543_/2+165,ty+th,-5143344);}
        super.renderContent(g,mx,my,ticks);
    }
    /**
     * The row index is the click's offset from y 58 divided by 40, plus top, so a click at my 140
     * with top 2 selects row 4.
     */
    @Override public boolean contentClicked(double mx,double my,int button){ if(button==0&&mx>=f_96543_/2-157&&mx<=f_96543_/2+157&&my>=58&&my<58+rows()*40){int i=((int)my-58)/40+top;if(i<data.getAsJsonArray("breeds").size()){selected=i;return true;}} return super.contentClicked(mx,my,button);} @Override public boolean contentScrolled(double mx,double my,double d){top=Math.max(0,top+(d>0?-1:1));return true;} @Override public boolean m_7043_(){return false;}
}
