// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.target.TargetGoal (host API, not the real game): base of goals that choose a mob's attack target.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TargetGoal extends Goal {
    protected final Mob f_26135_;
    protected LivingEntity f_26137_; // targetMob

    protected TargetGoal(Mob mob) { this.f_26135_ = mob; }

    @Override
    public boolean m_8045_() {
        LivingEntity target = f_26135_.m_5448_();
        if (target == null) target = f_26137_;
        return target != null && target.m_6084_() && target.m_9236_() == f_26135_.m_9236_()
                && f_26135_.m_6779_(target);
    }

    @Override public void m_8056_() { f_26135_.m_6710_(f_26137_); }

    @Override
    public void m_8041_() {
        f_26135_.m_6710_(null);
        f_26137_ = null;
    }
}
