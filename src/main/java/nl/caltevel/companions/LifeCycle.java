/*
 * Tracks a companion's age in ticks and turns it into a growth stage and a size scale. Thresholds
 * come from config minutes (times 1200 ticks) or hours. Newborn and loaded set the starting age
 * and anchor it to the current game time, and update adds the time elapsed since the anchor. Each
 * of them ends with sync, which pushes stage and scale to the entity.
 */
package nl.caltevel.companions;

import net.minecraft.nbt.CompoundTag;

public final class LifeCycle {
  public static long adultTicks() {
    // Adult age is at least one minute past the young limit: young 10 and adult 5 give 11 * 1200 =
    // 13200 ticks.
    return Math.max(Configs.YOUNG_MINUTES.get() + 1, Configs.ADULT_MINUTES.get()) * 1200L;
  }

  public static long seniorTicks() {
    // Senior age always comes at least one minute after adult age.
    return Math.max(adultTicks() + 1200, Configs.SENIOR_HOURS.get() * 3600L * 20);
  }

  public static void newborn(CompanionEntity pet) {
    pet.lifeInitialized = true;
    // YOUNG_CHANCE out of 100 starts at age 0; otherwise the pet starts as an adult.
    pet.lifeTicks = pet.m_217043_().m_188503_(100) < Configs.YOUNG_CHANCE.get() ? 0 : adultTicks();
    pet.lifeAnchor = pet.m_9236_().m_46467_();
    sync(pet);
  }

  public static void loaded(CompanionEntity pet) {
    // Runs on the server only. An uninitialized pet counts as adult, and the anchor is reset so
    // time spent unloaded isn't counted.
    if (pet.m_9236_().f_46443_) return;
    if (!pet.lifeInitialized) {
      pet.lifeInitialized = true;
      pet.lifeTicks = adultTicks();
    }
    pet.lifeAnchor = pet.m_9236_().m_46467_();
    sync(pet);
  }

  public static void update(CompanionEntity pet) {
    if (pet.m_9236_().f_46443_ || !pet.lifeInitialized) return;
    long now = pet.m_9236_().m_46467_();
    // Age only advances while the entity is actually in the world.
    if (pet.isAddedToWorld() && !pet.m_213877_()) pet.lifeTicks += Math.max(0, now - pet.lifeAnchor);
    pet.lifeAnchor = now;
    sync(pet);
  }

  private static void sync(CompanionEntity pet) {
    boolean bred = Genetics.of(pet).m_128471_("Bred");
    long young = bred ? Math.max(BreedingConfig.NEWBORN.get() + 1, BreedingConfig.ADOLESCENT.get()) * 1200L : Configs.YOUNG_MINUTES.get() * 1200L;
    long adult = Genetics.adultTicks(pet);
    // Stages run 0 to 3: below young, below adult, below senior (at least one minute past adult),
    // then senior.
    int stage = pet.lifeTicks < young ? 0 : pet.lifeTicks < adult ? 1 : pet.lifeTicks < Math.max(seniorTicks(), adult + 1200) ? 2 : 3;
    // Scale grows linearly from 0.52 at birth to 1.0 at adult age, so a pet at half of adult age
    // gets 0.76.
    float scale = (float) (0.52 + 0.48 * Math.min(1.0, (double) pet.lifeTicks / adult));
    pet.syncLife(scale, stage);
  }

  /**
   * Labels saved data without a live entity. Uninitialized data reads as Adult, and bred
   * companions use the breeding thresholds.
   */
  public static String storedPhase(CompoundTag tag) {
    if (!tag.m_128471_("LifeInitialized")) return "Adult";
    boolean bred = tag.m_128469_("Genetics").m_128471_("Bred");
    long age = tag.m_128454_("LifeTicks");
    long adult = bred ? Math.max(BreedingConfig.ADOLESCENT.get() + 1, BreedingConfig.ADULT.get()) * 1200L : adultTicks();
    if (bred && age < BreedingConfig.NEWBORN.get() * 1200L) return "Newborn";
    if (age >= Math.max(seniorTicks(), adult + 1200)) return "Senior";
    if (age >= adult) return "Adult";
    if (age >= (bred ? BreedingConfig.ADOLESCENT.get() : Configs.YOUNG_MINUTES.get()) * 1200L) return "Adolescent";
    return "Young";
  }

  public static String phase(CompanionEntity pet) {
    if (Genetics.newborn(pet)) return "Newborn";
    return switch (pet.lifeStage()){
      case 0 -> pet.breed.cat() ? "Kitten" : pet.breed == Breed.GOAT ? "Kid" : pet.breed == Breed.OTTER || pet.breed == Breed.FOX ? "Cub" : "Puppy";
      case 1 -> "Adolescent"; case 2 -> "Adult"; default -> "Senior"; };
  }
}
