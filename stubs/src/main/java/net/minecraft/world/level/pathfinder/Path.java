// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.Path (host API, not the real game): a straight walk to one target point.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class Path {
    private final BlockPos target;
    private final Vec3 end;
    private final boolean reached;
    private boolean done;

    public Path(BlockPos target, Vec3 end, boolean reached) {
        this.target = target;
        this.end = end;
        this.reached = reached;
    }

    /** canReach: the walk ends at the asked-for spot. */
    public boolean m_77403_() { return reached; }
    /** The point the walk ends at. */
    public Vec3 end() { return end; }
    /** isDone */
    public boolean m_77392_() { return done; }
    /** Marks the walk as finished. */
    public void finish() { done = true; }

    @Override public String toString() { return "Path(target=" + target + ", end=" + end + ", done=" + done + ")"; }
}
