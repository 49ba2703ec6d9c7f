// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState (host API, not the real game): the fluid in a block space (none, water or lava; no flow).
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState("empty");
    public static final FluidState WATER = new FluidState("water");
    public static final FluidState LAVA = new FluidState("lava");

    private final String kind;

    private FluidState(String kind) {
        this.kind = kind;
    }

    /** True when there is no fluid. */
    public boolean m_76178_() { return this == EMPTY; }

    /** Host plumbing: is this water. */
    public boolean isWater() { return this == WATER; }

    /** Host plumbing: is this lava. */
    public boolean isLava() { return this == LAVA; }

    @Override
    public String toString() { return "FluidState[" + kind + "]"; }
}
