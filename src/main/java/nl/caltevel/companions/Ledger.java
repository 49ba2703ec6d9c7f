/*
 * Keeps one companion registry per running server, holding each tamed companion as an Entry that
 * is stored in its own NBT file under the world's data folder and mirrored in memory. Each change
 * copies the current record, edits the copy and passes it to commit. Commit writes the file first
 * and only then replaces the in-memory record and owner index. A generation counter is raised on
 * store, summon, release and transfer, so accepts rejects any live entity left over from an
 * earlier generation. Commit checks that it runs on the server thread, so every change must happen
 * there.
 */
package nl.caltevel.companions;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.storage.LevelResource;

public final class Ledger {

    /**
     * Keyed weakly by server, so an instance can be dropped once its server is no longer
     * referenced; close removes it explicitly.
     */
    private static final Map<MinecraftServer, Ledger> INSTANCES = new WeakHashMap<>();

    public static Ledger get(MinecraftServer server) {
        // The constructor loads every record from disk, so the first call does the full load. If
        // loading throws, nothing is cached and the next call tries again.
        return INSTANCES.computeIfAbsent(server, Ledger::new);
    }

    public static void close(MinecraftServer server) {
        INSTANCES.remove(server);
    }

  /**
   * Persistent record of one companion. Status is one of stored, active or released, and entity
   * holds the saved entity data that summon rebuilds the companion from.
   */
  public static final class Entry {
    public UUID id;
    public UUID owner;
    public UUID home;
    public String breed;
    public String name;
    public String status = "stored";
    public long generation;
    public long recoverUntil;

    public CompoundTag entity = new CompoundTag();

    /**
     * Writes every field under a fixed key. Home is left out when null, and from reads it back as
     * null. The entity tag is copied, so later edits to this Entry don't change the returned tag.
     */
    CompoundTag tag() {
      CompoundTag t = new CompoundTag();

      t.m_128362_("id", id);
      t.m_128362_("owner", owner);

      if (home != null) t.m_128362_("home", home);

      t.m_128359_("breed", breed);
      t.m_128359_("name", name);
      t.m_128359_("status", status);
      t.m_128356_("generation", generation);
      t.m_128356_("recoverUntil", recoverUntil);

      t.m_128365_("entity", entity.m_6426_());

      return t;
    }

    /**
     * Inverse of tag. It throws on an unknown breed or status, which makes the registry
     * constructor refuse to load.
     */
    static Entry from(CompoundTag t) {
      Entry e = new Entry();

      e.id = t.m_128342_("id");
      e.owner = t.m_128342_("owner");

      e.home = t.m_128403_("home") ? t.m_128342_("home") : null;

      e.breed = t.m_128461_("breed");
      // Called only to validate the name, since valueOf throws IllegalArgumentException for an
      // unknown breed.
      Breed.valueOf(e.breed);

      e.name = t.m_128461_("name");
      e.status = t.m_128461_("status");

      if (!Set.of("stored", "active", "released").contains(e.status)) {
        throw new IllegalArgumentException("Unknown companion state");
      }

      e.generation = t.m_128454_("generation");
      e.recoverUntil = t.m_128454_("recoverUntil");

      e.entity = t.m_128469_("entity").m_6426_();

      return e;
    }

    /**
     * Deep copy made by a round trip through tag and from, so callers can edit the copy and simply
     * discard it if commit fails.
     */
    Entry copy() {
      return from(tag());
    }
  }

  private final MinecraftServer server;

  /**
   * All records by companion id, released ones included, in load and insertion order.
   */
  public final Map<UUID, Entry> records = new LinkedHashMap<>();

  /**
   * Live entities spawned for records, by id; store, release and transfer remove their entry.
   */
  public final Map<UUID, CompanionEntity> loaded = new HashMap<>();

  /**
   * Owner id to that owner's record ids; commit keeps it in step with records when ownership
   * changes.
   */
  private final Map<UUID, LinkedHashSet<UUID>> byOwner = new HashMap<>();

  private final Path directory;

  private Ledger(MinecraftServer s) {
    server = s;

    // One file per record, named after the companion id with an .nbt suffix, inside this folder of
    // the world.
    directory = server.m_129843_(LevelResource.f_78182_).resolve("data/caltevel-companions");

    try {
      Files.createDirectories(directory);

      try (Stream<Path> files = Files.list(directory)) {
        for (Path f :
            files.filter(p -> p.toString().endsWith(".nbt")).toList()) {
          Entry e = Entry.from(NbtIo.m_128937_(f.toFile()));

          // A file whose name doesn't match its own id, or a second file with an id already seen,
          // aborts the whole load.
          if (!f.getFileName().toString().equals(e.id + ".nbt")
              || records.putIfAbsent(e.id, e) != null) {
            throw new IOException("Invalid companion identity: " + f);
          }

          byOwner
              .computeIfAbsent(e.owner, k -> new LinkedHashSet<>())
              .add(e.id);
        }
      }

    } catch (Exception e) {
      // Any read or validation failure stops the registry from being built instead of letting it
      // start with missing records; the files on disk are not touched.
      throw new IllegalStateException(
          "Companion registry could not be loaded. " +
          "Original files retained; refusing an empty registry to prevent loss/duplication.",
          e
      );
    }
  }

    private void checkThread() {
        if (!server.m_18695_())
            throw new IllegalStateException("Companion state accessed outside server thread");
    }

    public void commit(Entry e) {
        checkThread();
        try {
            // The file is written before the maps change. If the write throws, memory keeps the
            // old record and the caller gets an IllegalStateException.
            AtomicRecords.replace(directory, e.id,
                    out -> NbtIo.m_128947_(e.tag(), out));

            Entry old = records.put(e.id, e);

            // When the owner changes, as in a transfer, the id leaves the previous owner's set
            // before it is added to the new owner's set.
            if (old != null && !old.owner.equals(e.owner)) {
                var ids = byOwner.get(old.owner);
                if (ids != null) ids.remove(old.id);
            }

            byOwner.computeIfAbsent(e.owner, k -> new LinkedHashSet<>()).add(e.id);

        } catch (IOException ex) {
            throw new IllegalStateException(
                    "Companion persistence failed; entity transition aborted for " + e.id, ex);
        }
    }

    // Only the live entity of the current generation of an active record may act on it.
    public boolean accepts(CompanionEntity pet) {
        // Example: after a store raises a record from generation 2 to 3, a pet still loaded at
        // generation 2 fails here and can't checkpoint.
        Entry r = records.get(pet.m_20148_());

        return r != null
                && r.status.equals("active")
                && r.generation == pet.generation
                &&   r.owner.equals(pet.m_21805_());
    }

    /**
     * Tames a wild companion for a player. The entity must not already be tamed or recorded, and
     * the player needs collection space and must be below the active limit.
     */
    public void tame(ServerPlayer p, CompanionEntity pet) {
        checkThread();

        if (pet.m_21824_() || records.containsKey(pet.m_20148_())) return;

        if (!Breeding.space(server, p.m_20148_(), 1)) {
            message(p, "Your collection is full.");
            return;
        }

        if (active(p) >= Configs.MAX_ACTIVE.get()) {
            message(p, "Store a companion before taming another.");
            return;
        }

        Entry e = new Entry();
        e.id = pet.m_20148_();
        e.owner = p.m_20148_();
        e.breed = pet.breed.name();
        e.name = pet.breed.title;
        e.status = "active";
        e.generation = 1;

        // Owner, tame flag and generation 1 are set before the snapshot, so the saved data matches
        // the record.
        pet.m_21816_(p.m_20148_());
        pet.m_7105_(true);
        pet.generation = 1;

        pet.m_6593_(Component.m_237113_(e.name));
        pet.m_21530_();
        e.entity = snapshot(pet);
        try {
            commit(e);
        } catch (RuntimeException failure) {
            pet.m_7105_(false);
            pet.m_21816_(null);
            throw failure;
        }
        Population.forget(pet.m_20148_());
        loaded.put(e.id, pet);

        message(p, e.name + " joined your collection. Press P to manage companions.");
    }

    /**
     * Captures the entity's current state into a fresh tag.
     */
    private CompoundTag snapshot(CompanionEntity pet) {
        CompoundTag tag = new CompoundTag();
        pet.m_20240_(tag);
        return tag;
    }

    public List<Entry> owned(ServerPlayer p) {
        return owned(p.m_20148_());
    }

    /**
     * Maps the owner's ids to records in insertion order and leaves out released ones; an unknown
     * owner gives an empty list.
     */
    public List<Entry> owned(UUID owner) {
        return byOwner.
                getOrDefault(
                        owner,
                        new LinkedHashSet<>()
                )
                .stream()
                .map(records::get)
                .filter(e -> !e.status.equals("released"))
                .toList();
    }

    private long active(ServerPlayer p) {
        return owned(p).stream().filter(e -> e.status.equals("active")).count();
    }

    /**
     * Saves the live pet's current state into its record without changing status or generation;
     * pets that accepts rejects are ignored.
     */
    public void checkpoint(CompanionEntity pet) {
        if (!accepts(pet)) return;

        Entry next = records.get(pet.m_20148_()).copy();

        next.entity = snapshot(pet);

        commit(next);
    }

    /**
     * Marks a record stored and raises its generation, so the old live entity is rejected
     * afterwards. The pet is snapshotted only if it is current; otherwise the last saved data is
     * kept.
     */
    public void store(Entry entry, boolean faintedOrErrored) {
        checkThread();

        CompanionEntity pet = loaded.get(entry.id);

        Entry next = entry.copy();

        if (pet != null && accepts(pet)) next.entity = snapshot(pet);

        next.status = "stored";
        next.generation++;

        if (faintedOrErrored) {
            // The recovery bonus is capped at 0.6. With 300 configured seconds, a bonus of 0.25
            // gives 300000 * 0.75 = 225000 ms, and a bonus of 0.9 is capped to 300000 * 0.4 =
            // 120000 ms. With no live pet the full time applies.
            next.recoverUntil =
                    System.currentTimeMillis()
                            + (long) (1000L
                            * Configs.RECOVERY_SECONDS.get()
                            * (1.0 - Math.min(0.6, pet == null ? 0 : SkillBook.bonus(pet, "recovery"))));

            // A fainted or failed companion comes back with 1 health in its saved data.
            next.entity.m_128350_("Health", 1);
        }

        commit(next);

        loaded.remove(entry.id);

        // The entity is removed only after a successful commit, so a failed write leaves the
        // companion in the world.
        if (pet != null) pet.m_146870_();
    }

      public void summon(ServerPlayer p, Entry old) {
        checkThread();

        if (old.recoverUntil > System.currentTimeMillis()) {
          // Rounds the remaining time up to whole seconds: 1500 ms left gives (1500 + 999) / 1000
          // = 2.
          message(p, "Recovering for " + ((old.recoverUntil - System.currentTimeMillis() + 999) / 1000) + " more seconds.");
          return;
        }

        // Only a stored record counts toward the limit; a record that is already active adds
        // nothing.
        if (old.status.equals("stored") && active(p) >= Configs.MAX_ACTIVE.get()) {
          message(p, "Active companion limit reached.");
          return;
        }

        CompanionEntity current = loaded.get(old.id);

        // A live entity still in the world blocks a second summon.
        if (current != null && !current.m_213877_()) {
          message(p, "This companion is already active. Store it first.");
          return;
        }

        ServerLevel world = p.m_284548_();

        CompanionEntity pet =
                Companions.TYPES.get(Breed.valueOf(old.breed)).get()
                        .m_20615_(world);

        // If no entity can be created for the breed, nothing has changed yet and the summon simply
        // stops.
        if (pet == null) return;

        // Saved data is loaded first, then id, owner and tame state are forced from the record so
        // values in the tag can't override them.
        pet.m_20258_(old.entity.m_6426_());

        pet.m_20084_(old.id);
        pet.m_21816_(old.owner);
        pet.m_7105_(true);
        pet.applyStats();
        // A record at generation 4 gives a pet at 5, and the record is committed at 5 below, so
        // older entities stop being accepted.
        pet.generation = old.generation + 1;
        pet.command("follow");

        boolean found = false;

        // Look for a loaded, solid, dry spot in a 5x5 area around the player.
        search:
        for (int dx = -2; dx <= 2; dx++)
          for (int dz = -2; dz <= 2; dz++) {
            // Candidates are taken only at the player's own block height; no vertical search is
            // done.
            BlockPos pos = p.m_20183_().m_7918_(dx, 0, dz);

            if (!world.m_46805_(pos)) continue;

            if (!world.m_8055_(pos.m_7495_()).m_280296_()) continue;

            pet.m_7678_(
                    pos.m_123341_() + .5,
                    pos.m_123342_(),
                    pos.m_123343_() + .5,
                    p.m_146908_(),
                    0
            );

            // The spot is accepted only when the world reports room for the pet here and the block
            // holds no fluid.
            if (world.m_45786_(pet) && world.m_8055_(pos).m_60819_().m_76178_()) {
              found = true;
              break search;
            }
          }

        if (!found) {
          message(p, "No safe loaded space nearby. Stand on solid ground with room beside you.");
          return;
        }

        Entry next = old.copy();

        next.status = "active";
        next.generation = pet.generation;
        next.entity = snapshot(pet);

        // The record is committed as active before the entity is added to the world.
        commit(next);

          // If adding fails, a second commit returns the record to stored one generation higher,
          // so the pet just built is never accepted.
          if (!world.m_7967_(pet)) {
              Entry rollback = next.copy();
              rollback.status = "stored";
              rollback.generation += 1;
              commit(rollback);
              message(p, "Could not summon here; companion remains stored.");
          }
      }

    /**
     * Runs a player's companion operation by name after the lock checks. Only the owner of an
     * unreleased record can act, and an unknown operation does nothing.
     */
    public void action(
        ServerPlayer p,
        String operation,
        UUID id,
        String value
    ) {
        checkThread();

        // A breeding lock still allows renaming, but a trading lock blocks every operation.
        if (Breeding.locked(id)
                && !operation.equals("rename")) {
            message(
                    p,
                    "This companion is reserved for a litter. Collect the offspring before moving or trading it."
            );
            return;
        }

        if (Trading.locked(id)) {
            message(p, "This companion has an interrupted trade awaiting administrator review.");
            return;
        }

        Entry e = records.get(id);

        if (e == null
                || e.status.equals("released")
                || !e.owner.equals(p.m_20148_())) return;

        switch (operation) {
            case "store" ->
                    store(e, false);

            case "return_home" -> {
                if (e.home == null) {
                    message(p, "Assign this companion to a home first.");
                    return;
                }
                store(e, false);
                message(p, "Your companion is resting at its assigned home.");

            }

            case "summon" ->
                    summon(p, e);

            case "release" -> {
                // Release only goes ahead when value is the literal confirm.
                if (!value.equals("confirm")) return;

                CompanionEntity pet = loaded.get(e.id);
                // Uses the live entity's state when it is loaded and the saved data otherwise.
                // Release is refused while the Inventory or Gear item list, read as a list of
                // compound tags (type 10), is not empty.
                CompoundTag state = pet != null ? snapshot(pet) : e.entity;

                if (!state.m_128469_("Inventory")
                        .m_128437_("Items", 10)
                        .isEmpty()
                    || !state.m_128469_("Gear")
                        .m_128437_("Items", 10)
                        .isEmpty()) {
                    message(
                            p,
                            "Empty companion inventory before releasing."
                    );
                    return;
                }

                Entry next = e.copy();

                // A released record stays in records with its home cleared and generation raised;
                // owned hides it from then on.
                next.status = "released";
                next.home = null;
                next.generation++;

                commit(next);

                loaded.remove(e.id);

                if (pet != null) pet.m_146870_();

                message(p, "Companion released. This cannot be undone.");
            }

            case "transfer" -> {
                // The recipient is looked up by name among online players.
                ServerPlayer recipient = server.m_6846_().m_11255_(value);
                if (recipient == null || recipient == p) {
                    message(p, "The recipient must be another online player.");
                    return;
                }
                if (!Breeding.space(server, recipient.m_20148_(), 1)) {
                    message(p, "Recipient's collection is full.");
                    return;
                }
                CompanionEntity pet = loaded.get(e.id);
                Entry next = e.copy();
                if (pet != null) next.entity = snapshot(pet);
                next.status = "stored";
                next.home = null;
                next.owner = recipient.m_20148_();
                next.generation++;
                // The saved entity data gets the new owner too, so a later summon loads data that
                // agrees with the record.
                next.entity.m_128362_("Owner", next.owner);
                commit(next);
                loaded.remove(e.id);
                if (pet != null) pet.m_146870_();
                message(p, "Transferred " + next.name + " to " + recipient.m_36316_().getName());
                message(recipient, p.m_36316_().getName() + " transferred " + next.name + " to your collection.");
            }

            case "rename" -> {
                // Control characters and the section sign are removed. The cleaned name must be
                // non-blank and at most 32 characters.
                String n = value.strip().replaceAll("[\\p{Cntrl}§]", "");
                if (n.isBlank() || n.length() > 32) return;
                Entry next = e.copy();
                next.name = n;
                // The saved data's CustomName is updated as serialized text, so a later summon
                // shows the new name.
                next.entity.m_128359_("CustomName", Component.Serializer.m_130703_(Component.m_237113_(n)));
                commit(next);

                CompanionEntity pet = loaded.get(id);
                if (pet != null) pet.m_6593_(Component.m_237113_(n));
            }

            case "command" -> {
                if (!Set.of("follow","stay","sit","lie").contains(value)) return;
                CompanionEntity pet = loaded.get(id);
                // Only a loaded pet of the current generation is commanded, and its new state is
                // saved right after.
                if (pet != null && accepts(pet)) {
                    pet.command(value);
                    checkpoint(pet);
                }
            }
        }
    }

    /**
     * Builds one JSON object per unreleased owned record. Stats come from the live entity when it
     * is loaded and from saved data otherwise.
     */
    public JsonArray summary(ServerPlayer p) {
        JsonArray out = new JsonArray();

        for (Entry e : owned(p)) {
            JsonObject o = new JsonObject();

            o.addProperty("id", e.id.toString());
            o.addProperty("name", e.name);
            o.addProperty("breed", Breed.valueOf(e.breed).title);
            o.addProperty("status", e.status);
            o.addProperty("loaded", loaded.containsKey(e.id));
            // The level shows at least 1, so a missing tag reads as 1.
            o.addProperty("level", Math.max(1, e.entity.m_128451_("CompanionLevel")));
            CompanionEntity liveAnimal = loaded.get(e.id);
            o.addProperty("hunger", liveAnimal != null ? liveAnimal.hunger : e.entity.m_128451_("Hunger"));
            o.addProperty("stamina", liveAnimal != null ? liveAnimal.stamina : e.entity.m_128451_("Stamina"));
            o.addProperty("happiness", liveAnimal != null ? liveAnimal.happiness : e.entity.m_128451_("Happiness"));
            o.addProperty("cleanliness", liveAnimal != null ? liveAnimal.cleanliness : e.entity.m_128451_("Cleanliness"));
            o.addProperty("agePhase", liveAnimal != null ? LifeCycle.phase(liveAnimal) : LifeCycle.storedPhase(e.entity));
            // 1200 ticks make a minute, so 36000 life ticks give 30.
            o.addProperty("ageMinutes", (liveAnimal != null ? liveAnimal.lifeTicks : e.entity.m_128454_("LifeTicks")) / 1200);
            o.addProperty("health", liveAnimal != null ? liveAnimal.m_21223_() : e.entity.m_128457_("Health"));
            // Remaining recovery is rounded up to seconds and never goes below 0.
            o.addProperty(
                    "recovery",
                    Math.max(
                            0,
                            (e.recoverUntil
                                    - System.currentTimeMillis()
                                    + 999)
                                    / 1000
                    )
            );

            out.add(o);
        }

        return out;
    }

    public static void message(ServerPlayer p, String s) {
        p.m_5661_(Component.m_237113_(s), false);
    }
}
