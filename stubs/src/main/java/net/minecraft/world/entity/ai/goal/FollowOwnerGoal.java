// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.FollowOwnerGoal (host API, not the real game): a tame animal walks after its owner when it falls behind.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class FollowOwnerGoal extends Goal {
    private final TamableAnimal tamable;
    private final double speed;
    private final float startDistance;
    private final float stopDistance;
    private LivingEntity owner;
    private int timeToRecalcPath;

    /**
     * The canFly argument is ignored here, and the tick never teleports the animal to a far-off
     * owner, unlike the game's goal, which does both.
     */
    public FollowOwnerGoal(TamableAnimal tamable, double speed, float startDistance, float stopDistance, boolean canFly) {
        this.tamable = tamable;
        this.speed = speed;
        this.startDistance = startDistance;
        this.stopDistance = stopDistance;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity found = tamable.m_269323_();
        if (found == null || found.m_5833_() || tamable.m_21827_() || found.m_9236_() != tamable.m_9236_()) return false;
        if (tamable.m_20280_(found) < startDistance * startDistance) return false;
        owner = found;
        return true;
    }

    @Override
    public boolean m_8045_() {
        return owner != null && !tamable.m_21573_().m_26571_() && !tamable.m_21827_()
                && owner.m_9236_() == tamable.m_9236_() && tamable.m_20280_(owner) > stopDistance * stopDistance;
    }

    @Override public void m_8056_() { timeToRecalcPath = 0; }

    @Override
    public void m_8041_() {
        owner = null;
        tamable.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        if (owner == null) return;
        tamable.m_21563_().m_24960_(owner, 10.0F, tamable.m_8132_());
        if (--timeToRecalcPath <= 0) {
            timeToRecalcPath = 10;
            tamable.m_21573_().m_5624_(owner, speed);
        }
    }
}
