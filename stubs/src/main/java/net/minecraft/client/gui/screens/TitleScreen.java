// Stand-in for Minecraft's net.minecraft.client.gui.screens.TitleScreen (host API, not the real game): the first screen the client shows; plain, with the game's name and a "Singleplayer" button that enters the already running integrated world.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() { super(Component.m_237113_("Minecraft")); }

    @Override protected void m_7856_() {
        m_142416_(new Button(f_96543_ / 2 - 100, f_96544_ / 4 + 48, 200, 20, Component.m_237113_("Singleplayer"), b -> f_96541_.m_91152_(null), narration -> narration.get()) {});
    }

    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        m_280273_(g);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, f_96544_ / 4, -1);
        super.m_88315_(g, mouseX, mouseY, partial);
    }

    @Override public boolean m_6913_() { return false; }

    @Override public boolean m_7043_() { return false; }
}
