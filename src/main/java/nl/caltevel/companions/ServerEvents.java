/*
 * Connects companions to the Forge server lifecycle. Skills load before start, and ledger, trading
 * and breeding come up once the server has started. The static state of every listed subsystem is
 * cleared on stop. join and leave keep Ledger.loaded mapping each bonded companion's UUID to one
 * live instance, with checkpoints on leave and on level save. Damage handlers scale incoming
 * damage by skill bonuses and award combat progress, death turns a bonded companion's death into
 * ledger storage, and logout forgets per-player state.
 */
package nl.caltevel.companions;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class ServerEvents {
  @SubscribeEvent
  public static void prepare(ServerAboutToStartEvent event) {
    SkillBook.load();
  }

  @SubscribeEvent
  public static void start(ServerStartedEvent event) {
    Ledger.get(event.getServer());
    Trading.start(event.getServer());
    Breeding.start(event.getServer());
    // The self tests run only when the JVM system property caltevel.companions.selftest is true,
    // and a failing check throws out of this handler.
    if (Boolean.getBoolean("caltevel.companions.selftest")) ServerSelfTests.run(event.getServer());
    Companions.LOG.info("CalteVel Companions core loaded. Gameplay configuration: config/caltevel-companions/server.toml");
  }

  @SubscribeEvent
  public static void stop(ServerStoppedEvent event) {
    Ledger.close(event.getServer());
    Trading.clear();
    Breeding.clear();
    Network.clear();
    Population.clear();
    Training.clear();
    Scouting.clear();
    Homes.clear();
  }

  /**
   * LOWEST priority lets other handlers act or cancel first.
   */
  @SubscribeEvent(priority = EventPriority.LOWEST)
  public static void join(EntityJoinLevelEvent event) {
    if (!(event.getLevel() instanceof ServerLevel level) || !(event.getEntity() instanceof CompanionEntity pet)) return;
    // Only a fresh spawn that is not m_21824_ and lacks lifeInitialized starts as a newborn;
    // everything else, including entities read from disk, goes through LifeCycle.loaded.
    if (!event.loadedFromDisk() && !pet.m_21824_() && !pet.lifeInitialized) LifeCycle.newborn(pet); else LifeCycle.loaded(pet);
    // Health is read before applyStats because maximum health may change; a new wild spawn then
    // gets full health, and others keep theirs clamped, e.g. 30 with a new maximum of 24 becomes
    // 24.
    final float health = pet.m_21223_();
    pet.applyStats();
    if (!event.loadedFromDisk() && !pet.m_21824_()) pet.m_21153_(pet.m_21233_());
    else pet.m_21153_(Math.min(health, pet.m_21233_()));
    // Population may refuse the entity, in which case it never enters the level.
    if (!Population.join(pet, level, event.loadedFromDisk())) {
      event.setCanceled(true);
      return;
    }
    if (!pet.m_21824_()) return;
    final var ledger = Ledger.get(level.m_7654_());
    if (!ledger.accepts(pet)) {
      event.setCanceled(true);
      return;
    }
    final var current = ledger.loaded.get(pet.m_20148_());
    // A second, non-removed instance with the same UUID is refused, so Ledger.loaded keeps one
    // live entity per companion.
    if (current != null && current != pet && !current.m_213877_()) {
      event.setCanceled(true);
      return;
    }
    ledger.loaded.put(pet.m_20148_(), pet);
  }

  @SubscribeEvent
  public static void leave(EntityLeaveLevelEvent event) {
    if (!(event.getLevel() instanceof ServerLevel level) || !(event.getEntity() instanceof CompanionEntity pet)) return;
    pet.activity.cancel();
    Population.forget(pet.m_20148_());
    if (!pet.m_21824_()) return;
    final var ledger = Ledger.get(level.m_7654_());
    // Only the registered instance is checkpointed and removed, so a refused duplicate leaving
    // cannot drop the live entry.
    if (ledger.loaded.get(pet.m_20148_()) == pet) {
      ledger.checkpoint(pet);
      ledger.loaded.remove(pet.m_20148_());
    }
  }

  @SubscribeEvent
  public static void save(LevelEvent.Save event) {
    if (!(event.getLevel() instanceof ServerLevel level)) return;
    final var ledger = Ledger.get(level.m_7654_());
    // A snapshot is iterated, so changes to loaded during checkpoint cannot disturb the loop, and
    // only pets in the level being saved are written.
    for (var pet : List.copyOf(ledger.loaded.values())) if (pet.m_9236_() == level) ledger.checkpoint(pet);
  }

  @SubscribeEvent
  public static void hurt(LivingHurtEvent event) {
    if (!(event.getEntity() instanceof CompanionEntity pet) || pet.m_9236_().f_46443_) return;
    final DamageSource source = event.getSource();
    double reduction = 0;
    if (source.m_269533_(DamageTypeTags.f_268549_)) reduction += SkillBook.bonus(pet, "fall");
    if (source.m_269533_(DamageTypeTags.f_268745_)) reduction += SkillBook.bonus(pet, "fire");
    if (source.m_269533_(DamageTypeTags.f_268524_)) reduction += SkillBook.bonus(pet, "projectile");
    if (source.m_276093_(DamageTypes.f_268722_)) reduction += SkillBook.bonus(pet, "drowning");
    if (source.m_276093_(DamageTypes.f_268444_)) reduction += SkillBook.bonus(pet, "freezing");
    // Poison counts only while the pet has the f_19614_ effect, and the collar in gear slot 2 adds
    // its value as a percent.
    if (source.m_276093_(DamageTypes.f_268515_) && pet.m_21023_(MobEffects.f_19614_)) reduction += SkillBook.bonus(pet, "poison") + Content.value(pet.gear.getStackInSlot(2), Content.Kind.COLLAR) / 100.0;
    // Reductions add up and are capped at 75%; e.g. poison bonus 0.4 plus a collar value of 50
    // gives 0.9, capped to 0.75, so 8 damage becomes 2.
    event.setAmount((float) (event.getAmount() * (1.0 - Math.min(0.75, reduction))));
  }

  @SubscribeEvent
  public static void kill(LivingDeathEvent event) {
    // Kills of players give nothing; any other kill credited to a companion gives 20 combat
    // progress.
    if (event.getSource().m_7639_() instanceof CompanionEntity pet && !(event.getEntity() instanceof Player)) Progression.award(pet, 20, "combat");
  }

  @SubscribeEvent
  public static void death(LivingDeathEvent event) {
    if (!(event.getEntity() instanceof CompanionEntity pet) || !(pet.m_9236_() instanceof ServerLevel level) || !pet.m_21824_()) return;
    final var ledger = Ledger.get(level.m_7654_());
    if (!ledger.accepts(pet)) return;
    // Cancel the vanilla death and store the bonded companion in the ledger instead.
    event.setCanceled(true);
    // Only companions the ledger accepts take this path; health is raised to 1 before the record
    // is passed to store with true.
    pet.m_21153_(1);
    ledger.store(ledger.records.get(pet.m_20148_()), true);
  }

  @SubscribeEvent
  public static void login(PlayerEvent.PlayerLoggedInEvent event) {
    if (event.getEntity() instanceof ServerPlayer player) {
      Network.itemConfig(player);
      Breeding.login(player);
    }
  }

  @SubscribeEvent
  public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
    if (!(event.getEntity() instanceof ServerPlayer player)) return;
    // Each subsystem drops this player's state; Scouting, for one, discards the player's queued
    // jobs.
    Trading.forget(player.m_20148_());
    Network.forget(player.m_20148_());
    Training.forget(player.m_20148_());
    Scouting.forget(player.m_20148_());
    Homes.forget(player.m_20148_());
    // Optionally store all active companions of the player on disconnect.
    if (Configs.STORE_ON_LOGOUT.get()) {
      final var ledger = Ledger.get(player.f_8924_);
      // A snapshot of the player's records is iterated so store cannot disturb the loop, and only
      // records with status "active" are stored.
      for (var record : List.copyOf(ledger.owned(player))) if (record.status.equals("active")) ledger.store(record, false);
    }
  }
}
