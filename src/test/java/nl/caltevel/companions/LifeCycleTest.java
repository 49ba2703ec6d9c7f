/*
 * Drives companions on the shared test server through aging, store and summon, world saves, owner
 * logout and greeting cooldowns, reading results from the ledger records and from the entity
 * itself. Store turns a live entity into saved NBT in its record, and summon builds a new entity
 * from that NBT, so the tests compare fields across the two objects.
 */
package nl.caltevel.companions;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Job 20: aging while loaded, and saved state surviving store and summon. */
class LifeCycleTest {
    @Test
    void agesWhileLoadedAndKeepsItsStateThroughStoreAndSummon() throws Exception {
        // With phases of 1 and 2 minutes (1200 and 2400 ticks at 20 per second), the 1400 ticks
        // below land in the adolescent phase; both values go back to their old ones when the try
        // block closes.
        try (var young = Host.set(Configs.YOUNG_MINUTES, 1); var adult = Host.set(Configs.ADULT_MINUTES, 2)) {
            var owner = Host.join("Keeper");
            var pet = Host.tamed(owner, Breed.HUSKY);
            assertEquals("Puppy", LifeCycle.phase(pet));
            assertEquals(0.52, pet.lifeScale(), 0.01);
            Host.tick(1400);
            assertEquals("Adolescent", LifeCycle.phase(pet));
            assertEquals(0.8, pet.lifeScale(), 0.01);

            pet.hunger = 37;
            pet.unlockedSkills.add("husky_special_1");
            var ledger = Ledger.get(Host.server());
            ledger.action(owner, "store", pet.m_20148_(), "");
            assertTrue(pet.m_213877_());
            // The age is read from the stored NBT before waiting, so the later equality proves
            // that the 1200 ticks spent stored added nothing.
            long age = ledger.records.get(pet.m_20148_()).entity.m_128454_("LifeTicks");
            assertTrue(age >= 1400, "age " + age);
            Host.tick(1200);
            ledger.action(owner, "summon", pet.m_20148_(), "");
            var back = ledger.loaded.get(pet.m_20148_());
            // Summon creates a new entity object, yet the level resolves the same UUID to it, so
            // the identity is kept while the instance changes.
            assertNotSame(pet, back);
            assertSame(back, Host.server().m_129783_().m_8791_(pet.m_20148_()));
            assertEquals(age, back.lifeTicks, "no aging while stored");
            assertEquals("Adolescent", LifeCycle.phase(back));
            assertEquals(37, back.hunger);
            assertTrue(back.unlockedSkills.contains("husky_special_1"));
            assertEquals(owner.m_20148_(), back.m_21805_());
            assertEquals("Husky", back.m_7755_().getString());
            assertEquals("active", ledger.records.get(pet.m_20148_()).status);
        }
    }

    @Test
    void levelSaveCheckpointsAndLogoutStoresActiveCompanions() {
        var owner = Host.join("Leaver");
        var pet = Host.tamed(owner, Breed.CORGI);
        var ledger = Ledger.get(Host.server());
        pet.hunger = 42;
        // The world save alone writes the live hunger into the record without storing the
        // companion.
        Host.server().saveEverything();
        assertEquals(42, ledger.records.get(pet.m_20148_()).entity.m_128451_("Hunger"));
        pet.hunger = 41;
        // Logging out stores the companion: the record takes the hunger of 41 set after the save,
        // its status becomes stored with no recovery deadline, and the entity is removed.
        Host.server().m_6846_().m_11286_(owner);
        var record = ledger.records.get(pet.m_20148_());
        assertEquals("stored", record.status);
        assertEquals(41, record.entity.m_128451_("Hunger"));
        assertEquals(0, record.recoverUntil);
        assertTrue(pet.m_213877_());
    }

    @Test
    void ownerReturningIsGreetedOnlyAfterTheGreetingCooldown() {
        var owner = Host.join("Greeted");
        var pet = Host.tamed(owner, Breed.BEAGLE);
        pet.command("stay"); // sitting: no idle personality emotes
        Host.tick(20);
        assertEquals("happy", pet.emotion());
        // Leaving means standing 40 blocks away for 20 ticks and then back at spawn for another 20
        // ticks, which the companion sees as the owner returning.
        Runnable leaveAndReturn = () -> {
            owner.m_6027_(40.5, 65, 0.5);
            Host.tick(20);
            owner.m_6027_(0.5, 65, 0.5);
            Host.tick(20);
        };
        Host.tick(100);
        leaveAndReturn.run();
        assertEquals("calm", pet.emotion(), "within the 120 s cooldown");
        // 2400 ticks alone is 120 s at 20 ticks per second, so the second return falls after the
        // cooldown, while the first came only 140 ticks in.
        Host.tick(2400);
        leaveAndReturn.run();
        assertEquals("happy", pet.emotion());
    }
}
