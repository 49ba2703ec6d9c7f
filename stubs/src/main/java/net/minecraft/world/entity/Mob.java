// Stand-in for Minecraft's net.minecraft.world.entity.Mob (host API, not the real game): a living entity with goal and target selectors, navigation, controls and a target.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    /** Vertical speed of a jump and the pull back down per tick. */
    private static final double JUMP_POWER = 0.42;
    private static final double GRAVITY = 0.08;

    /** goalSelector */
    protected final GoalSelector f_21345_;
    /** targetSelector */
    protected final GoalSelector f_21346_;
    /** lookControl */
    protected LookControl f_21365_;
    /** moveControl */
    protected MoveControl f_21342_;
    /** jumpControl */
    protected JumpControl f_21343_;
    /** navigation */
    protected PathNavigation f_21344_;
    private LivingEntity target;
    private boolean persistenceRequired;
    private boolean airborne;
    private double jumpStartY;
    private double verticalSpeed;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21345_ = new GoalSelector();
        this.f_21346_ = new GoalSelector();
        this.f_21365_ = new LookControl(this);
        this.f_21342_ = new MoveControl(this);
        this.f_21343_ = new JumpControl(this);
        this.f_21344_ = m_6037_(level);
        if (level != null && !level.f_46443_) m_8099_();
    }

    /** createMobAttributes */
    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0).m_22266_(Attributes.f_22282_);
    }

    /** registerGoals: subclasses add their goals (server side only). */
    protected void m_8099_() {}

    /** createNavigation */
    protected PathNavigation m_6037_(Level level) { return new PathNavigation(this, level); }

    /** getNavigation */
    public PathNavigation m_21573_() { return f_21344_; }
    /** getLookControl */
    public LookControl m_21563_() { return f_21365_; }
    /** getMoveControl */
    public MoveControl m_21566_() { return f_21342_; }
    /** getJumpControl */
    public JumpControl m_21569_() { return f_21343_; }

    /** getTarget */
    public LivingEntity m_5448_() { return target; }
    /** setTarget */
    public void m_6710_(LivingEntity target) { this.target = target; }

    /** setPersistenceRequired */
    public void m_21530_() { this.persistenceRequired = true; }

    /** getMaxHeadYRot */
    public int m_8085_() { return 75; }
    /** getMaxHeadXRot */
    public int m_8132_() { return 40; }

    /** doHurtTarget: hits the target with the attack damage attribute. */
    public boolean m_7327_(net.minecraft.world.entity.Entity target) {
        float damage = m_21204_().m_22171_(Attributes.f_22281_) ? (float) m_21133_(Attributes.f_22281_) : 0;
        boolean hit = target.m_6469_(m_269291_().m_269333_(this), damage);
        if (hit) {
            m_19970_(this, target);
            m_21335_(target);
        }
        return hit;
    }

    // ---- interaction ----------------------------------------------------------------------

    /** mobInteract */
    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    // ---- ticking --------------------------------------------------------------------------

    /**
     * serverAiStep: target goals, then goals, then navigation and movement, the subclass step,
     * look and jump.
     */
    @Override
    protected void m_6140_() {
        f_21346_.m_25373_();
        f_21345_.m_25373_();
        f_21344_.m_7638_();
        m_8024_();
        f_21342_.m_8126_();
        f_21365_.m_8128_();
        f_21343_.m_8124_();
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        tickJump();
    }

    /** A requested jump lifts the mob off the ground; it falls back to where it started. */
    private void tickJump() {
        // Between jumps the mob is on the ground when it stands on a solid block.
        if (!airborne) m_6853_(m_9236_().m_8055_(m_20183_().m_7495_()).m_280296_());
        if (f_20899_ && m_20096_() && !airborne) startJump(JUMP_POWER);
        f_20899_ = false;
        if (!airborne) return;
        double nextY = m_20186_() + verticalSpeed;
        verticalSpeed -= GRAVITY;
        if (nextY <= jumpStartY) {
            nextY = jumpStartY;
            airborne = false;
            verticalSpeed = 0;
            m_6853_(true);
        }
        m_6034_(m_20185_(), nextY, m_20189_());
    }

    /** Leaves the ground with the given upward speed (used by jumps and leaps). */
    public void startJump(double power) {
        if (airborne) return;
        airborne = true;
        jumpStartY = m_20186_();
        verticalSpeed = power;
        m_6853_(false);
    }

    /** customServerAiStep */
    protected void m_8024_() {}

    // ---- save and load --------------------------------------------------------------------

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
    }
}
