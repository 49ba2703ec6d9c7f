/*
 * Runs in one of two modes, chosen by the constructor and tested as data == null throughout. Given
 * a JSON object, it lists pending offers and supports row selection, scrolling, Accept,
 * Decline/cancel and Refresh. Given pet, name and currency strings, it shows a form that offers
 * that pet to a named buyer at a whole-number price. Accept goes through a CompanionConfirmScreen,
 * which reopens this instance before sending.
 */
package nl.caltevel.companions.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

import nl.caltevel.companions.Network;

public final class TradeScreen extends CompanionScreen {
    /**
     * selected indexes the whole offers array, not the visible slots, and stays -1 until a row is
     * clicked. top is the array index shown in the first slot.
     */
    private final JsonObject data; private final String pet, name, currency; private EditBox recipient, price; private int selected=-1, top;
    /**
     * In list mode the form strings are set empty and never read.
     */
    public TradeScreen(JsonObject data){super(Component.m_237113_("Companion Trading"),460,420); this.data=data; pet=""; name=""; currency="";}
    /**
     * In form mode data stays null, which switches each method to the form and makes row() return
     * null.
     */
    public TradeScreen(String pet,String name,String currency){super(Component.m_237113_("Offer Companion"),460,340); this.pet=pet; this.name=name; this.currency=currency; data=null;}

    /**
     * The panel is 380 wide and centered at x = f_96543_/2-190. The predicate given to
     * price.m_94153_ accepts only digit strings. Send does nothing while either box is blank;
     * otherwise it passes recipient and price joined by '|'. Accept acts only on a selected row
     * marked incoming, while Decline/cancel acts on any selected row. Back is added in both modes.
     */
    @Override protected void m_7856_(){super.m_7856_(); int x=f_96543_/2-190; if(data==null){ recipient=new EditBox(f_96547_,x+10,100,360,20,Component.m_237113_("Buyer username")); recipient.m_94199_(16); recipient.m_257771_(Component.m_237113_("Online buyer username")); m_142416_(recipient); price=new EditBox(f_96547_,x+10,150,360,20,Component.m_237113_("Price (whole units)")); price.m_94199_(9); price.m_94144_("0"); price.m_94153_(s->s.matches("[0-9]*")); m_142416_(price); m_142416_(UiButton.of(Component.m_237113_("Send offer for acceptance"),b->{if(!recipient.m_94155_().isBlank()&&!price.m_94155_().isBlank())Network.request("trade_offer",pet,recipient.m_94155_()+"|"+price.m_94155_());}).bounds(x+10,220,360,22).build());}else{m_142416_(UiButton.of(Component.m_237113_("Accept selected"),b->{JsonObject row=row(); if(row!=null&&row.get("incoming").getAsBoolean())f_96541_.m_91152_(new CompanionConfirmScreen(ok->{f_96541_.m_91152_(this);if(ok)Network.request("trade_accept",row.get("id").getAsString(),"");},Component.m_237113_("Buy "+row.get("name").getAsString()+"?"),Component.m_237113_("Pay "+row.get("price").getAsInt()+" "+row.get("currency").getAsString()+" to "+row.get("peer").getAsString()+". Includes equipment and cargo."))); }).bounds(x+10,f_96544_-70,174,22).build()); m_142416_(UiButton.of(Component.m_237113_("Decline / cancel"),b->{JsonObject row=row(); if(row!=null)Network.request("trade_cancel",row.get("id").getAsString(),""); }).bounds(x+196,f_96544_-70,174,22).build()); m_142416_(UiButton.of(Component.m_237113_("Refresh"),b->Network.request("trades","","")).bounds(x+10,f_96544_-42,174,22).build()); } m_142416_(UiButton.of(Component.m_237113_("Back to companions"),b->Network.request("open","","")).bounds(x+196,f_96544_-42,174,22).build());}
    /**
     * rows fits one 82-pixel slot per offer under the header, at least 1: f_96544_ 420 gives
     * (420-150)/82 = 3. row() gives null outside list mode or when selected is out of the array's
     * range.
     */
    private int rows(){return Math.max(1,(f_96544_-150)/82);} private JsonObject row(){return data!=null&&selected>=0&&selected<data.getAsJsonArray("offers").size()?data.getAsJsonArray("offers").get(selected).getAsJsonObject():null;}
    @Override protected void renderContent(GuiGraphics g,int mx,int my,float partial){m_280273_(g); int x=f_96543_/2-190; g.m_280509_(x,14,x+380,f_96544_-10,-266069206); g.m_280653_(f_96547_,f_96539_,f_96543_/2,26,-4880938);
        // top is clamped each frame to size-rows, so the last page is never partly empty. Slot i
        // shows offer top+i at y 66+i*82, 77 high. Scrollbar: with 3 rows and 9 offers, the track
        // is 246 and the thumb 82, and at top 3 the thumb moves down (246-82)*3/6 = 82.
        if(data==null){g.m_280056_(f_96547_,f_96547_.m_92834_(name,350),x+12,52,-2834716,false); g.m_280056_(f_96547_,"Store the companion first. Equipment and cargo are included.",x+12,70,-3819059,false); g.m_280056_(f_96547_,"Buyer",x+12,88,-3687217,false); g.m_280056_(f_96547_,"Price in "+currency+" (0 = gift)",x+12,136,-3687217,false); g.m_280056_(f_96547_,"The buyer sees the server currency before accepting.",x+12,190,-3687217,false);} else {g.m_280056_(f_96547_,"New offers use: "+data.get("currency").getAsString(),x+12,45,-3687217,false); JsonArray offers=data.getAsJsonArray("offers"); top=Math.min(top,Math.max(0,offers.size()-rows())); for(int i=0;i<rows()&&top+i<offers.size();i++){JsonObject o=offers.get(top+i).getAsJsonObject(); int yy=66+i*82; g.m_280509_(x+10,yy,x+370,yy+77,selected==top+i?-11188896:-13030334); g.m_280056_(f_96547_,f_96547_.m_92834_(o.get("name").getAsString()+" • "+o.get("breed").getAsString(),345),x+16,yy+5,-2900510,false); g.m_280056_(f_96547_,"Level "+o.get("level").getAsInt()+" | "+o.get("price").getAsInt()+" "+o.get("currency").getAsString(),x+16,yy+21,-3950645,false); g.m_280056_(f_96547_,(o.get("incoming").getAsBoolean()?"From ":"To ")+o.get("peer").getAsString()+" | "+o.get("seconds").getAsInt()+"s at refresh",x+16,yy+36,-3950645,false); g.m_280056_(f_96547_,f_96547_.m_92834_(o.get("sex").getAsString()+" | "+o.get("traits").getAsString(),345),x+16,yy+51,-3754287,false);} if(offers.isEmpty())g.m_280056_(f_96547_,"No pending offers. Select a pet → Sell / gift.",x+12,76,-3687217,false); if(offers.size()>rows()){int track=rows()*82; int thumb=Math.max(12,track*rows()/offers.size()); int yy=66+(track-thumb)*top/(offers.size()-rows()); g.m_280509_(x+373,66,x+376,66+track,-12306355); g.m_280509_(x+373,yy,x+376,yy+thumb,-5143344);}}
        // The hovered slot is (my-66)/82+top, the same formula contentClicked uses; empty slots
        // past the array's end get no tooltip.
        super.renderContent(g,mx,my,partial); if(data!=null&&mx>=x+10&&mx<=x+370&&my>=66&&my<66+rows()*82){int i=(my-66)/82+top; if(i<data.getAsJsonArray("offers").size()){JsonObject o=data.getAsJsonArray("offers").get(i).getAsJsonObject(); g.m_280245_(f_96547_,f_96547_.m_92923_(Component.m_237113_(o.get("bloodline").getAsString()+" | "+o.get("traits").getAsString()),320),mx,my);}}}
    /**
     * The x range f_96543_/2±180 equals x+10..x+370 of the slot boxes. A click below the last
     * offer falls through to super. In list mode the wheel moves one offer per notch, clamped to
     * 0..size-rows, and is always consumed.
     */
    @Override public boolean contentClicked(double x,double y,int b){if(data!=null&&b==0&&x>=f_96543_/2-180&&x<=f_96543_/2+180&&y>=66&&y<66+rows()*82){int i=(int)(y-66)/82+top; if(i<data.getAsJsonArray("offers").size()){selected=i; return true;}} return super.contentClicked(x,y,b);}    @Override public boolean contentScrolled(double x,double y,double delta){if(data!=null){top=Math.max(0,Math.min(Math.max(0,data.getAsJsonArray("offers").size()-rows()),top+(delta>0?-1:1))); return true;} return super.contentScrolled(x,y,delta);}
    @Override public boolean m_7043_(){return false;} }
