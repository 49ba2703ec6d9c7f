/*
 * Gives buttons a flat look and a builder. of() captures the label and action, bounds() sets
 * position and size, and build() creates the button. m_87963_ picks every color from two flags:
 * f_93623_ and the hover result of m_198029_().
 */
package nl.caltevel.companions.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public final class UiButton extends Button {
    private UiButton(int x,int y,int w,int h,Component text,OnPress pressed){super(x,y,w,h,text,pressed,f_252438_);} public static Builder of(Component text,OnPress action){return new Builder(text,action);}
    /**
     * bounds must be chained before build, or every coordinate and size stays 0.
     */
    public static final class Builder { private final Component text; private final OnPress action; private int x,y,w,h; Builder(Component text,OnPress action){this.text=text; this.action=action;} public Builder bounds(int x,int y,int w,int h){this.x=x; this.y=y; this.w=w; this.h=h; return this;} public UiButton build(){return new UiButton(x,y,w,h,text,action);} }
    /**
     * The label is cut to w-16 pixels, at least 1, and centered 2 pixels right of middle to clear
     * the bar at x+3 to x+5. Its y offset is (h-8)/2, which is 6 for a 20-high button.
     */
    @Override protected void m_87963_(GuiGraphics g,int mx,int my,float partial){int x=m_252754_(),y=m_252907_(),w=m_5711_(),h=m_93694_(); boolean hover=m_198029_(); int edge=!f_93623_?-11517350:hover?-3825951:-7841112; g.m_280509_(x,y,x+w,y+h,edge); g.m_280509_(x+1,y+1,x+w-1,y+h-1,!f_93623_?-14081490:hover?-12043695:-13819850); g.m_280509_(x+3,y+3,x+5,y+h-3,edge); g.m_280509_(x+7,y+2,x+w-3,y+3,hover?-8296046:-11649192); Font f=Minecraft.m_91087_().f_91062_; String label=f.m_92834_(m_6035_().getString(),Math.max(1,w-16)); g.m_280137_(f,label,x+w/2+2,y+(h-8)/2,!f_93623_?-7769703:hover?-1912848:-3030308);} }
