// Stand-in for Minecraft's com.mojang.blaze3d.vertex.VertexConsumer (host API, not the real game): plain sink that receives finished vertices.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    /**
     * One complete vertex: position, colour, texture uv, overlay and light coordinates, normal.
     * Host plumbing; model parts call it once per corner of each visible face.
     */
    void vertex(float x, float y, float z, float red, float green, float blue, float alpha,
                float u, float v, int overlay, int light, float nx, float ny, float nz);
}
