/*
 * Decides which combat talent a companion has and what that talent does when used. A talent comes
 * from a species pool, from the union of ancestors' pools when breeding, or from a fixed choice
 * per breed for founders, and it is read back from the pet's genetics tag. multiplier returns the
 * damage factor, while hit spends stamina, resets the cooldown and applies slows, support effects,
 * knockback and particles. Both go through ready, so multiplier reports the bonus only when it is
 * called before hit moves the cooldown.
 */
package nl.caltevel.companions;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;

/** Species, lineage and founder talents of companions and their combat effects. */
public final class PetAbilities {

  public static String[] pool(Breed breed) {
    // The cat check comes first, so a cat breed gets the cat pool even when it is listed in the
    // switch.
    if (breed.cat()) return new String[] {"Pounce", "Rake", "Comfort"};
    return switch (breed) {
      case GOAT -> new String[] {"Ram", "Mountain Guard"};
      case FOX -> new String[] {"Ambush", "Hamstring"};
      case OTTER -> new String[] {"River Rush", "Water Guard"};
      default -> new String[] {"Power Bite", "Hamstring", "Guardian", "Rally"};
    };
  }

  public static String[] ancestralPool(Ledger.Entry first, Ledger.Entry second) {
    // The LinkedHashSet drops talents that both sides share and keeps first-seen order. For
    // example, if neither breed is a cat, FOX then GOAT gives Ambush, Hamstring, Ram, Mountain
    // Guard.
    LinkedHashSet<String> result = new LinkedHashSet<>();
    for (Ledger.Entry parent : List.of(first, second)) {
      CompoundTag bloodline = Genetics.of(parent).m_128469_("Bloodline");
      // When m_128456_ holds for a parent's Bloodline tag, that parent's own breed decides.
      // Otherwise, each key whose stored number is at least 0.05 adds its pool. Keys go through
      // Breed.valueOf, which throws IllegalArgumentException for a name with no Breed constant.
      if (bloodline.m_128456_()) {
        result.addAll(Arrays.asList(pool(Breed.valueOf(parent.breed))));
        continue;
      }
      for (String id : bloodline.m_128431_()) {
        if (bloodline.m_128459_(id) >= 0.05D) result.addAll(Arrays.asList(pool(Breed.valueOf(id))));
      }
    }
    return result.toArray(String[]::new);
  }

  public static String founder(Breed breed, UUID id) {
    return switch (breed) {
      case PIT_BULL, ROTTWEILER -> "Power Bite";
      case GERMAN_SHEPHERD -> "Guardian";
      case HUSKY, BORDER_COLLIE, CORGI -> "Rally";
      case BEAGLE, DACHSHUND -> "Hamstring";
      case LABRADOR, GOLDEN_RETRIEVER, BLACK_LABRADOR, DALMATIAN -> "Guardian";
      default -> {
        String[] options = pool(breed);
        // floorMod keeps the index in range for negative hashes: a hash of -7 with three options
        // picks index 2, and the same id always gives the same talent.
        yield options[Math.floorMod(id.hashCode(), options.length)];
      }
    };
  }

  public static String talent(CompanionEntity pet) {
    PetCharacter.ensure(pet);
    return Genetics.of(pet).m_128461_("Talent");
  }

  public static String description(String talent) {
    return switch (talent) {
      case "Power Bite" -> "A heavy bite deals +60% damage and pushes the target back.";
      case "Hamstring" -> "Slows the target for 4 seconds.";
      case "Guardian", "Mountain Guard", "Water Guard" -> "Gives the pet and nearby owner Resistance I for 5 seconds.";
      case "Rally" -> "Gives the pet and nearby owner Speed I for 8 seconds.";
      case "Pounce" -> "Leaps at its combat target and deals +40% damage on the special hit.";
      case "Rake" -> "A raking strike weakens the target for 5 seconds.";
      case "Comfort" -> "Gives the nearby owner Regeneration I for 4 seconds.";
      case "Ram" -> "A horn strike deals +40% damage and strong knockback.";
      case "Ambush" -> "A sudden strike deals +60% damage and slows for 2 seconds.";
      case "River Rush" -> "While swimming, deals +60% damage and pushes the target back.";
      default -> "No inherited talent.";
    };
  }

  public static boolean ready(CompanionEntity pet) {
    // A talent fires only when every check passes: not newborn, a positive signature bonus, at
    // least 5 stamina, m_20069_ for River Rush, and the nextAbility time reached.
    return !Genetics.newborn(pet)
        && SkillBook.bonus(pet, "signature") > 0.0D
        && pet.stamina >= 5
        && (!talent(pet).equals("River Rush") || pet.m_20069_())
        && System.currentTimeMillis() >= pet.nextAbility;
  }

  public static double multiplier(CompanionEntity pet) {
    // A pet that is not ready deals plain damage. A ready Power Bite gives 1.6, and talents
    // without a damage bonus give 1.0.
    if (!ready(pet)) return 1.0D;
    return switch (talent(pet)) {
      case "Power Bite", "Ambush" -> 1.6D;
      case "Pounce", "Ram" -> 1.4D;
      case "River Rush" -> pet.m_20069_() ? 1.6D : 1.0D;
      default -> 1.0D;
    };
  }

  public static boolean safe(LivingEntity target) {
    // Players, and any TamableAnimal whose m_21824_ is true, are excluded, so hit does nothing
    // against them.
    return !(target instanceof Player)
        && (!(target instanceof TamableAnimal tamable) || !tamable.m_21824_());
  }

  public static void hit(CompanionEntity pet, LivingEntity target) {
    if (!ready(pet) || !safe(target)) return;
    String talent = talent(pet);
    // The cooldown is ABILITY_SECONDS in milliseconds, shortened by the ability_haste bonus capped
    // at one half. For example, 10 seconds with a 0.2 bonus gives 8000 ms, and a 0.8 bonus still
    // gives 5000 ms.
    pet.nextAbility =
        System.currentTimeMillis()
            + (long) (BehaviourConfig.ABILITY_SECONDS.get() * 1_000L
                * (1.0D - Math.min(0.5D, SkillBook.bonus(pet, "ability_haste"))));
    // ready required at least 5 stamina, so this cost alone does not take stamina below zero.
    pet.stamina -= 5;
    pet.emote("attack", 20);
    switch (talent) {
      // Hamstring applies f_19597_ for 80 ticks and Ambush applies it for 40, both at amplifier 0.
      case "Hamstring", "Ambush" ->
          target.m_7292_(
              new MobEffectInstance(
                  MobEffects.f_19597_, talent.equals("Hamstring") ? 80 : 40, 0));
      case "Rake" -> target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 0));
      case "Guardian", "Mountain Guard", "Water Guard" ->
          support(pet, MobEffects.f_19606_, 100);
      case "Rally" -> support(pet, MobEffects.f_19596_, 160);
      case "Comfort" -> support(pet, MobEffects.f_19605_, 80);
      default -> {
      }
    }
    // Knockback uses the pet-minus-target x and z offset, at 1.2 for Ram and 0.65 otherwise. River
    // Rush pushes only while m_20069_ holds.
    if (talent.equals("Power Bite") || talent.equals("Ram") || talent.equals("River Rush")) {
      if (!talent.equals("River Rush") || pet.m_20069_()) {
        target.m_147240_(
            talent.equals("Ram") ? 1.2D : 0.65D,
            pet.m_20185_() - target.m_20185_(),
            pet.m_20189_() - target.m_20189_());
      }
    }
    if (pet.m_9236_() instanceof ServerLevel world) {
      world.m_8767_(
          ParticleTypes.f_123797_,
          target.m_20185_(),
          target.m_20186_() + 0.5D,
          target.m_20189_(),
          8,
          0.25D,
          0.25D,
          0.25D,
          0.05D);
    }
  }

  /**
   * The pet always gets the effect. The owner gets the same effect only in the same level and when
   * m_20280_ is 64.0 or less.
   */
  private static void support(CompanionEntity pet, MobEffect effect, int ticks) {
    pet.m_7292_(new MobEffectInstance(effect, ticks, 0));
    LivingEntity owner = pet.m_269323_();
    if (owner != null && owner.m_9236_() == pet.m_9236_() && pet.m_20280_(owner) <= 64.0D) {
      owner.m_7292_(new MobEffectInstance(effect, ticks, 0));
    }
  }
}
