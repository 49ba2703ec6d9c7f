/*
 * Shows a tabbed breeding station built entirely from one server-sent JSON snapshot; a new
 * snapshot arrives through update. List tabs filter the pets array by the search text and use
 * clicks to choose parent ids. Each choice calls refresh, which asks the server for a new snapshot
 * carrying compatibility, outcomes and the canBreed flag. Job tabs split the jobs array by state
 * and draw timers against an estimated server clock. Tab changes, snapshots and job scrolling call
 * m_232761_, and m_7856_ then rebuilds the widgets from the current tab, query, jobTop and data.
 */
package nl.caltevel.companions.client;

import com.google.gson.JsonObject;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import nl.caltevel.companions.Breed;
import nl.caltevel.companions.CompanionEntity;
import nl.caltevel.companions.Companions;
import nl.caltevel.companions.Network;

/** CalteVel Breeding Station: pairing, genetics, pregnancy and history. */
public final class BreedingScreen extends CompanionScreen {
    /**
     * The latest server snapshot; every tab reads its text and numbers from here.
     */
    private JsonObject data;
    /**
     * first and second hold pet ids, with an empty string meaning no pet is chosen. query survives
     * widget rebuilds because the search box is recreated from it.
     */
    private String first=""; private String second=""; private String tab="Breed"; private String query="";
    /**
     * selecting is 1 or 2 and picks which parent a Breed-tab click fills. top scrolls the pet list
     * and jobTop scrolls the job slots.
     */
    private int top; private int selecting=1; private int jobTop; private EditBox search;
    /**
     * visible holds the filtered pets from the last draw, and clicks index into it. previews
     * caches one preview entity per pet id.
     */
    private final List<JsonObject> visible = new ArrayList<>(); private final Map<String, CompanionEntity> previews = new HashMap<>();
    /**
     * The local time at which data arrived, used by now() to advance the server clock.
     */
    private long receivedAt;

    public BreedingScreen(JsonObject data) { super(Component.m_237113_("CalteVel Breeding Station"), 760, 480); updateData(data); }
    /**
     * The parent ids come back from the server, so the snapshot can change the selection. Clearing
     * previews makes the portraits rebuild from fresh dna and age.
     */
    private void updateData(JsonObject next){ this.data=next; first=data.get("first").getAsString(); second=data.get("second").getAsString(); receivedAt=System.currentTimeMillis(); previews.clear(); }
    /**
     * Widgets are rebuilt after the swap because the enabled states of Start breeding and Welcome
     * litter depend on the snapshot.
     */
    public void update(JsonObject next){updateData(next); m_232761_();}

    @Override protected void m_7856_() {
        super.m_7856_(); int index=0;
        // The tab buttons are stacked 38 px apart starting at y 60. Switching tab resets both
        // scroll offsets so that an offset from another list never carries over.
        for (String name:List.of("Breed","Pregnancy","History","Bloodline","Residents","Settings")) { int yy = 60+index++*38; button(name,18,yy,102,28,() -> { tab=name; jobTop=0; top=0; m_232761_(); }); }
        button("Collection",18,420,102,24,() -> Network.request("open","","")); button("Refresh",18,452,102,20,this::refresh);
        // The search box exists only on the three list tabs and is capped at 64 characters. Each
        // edit resets top so that the filtered list starts at its beginning.
        if (tab.equals("Breed")||tab.equals("Bloodline")||tab.equals("Residents")) { search=new EditBox(f_96547_,138,50,230,20,Component.m_237113_("Search name, breed or sex")); search.m_257771_(Component.m_237113_("Search pets...")); search.m_94199_(64); search.m_94144_(query); search.m_94151_(s -> { query=s; top=0; }); m_142416_(search); }
        // Assign and remove act on first, the pet last clicked in the list. They send nothing
        // while no pet is chosen.
        if (tab.equals("Residents")) { button("Assign selected animal",392,330,332,28,() -> { if(!first.isEmpty()) Network.request("home_assign",first,""); }); button("Remove from this house",392,368,332,28,() -> { if(!first.isEmpty()) Network.request("home_remove",first,""); }); button("Supplies storage",392,408,332,28,() -> Network.request("home_storage","","")); }
        // Start breeding is enabled only when the server's canBreed is true. It also needs both
        // ids and a confirmation before it sends breed_start.
        if (tab.equals("Breed")) { button("Select parent 1",392,48,157,23,() -> selecting=1); button("Select parent 2",567,48,157,23,() -> selecting=2); button("Check compatibility",392,226,332,24,this::refresh); var cta=button("Start breeding",392,422,332,28,() -> { if(!first.isEmpty()&&!second.isEmpty()) f_96541_.m_91152_(new CompanionConfirmScreen(y -> { f_96541_.m_91152_(this); if(y) Network.request("breed_start",first,second); }, Component.m_237113_("Start this pairing?"), Component.m_237113_("Uses 1 Breeding Treat. Both parents remain safely stored until you collect the litter."))); }); cta.f_93623_=data.get("canBreed").getAsBoolean(); }
        if (tab.equals("Bloodline")) { button("Skills & training",392,416,160,24,() -> { if(!first.isEmpty()) Network.request("skills",first,""); }); button("Manage companion",564,416,160,24,() -> Network.request("open","","")); }
        // Three job slots, 112 px apart, follow jobTop, clamped first as the list can shrink.
        // Welcome litter is evaluated at build time and needs state ACTIVE and now() >= ready.
        if (tab.equals("Pregnancy")) { var list=jobs(); jobTop=Math.min(jobTop,Math.max(0,list.size()-3)); for(int i=0;i<3&&i+jobTop<list.size();i++){var row=list.get(i+jobTop); int y=70+i*112; Button b=button("Welcome litter",582,y+73,142,24,() -> Network.request("breed_collect",row.get("id").getAsString(),""));b.f_93623_=row.get("state").getAsString().equals("ACTIVE")&&now()>=row.get("ready").getAsLong();}}
    }
    /**
     * Wraps a Runnable as the button action, adds the button to the screen and returns it so
     * callers can toggle f_93623_.
     */
    private UiButton button(String label,int x,int y,int w,int h,Runnable action){UiButton b=UiButton.of(Component.m_237113_(label),ignored->action.run()).bounds(x,y,w,h).build(); m_142416_(b); return b;}
    /**
     * now() adds the local milliseconds elapsed since receipt to the server's now, never less than
     * zero. For example, a server now of 1,000,000 received 30 s ago gives 1,030,000, so timers
     * keep moving between snapshots.
     */
    private void refresh(){Network.request("breeding",first,second);} private long now(){return data.get("now").getAsLong()+Math.max(0,System.currentTimeMillis()-receivedAt);}
    /**
     * A linear search by id that returns null for an empty or unknown id; callers use the null to
     * draw placeholder text.
     */
    private JsonObject pet(String id){for(var e:data.getAsJsonArray("pets")){var p=e.getAsJsonObject(); if(p.get("id").getAsString().equals(id)) return p;} return null;}
    /**
     * Matches a case-insensitive substring of name, breed and sex, so an empty query keeps every
     * pet. top is then clamped to size minus 7, for example 3 with 10 matches.
     */
    private void filter(){visible.clear(); for(var e:data.getAsJsonArray("pets")){var p=e.getAsJsonObject(); String hay=(p.get("name").getAsString()+" "+p.get("breed").getAsString()+" "+p.get("sex").getAsString()).toLowerCase(Locale.ROOT); if(hay.contains(query.toLowerCase(Locale.ROOT))) visible.add(p);} top=Math.max(0,Math.min(top,Math.max(0,visible.size()-7)));}
    /**
     * The Pregnancy tab keeps PAYMENT and ACTIVE jobs, and every other tab keeps the remaining
     * states, which is how History shows completed and cancelled jobs.
     */
    private List<JsonObject> jobs(){List<JsonObject> out=new ArrayList<>(); for(var e:data.getAsJsonArray("jobs")){var t=e.getAsJsonObject();boolean pregnancy=Set.of("PAYMENT","ACTIVE").contains(t.get("state").getAsString()); if(tab.equals("Pregnancy")==pregnancy)out.add(t);}return out;}
    private void text(GuiGraphics g,String s,int x,int y,int width,int color){g.m_280056_(f_96547_,f_96547_.m_92834_(s,width),x,y,color,false); }
    private int wrap(GuiGraphics g,String s,int x,int y,int width,int color){for(FormattedCharSequence line:f_96547_.m_92923_(Component.m_237113_(s),width)){g.m_280649_(f_96547_,line,x,y,color,false);y+=12;}return y;}
    /**
     * The 1 px border comes from filling the full rectangle first and then a rectangle inset by
     * one pixel.
     */
    private void panel(GuiGraphics g,int x,int y,int w,int h){g.m_280509_(x,y,x+w,y+h,-10202511);g.m_280509_(x+1,y+1,x+w-1,y+h-1,-14017739);}
    /**
     * A preview entity is built once per pet id and reused until updateData clears the cache.
     */
    private void portrait(GuiGraphics g,JsonObject pet,int x,int y,int scale){if(pet==null)return;CompanionEntity entity=previews.computeIfAbsent(pet.get("id").getAsString(),id->{
            Breed b=Breed.valueOf(pet.get("breed").getAsString()); CompanionEntity e=Companions.TYPES.get(b).get().m_20615_(f_96541_.f_91073_);
            // The dna string is parsed as SNBT. A parse error is ignored, so the preview keeps
            // default cosmetics instead of failing the draw.
            if(e!=null && !pet.get("dna").getAsString().isEmpty()) try{e.syncCosmetics(TagParser.m_129359_(pet.get("dna").getAsString()));}catch(CommandSyntaxException ignored){}
            // Age phases map to Senior 3, Adult 2 and Adolescent 1, and any other phase maps to 0.
            if(e!=null){String phase=pet.get("agePhase").getAsString(); e.syncLife(pet.get("scale").getAsFloat(),phase.equals("Senior")?3:phase.equals("Adult")?2:phase.equals("Adolescent")?1:0);} return e;});
        // A null entity is skipped, so a failed creation leaves the panel empty.
        if(entity!=null) InventoryScreen.m_274545_(g,x,y,scale,20,0,entity);
    }
    /**
     * The filter is rerun on every draw, so visible always matches query. Rows are 48 px apart
     * from y 82, and either chosen parent is highlighted. The scrollbar is 336 px tall, the height
     * of seven rows.
     */
    private void list(GuiGraphics g){filter(); for(int i=0;i<7&&top+i<visible.size();i++){JsonObject p=visible.get(top+i);int y=82+i*48;boolean selected=first.equals(p.get("id").getAsString())||second.equals(p.get("id").getAsString());g.m_280509_(138,y,368,y+43,selected?-11189152:-13097148);text(g,p.get("name").getAsString(),146,y+5,211,-3034649);text(g,p.get("sex").getAsString()+" • Lv"+p.get("level").getAsInt()+" • "+p.get("status").getAsString(),146,y+20,211,-3489839);text(g,p.get("bloodline").getAsString(),146,y+32,211,-5991759);} scrollbar(g,372,82,336,visible.size(),7,top);}
    /**
     * The thumb keeps a 14 px minimum. With count 10, shown 7 and h 336, the thumb is 235 px and
     * offset 3 puts it at y+101.
     */
    private void scrollbar(GuiGraphics g,int x,int y,int h,int count,int shown,int offset){if(count<=shown)return;int th=Math.max(14,h*shown/count),ty=y+(h-th)*offset/(count-shown);g.m_280509_(x,y,x+4,y+h,-12043948);g.m_280509_(x,ty,x+4,ty+th,-6329149);}
    /**
     * Remaining minutes round up: 60,001 ms shows 2 minutes and 0 shows ready. Before prepared the
     * countdown targets prepared, and after it targets ready. Job tabs use 3 slots of 112 px or 4
     * of 85 px.
     */
    @Override protected void renderContent(GuiGraphics g,int mx,int my,float ticks){g.m_280509_(4,4,f_96543_-4,f_96544_-4,-233173214);g.m_280509_(4,4,f_96543_-4,34,-9485682);g.m_280614_(f_96547_,data.has("dedicatedHouse")&&data.get("dedicatedHouse").getAsBoolean()?Component.m_237113_("CalteVel • Breeding House"):f_96539_,18,15,-1979153,false);g.m_280056_(f_96547_,tab,138,38,-3364124,false);if(tab.equals("Breed")||tab.equals("Bloodline")||tab.equals("Residents"))list(g);if(tab.equals("Breed")){for(int i=0;i<2;i++){int x=392+i*175;panel(g,x,79,157,139);JsonObject p=pet(i==0?first:second);if(p!=null){portrait(g,p,x+78,167,43);text(g,p.get("name").getAsString(),x+8,177,142,-2506262);text(g,p.get("sex").getAsString()+" • Lv"+p.get("level").getAsInt(),x+8,193,142,-3489583);}else text(g,"Choose from the list",x+10,137,140,-4345402);}text(g,"Choosing parent "+selecting,138,429,228,-5008439);int y=263;y=wrap(g,data.get("home").getAsString(),392,y,330,-4345658)+5;y=wrap(g,data.get("outcomes").getAsString(),392,y,330,-3496221)+4;y=wrap(g,data.get("coatOutcomes").getAsString(),392,y,330,-3621425)+4;text(g,"Rare trait: "+data.get("rare").getAsInt()+"% • shape/coat inherited",392,y,330,-3886638);y+=17;y=wrap(g,data.get("duration").getAsString(),392,y,330,-3555631)+5;wrap(g,data.get("canBreed").getAsBoolean()?"Compatible: healthy adults, unrelated bloodlines, home and treat ready.":data.get("reason").getAsString(),392,y,330,data.get("canBreed").getAsBoolean()?-4612660:-4022310);} else if(tab.equals("Pregnancy")||tab.equals("History")){var jobs=jobs();int count=tab.equals("Pregnancy")?3:4,spacing=tab.equals("Pregnancy")?112:85;jobTop=Math.min(jobTop,Math.max(0,jobs.size()-count));for(int i=0;i<count&&jobTop+i<jobs.size();i++){var row=jobs.get(jobTop+i);int y=70+i*spacing;panel(g,138,y,598,spacing-8);text(g,row.get("parents").getAsString(),150,y+10,566,-3034649);String state=row.get("state").getAsString();long ready=row.get("ready").getAsLong(),prepared=row.get("prepared").getAsLong();boolean prep=now()<prepared;long rem=Math.max(0,(prep?prepared:ready)-now());String status=state.equals("ACTIVE")?(rem==0?"Ready to welcome at an owned home":(prep?"Preparation: ":"Pregnancy: ")+((rem+59999)/60000)+" min remaining"):state.equals("PAYMENT")?"Interrupted payment — reconnect to recover":state.equals("COMPLETE")?"Born: "+row.get("count").getAsInt()+" offspring — safely recorded":"Cancelled";text(g,status,150,y+29,562,-3884596);
            // The bar fills from created to prepared during preparation, and otherwise from
            // prepared to ready. The span is at least 1 ms and the fraction is clamped to 0 to 1.
            // For example, span 600,000 and elapsed 150,000 give 0.25, which is 143 of 572 px.
            if(state.equals("ACTIVE")){long s=prep?row.get("created").getAsLong():prepared,e=prep?prepared:ready;float f=(float)Math.max(0,Math.min(1,(now()-s)/(double)Math.max(1,e-s)));g.m_280509_(150,y+49,724,y+61,-15397605);g.m_280509_(151,y+50,151+(int)(572*f),y+60,-8691826);text(g,row.get("nursed").getAsBoolean()?"Nursing care applied":"Optional: use Nursing Kit on home",150,y+80,422,-4674878);}}
            // The scrollbar height is count times spacing, so it matches the slot area of each job
            // tab.
            if(jobs.isEmpty())text(g,tab.equals("Pregnancy")?"No active pregnancies. Choose two parents in Breed.":"No completed litters yet.",150,88,570,-3489838);scrollbar(g,740,70,count*spacing,jobs.size(),count,jobTop);text(g,"Timers continue offline. Birth is collected safely; no forced chunks.",138,449,595,-5925967);
        } else if(tab.equals("Residents")){int y=70;y=wrap(g,"BREEDING HOUSE • PARENT RESIDENTS",392,y,332,-1583374)+16;y=wrap(g,data.get("home").getAsString(),392,y,332,-3558695)+16;JsonObject p=pet(first);if(p!=null){portrait(g,p,555,226,55);y=242;y=wrap(g,p.get("name").getAsString()+" • "+p.get("sex").getAsString(),392,y,332,-1583374)+12;wrap(g,p.get("resident").getAsBoolean()?"Assigned to this house":"Not assigned to this house",392,y,332,-3758116);}else wrap(g,"Select a pet, then assign it to this house. Assigning an active pet stores it safely. Locked parents cannot be removed.",392,y,332,-2636572);}else if(tab.equals("Bloodline")){JsonObject p=pet(first);if(p!=null){panel(g,392,52,332,348);portrait(g,p,555,158,52);int y=173;y=wrap(g,p.get("name").getAsString()+" • "+p.get("sex").getAsString(),405,y,306,-2770711)+6;y=wrap(g,p.get("bloodline").getAsString(),405,y,306,-3819059)+6;y=wrap(g,p.get("traits").getAsString(),405,y,306,-3557418)+6;y=wrap(g,"Parents: "+p.get("parents").getAsString(),405,y,306,-3621424)+6;text(g,p.get("agePhase").getAsString()+" • "+p.get("age").getAsLong()+" active min • Gen "+p.get("generation").getAsInt(),405,y,306,-4610872);y+=19;for(String key:List.of("health","hunger","happiness")){text(g,key+": "+p.get(key).getAsString(),405,y,306,-3753010);y+=15;}}else text(g,"Select a companion to inspect its bloodline.",395,70,334,-3884851);}else if(tab.equals("Settings")){int y=65;for(String key:List.of("rules","limits","growth")){y=wrap(g,data.get(key).getAsString(),150,y,565,-3821357)+18;}for(String line:List.of("Pair any dog breeds, or any cat breeds. Other species breed within their own species.","Each offspring inherits two alleles for body, head, muzzle, legs, ears, tail, fur and coat. Appearance is permanent and can be inherited again.","Bloodlines retain parents and three generations of ancestors. Related pairings are blocked. Genetic bonuses are capped to prevent runaway stats.","Home comfort raises rare trait chance; a heat bed improves newborn happiness. Nursing Kits help pregnancy; young animals need suitable food.","Use an owned home → Breeding station. Store and assign both parents first. No extra spawn eggs are created for crossed variants.","Server owners configure breeding rules in config/caltevel-companions/server.toml."))y=wrap(g,line,150,y,565,-4279609)+12;}
        super.renderContent(g,mx,my,ticks);}
    /**
     * The hit area spans the seven list rows, from y 82 to 418. Only the Breed tab with selecting
     * 2 fills second, and every other case fills first. A refresh then asks the server to evaluate
     * the new pair.
     */
    @Override public boolean contentClicked(double x,double y,int button){if(button==0&&(tab.equals("Breed")||tab.equals("Bloodline")||tab.equals("Residents"))&&x>=138&&x<=368&&y>=82&&y<418){int i=((int)y-82)/48+top;if(i<visible.size()){String id=visible.get(i).get("id").getAsString();if(tab.equals("Breed")&&selecting!=1)second=id;else first=id; refresh(); return true;}}return super.contentClicked(x,y,button);} 
    /**
     * The list tabs clamp top to size minus 7. The job tabs clamp jobTop and rebuild the widgets
     * so the Welcome litter buttons follow their slots. Any other tab leaves the scroll unhandled.
     */
    @Override public boolean contentScrolled(double x,double y,double d){if(tab.equals("Breed")||tab.equals("Bloodline")||tab.equals("Residents"))top=Math.max(0,Math.min(Math.max(0,visible.size()-7),top+(d>0?-1:1)));else if(tab.equals("Pregnancy")||tab.equals("History")){jobTop=Math.max(0,Math.min(Math.max(0,jobs().size()-(tab.equals("Pregnancy")?3:4)),jobTop+(d>0?-1:1)));m_232761_();}else return false;return true;}
}
