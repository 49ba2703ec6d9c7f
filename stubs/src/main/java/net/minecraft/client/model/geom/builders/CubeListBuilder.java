// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.CubeListBuilder (host API, not the real game): collects box definitions, each at the texture offset current when it was added.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public final class CubeListBuilder {
    private final List<CubeDefinition> cubes = new ArrayList<>();
    private int u, v;

    /** create */
    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    /** texOffs: texture origin for the boxes added after it. */
    public CubeListBuilder m_171514_(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    /** addBox(x, y, z, width, height, depth) in model units. */
    public CubeListBuilder m_171481_(float x, float y, float z, float width, float height, float depth) {
        cubes.add(new CubeDefinition(u, v, x, y, z, width, height, depth));
        return this;
    }

    /** Host plumbing: the boxes added so far. */
    public List<CubeDefinition> cubes() {
        return List.copyOf(cubes);
    }
}
