// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.RandomStrollGoal (host API, not the real game): now and then walks to a random nearby spot.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob f_25725_;
    protected final double f_25729_; // speed
    protected final int f_25730_; // interval
    private Vec3 wanted;

    public RandomStrollGoal(PathfinderMob mob, double speed) { this(mob, speed, 120); }

    public RandomStrollGoal(PathfinderMob mob, double speed, int interval) {
        this.f_25725_ = mob;
        this.f_25729_ = speed;
        this.f_25730_ = interval;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (f_25725_.m_217043_().m_188503_(Math.max(1, f_25730_)) != 0) return false;
        wanted = m_7037_();
        return wanted != null;
    }

    /** getPosition: a spot up to 10 blocks away on the mob's own height. */
    protected Vec3 m_7037_() {
        var random = f_25725_.m_217043_();
        return new Vec3(f_25725_.m_20185_() + random.m_188503_(21) - 10, f_25725_.m_20186_(),
                f_25725_.m_20189_() + random.m_188503_(21) - 10);
    }

    @Override public boolean m_8045_() { return !f_25725_.m_21573_().m_26571_(); }

    @Override
    public void m_8056_() { f_25725_.m_21573_().m_26519_(wanted.f_82479_, wanted.f_82480_, wanted.f_82481_, f_25729_); }

    @Override
    public void m_8041_() {
        f_25725_.m_21573_().m_26573_();
        wanted = null;
    }
}
