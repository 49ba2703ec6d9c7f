/*
 * Runs at startup as an integration check of every breed. Each breed is built with fixed UUIDs,
 * bonded and committed to the ledger. It is then pushed through a skill unlock, record restore, a
 * cargo round trip, aging and life stages. After that, the spawn, hybrid and trade test classes
 * run. Any failed condition throws IllegalStateException through check, so only a full pass
 * reaches the final log line.
 */
package nl.caltevel.companions;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraftforge.registries.ForgeRegistries;

/** Startup integration checks for companion entities, progression, cargo and aging. */
public final class ServerSelfTests {
  /**
   * Throws rather than logs, so the first failure ends run and propagates to its caller.
   */
  private static void check(boolean condition, String failure) {
    if (!condition) throw new IllegalStateException("Companion integration test: " + failure);
  }

  public static void run(MinecraftServer server) {
    final var ledger = Ledger.get(server);
    // nameUUIDFromBytes is deterministic, so every run reuses the same owner and companion UUIDs
    // and therefore the same ledger records.
    final var owner = UUID.nameUUIDFromBytes("companions-ci-owner".getBytes(StandardCharsets.UTF_8));
    for (var breed : Breed.values()) {
      final var pet = Companions.TYPES.get(breed).get().m_20615_(server.m_129783_());
      check(pet != null, "entity " + breed);
      pet.m_20084_(UUID.nameUUIDFromBytes(("companions-ci-" + breed.id()).getBytes(StandardCharsets.UTF_8)));
      pet.m_21816_(owner);
      pet.m_7105_(true);
      pet.generation = 1;
      pet.companionLevel = 100;
      pet.skillPoints = 99;
      pet.applyStats();
      // Base maximum health is taken after applyStats so the unlock's effect can be measured
      // exactly.
      final float base = pet.m_21233_();
      final var entry = new Ledger.Entry();
      entry.id = pet.m_20148_();
      entry.owner = owner;
      entry.breed = breed.name();
      entry.name = "CI " + breed.id();
      entry.generation = 1;
      // The pet is written into entry.entity before commit; this is the tag that restored reads
      // from later.
      pet.m_20240_(entry.entity);
      ledger.commit(entry);
      final var health = SkillBook.nodes(breed).stream().filter(n -> n.id.equals("healthy_companion")).findFirst().orElseThrow();
      Progression.applyUnlock(pet, health);
      // Unlocking healthy_companion must add exactly its value to maximum health, within 0.01, and
      // cost exactly its point price, e.g. 99 points and a cost of 3 leave 96.
      check(Math.abs(pet.m_21233_() - (base + health.value)) < 0.01, "health unlock has no effect " + breed);
      check(pet.skillPoints == 99 - health.cost, "points not spent " + breed);
      boolean duplicate = false;
      // A second unlock of the same node must throw IllegalArgumentException; any other exception
      // escapes and fails the run.
      try {
        Progression.applyUnlock(pet, health);
      } catch (IllegalArgumentException expected) {
        duplicate = true;
      }
      check(duplicate, "duplicate unlock " + breed);
      final var restored = Companions.TYPES.get(breed).get().m_20615_(server.m_129783_());
      // A fresh entity read from the ledger record's entity tag must carry the unlock, points and
      // maximum health, which shows the commit kept progression.
      restored.m_20258_(ledger.records.get(pet.m_20148_()).entity.m_6426_());
      restored.applyStats();
      check(
          restored.unlockedSkills.contains(health.id)
              && restored.skillPoints == pet.skillPoints
              && Math.abs(restored.m_21233_() - pet.m_21233_()) < 0.01,
          "stored progression lost " + breed);
      // With every node unlocked, armor must reach 2 and speed must exceed the breed's configured
      // base.
      for (var node : SkillBook.nodes(breed)) restored.unlockedSkills.add(node.id);
      restored.applyStats();
      check(restored.m_21133_(Attributes.f_22284_) >= 2, "armor effects " + breed);
      check(restored.m_21133_(Attributes.f_22279_) > Configs.BREEDS.get(breed).speed().get(), "speed effects " + breed);
      restored.gear.setStackInSlot(0, new ItemStack(Content.ITEMS.get("large_backpack").get()));
      check(restored.capacity() == Configs.ITEM_VALUES.get("large_backpack").get(), "backpack capacity");
      restored.inventory.setStackInSlot(0, new ItemStack(Items.f_42415_, 7));
      final var stored = new CompoundTag();
      restored.m_20240_(stored);
      // The cargo round trip writes restored into a new tag and reads it into pet, so pet's slot 0
      // must hold 7 of the same item.
      pet.m_20258_(stored);
      check(pet.inventory.getStackInSlot(0).m_150930_(Items.f_42415_)
              && pet.inventory.getStackInSlot(0).m_41613_() == 7,
          "cargo persistence");

      final var growing = Companions.TYPES.get(breed).get().m_20615_(server.m_129783_());
      growing.m_6027_(0, 100, 0);
      check(server.m_129783_().m_7967_(growing), "growth test entity join " + breed);
      growing.lifeTicks = 0;
      // With the anchor 200 ticks before the level's m_46467_ value, one update must add exactly
      // 200 ticks while the entity is in the world.
      growing.lifeAnchor = server.m_129783_().m_46467_() - 200L;
      LifeCycle.update(growing);
      check(growing.lifeTicks == 200L, "active age advance " + breed);
      // After m_146870_ the anchor moves back another 200, and update must leave lifeTicks
      // unchanged.
      growing.m_146870_();
      long stopped = growing.lifeTicks;
      growing.lifeAnchor -= 200L;
      LifeCycle.update(growing);
      check(growing.lifeTicks == stopped, "unloaded age pause " + breed);

      LifeCycle.newborn(pet);
      pet.lifeTicks = 0L;
      LifeCycle.loaded(pet);
      // Stages are checked at zero age (stage 0, scale under 0.6), at adultTicks (stage 2, scale
      // 1) and at seniorTicks (stage 3).
      check(pet.lifeStage() == 0 && pet.lifeScale() < .6f, "newborn scale " + breed);
      pet.lifeTicks = LifeCycle.adultTicks();
      LifeCycle.loaded(pet);
      check(pet.lifeStage() == 2 && Math.abs(pet.lifeScale() - 1f) < .001, "adult growth " + breed);
      pet.lifeTicks = LifeCycle.seniorTicks();
      LifeCycle.loaded(pet);
      check(pet.lifeStage() == 3, "senior phase " + breed);
      final var aging = new CompoundTag();
      pet.m_20240_(aging);
      restored.m_20258_(aging);
      check(restored.lifeStage() == 3 && restored.lifeTicks == pet.lifeTicks, "age persistence " + breed);
      // Without the LifeInitialized key, the same senior tag must read back as stage 2.
      aging.m_128473_("LifeInitialized");
      restored.m_20258_(aging);
      check(restored.lifeStage() == 2, "legacy adult migration " + breed);

      final Item egg = ForgeRegistries.ITEMS.getValue(new ResourceLocation("caltevel_companions", breed.id() + "_spawn_egg"));
      check(egg instanceof SpawnEggItem, "spawn egg " + breed);
    }
    nl.caltevel.companions.SpawnSelfTests.run(server);
    nl.caltevel.companions.HybridSelfTests.run(server);
    // Trade failures, checked or not, surface as IllegalStateException with the cause kept.
    try { nl.caltevel.companions.TradeSelfTests.run(server); } catch (Exception ex) { throw new IllegalStateException("Trade integration failed", ex); }
    Companions.LOG.info(
        "GZ_COMPANION_SELF_TEST_PASS: all registered entities/eggs, stored unlock effects, duplicate rejection, points, restored attributes and cargo.");
  }
}
