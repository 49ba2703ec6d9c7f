// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation (host API, not the real game): straight-line walking toward a target, done on arrival.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    /** Within this horizontal distance of the end the walk counts as arrived. */
    private static final double ARRIVAL = 0.5;

    protected final Mob f_26494_;
    protected final Level f_26495_;
    protected Path f_26496_;
    protected double f_26497_; // speed modifier

    public PathNavigation(Mob mob, Level level) {
        this.f_26494_ = mob;
        this.f_26495_ = level;
    }

    /** createPath(x, y, z, accuracy) */
    public Path m_26524_(double x, double y, double z, int accuracy) {
        return createStraightPath(BlockPos.m_274561_(x, y, z), new Vec3(x, y, z));
    }

    /** createPath(BlockPos, accuracy): to the bottom centre of the block. */
    public Path m_7864_(BlockPos pos, int accuracy) {
        return createStraightPath(pos, Vec3.m_82539_(pos));
    }

    /** createPath(Entity, accuracy) */
    public Path m_6570_(Entity entity, int accuracy) {
        return createStraightPath(entity.m_20183_(), entity.m_20182_());
    }

    /** A straight walk; null when the target is in an unloaded part of the level. */
    protected Path createStraightPath(BlockPos target, Vec3 end) {
        if (f_26495_ == null || !f_26495_.m_46805_(target)) return null;
        return new Path(target, end, true);
    }

    /** moveTo(x, y, z, speed) */
    public boolean m_26519_(double x, double y, double z, double speed) {
        return m_26536_(m_26524_(x, y, z, 1), speed);
    }

    /** moveTo(entity, speed) */
    public boolean m_5624_(Entity entity, double speed) {
        return m_26536_(m_6570_(entity, 1), speed);
    }

    /** moveTo(path, speed): starts walking the path; false for a missing or finished path. */
    public boolean m_26536_(Path path, double speed) {
        if (path == null || path.m_77392_()) {
            f_26496_ = null;
            return false;
        }
        f_26496_ = path;
        f_26497_ = speed;
        f_26494_.m_21566_().m_6849_(path.end().f_82479_, path.end().f_82480_, path.end().f_82481_, speed);
        return true;
    }

    /** isDone */
    public boolean m_26571_() { return f_26496_ == null || f_26496_.m_77392_(); }

    /** stop */
    public void m_26573_() {
        f_26496_ = null;
        f_26494_.m_21566_().stop();
    }

    /** tick: keeps the move control aimed at the end and finishes the path on arrival. */
    public void m_7638_() {
        if (m_26571_()) return;
        Vec3 end = f_26496_.end();
        double dx = end.f_82479_ - f_26494_.m_20185_();
        double dz = end.f_82481_ - f_26494_.m_20189_();
        double dy = Math.abs(end.f_82480_ - f_26494_.m_20186_());
        if (dx * dx + dz * dz <= ARRIVAL * ARRIVAL && dy < 1.0) {
            f_26496_.finish();
            f_26494_.m_21566_().stop();
            return;
        }
        f_26494_.m_21566_().m_6849_(end.f_82479_, end.f_82480_, end.f_82481_, f_26497_);
    }
}
