/*
 * Runs an in-world breeding check on a live server with an owner and a buyer player. It places a
 * breeding-room block at a fixed spot, commits two founder parents to the ledger, and then walks
 * through eligibility, inheritance, starting a pregnancy, restart recovery, birth collection,
 * newborn rules and trading. The steps must run in this order, because each builds on state left
 * by the earlier ones. For example, the job opened by begin is the one later made due and
 * collected. The first failed check throws, and the block that was at the spot is put back either
 * way.
 */
package nl.caltevel.companions;

import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Breeding-specific persistence probe. */
public final class BreedingSelfTests {
    /**
     * A failure throws IllegalStateException with a "Breeding integration: " prefix, which ends
     * the run at that point.
     */
    private static void check(boolean ok, String why) { if (!ok) throw new IllegalStateException("Breeding integration: " + why); }
    /**
     * Builds a level-25 adult of the given breed and sex with founder genetics and full health. It
     * copies the entity's saved data into a new ledger entry tied to home and commits that entry.
     * Only the entry is returned; this method does not add the entity to a world.
     */
    private static Ledger.Entry parent(ServerPlayer p, Homes.Home home, Breed breed, boolean female) {
        CompanionEntity pet = Companions.TYPES.get(breed).get().m_20615_(p.m_284548_()); pet.m_21816_(p.m_20148_()); pet.m_7105_(true); pet.generation = 1; pet.companionLevel = 25;
        pet.lifeInitialized = true; pet.lifeTicks = LifeCycle.adultTicks(); pet.genetics = Genetics.founder(pet.m_20148_()); pet.genetics.m_128379_("Female", female);
        pet.applyStats(); pet.m_21153_(pet.m_21233_());
        Ledger.Entry e = new Ledger.Entry(); e.id = pet.m_20148_(); e.owner = p.m_20148_(); e.home = home.id; e.breed = breed.name(); e.name = breed.title; e.generation = 1; pet.m_20240_(e.entity); Ledger.get(p.f_8924_).commit(e); return e;
    }
    public static void run(MinecraftServer server, ServerPlayer owner, ServerPlayer buyer) throws Exception {
        // Both inventories are cleared so that the slot-0 count checked after payment is exact.
        owner.m_150109_().m_6211_(); buyer.m_150109_().m_6211_(); owner.m_6034_(2.5, 101, 2.5);
        BlockPos pos = new BlockPos(2,100,2); ServerLevel world = server.m_129783_(); world.m_46745_(pos); BlockState state = Homes.BREEDING_ROOM.get().m_49966_(); BlockState replaced = world.m_8055_(pos); world.m_46597_(pos, state);
        // The block that stood at pos is put back when the run ends, pass or fail.
        try {
            // Setting both comfort and warmth marks the two home upgrades as already installed.
            Homes.Home home = (Homes.Home) world.m_7702_(pos); check(home != null, "registered breeding home"); home.owner = owner.m_20148_(); home.comfort = true; home.warmth = true; home.m_6596_();
            ((Homes.House) state.m_60734_()).m_6227_(state, world, pos, owner, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
            // A pit bull father and a golden retriever mother make a cross-breed pair of two
            // founders.
            Ledger.Entry father = parent(owner, home, Breed.PIT_BULL, false), mother = parent(owner, home, Breed.GOLDEN_RETRIEVER, true); Ledger ledger = Ledger.get(server);
            // Two treats go into slot 0 so that a cost of exactly one leaves one behind.
            owner.m_150109_().m_6836_(0, new ItemStack(BreedingSupplies.ITEMS.get("breeding_treat").get(), 2));
            check(Breeding.reason(owner, father, mother, home).isEmpty(), "healthy adult crossbreed rejected"); check(Breeding.compatible(Breed.PIT_BULL, Breed.TABBY), "enabled cross-species pairing"); check(Breeding.compatible(Breed.PERSIAN, Breed.SIAMESE), "cat crossbreed");
            // The fixed seed 17 makes the child's genes repeatable. The unsaved childCopy entry
            // carries those genes, so relatedness can be tested without any birth.
            CompoundTag childGenes = Genetics.child(father, mother, new Random(17), 100); Ledger.Entry childCopy = new Ledger.Entry(); childCopy.id = UUID.randomUUID(); childCopy.owner = owner.m_20148_(); childCopy.breed = "MIXED_BREED"; childCopy.name = "CI sibling"; childCopy.entity.m_128365_("Genetics", childGenes);
            check(Genetics.related(father, childCopy), "parent/offspring relatedness"); Ledger.Entry sibling = childCopy.copy(); sibling.id = UUID.randomUUID(); check(Genetics.related(sibling, childCopy), "sibling relatedness");
            // Crossing two pure founders must give each breed exactly 0.5 of the bloodline.
            CompoundTag dna = childGenes.m_128469_("DNA"); check(Phenotypes.value(dna, "Width") >= 3.7 && Phenotypes.value(dna, "Width") <= 8.5, "bounded inherited build"); check(childGenes.m_128469_("Bloodline").m_128459_("PIT_BULL") == .5 && childGenes.m_128469_("Bloodline").m_128459_("GOLDEN_RETRIEVER") == .5, "ancestry percentages");
            // Across seeds 0–99, Health, Speed and Learning must each stay within 0 and GENE_CAP
            // (0.15 by default).
            for (int i=0;i<100;i++) { CompoundTag genes = Genetics.child(father, mother, new Random(i), 100); for(String key:List.of("Health","Speed","Learning")) check(genes.m_128459_(key)>=0 && genes.m_128459_(key)<=BreedingConfig.GENE_CAP.get(), "genetic cap"); }
            // The job is found by its Father id, and it must already be ACTIVE once begin returns.
            Breeding.begin(owner, father.id, mother.id); CompoundTag job = Breeding.jobs(owner.m_20148_()).stream().filter(t->t.m_128342_("Father").equals(father.id)).findFirst().orElseThrow(); check(job.m_128461_("State").equals("ACTIVE"), "start/payment durable marker");
            // The litter must hold between 1 and LITTER children, and the owner's reserved slots
            // must cover at least that many.
            check(owner.m_150109_().m_8020_(0).m_41613_() == 1, "single treat cost"); int litter = job.m_128437_("Children", 10).size(); check(litter >= 1 && litter <= BreedingConfig.LITTER.get() && Breeding.reserved(server, owner.m_20148_()) >= litter, "offspring capacity reservations");
            // While pregnant, the same pair must be refused. An offer of the father must not reach
            // the buyer, and a direct transfer of the mother must leave her with the owner.
            check(!Breeding.reason(owner, father, mother, home).isEmpty(), "repeated breeding allowed"); Trading.offer(owner, father.id.toString(), buyer.m_36316_().getName()+"|0"); check(Trading.pending(buyer.m_20148_()).stream().noneMatch(o->o.pet().equals(father.id)), "pregnant parent sale"); ledger.action(owner, "transfer", mother.id, buyer.m_36316_().getName()); check(ledger.records.get(mother.id).owner.equals(owner.m_20148_()), "direct transfer bypass");
            // Calling start again acts as a restart, after which the lock and the reservations
            // must still be present. Ready is then set 1 ms in the past and saved so the job is
            // due.
            Breeding.start(server); check(Breeding.locked(father.id) && Breeding.reserved(server, owner.m_20148_()) >= litter, "journal restart lost reservations"); job.m_128356_("Ready", System.currentTimeMillis()-1); Breeding.save(job);
            // The first child is committed before collection, as if a birth had been only partly
            // written. Collecting twice must not change the owner's count after the first collect.
            Ledger.Entry first = Ledger.Entry.from(job.m_128437_("Children", 10).m_128728_(0)); ledger.commit(first); Breeding.start(server); Breeding.collect(owner, job.m_128342_("Id")); int after = ledger.owned(owner).size(); Breeding.collect(owner, job.m_128342_("Id")); check(ledger.owned(owner).size() == after, "duplicate birth");
            // After collection the parents and child are unlocked, yet the parent cooldown still
            // makes reason non-empty.
            check(!Breeding.locked(father.id) && !Breeding.locked(first.id), "finished litter remained locked"); check(!Breeding.reason(owner, father, mother, home).isEmpty(), "parent cooldown missing");
            // The entity is rebuilt from a copy of the saved ledger data, and it must load as a
            // newborn smaller than 0.6 scale that is set to stay.
            Ledger.Entry saved = ledger.records.get(first.id); CompanionEntity pet = Companions.TYPES.get(Breed.valueOf(saved.breed)).get().m_20615_(world); pet.m_20258_(saved.entity.m_6426_()); pet.applyStats(); check(Genetics.newborn(pet) && pet.lifeScale() < .6 && pet.command().equals("stay"), "newborn growth/command");
            // The rendered cosmetics must equal the DNA tag, and an order to follow must leave a
            // newborn on stay.
            check(pet.cosmetics().equals(saved.entity.m_128469_("Genetics").m_128469_("DNA")), "phenotype sync"); pet.command("follow"); check(pet.command().equals("stay"), "newborn followed owner");
            // A copy of the genes is taken before the sale, and the offer uses price 0. Once the
            // buyer accepts, ownership must move while the Genetics tag stays equal.
            CompoundTag originalGenes = saved.entity.m_128469_("Genetics").m_6426_(); Trading.offer(owner, first.id.toString(), buyer.m_36316_().getName()+"|0"); Trading.Offer offer = Trading.pending(buyer.m_20148_()).stream().filter(o->o.pet().equals(first.id)).findFirst().orElseThrow(); Trading.accept(buyer, offer.id()); check(ledger.records.get(first.id).owner.equals(buyer.m_20148_()), "offspring trade"); check(ledger.records.get(first.id).entity.m_128469_("Genetics").equals(originalGenes), "sale lost phenotype, parents or stats");
            // A further restart must leave the sold offspring's Genetics tag unchanged.
            Breeding.start(server); check(ledger.records.get(first.id).entity.m_128469_("Genetics").equals(originalGenes), "restart changed DNA");
            Companions.LOG.info("GZ_BREEDING_SELF_TEST_PASS: crossbreeds, bloodlines, inheritance caps, treat payment, parent locks, persisted pregnancy, reserved slots, partial birth recovery, duplicate prevention, newborns and sale retains DNA.");
        } finally {
            world.m_46597_(pos, replaced);
        }
    }
}
