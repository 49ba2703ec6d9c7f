// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.LeapAtTargetGoal (host API, not the real game): a mob now and then leaps at a near target.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LeapAtTargetGoal extends Goal {
    private final Mob mob;
    private final float yd;
    private LivingEntity target;

    public LeapAtTargetGoal(Mob mob, float yd) {
        this.mob = mob;
        this.yd = yd;
        m_7021_(EnumSet.of(Flag.JUMP, Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        target = mob.m_5448_();
        if (target == null || !mob.m_20096_()) return false;
        double distance = mob.m_20280_(target);
        return distance >= 4.0 && distance <= 16.0 && mob.m_217043_().m_188503_(5) == 0;
    }

    @Override public boolean m_8045_() { return !mob.m_20096_(); }

    @Override
    public void m_8056_() {
        double dx = target.m_20185_() - mob.m_20185_();
        double dz = target.m_20189_() - mob.m_20189_();
        double flat = Math.sqrt(dx * dx + dz * dz);
        // The game adds a fifth of the mob's current motion to this 0.4 push toward the target;
        // this stub drops that part.
        if (flat > 1.0E-4) mob.m_20334_(dx / flat * 0.4, yd, dz / flat * 0.4);
        mob.startJump(yd);
    }
}
