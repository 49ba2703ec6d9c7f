/*
 * Runs resource searches for companions without stalling the server. start validates a request,
 * charges stamina and hunger, sets the cooldown and queues one Job per owner. tick then drains the
 * queue at the end of each server tick within a shared block budget. A job that is neither
 * exhausted nor full goes back to the tail, so jobs take turns. When a job ends, its hits are
 * ordered by nearness to the companion, and the first one with a reachable, standable neighbour
 * starts a guide activity. OWNERS and QUEUE are shared static state that forget and clear keep in
 * step.
 */
package nl.caltevel.companions;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Queued search spread over server ticks: only loaded chunks are scanned and at most the configured block budget is spent per tick. */
public final class Scouting {
  private static final TagKey<Block> ORES = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("forge", "ores"));
  private static final ArrayDeque<Job> QUEUE = new ArrayDeque<>();
  /**
   * Owner UUIDs with a job in QUEUE; it allows one job per owner and loses an owner's entry when
   * the job ends, the pet is gone, or forget or clear runs.
   */
  private static final Set<UUID> OWNERS = new HashSet<>();

  private static final class Job {
    UUID owner;
    UUID pet;
    String type;
    BlockPos center;
    int radius;
    int index;
    int limit;
    final List<BlockPos> found = new ArrayList<>();
  }

  public static void start(ServerPlayer owner, CompanionEntity pet, String type) {
    if (!Set.of("ores", "flora").contains(type)) return;
    if (Genetics.newborn(pet) || pet.activity.busy()) {
      Ledger.message(owner, "Finish the current task first; newborns cannot scout.");
      return;
    }
    // QUEUE.size counts waiting jobs server-wide, so JOB_LIMIT caps scouting jobs across all
    // players together.
    if (OWNERS.contains(owner.m_20148_()) || QUEUE.size() >= Configs.JOB_LIMIT.get()) {
      Ledger.message(owner, "A scouting job is already running, or the server job budget is full.");
      return;
    }
    if (System.currentTimeMillis() < pet.nextScout) {
      Ledger.message(owner, "Scouting is cooling down.");
      return;
    }
    if (pet.stamina < 5) {
      Ledger.message(owner, "Feed your companion to restore stamina.");
      return;
    }
    final Job job = new Job();
    job.owner = owner.m_20148_();
    job.pet = pet.m_20148_();
    job.type = type;
    job.center = pet.m_20183_();
    // Radius is capped at 20, so the cube has at most 41 x 41 x 41 = 68921 cells; e.g. range 8,
    // bonus 3 and a Curious pet give 13.
    job.radius = Math.min(20, Configs.SCOUT_RANGE.get() + (int) SkillBook.bonus(pet, "search_range") + (pet.personality.equals("Curious") ? 2 : 0));
    job.limit = Math.min(32, Configs.SCOUT_RESULTS.get() + (int) SkillBook.bonus(pet, "scout_results"));
    // Costs are paid only after every check has passed, so a refused request costs nothing.
    pet.stamina -= 5;
    pet.hunger = Math.max(0, pet.hunger - 1);
    // The skill bonus can shorten the cooldown by at most 60%; e.g. a 60 s cooldown with bonus
    // 0.25 gives 60000 x 0.75 = 45000 ms.
    pet.nextScout = System.currentTimeMillis() + (long) (Configs.SCOUT_COOLDOWN.get() * 1000L * (1.0 - Math.min(0.60, SkillBook.bonus(pet, "scout_cooldown"))));
    Ledger.get(owner.f_8924_).checkpoint(pet);
    OWNERS.add(owner.m_20148_());
    QUEUE.add(job);
    Ledger.message(owner, "Scouting started. Only already-loaded chunks are searched.");
  }

  @SubscribeEvent
  public static void tick(TickEvent.ServerTickEvent event) {
    if (event.phase != TickEvent.Phase.END || QUEUE.isEmpty()) return;
    int budget = Configs.SCOUT_BUDGET.get();
    while (budget > 0 && !QUEUE.isEmpty()) {
      final var job = QUEUE.removeFirst();
      ServerPlayer owner = event.getServer().m_6846_().m_11259_(job.owner);
      CompanionEntity pet = owner == null ? null : Progression.ownedNearby(owner, job.pet.toString());
      // A job whose owner is offline or whose pet is not found nearby is dropped without using any
      // budget.
      if (pet == null) {
        OWNERS.remove(job.owner);
        continue;
      }
      final int diameter = job.radius * 2 + 1;
      final int total = diameter * diameter * diameter;
      // Each turn takes at most 16 cells, and the full share is charged even if the job finishes
      // sooner; with budget 40, three jobs get 16, 16 and 8.
      int steps = Math.min(16, budget);
      budget -= steps;
      while (steps-- > 0 && job.index < total && job.found.size() < job.limit) {
        final int i = job.index++;
        // Cell i decodes to offsets (i % d - r, i / d % d - r, i / d² - r) around center, with i
        // running 0 to d³ - 1; with radius 2 (d = 5), i = 7 gives (0, -1, -2).
        final var pos = job.center.m_7918_(i % diameter - job.radius, (i / diameter % diameter) - job.radius, i / (diameter * diameter) - job.radius);
        final ServerLevel level = owner.m_284548_();
        // Cells failing m_151570_ or lying in unloaded chunks are skipped without being loaded,
        // but they still use up a step.
        if (!level.m_151570_(pos) && level.m_46805_(pos) && matches(level.m_8055_(pos), job.type)) job.found.add(pos.m_7949_());
      }
      if (job.index < total && job.found.size() < job.limit) QUEUE.addLast(job);
      else {
        OWNERS.remove(job.owner);
        if (job.found.isEmpty()) Ledger.message(owner, "No " + job.type + " found in the loaded search area.");
        final var targets = job.found;
        // Targets are tried in ascending m_123331_ from the pet's current position; the first one
        // with a usable stand cell wins.
        targets.sort(Comparator.comparingDouble(p -> p.m_123331_(pet.m_20183_())));
        boolean guiding = false;
        for (var target : targets) {
          for (var side : Direction.values()) {
            var stand = target.m_121945_(side);
            // A stand cell on any of the six sides must be loaded, the cell and the one above must
            // pass m_83281_ on their collision shape, and the cell below must fail it.
            if (!owner.m_284548_().m_46805_(stand)
                || !owner.m_284548_().m_8055_(stand).m_60812_(owner.m_284548_(), stand).m_83281_()
                || !owner.m_284548_().m_8055_(stand.m_7494_()).m_60812_(owner.m_284548_(), stand.m_7494_()).m_83281_()
                || owner.m_284548_().m_8055_(stand.m_7495_()).m_60812_(owner.m_284548_(), stand.m_7495_()).m_83281_()) continue;
            final Path path = pet.m_21573_().m_7864_(stand, 0);
            if (path == null || !path.m_77403_()) continue;
            pet.activity.begin("guide", null, stand, target);
            Ledger.message(owner, "Follow your companion. It will wait if you fall behind.");
            guiding = true;
            break;
          }
          if (guiding) break;
        }
        // Sent only when hits exist but none had a reachable stand cell; an empty result already
        // got the earlier message.
        if (!guiding && !targets.isEmpty()) Ledger.message(owner, "I can smell resources, but cannot reach them. Open a path and search again.");
      }
    }
  }

  public static boolean matches(BlockState state, String type) {
    // Any type other than "ores" gets the flora test; start queues only "ores" and "flora".
    return type.equals("ores") ? state.m_204336_(ORES) : state.m_204336_(BlockTags.f_13041_) || state.m_60713_(Blocks.f_50072_) || state.m_60713_(Blocks.f_50073_) || state.m_60713_(Blocks.f_50685_) || state.m_60713_(Blocks.f_50035_);
  }

  public static void forget(UUID owner) {
    OWNERS.remove(owner);
    // The owner's queued jobs are dropped as well, so none of them is resumed later.
    QUEUE.removeIf(j -> j.owner.equals(owner));
  }

  public static void clear() {
    QUEUE.clear();
    OWNERS.clear();
  }
}
