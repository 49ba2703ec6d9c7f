// Stand-in for Minecraft's com.mojang.blaze3d.platform.NativeImage (host API, not the real game): an RGBA image held in memory and written as PNG with javax.imageio.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private BufferedImage pixels;

    /** A blank (transparent black) image of the given size. */
    public NativeImage(int width, int height, boolean clear) {
        if (width <= 0 || height <= 0) throw new IllegalArgumentException("Invalid image size " + width + "x" + height);
        pixels = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    /** writeToFile(File) */
    public void m_85056_(File file) throws IOException {
        Path path = file.toPath();
        Path parent = path.toAbsolutePath().getParent();
        if (parent != null) java.nio.file.Files.createDirectories(parent);
        if (!ImageIO.write(open(), "png", path.toFile())) throw new IOException("No PNG writer available");
    }

    private BufferedImage open() {
        if (pixels == null) throw new IllegalStateException("Image is not allocated.");
        return pixels;
    }

    @Override public void close() {
        pixels = null;
    }
}
