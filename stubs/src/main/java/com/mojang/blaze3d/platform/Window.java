// Stand-in for Minecraft's com.mojang.blaze3d.platform.Window (host API, not the real game): a window with no display, just its frame buffer size and GUI scale.
package com.mojang.blaze3d.platform;

public final class Window {
    private int width, height, guiScale;

    public Window(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = Math.max(1, guiScale);
    }

    /** getWidth: frame buffer width in pixels. */
    public int m_85441_() { return width; }

    /** getHeight: frame buffer height in pixels. */
    public int m_85442_() { return height; }

    /** getGuiScaledWidth: the width screens lay out in (frame buffer width over the GUI scale, rounded up). */
    public int m_85445_() { return (width + guiScale - 1) / guiScale; }

    /** getGuiScaledHeight */
    public int m_85446_() { return (height + guiScale - 1) / guiScale; }

    /** getGuiScale */
    public double m_85449_() { return guiScale; }

    /** Host plumbing: resize the window (tests use it to try other screen sizes). */
    public void resize(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = Math.max(1, guiScale);
    }
}
