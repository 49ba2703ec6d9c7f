// Stand-in for Minecraft's net.minecraft.client.Screenshot (host API, not the real game): plain, a "screenshot" is a blank image of the frame buffer's size.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;

public final class Screenshot {
    private Screenshot() {}

    /** takeScreenshot: the stand-in draws no pixels, so the image is blank at the target's size. */
    public static NativeImage m_92279_(RenderTarget target) {
        return new NativeImage(target.f_83915_, target.f_83916_, false);
    }
}
