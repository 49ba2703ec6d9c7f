/*
 * Makes a pet that is close to its owner occasionally perform a short personality display: an
 * emote, and for Curious, Silly and Energetic pets a brief walk to a spot beside the owner.
 * m_8036_ gates starts with a time window and many state checks. m_8056_ then picks the emote and
 * the destination, and m_8037_ counts down while aiming the pet's gaze. m_8045_ ends the run once
 * the countdown reaches zero or the pet becomes busy, and m_8041_ resets the shared fields.
 */
package nl.caltevel.companions;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/** Idle expression of the pet's personality near its owner. */
public final class PersonalityGoal extends Goal {

  private final CompanionEntity pet;
  /**
   * Game time before which m_8036_ refuses to start.
   */
  private long next;
  /**
   * Ticks left in the current run, set to 50 at start and lowered once per m_8037_ call.
   */
  private int remaining;
  private Vec3 target;

  public PersonalityGoal(CompanionEntity pet) {
    this.pet = pet;
    m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
  }

  @Override
  public boolean m_8036_() {
    long time = pet.m_9236_().m_46467_();
    if (time < next) return false;
    // next moves before the other checks, so a failed check still waits out the window: at time
    // 1000 the next try is at 1100 or later.
    next = time + 100L + pet.m_217043_().m_188503_(140);
    LivingEntity owner = pet.m_269323_();
    return BehaviourConfig.PERSONALITY.get()
        && pet.m_21824_()
        && !Genetics.newborn(pet)
        && owner != null
        && owner.m_9236_() == pet.m_9236_()
        && pet.m_20280_(owner) < 36.0D
        && pet.m_142582_(owner)
        && !pet.activity.busy()
        && pet.fetchTargets.isEmpty()
        && !pet.m_21827_()
        && pet.m_5448_() == null
        && pet.m_20096_()
        && !pet.m_20069_()
        && pet.happiness >= 35;
  }

  @Override
  public boolean m_8045_() {
    LivingEntity owner = pet.m_269323_();
    // Continuing allows more distance than starting (64.0 against 36.0) and drops the sight,
    // ground, water and happiness checks, so small changes do not cut a run short.
    return remaining > 0
        && owner != null
        && pet.m_20280_(owner) < 64.0D
        && !pet.activity.busy()
        && !pet.m_21827_()
        && pet.m_5448_() == null;
  }

  @Override
  public void m_8056_() {
    remaining = 50;
    target = null;
    LivingEntity owner = pet.m_269323_();
    if (owner == null) return;
    // Energetic has no case here, so it shares the default "happy" emote.
    String animation = switch (pet.personality) {
      case "Silly" -> "play";
      case "Curious" -> "curious";
      case "Stubborn" -> "stubborn";
      case "Gentle" -> "gentle";
      default -> "happy";
    };
    pet.emote(animation, 70);
    if (pet.personality.equals("Curious")
        || pet.personality.equals("Silly")
        || pet.personality.equals("Energetic")) {
      double angle = pet.m_217043_().m_188500_() * Math.PI * 2.0D;
      BlockPos at =
          BlockPos.m_274561_(
              owner.m_20185_() + Math.cos(angle) * 2.5D,
              pet.m_20186_(),
              owner.m_20189_() + Math.sin(angle) * 2.5D);
      // A target is set and movement started only when the chosen block, the one under it and the
      // one above it all pass their checks. Otherwise target stays null and the pet just watches
      // its owner. Energetic pets move at 1.15 and others at 0.7.
      if (pet.m_9236_().m_46805_(at)
          && pet.m_9236_().m_8055_(at.m_7495_()).m_60804_(pet.m_9236_(), at.m_7495_())
          && pet.m_9236_().m_8055_(at).m_60795_()
          && pet.m_9236_().m_8055_(at.m_7494_()).m_60795_()) {
        target = Vec3.m_82539_(at);
        pet.m_21573_().m_26519_(
            target.f_82479_,
            target.f_82480_,
            target.f_82481_,
            pet.personality.equals("Energetic") ? 1.15D : 0.7D);
      }
    }
  }

  @Override
  public void m_8037_() {
    remaining--;
    LivingEntity owner = pet.m_269323_();
    if (owner != null) {
      if (pet.personality.equals("Curious") && target != null) {
        pet.m_21563_().m_24946_(target.f_82479_, target.f_82480_ + 0.2D, target.f_82481_);
      } else {
        pet.m_21563_().m_24960_(owner, 20.0F, 20.0F);
      }
    }
    // Because remaining starts at 50, this fires on the 20th tick of a run, and only when
    // navigation reports done and the pet is on the ground.
    if (pet.personality.equals("Energetic") && remaining == 30 && pet.m_20096_()
        && pet.m_21573_().m_26571_()) {
      pet.m_21569_().m_24901_();
    }
  }

  @Override
  public void m_8041_() {
    // Zeroing remaining keeps m_8045_ false until m_8056_ sets it again.
    remaining = 0;
    target = null;
    pet.m_21573_().m_26573_();
  }
}
