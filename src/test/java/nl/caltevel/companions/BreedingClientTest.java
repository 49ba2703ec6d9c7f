/*
 * Exercises breeding in a luxury breeding room that the test places itself. From the room's
 * screen, two adult parents are chosen; starting costs one breeding treat and locks both parents,
 * and a nursing kit shortens the pregnancy once. A simulated restart then rewrites the job into
 * PAYMENT and saves an unpaid copy, so that re-login has to resume the first job and cancel the
 * second. Finally the Pregnancy tab welcomes the litter, which completes the job, adds the
 * children to the ledger and unlocks the parents. Between steps, the test reads job state back
 * through Breeding.jobs.
 */
package nl.caltevel.companions;

import static org.junit.jupiter.api.Assertions.*;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import nl.caltevel.companions.client.BreedingScreen;

import org.junit.jupiter.api.Test;

/** Job 14: breeding from the breeding house's screen through to the litter, with login reconciliation. */
class BreedingClientTest {
    /**
     * Builds a breedable parent directly rather than through play. It gets level 25, a life
     * already initialised at the adult threshold, founder genetics seeded from its own id with the
     * given sex, and applied stats. It is committed as a generation-1 ledger entry tied to the
     * home. Because each parent's founder genetics come from a different id, the compatibility
     * line later reports unrelated bloodlines.
     */
    static Ledger.Entry parent(ServerPlayer p, Homes.Home home, Breed breed, boolean female) {
        var pet = Companions.TYPES.get(breed).get().m_20615_(p.m_284548_());
        pet.companionLevel = 25; pet.lifeInitialized = true; pet.lifeTicks = LifeCycle.adultTicks();
        pet.genetics = Genetics.founder(pet.m_20148_()); pet.genetics.m_128379_("Female", female);
        pet.applyStats(); pet.m_21153_(pet.m_21233_());
        var e = new Ledger.Entry(); e.id = pet.m_20148_(); e.owner = p.m_20148_(); e.home = home.id;
        e.breed = breed.name(); e.name = breed.title; e.generation = 1;
        pet.m_20240_(e.entity); Ledger.get(p.f_8924_).commit(e);
        return e;
    }

    @Test
    void pairStartsNursesAndCollectsALitter() throws Exception {
        var mc = ClientHost.client();
        var me = mc.serverPlayer();
        var level = me.m_284548_();
        var pos = new BlockPos(2, 65, 2);
        var room = Host.item("luxury_breeding_room", 1);
        me.m_21008_(InteractionHand.MAIN_HAND, room);
        room.m_41720_().m_6225_(new UseOnContext(level, me, InteractionHand.MAIN_HAND, room, pos, Direction.UP));
        var home = (Homes.Home) level.m_7702_(pos);
        var hit = BlockHitResult.m_82426_(new Vec3(2.5, 65.5, 2.5), Direction.UP, pos);
        // Each use right-clicks the home block with whatever is in the main hand, then runs one
        // client tick so the server's reply is in place before the next check.
        Runnable use = () -> { level.m_8055_(pos).m_60664_(level, me, InteractionHand.MAIN_HAND, hit); ClientHost.tick(1); };
        var father = parent(me, home, Breed.PIT_BULL, false);
        var mother = parent(me, home, Breed.GOLDEN_RETRIEVER, true);
        var treats = Host.item("breeding_treat", 2);
        me.m_150109_().m_6836_(9, treats);

        use.run();
        assertInstanceOf(BreedingScreen.class, mc.f_91080_);
        assertTrue(mc.screenText().contains("CalteVel • Breeding House"), mc.screenText().toString());
        assertTrue(mc.screenText().contains("Choose two of your stored companions."), mc.screenText().toString());
        mc.clickText("Pit Bull");
        ClientHost.tick(1);
        ClientHost.click("Select parent 2");
        // The throttle is reset by hand here because the second parent is picked with clickText,
        // which does not go through ClientHost.click.
        Network.forget(me.m_20148_());
        mc.clickText("Golden Retriever");
        ClientHost.tick(1);
        assertTrue(String.join(" ", mc.screenText()).contains("Compatible: healthy adults, unrelated bloodlines, home and treat ready."), mc.screenText().toString());
        ClientHost.click("Start breeding");
        ClientHost.click("Confirm");
        assertTrue(Host.last(me).startsWith("Breeding started."), Host.last(me));
        // Breeding takes one of the two treats when it starts, so the stack goes from 2 to 1.
        assertEquals(1, treats.m_41613_());
        var job = Breeding.jobs(me.m_20148_()).get(0);
        assertEquals("ACTIVE", job.m_128461_("State"));
        assertTrue(Breeding.locked(father.id) && Breeding.locked(mother.id));

        var kit = Host.item("nursing_kit", 2);
        me.m_21008_(InteractionHand.MAIN_HAND, kit);
        use.run();
        assertEquals("Nursing care: pregnancy shortened by up to two minutes (once per litter).", Host.last(me));
        use.run();
        assertEquals("No pregnancy needing nursing care at this home.", Host.last(me));
        assertEquals(1, kit.m_41613_());
        // The kit is spent only once: the second use is refused without taking a kit, and Ready
        // moves earlier by 120000 ms, the two minutes named in the reply.
        assertEquals(job.m_128454_("Ready") - 120000L, Breeding.jobs(me.m_20148_()).get(0).m_128454_("Ready"));

        // The server stopped before the job left PAYMENT; the payment marker makes login resume it,
        // and a job without a marker (treat never taken) is cancelled, releasing its parents.
        job = Breeding.jobs(me.m_20148_()).get(0);
        job.m_128359_("State", "PAYMENT");
        // Setting Ready just in the past makes the resumed job already due, which is why the login
        // message counts one litter ready.
        job.m_128356_("Ready", System.currentTimeMillis() - 1);
        Breeding.save(job);
        // The unpaid job is a copy with a fresh Id, a random father and an empty Children list,
        // saved separately; its father stays locked until login cancels the job.
        var unpaid = job.m_6426_();
        var unpaidFather = UUID.randomUUID();
        unpaid.m_128362_("Id", UUID.randomUUID()); unpaid.m_128362_("Father", unpaidFather); unpaid.m_128365_("Children", new ListTag());
        Breeding.save(unpaid);
        assertTrue(Breeding.locked(unpaidFather));
        // Removing the player and placing them again through the player list acts as the login
        // that runs reconciliation.
        mc.server().m_6846_().m_11286_(me);
        mc.server().m_6846_().m_11261_(new net.minecraft.network.Connection(net.minecraft.network.protocol.PacketFlow.SERVERBOUND), me);
        assertEquals("1 litter(s) ready. Open your companion home → Breeding → Pregnancy.", Host.last(me));
        assertEquals("ACTIVE", Breeding.jobs(me.m_20148_()).get(0).m_128461_("State"));
        assertEquals("CANCELLED", Breeding.jobs(me.m_20148_()).get(1).m_128461_("State"));
        assertFalse(Breeding.locked(unpaidFather));

        me.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        use.run();
        ClientHost.click("Pregnancy");
        ClientHost.click("Welcome litter");
        // The litter size is read from the job's own Children list, so the welcome text and the
        // owned count of 2 + litter follow whatever size the job holds.
        int litter = job.m_128437_("Children", 10).size();
        assertTrue(Host.last(me).startsWith("Welcome " + litter + " newborn companions!"), Host.last(me));
        assertEquals("COMPLETE", Breeding.jobs(me.m_20148_()).get(0).m_128461_("State"));
        assertEquals(2 + litter, Ledger.get(mc.server()).owned(me).size());
        assertFalse(Breeding.locked(father.id));
    }
}
