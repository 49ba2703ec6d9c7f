// Stand-in for Minecraft's com.mojang.blaze3d.platform.Window (host API, not the real game): a window with no display, just its frame buffer size and GUI scale.
package com.mojang.blaze3d.platform;

public final class Window {
    private int width, height, guiScale;

    public Window(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = Math.max(1, guiScale);
    }

    /** getGuiScaledWidth: the width screens lay out in (frame buffer width over the GUI scale, rounded up). */
    public int m_85445_() { return (width + guiScale - 1) / guiScale; }

    /** getGuiScaledHeight */
    public int m_85446_() { return (height + guiScale - 1) / guiScale; }
}
