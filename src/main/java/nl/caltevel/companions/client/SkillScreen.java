/*
 * Shows a companion's skill tree from one JSON object. Each node's place comes from its column and
 * row, and each node is joined to the node named in its requires field. A side panel shows the
 * selected node's details, or the companion's character and talent text when nothing is selected.
 * Over the tree the wheel zooms, a left press on a node selects it, and a press on empty tree
 * space starts a pan that lasts until release. The selected id is shared state: updateButton reads
 * it to set the Unlock button, and update swaps in new data while keeping it. Unlock and Respec
 * call Network.request only after a CompanionConfirmScreen answers yes; Collection and the seven
 * training buttons call it directly.
 */
package nl.caltevel.companions.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import nl.caltevel.companions.Network;

public final class SkillScreen extends CompanionScreen {
    /**
     * zoom scales tree space, and panX/panY shift it in pixels from the tree origin at (10,60).
     * right is the x where the side panel begins, set in m_7856_. detailScroll is the first
     * visible detail line and is clamped while rendering. The lambda passed to search.m_94151_
     * writes query, and m_94144_(query) hands it back whenever m_7856_ runs again, so the search
     * text outlasts a rebuild.
     */
    private JsonObject data; private String selected = ""; private String query = ""; private double zoom = .85, panX = 12, panY = 12; private boolean dragging; private int right; private int detailScroll; private Button unlock; private EditBox search;
    /**
     * update keeps selected, so the details and Unlock follow the same node id in the new data; if
     * that id is gone, node returns null and Unlock is turned off.
     */
    public SkillScreen(JsonObject data){super(Component.m_237113_("Companion Skills")); this.data=data;} public void update(JsonObject value){data=value; updateButton();}

    /**
     * right leaves the tree at least 150 pixels and the panel at most 225: f_96543_ 400 gives 200,
     * 800 gives 575, and 250 gives 150. Unlock looks the node up again when pressed and does
     * nothing without a selection. Both confirm callbacks reopen this same instance before
     * sending, so selection, zoom and pan survive. The training buttons go four to a row, bw wide
     * with 2-pixel gaps, so index 5 lands in column 1 of the second row, 22 pixels lower. The
     * Respec label reads respecCost only when this method runs.
     */
    @Override protected void m_7856_(){super.m_7856_(); right=Math.max(150,f_96543_-Math.min(225,f_96543_/2)); search=new EditBox(f_96547_,12,34,Math.max(100,right-24),20,Component.m_237113_("Search skills")); search.m_257771_(Component.m_237113_("Search skills...")); search.m_94144_(query); search.m_94151_(s->query=s); m_142416_(search); m_142416_(UiButton.of(Component.m_237113_("Collection"),b->Network.request("open","","")).bounds(f_96543_-110,8,100,20).build()); unlock=m_142416_(UiButton.of(Component.m_237113_("Unlock"),b->{JsonObject n=node(selected); if(n==null)return; f_96541_.m_91152_(new CompanionConfirmScreen(ok->{f_96541_.m_91152_(this); if(ok)Network.request("unlock",data.get("id").getAsString(),selected);},Component.m_237113_("Unlock "+n.get("name").getAsString()+"?"),Component.m_237113_("Spend "+n.get("cost").getAsInt()+" skill points.")));}).bounds(right+10,f_96544_-128,f_96543_-right-20,20).build()); m_142416_(UiButton.of(Component.m_237113_("Respec ("+data.get("respecCost").getAsInt()+" emeralds)"),b->f_96541_.m_91152_(new CompanionConfirmScreen(ok->{f_96541_.m_91152_(this); if(ok)Network.request("respec",data.get("id").getAsString(),"confirm");},Component.m_237113_("Reset companion skills?"),Component.m_237113_("Refund invested points. Applies the server's cost and cooldown.")))).bounds(right+10,f_96544_-104,f_96543_-right-20,20).build()); int bw=Math.max(20,(f_96543_-right-26)/4); String[] modes={"fetch","find","recall","stay","heel","swim","agility"}; String[] labels={"Fetch","Find","Come","Stay","Heel","Swim","Jumps"}; for(int i=0;i<modes.length;i++){String m=modes[i]; m_142416_(UiButton.of(Component.m_237113_(labels[i]),b->Network.request("train",data.get("id").getAsString(),m)).bounds(right+10+i%4*(bw+2),f_96544_-54+i/4*22,bw,20).build());} updateButton();}

    /**
     * A linear scan that returns the first node with a matching id, or null when none matches; the
     * selected id and each node's requires value both go through here.
     */
    private JsonObject node(String id){for(JsonElement e:data.getAsJsonArray("nodes")){JsonObject n=e.getAsJsonObject(); if(n.get("id").getAsString().equals(id))return n;} return null;}
    /**
     * The null check on unlock covers update calls that arrive before m_7856_ has built the
     * button.
     */
    private void updateButton(){if(unlock!=null)unlock.f_93623_=node(selected)!=null&&node(selected).get("canUnlock").getAsBoolean();}
    /**
     * Maps a node to its tree-space center: column 0, row 0 sits at (72,55), and each column adds
     * 140 and each row 110, so column 2, row 1 sits at (352,165). contentClicked and the connector
     * pass use the same mapping.
     */
    private double nx(JsonObject n){return 72+n.get("column").getAsInt()*140;} private double ny(JsonObject n){return 55+n.get("row").getAsInt()*110;}
    /**
     * The border color repeats every four columns, so column 5 matches column 1.
     */
    private int color(JsonObject n){return switch(n.get("column").getAsInt()%4){case 0->-6002482; case 1->-5736246; case 2->-6261569; default->-5864003;};}
    /**
     * Tree space is offset by (10+panX, 60+panY) and scaled by zoom here; contentClicked and
     * contentScrolled must keep using the inverse, (mx-10-panX)/zoom and (my-60-panY)/zoom.
     */
    @Override protected void renderContent(GuiGraphics g,int mx,int my,float partial){m_280273_(g); g.m_280509_(5,4,f_96543_-5,f_96544_-5,-266398170); g.m_280509_(5,4,f_96543_-5,29,-11389339); g.m_280056_(f_96547_,data.get("name").getAsString()+" | Level "+data.get("level").getAsInt()+" | SP "+data.get("points").getAsInt(),12,12,-2440214,false); g.m_280509_(right,32,right+1,f_96544_-8,-10136718); clip(g,10,60,right-6,f_96544_-28); g.m_280168_().m_85836_(); g.m_280168_().m_85837_(10+panX,60+panY,0); g.m_280168_().m_85841_((float)zoom,(float)zoom,1);
        // The connectors come before the boxes. Each node with a prerequisite gets an elbow: a
        // 2-pixel bar along the parent's row from the parent's x to the child's x, then one down
        // the child's column from the parent's y to the child's y. Math.min and Math.max let this
        // work in any direction.
        for(JsonElement e:data.getAsJsonArray("nodes")){JsonObject n=e.getAsJsonObject(); JsonObject p=node(n.get("requires").getAsString()); if(p!=null){int x=(int)nx(n),y=(int)ny(n),px=(int)nx(p),py=(int)ny(p); g.m_280509_(Math.min(px,x),py,Math.max(px,x)+2,py+2,-10465684); g.m_280509_(x,Math.min(py,y),x+2,Math.max(py,y)+2,-10465684);} }
        // The match test lowercases both the name plus description and the query with Locale.ROOT.
        // A node that fails it keeps its place but gets the dim edge and text colors, and the
        // selected node's border color overrides edge. Each box spans 55 either side of center, 22
        // above and 33 below, which is the same area contentClicked tests. The name wraps at 98
        // pixels and shows at most two lines; an icon id that the registry can't resolve is
        // skipped.
        for(JsonElement e:data.getAsJsonArray("nodes")){JsonObject n=e.getAsJsonObject(); boolean match=(n.get("name").getAsString()+" "+n.get("description").getAsString()).toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT)); int x=(int)nx(n),y=(int)ny(n),edge=match?color(n):-12569528; g.m_280509_(x-55,y-22,x+55,y+33,n.get("id").getAsString().equals(selected)?-1:edge); g.m_280509_(x-53,y-20,x+53,y+31,n.get("unlocked").getAsBoolean()?-12635320:-14082767); Item icon=ForgeRegistries.ITEMS.getValue(new ResourceLocation(n.get("icon").getAsString())); if(icon!=null)g.m_280480_(new ItemStack(icon),x+34,y+13); List<FormattedCharSequence> lines=f_96547_.m_92923_(Component.m_237113_(n.get("name").getAsString()),98); int yy=y-15; for(int i=0;i<Math.min(2,lines.size());i++)g.m_280649_(f_96547_,lines.get(i),x-49,yy+i*10,match?-2372634:-9084796,false); g.m_280056_(f_96547_,n.get("unlocked").getAsBoolean()?"UNLOCKED":"Lv "+n.get("level").getAsInt()+" | "+n.get("cost").getAsInt()+" SP",x-49,y+16,edge,false);} g.m_280168_().m_85849_(); g.m_280618_();
        // detailScroll is clamped here because the line count is known only after wrapping. Rank
        // reads 1 only when unlocked, whatever maxRank holds. With f_96544_ 304, visible is 10 and
        // the track is 108. With 30 lines, max is 20 and the thumb is 36 pixels, so at
        // detailScroll 10 its top sits at 60+72*10/20 = 96.
        g.m_280056_(f_96547_,"Wheel: zoom  |  Drag: pan  |  "+Math.round(zoom*100)+"%",12,f_96544_-19,-5003843,false); g.m_280056_(f_96547_,"XP "+data.get("xp").getAsInt()+" / "+data.get("nextXp").getAsLong(),right+10,38,-4477500,false); JsonObject n=node(selected); List<FormattedCharSequence> lines=new ArrayList<>(); if(n!=null){for(String text:new String[]{n.get("name").getAsString(),n.get("branch").getAsString(),"Level "+n.get("level").getAsInt()+" | "+n.get("cost").getAsInt()+" SP",n.get("description").getAsString(),"Rank "+(n.get("unlocked").getAsBoolean()?"1":"0")+" / "+n.get("maxRank").getAsInt(),"Now: "+n.get("currentEffect").getAsString(),"After: "+n.get("nextEffect").getAsString(),n.get("blockedReason").getAsString(),n.get("requires").getAsString().isEmpty()?"No prerequisite":"Requires: "+n.get("requires").getAsString()}){lines.addAll(f_96547_.m_92923_(Component.m_237113_(text),f_96543_-right-30)); lines.add(FormattedCharSequence.f_13691_);}} else {lines.addAll(f_96547_.m_92923_(Component.m_237113_(data.get("character").getAsString()+": "+data.get("characterDescription").getAsString()+" Talent: "+data.get("talent").getAsString()+" — "+data.get("talentDescription").getAsString()),f_96543_-right-30)); lines.add(FormattedCharSequence.f_13691_); lines.addAll(f_96547_.m_92923_(Component.m_237113_("Select a skill. Training happens in the world: drop an item for Fetch, follow Find, practise Come/Stay, walk 12 blocks with Heel, swim 8 together, or practise three Jumps. Repeating tasks during cooldown gives no extra XP."),f_96543_-right-30));} int visible=Math.max(1,(f_96544_-194)/11); int max=Math.max(0,lines.size()-visible); detailScroll=Math.min(detailScroll,max); clip(g,right+8,57,f_96543_-10,f_96544_-134); for(int i=detailScroll;i<Math.min(lines.size(),detailScroll+visible);i++)g.m_280649_(f_96547_,lines.get(i),right+10,60+(i-detailScroll)*11,-2767137,false); g.m_280618_(); if(max>0){int track=Math.max(10,f_96544_-196); int thumb=Math.max(10,track*visible/lines.size()); int y=60+(track-thumb)*detailScroll/max; g.m_280509_(f_96543_-16,60,f_96543_-12,60+track,-12306355); g.m_280509_(f_96543_-16,y,f_96543_-12,y+thumb,-5933625);} g.m_280056_(f_96547_,"HP "+data.get("health").getAsInt()+" | Armor "+data.get("armor").getAsInt()+" | Dmg "+data.get("damage").getAsDouble(),right+10,f_96544_-80,-3357741,false); g.m_280056_(f_96547_,"WORLD TRAINING",right+10,f_96544_-66,-5933625,false); super.renderContent(g,mx,my,partial);}
    // Zooming over the tree keeps the point under the cursor in place; elsewhere the wheel scrolls the details.
    @Override public boolean contentScrolled(double mx,double my,double delta){if(mx<right&&my>=60){ double old=zoom; zoom=Math.max(.35,Math.min(1.6,zoom*Math.pow(1.12,delta))); panX=(mx-10)-((mx-10)-panX)*zoom/old; panY=(my-60)-((my-60)-panY)*zoom/old;} else detailScroll=Math.max(0,detailScroll+(delta>0?-2:2)); return true;}
    /**
     * Only left presses inside the tree area are handled here. Example: with zoom 0.5 and pan 12,
     * a press at (110,100) maps to (176,56), which falls inside the column 1, row 0 box centered
     * at (212,55). The first node in array order wins, and a hit resets detailScroll. A miss
     * starts a drag, and contentDragged then adds raw pixel deltas to the pan.
     */
    @Override public boolean contentClicked(double mx,double my,int button){if(button==0&&mx>10&&mx<right-6&&my>60&&my<f_96544_-28){double wx=(mx-10-panX)/zoom,wy=(my-60-panY)/zoom;for(JsonElement e:data.getAsJsonArray("nodes")){JsonObject n=e.getAsJsonObject(); if(Math.abs(wx-nx(n))<55&&wy>=ny(n)-22&&wy<=ny(n)+33){selected=n.get("id").getAsString();detailScroll=0;updateButton();return true;}} dragging=true; return true;} return super.contentClicked(mx,my,button);}    @Override public boolean contentDragged(double mx,double my,int button,double dx,double dy){if(dragging&&button==0){panX+=dx;panY+=dy;return true;}return super.contentDragged(mx,my,button,dx,dy);}
    /**
     * dragging is cleared on every release, whichever button, so a pan never carries into a later
     * press.
     */
    @Override public boolean contentReleased(double mx,double my,int button){dragging=false; return super.contentReleased(mx,my,button);} @Override public boolean m_7043_(){return false;} }
