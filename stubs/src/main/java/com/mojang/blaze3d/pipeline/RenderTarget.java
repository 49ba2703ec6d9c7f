// Stand-in for Minecraft's com.mojang.blaze3d.pipeline.RenderTarget (host API, not the real game): plain frame buffer that only knows its size.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    /** width */
    public int f_83915_;
    /** height */
    public int f_83916_;

    public RenderTarget(int width, int height) {
        f_83915_ = width;
        f_83916_ = height;
    }
}
