// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.CubeDefinition (host API, not the real game): one unbaked box and its texture origin.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

public record CubeDefinition(int u, int v, float x, float y, float z, float width, float height, float depth) {
    /** Bakes the box against the texture size of its layer. */
    public ModelPart.Cube bake(int texWidth, int texHeight) {
        return new ModelPart.Cube(u, v, x, y, z, width, height, depth, texWidth, texHeight);
    }
}
