// Stand-in for Minecraft's net.minecraft.client.renderer.texture.OverlayTexture (host API, not the real game): packed overlay coordinates (u = white flash, v = red hurt tint).
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /** NO_OVERLAY: no flash, no hurt tint. */
    public static final int f_118083_ = pack(0, 10);

    private OverlayTexture() {}

    /** Host plumbing: u in the low 16 bits, v in the high 16 bits. */
    public static int pack(int u, int v) {
        return u | v << 16;
    }
}
