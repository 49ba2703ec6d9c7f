/*
 * Keeps a journal of companion breeding jobs: one NBT file per job, with in-memory indexes rebuilt
 * from those files by start and updated by each save. begin checks eligibility through reason,
 * writes a PAYMENT record, takes one treat, and makes the record ACTIVE only after the payment
 * marker can be read back from the saved player file. login settles any job left in PAYMENT.
 * collect and deliver turn a finished ACTIVE job into committed ledger entries and a COMPLETE
 * record, while care and careHome can shorten a pregnancy once. show sends the whole breeding
 * screen state, including the reason a selected pair cannot breed.
 */
package nl.caltevel.companions;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.LevelResource;

public final class Breeding {
    /**
     * Every job record by its Id, in insertion order; entries are replaced only through save,
     * after the file write succeeds.
     */
    private static final Map<UUID, CompoundTag> JOBS = new LinkedHashMap<>();
    /**
     * Maps each companion id held by a pending job (father, mother and every planned child) to
     * that job's id; index fills it and clears it.
     */
    private static final Map<UUID, UUID> LOCKS = new HashMap<>();
    /**
     * Parent id to the epoch-millisecond time its rest period ends, merged with max so a later
     * litter can only extend it.
     */
    private static final Map<UUID, Long> COOLDOWNS = new HashMap<>();
    /**
     * Job ids of every state per owner; jobs() and show read from it.
     */
    private static final Map<UUID, LinkedHashSet<UUID>> BY_OWNER = new HashMap<>();
    /**
     * Only the PAYMENT and ACTIVE job ids per owner; its size is what reason compares against the
     * pending limit.
     */
    private static final Map<UUID, LinkedHashSet<UUID>> ACTIVE_BY_OWNER = new HashMap<>();
    /**
     * Journal folder under the world data, set by start and reset to null by clear, so save needs
     * start to have run first.
     */
    private static Path directory;

    /**
     * Loads every .nbt file in the journal folder, after clearing old state so a restart does not
     * keep stale jobs. A file whose name is not its own Id plus ".nbt", or whose State is outside
     * the four known states, aborts the whole load, as does any read error. Indexes built before
     * the failure stay in memory, and no file is changed.
     */
    public static void start(MinecraftServer server) {
        clear();
        directory = server.m_129843_(LevelResource.f_78182_).resolve("data/caltevel-companion-breeding");
        try {
            Files.createDirectories(directory);
            try (Stream<Path> files = Files.list(directory)) {
                for (Path path : files.filter(p -> p.toString().endsWith(".nbt")).toList()) {
                    CompoundTag t = NbtIo.m_128937_(path.toFile());
                    if (!path.getFileName().toString().equals(t.m_128342_("Id") + ".nbt")
                            || !Set.of("PAYMENT", "ACTIVE", "COMPLETE", "CANCELLED").contains(t.m_128461_("State")))
                        throw new IllegalStateException("Invalid breeding record " + path);
                    JOBS.put(t.m_128342_("Id"), t);
                    index(t);
                }
            }
        } catch (Exception ex) {
            throw new IllegalStateException("Breeding journal could not be read; originals retained", ex);
        }
    }

    public static void clear() {
        JOBS.clear();
        LOCKS.clear();
        COOLDOWNS.clear();
        BY_OWNER.clear();
        ACTIVE_BY_OWNER.clear();
        directory = null;
    }

    /**
     * PAYMENT and ACTIVE count as pending: they hold locks and reserved slots, and they count
     * toward the pending limit.
     */
    private static boolean pending(CompoundTag t) {
        return Set.of("PAYMENT", "ACTIVE").contains(t.m_128461_("State"));
    }

    /**
     * Brings every index in line with one record's current state, so it is safe to call again
     * after each state change. A pending record locks both parents and every child id to the job.
     * Any other state removes every lock pointing at the job, and COMPLETE also sets each parent's
     * cooldown.
     */
    private static void index(CompoundTag t) {
        UUID id = t.m_128342_("Id");
        // A job stays in BY_OWNER in every state; only ACTIVE_BY_OWNER gains or loses it as the
        // state changes.
        BY_OWNER.computeIfAbsent(t.m_128342_("Owner"), k -> new LinkedHashSet<>()).add(id);
        LinkedHashSet<UUID> active = ACTIVE_BY_OWNER.computeIfAbsent(t.m_128342_("Owner"), k -> new LinkedHashSet<>());
        if (pending(t))
            active.add(id);
        else
            active.remove(id);
        if (pending(t)) {
            LOCKS.put(t.m_128342_("Father"), id);
            LOCKS.put(t.m_128342_("Mother"), id);
            for (Tag v : t.m_128437_("Children", 10))
                LOCKS.put(((CompoundTag) v).m_128342_("id"), id);
        } else {
            // Removing by value drops every lock the job held, including child ids, without
            // needing the children list.
            LOCKS.entrySet().removeIf(e -> e.getValue().equals(id));
            if (t.m_128461_("State").equals("COMPLETE"))
                for (String key : List.of("Father", "Mother"))
                    COOLDOWNS.merge(t.m_128342_(key), t.m_128454_("CooldownUntil"), Math::max);
        }
    }

    /**
     * Writes the record to disk first and only then updates JOBS and the indexes. A failed write
     * therefore leaves memory as it was and throws, so callers never go on with an unsaved state.
     */
    static void save(CompoundTag t) {
        try {
            AtomicRecords.replace(directory, t.m_128342_("Id"), out -> NbtIo.m_128947_(t, out));
            JOBS.put(t.m_128342_("Id"), t.m_6426_());
            index(t);
        } catch (Exception ex) {
            throw new IllegalStateException("Breeding save failed; do not delete journal " + t.m_128342_("Id"), ex);
        }
    }

    public static boolean locked(UUID id) {
        return LOCKS.containsKey(id);
    }

    /**
     * Counts planned children of the owner's pending jobs that are not yet in the ledger, so
     * pending litters take collection slots in advance. For example, an ACTIVE job with three
     * children, one already committed, adds 2.
     */
    public static int reserved(MinecraftServer s, UUID owner) {
        int n = 0;
        Ledger ledger = Ledger.get(s);
        for (UUID id : ACTIVE_BY_OWNER.getOrDefault(owner, new LinkedHashSet<>())) {
            CompoundTag t = JOBS.get(id);
            if (pending(t))
                for (Tag v : t.m_128437_("Children", 10))
                    if (!ledger.records.containsKey(((CompoundTag) v).m_128342_("id")))
                        n++;
        }
        return n;
    }

    /**
     * True when owned companions plus reserved children plus extra stay within the configured
     * maximum. For example, 5 owned, 2 reserved and a litter of 3 against a limit of 10 gives 10
     * and passes; a limit of 9 fails.
     */
    public static boolean space(MinecraftServer s, UUID owner, int extra) {
        return Ledger.get(s).owned(owner).size() + reserved(s, owner) + extra <= Configs.MAX_OWNED.get();
    }

    public static boolean compatible(Breed a, Breed b) {
        return BreedingConfig.CROSS_SPECIES.get() || BreedingConfig.species(a).equals(BreedingConfig.species(b));
    }

    /**
     * Matching breeds pass straight through.
     */
    static Breed offspringBreed(Ledger.Entry a, Ledger.Entry b) {
        if (a.breed.equals(b.breed))
            return Breed.valueOf(a.breed);
        // Two different cat breeds yield a tabby; any other cross is a mixed breed.
        if (Breed.valueOf(a.breed).cat() && Breed.valueOf(b.breed).cat())
            return Breed.TABBY;
        return Breed.MIXED_BREED;
    }

    /**
     * Returns the first failing rule for one parent as a player message, or "" when the parent may
     * breed. The checks run from cheapest (ledger ownership and stored status) to those needing
     * the live companion entity.
     */
    private static String parentReason(ServerPlayer p, Ledger.Entry e) {
        if (e == null || !e.owner.equals(p.m_20148_()) || !e.status.equals("stored"))
            return "Choose two of your stored companions.";
        if (locked(e.id) || Trading.locked(e.id))
            return "A parent is breeding or has a trade under review.";
        if (COOLDOWNS.getOrDefault(e.id, 0L) > System.currentTimeMillis())
            return "A parent is resting after its previous litter.";
        if (e.recoverUntil > System.currentTimeMillis())
            return "A parent is recovering.";
        CompanionEntity pet = Progression.ownedForProgression(p, e.id.toString());
        if (pet == null)
            return "Parent unavailable.";
        if (pet.companionLevel < BreedingConfig.LEVEL.get())
            return "Both parents need level " + BreedingConfig.LEVEL.get() + ".";
        // The adult window runs from adultTicks up to the larger of the senior threshold and
        // adultTicks + 1200, so it is never empty. For example, adult 6000 and senior 5000 still
        // allow 6000 to 7199.
        if (pet.lifeTicks < Genetics.adultTicks(pet)
                || pet.lifeTicks >= Math.max(LifeCycle.seniorTicks(), Genetics.adultTicks(pet) + 1200L))
            return "Both parents must be adults, not young or senior.";
        if (pet.m_21223_() < pet.m_21233_() * BreedingConfig.HEALTH.get()
                || pet.happiness < BreedingConfig.HAPPINESS.get() || pet.hunger < BreedingConfig.HUNGER.get())
            return "Parents need sufficient health, happiness and food.";
        return "";
    }

    /**
     * Checks the pair in a fixed order and returns the first message, or "" when breeding may
     * start. Both begin and show use it, so the screen's reason always matches what begin would
     * refuse.
     */
    static String reason(ServerPlayer p, Ledger.Entry a, Ledger.Entry b, Homes.Home home) {
        if (!BreedingConfig.ENABLED.get())
            return "Breeding is disabled.";
        String r = parentReason(p, a);
        if (!r.isEmpty())
            return r;
        r = parentReason(p, b);
        if (!r.isEmpty())
            return r;
        if (a.id.equals(b.id))
            return "Choose two different parents.";
        // Equal Female flags mean the same sex; begin relies on this check to pick the father and
        // mother.
        if (Genetics.of(a).m_128471_("Female") == Genetics.of(b).m_128471_("Female"))
            return "Choose one male and one female.";
        if (!compatible(Breed.valueOf(a.breed), Breed.valueOf(b.breed)))
            return "Cross-species breeding is disabled in the server configuration.";
        if (Genetics.related(a, b))
            return "Related bloodlines: shared ancestor within three generations.";
        // The open home must be the home that both ledger entries are assigned to, not only a
        // nearby one.
        if (home == null || !home.id.equals(a.home) || !home.id.equals(b.home))
            return "Open an owned home nearby and assign both parents to it.";
        if (Homes.capacity(((Homes.House) home.m_58900_().m_60734_()).tier) < 2)
            return "This home needs capacity for both parents.";
        if (ACTIVE_BY_OWNER.getOrDefault(p.m_20148_(), new LinkedHashSet<>()).size() >= BreedingConfig.MAX_PENDING
                .get())
            return "Maximum simultaneous pregnancies reached.";
        // Reserves room for the largest possible litter, since the real count is rolled only in
        // begin.
        if (!space(p.f_8924_, p.m_20148_(), BreedingConfig.LITTER.get()))
            return "Leave " + BreedingConfig.LITTER.get() + " free collection slots for a litter.";
        // A treat is required unless m_7500_ is true for the player, the same condition under
        // which begin skips taking one.
        if (p.m_150109_().m_18947_(BreedingSupplies.ITEMS.get("breeding_treat").get()) < 1 && !p.m_7500_())
            return "Bring one Breeding Treat.";
        return "";
    }

    /**
     * Rechecks eligibility, then rolls the timing, rare chance and litter, and builds each child
     * as a full ledger entry before anything is saved. The job is saved as PAYMENT before the
     * treat is taken, and made ACTIVE only after the payment marker is confirmed on disk. Any
     * failure in that last step throws and leaves the PAYMENT record for login.
     */
    public static void begin(ServerPlayer p, UUID first, UUID second) {
        Ledger ledger = Ledger.get(p.f_8924_);
        Ledger.Entry a = ledger.records.get(first), b = ledger.records.get(second);
        Homes.Home home = Homes.current(p);
        String why = reason(p, a, b, home);
        // On refusal the screen is sent again with the same selection, so the player sees the
        // reason beside their choice.
        if (!why.isEmpty()) {
            Ledger.message(p, why);
            show(p, first.toString(), second.toString());
            return;
        }
        // reason has already made sure the sexes differ, so whichever entry is not female is the
        // father.
        Ledger.Entry father = Genetics.of(a).m_128471_("Female") ? b : a;
        Ledger.Entry mother = father == a ? b : a;
        Random random = new Random();
        UUID id = UUID.randomUUID();
        long now = System.currentTimeMillis();
        int tier = ((Homes.House) home.m_58900_().m_60734_()).tier;
        String species = BreedingConfig.species(Breed.valueOf(mother.breed));
        int min = BreedingConfig.MIN.get(species).get(),
                max = Math.max(min, BreedingConfig.MAX.get(species).get());
        int minutes = min + random.nextInt(max - min + 1);
        // Base chance plus 2 for a home of tier 3 or more and 1 for comfort, capped at 100. For
        // example, 5 + 2 + 1 = 8.
        int rare = Math.min(100, BreedingConfig.RARE.get() + (tier >= 3 ? 2 : 0) + (home.comfort ? 1 : 0));
        // Litter size is 1 up to LITTER inclusive.
        int count = 1 + random.nextInt(BreedingConfig.LITTER.get());
        CompoundTag t = new CompoundTag();
        t.m_128362_("Id", id);
        t.m_128362_("Owner", p.m_20148_());
        t.m_128362_("Father", father.id);
        t.m_128362_("Mother", mother.id);
        t.m_128359_("FatherName", father.name);
        t.m_128359_("MotherName", mother.name);
        t.m_128362_("Home", home.id);
        t.m_128356_("Created", now);
        t.m_128356_("Prepared", now + BreedingConfig.PREP.get() * 60000L);
        // Ready counts from the end of preparation. For example, PREP 5 and 20 minutes puts Ready
        // 25 minutes after Created.
        t.m_128356_("Ready", t.m_128454_("Prepared") + minutes * 60000L);
        t.m_128359_("State", "PAYMENT");
        t.m_128405_("RareChance", rare);
        ListTag children = new ListTag();
        for (int i = 0; i < count; i++) {
            Breed breed = offspringBreed(father, mother);
            // A live entity is built only to set up each child's state, which is then written into
            // the entry's entity data; it is not added to the world here.
            CompanionEntity pet = Companions.TYPES.get(breed).get().m_20615_(p.m_284548_());
            if (pet == null)
                throw new IllegalStateException("Offspring type unavailable");
            Ledger.Entry e = new Ledger.Entry();
            e.id = UUID.randomUUID();
            e.owner = p.m_20148_();
            e.breed = breed.name();
            e.name = (father.breed.equals(mother.breed) ? breed.title : "Crossbred") + " "
                    + (breed.cat() ? "Kitten" : "Young");
            e.generation = 1;
            pet.m_20084_(e.id);
            pet.m_21816_(e.owner);
            pet.m_7105_(true);
            pet.generation = 1;
            pet.genetics = Genetics.child(father, mother, random, rare);
            pet.happiness = home.warmth ? 90 : 80;
            pet.lifeInitialized = true;
            pet.lifeTicks = 0;
            pet.lifeAnchor = p.m_9236_().m_46467_();
            pet.m_6593_(Component.m_237113_(e.name));
            pet.m_21530_();
            pet.command("stay");
            pet.applyStats();
            pet.m_21153_(pet.m_21233_());
            // Writes the pet's state into e.entity before e.tag(), so the stored child record
            // carries that state.
            pet.m_20240_(e.entity);
            children.add(e.tag());
        }
        t.m_128365_("Children", children);
        // Saving as PAYMENT locks the parents and reserves the litter's slots before the treat is
        // taken.
        save(t);
        if (!p.m_7500_())
            for (int slot = 0; slot < p.m_150109_().m_6643_(); slot++) {
                ItemStack stack = p.m_150109_().m_8020_(slot);
                if (stack.m_150930_(BreedingSupplies.ITEMS.get("breeding_treat").get())) {
                    stack.m_41774_(1);
                    break;
                }
            }
        // Mark the payment in the player's persistent data so login can reconcile the job.
        CompoundTag payments = p.getPersistentData().m_128469_("GZBreedingPayments").m_6426_();
        payments.m_128379_(id.toString(), true);
        p.getPersistentData().m_128365_("GZBreedingPayments", payments);
        try {
            TradeEconomy.persistPlayer(p);
            // Confirm the marker reached the saved player file before activating; on
            // failure the PAYMENT record stays for login to reconcile.
            CompoundTag disk = NbtIo.m_128937_(
                    p.f_8924_.m_129843_(LevelResource.f_78176_).resolve(p.m_20148_() + ".dat").toFile());
            if (!disk.m_128469_("ForgeData").m_128469_("GZBreedingPayments").m_128471_(id.toString()))
                throw new IllegalStateException("Breeding payment marker was not saved");
            // The second save turns PAYMENT into ACTIVE; index keeps the locks, since both states
            // are pending.
            t.m_128359_("State", "ACTIVE");
            save(t);
        } catch (Exception ex) {
            throw new IllegalStateException(
                    "Breeding payment interrupted. Reconnect to recover its durable state; no repeat payment.", ex);
        }
        Ledger.message(p, "Breeding started. Preparation: " + BreedingConfig.PREP.get()
                + " min; pregnancy: " + minutes + " min. Parents rest safely at home.");
        show(p, "", "");
    }

    /**
     * Settles each PAYMENT job using the player's in-memory payment markers: a marker makes it
     * ACTIVE, and no marker makes it CANCELLED, which frees its locks and reserved slots. It then
     * counts ACTIVE jobs whose Ready time has passed and tells the player.
     */
    public static void login(ServerPlayer p) {
        for (CompoundTag old : jobs(p.m_20148_()))
            if (old.m_128461_("State").equals("PAYMENT")) {
                CompoundTag t = old.m_6426_();
                t.m_128359_("State", p.getPersistentData().m_128469_("GZBreedingPayments").m_128471_(t.m_128342_("Id").toString()) ? "ACTIVE" : "CANCELLED");
                save(t);
            }
        long ready = jobs(p.m_20148_()).stream().filter(t -> t.m_128461_("State").equals("ACTIVE")
                && t.m_128454_("Ready") <= System.currentTimeMillis()).count();
        if (ready > 0)
            Ledger.message(p, ready + " litter(s) ready. Open your companion home → Breeding → Pregnancy.");
    }

    /**
     * Quietly ignores unknown ids, other owners' jobs and jobs that are not ACTIVE, so a stale or
     * repeated request does nothing. Delivery also needs the Ready time to have passed and an
     * owned home to be open.
     */
    public static void collect(ServerPlayer p, UUID id) {
        CompoundTag old = JOBS.get(id);
        if (old == null || !old.m_128342_("Owner").equals(p.m_20148_()) || !old.m_128461_("State").equals("ACTIVE"))
            return;
        if (old.m_128454_("Ready") > System.currentTimeMillis()) {
            Ledger.message(p, "The pregnancy is not finished yet.");
            return;
        }
        if (Homes.current(p) == null) {
            Ledger.message(p, "Open an owned companion home within 8 blocks to welcome this litter.");
            return;
        }
        deliver(p, old);
        show(p, "", "");
    }

    /**
     * Extra is 0 because the litter's uncommitted children are already counted by reserved.
     * Children already in the ledger are skipped, so a repeat after a partial failure does not add
     * duplicates. The saved COMPLETE record keeps only each child's id and name, and its save
     * frees the locks and sets the parents' cooldowns through index.
     */
    static void deliver(ServerPlayer p, CompoundTag old) {
        Ledger ledger = Ledger.get(p.f_8924_);
        if (!space(p.f_8924_, p.m_20148_(), 0)) {
            Ledger.message(p, "Collection limit changed: make room first. Your litter remains safe.");
            return;
        }
        for (Tag child : old.m_128437_("Children", 10)) {
            Ledger.Entry e = Ledger.Entry.from((CompoundTag) child);
            if (!ledger.records.containsKey(e.id))
                ledger.commit(e);
        }
        CompoundTag t = old.m_6426_();
        t.m_128359_("State", "COMPLETE");
        ListTag births = new ListTag();
        for (Tag value : t.m_128437_("Children", 10)) {
            CompoundTag record = (CompoundTag) value;
            CompoundTag birth = new CompoundTag();
            birth.m_128362_("id", record.m_128342_("id"));
            birth.m_128359_("name", record.m_128461_("name"));
            births.add(birth);
        }
        t.m_128365_("Children", births);
        t.m_128356_("Born", System.currentTimeMillis());
        t.m_128356_("CooldownUntil",
                System.currentTimeMillis() + BreedingConfig.COOLDOWN.get() * 60000L);
        save(t);
        Ledger.message(p, "Welcome " + t.m_128437_("Children", 10).size()
                + " newborn companions! They are safely stored in your collection. Parents now rest before another litter.");
    }

    /**
     * Returns false when the companion is in no pending job, or when the job is another player's,
     * already nursed or not ACTIVE. Otherwise it marks the job nursed and moves Ready earlier.
     */
    public static boolean care(ServerPlayer p, CompanionEntity pet) {
        UUID id = LOCKS.get(pet.m_20148_());
        if (id == null)
            return false;
        CompoundTag old = JOBS.get(id);
        if (old == null || !old.m_128342_("Owner").equals(p.m_20148_()) || old.m_128471_("Nursed")
                || !old.m_128461_("State").equals("ACTIVE"))
            return false;
        CompoundTag t = old.m_6426_();
        t.m_128379_("Nursed", true);
        long now = System.currentTimeMillis();
        // Two minutes off Ready, but never before now or before the end of preparation. For
        // example, Prepared 10:00, Ready 10:30 and now 10:05 gives 10:28; Ready 10:01 at 10:00:30
        // gives 10:00:30.
        t.m_128356_("Ready", Math.max(Math.max(now, t.m_128454_("Prepared")), t.m_128454_("Ready") - 120000L));
        save(t);
        return true;
    }

    /**
     * Nurses only the first ACTIVE, not yet nursed job at the open home, in the owner's insertion
     * order, then stops. It uses the same two-minute rule as care and also calls
     * BreedingSupplies.consume.
     */
    public static void careHome(ServerPlayer p) {
        Homes.Home home = Homes.current(p);
        if (home == null) {
            Ledger.message(p, "Interact with your owned home first.");
            return;
        }
        for (CompoundTag t : jobs(p.m_20148_()))
            if (t.m_128342_("Home").equals(home.id) && t.m_128461_("State").equals("ACTIVE") && !t.m_128471_("Nursed")) {
                CompoundTag next = t.m_6426_();
                next.m_128379_("Nursed", true);
                next.m_128356_("Ready", Math.max(
                        Math.max(System.currentTimeMillis(), next.m_128454_("Prepared")),
                        next.m_128454_("Ready") - 120000L));
                save(next);
                BreedingSupplies.consume(p);
                Ledger.message(p, "Nursing care: pregnancy shortened by up to two minutes (once per litter).");
                return;
            }
        Ledger.message(p, "No pregnancy needing nursing care at this home.");
    }

    /**
     * Builds one JSON state and sends it through Network. It holds every owned companion,
     * eligibility and previews for the selected pair, and up to 64 + MAX_PENDING jobs. first and
     * second are companion id strings, or blank for no selection.
     */
    public static void show(ServerPlayer p, String first, String second) {
        JsonObject state = new JsonObject();
        state.addProperty("screen", "breeding");
        Homes.Home activeHome = Homes.current(p);
        state.addProperty("dedicatedHouse", activeHome != null && Homes.breedingHouse(activeHome));
        state.addProperty("first", first);
        state.addProperty("second", second);
        state.addProperty("now", System.currentTimeMillis());
        Ledger ledger = Ledger.get(p.f_8924_);
        JsonArray rows = new JsonArray();
        for (Ledger.Entry e : ledger.owned(p)) {
            JsonObject row = new JsonObject();
            CompoundTag g = Genetics.of(e);
            row.addProperty("resident", activeHome != null && activeHome.id.equals(e.home));
            row.addProperty("id", e.id.toString());
            row.addProperty("name", e.name);
            row.addProperty("breed", e.breed);
            row.addProperty("sex", Genetics.sex(g));
            // Levels below 1 are shown as 1.
            row.addProperty("level", Math.max(1, e.entity.m_128451_("CompanionLevel")));
            row.addProperty("status", e.status);
            row.addProperty("traits", Genetics.details(g));
            row.addProperty("parents", g.m_128403_("Mother")
                    ? g.m_128461_("MotherName") + " + " + g.m_128461_("FatherName")
                    : "Founder — no recorded parents");
            row.addProperty("bloodline", g.m_128461_("BloodlineName").isEmpty() ? Breed.valueOf(e.breed).title
                    : g.m_128461_("BloodlineName"));
            // Expose DNA only for the player's currently selected breeding parents.
            row.addProperty("dna",
                    (e.id.toString().equals(first) || e.id.toString().equals(second))
                            && Genetics.of(e).m_128425_("DNA", 10)
                                    ? Phenotypes.of(e).toString()
                                    : "");
            row.addProperty("generation", g.m_128451_("Generation"));
            row.addProperty("health", e.entity.m_128457_("Health"));
            row.addProperty("hunger", e.entity.m_128451_("Hunger"));
            row.addProperty("happiness", e.entity.m_128451_("Happiness"));
            row.addProperty("age", e.entity.m_128454_("LifeTicks") / 1200);
            row.addProperty("agePhase", LifeCycle.storedPhase(e.entity));
            row.addProperty("bred", g.m_128471_("Bred"));
            // Bred companions grow up by the configured adult minutes, kept at least one above the
            // adolescent minutes and times 1200 to give ticks; others use LifeCycle.adultTicks.
            long adult = g.m_128471_("Bred")
                    ? Math.max(BreedingConfig.ADOLESCENT.get() + 1, BreedingConfig.ADULT.get()) * 1200L
                    : LifeCycle.adultTicks();
            // Size grows from 0.52 to 1.0 as life ticks approach the adult mark, so halfway gives
            // 0.76. Companions with LifeInitialized false are drawn at full size.
            row.addProperty("scale", e.entity.m_128471_("LifeInitialized")
                    ? 0.52
                            + 0.48 * Math.min(1.0,
                                    (double) e.entity.m_128454_("LifeTicks") / adult)
                    : 1.0);
            rows.add(row);
        }
        state.add("pets", rows);
        Ledger.Entry a = null, b = null;
        // A blank or malformed id leaves both parents null; if the first fails to parse, the
        // second is not looked up.
        try {
            a = ledger.records.get(UUID.fromString(first));
            b = ledger.records.get(UUID.fromString(second));
        } catch (IllegalArgumentException ignored) {
        }
        // Another player's companion is treated as not selected, so neither reason nor the
        // previews use it.
        if (a != null && !a.owner.equals(p.m_20148_()))
            a = null;
        if (b != null && !b.owner.equals(p.m_20148_()))
            b = null;
        Homes.Home home = Homes.current(p);
        String why = reason(p, a, b, home);
        state.addProperty("reason", why);
        state.addProperty("canBreed", why.isEmpty());
        state.addProperty("home", home == null ? "Open an owned home within 8 blocks"
                : home.m_58900_().m_60734_().m_49954_().getString());
        // Preview score for the selected pair; it does not relax any eligibility rule.
        state.addProperty("compatibility", a == null || b == null ? 0
                : compatible(Breed.valueOf(a.breed), Breed.valueOf(b.breed))
                        && !Genetics.related(a, b)
                        && Genetics.of(a).m_128471_("Female") != Genetics.of(b).m_128471_("Female")
                                ? 95
                                : 0);
        state.addProperty("outcomes", a == null || b == null ? "Choose parents to preview offspring"
                : compatible(Breed.valueOf(a.breed), Breed.valueOf(b.breed))
                        ? Phenotypes.bloodline(a, b) : "Incompatible species");
        // Coat colour odds for the selected pair, before mutation.
        state.addProperty("coatOutcomes", a == null || b == null ? "" : coatOutcomes(a, b));
        state.addProperty("rare", Math.min(100, BreedingConfig.RARE.get()
                + (home != null && ((Homes.House) home.m_58900_().m_60734_()).tier >= 3 ? 2 : 0)
                + (home != null && home.comfort ? 1 : 0)));
        // Uses a when a is female and otherwise b, whatever b's sex; with neither selected, the
        // dog timing is shown.
        Ledger.Entry previewMother = a != null && Genetics.of(a).m_128471_("Female") ? a : b;
        String species = previewMother == null ? "dog"
                : BreedingConfig.species(Breed.valueOf(previewMother.breed));
        state.addProperty("duration", BreedingConfig.PREP.get() + " min preparation + "
                + BreedingConfig.MIN.get(species).get() + "–"
                + Math.max(BreedingConfig.MIN.get(species).get(),
                        BreedingConfig.MAX.get(species).get()) + " min pregnancy");
        JsonArray jobs = new JsonArray();
        // Pending jobs come first and then newest by Created, so capping the list never hides an
        // in-progress job behind older finished ones.
        jobs(p.m_20148_()).stream().sorted(Comparator.comparing((CompoundTag t) -> !pending(t))
                .thenComparing(Comparator.comparingLong((CompoundTag t) -> t.m_128454_("Created")).reversed())).limit(64 + BreedingConfig.MAX_PENDING.get()).forEach(t -> {
            JsonObject r = new JsonObject();
            r.addProperty("id", t.m_128342_("Id").toString());
            r.addProperty("parents", t.m_128461_("FatherName") + " + " + t.m_128461_("MotherName"));
            r.addProperty("state", t.m_128461_("State"));
            r.addProperty("created", t.m_128454_("Created"));
            r.addProperty("prepared", t.m_128454_("Prepared"));
            r.addProperty("ready", t.m_128454_("Ready"));
            r.addProperty("count", t.m_128437_("Children", 10).size());
            r.addProperty("nursed", t.m_128471_("Nursed"));
            jobs.add(r);
        });
        state.add("jobs", jobs);
        state.addProperty("rules", "Adults Lv" + BreedingConfig.LEVEL.get() + "+; health "
                + Math.round(BreedingConfig.HEALTH.get() * 100) + "%+, food "
                + BreedingConfig.HUNGER.get() + "+, happiness " + BreedingConfig.HAPPINESS.get() + "+.");
        state.addProperty("limits", "Litter 1–" + BreedingConfig.LITTER.get() + "; cooldown "
                + BreedingConfig.COOLDOWN.get() + " min; genetic cap +"
                + Math.round(BreedingConfig.GENE_CAP.get() * 100) + "%.");
        state.addProperty("growth", "Newborn " + BreedingConfig.NEWBORN.get() + " min; adolescent "
                + BreedingConfig.ADOLESCENT.get() + " min; adult " + BreedingConfig.ADULT.get()
                + " active min.");
        Network.send(p, state);
    }
    /**
     * Each parent gives the first two values of its Coat list, and each value counts 25%. The
     * values are folded into the eight named colours with floorMod, which also maps negative
     * values. For example, parents with 1,1 and 1,3 give "Black 75% / White 25%". The TreeMap
     * keeps colours in index order.
     */
    private static String coatOutcomes(Ledger.Entry a, Ledger.Entry b) {
        TreeMap<Integer, Integer> counts = new TreeMap<>();
        for (Ledger.Entry e : List.of(a, b))
            for (int i = 0; i < 2; i++) {
                int color = (int) Phenotypes.of(e).m_128437_("Coat", 5).m_128775_(i);
                counts.merge(Math.floorMod(color, 8), 1, Integer::sum);
            }
        return counts.entrySet().stream().map(entry
                -> List.of("Golden", "Black", "Chocolate", "White", "Silver", "Red", "Cream", "Blue-grey").get(entry.getKey())
                + " " + entry.getValue() * 25 + "%")
                .reduce((x, y) -> x + " / " + y).orElse("")
                + " (before mutation)";
    }

    /**
     * Lists the owner's jobs of every state in insertion order, each passed through m_6426_.
     * Callers such as login and careHome change those tags and pass them to save.
     */
    static List<CompoundTag> jobs(UUID owner) {
        return BY_OWNER.getOrDefault(owner, new LinkedHashSet<>()).stream().map(JOBS::get).map(CompoundTag::m_6426_).toList();
    }

}
