/*
 * Applies damage directly to tamed companions and checks the health left after skill and gear
 * reductions, then the path taken on death. Reductions add up and are capped at 75%, as the worked
 * numbers in each test show.
 */
package nl.caltevel.companions;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.Test;

/** Job 19: damage reductions from skills, and death storing the companion to recover. */
class CombatTest {
    @Test
    void softLandingCutsFallDamageAndDeathStoresTheCompanion() {
        var owner = Host.join("Fighter");
        var pet = Host.tamed(owner, Breed.TABBY);
        var damage = Host.server().m_129783_().m_269111_();
        pet.unlockedSkills.add("tabby_special_1"); // Soft Landing: fall -35%
        pet.m_21153_(20);
        // Fall damage of 10 less 35% is 6.5, so health 20 ends at 13.5.
        pet.m_6469_(damage.fall(), 10);
        assertEquals(13.5, pet.m_21223_(), 0.001);

        // A 100-point hit is fatal. Instead, the companion is stored with Health 1, generation
        // raised to 2 and a recovery deadline in the future, so summoning reports roughly 300
        // seconds left.
        pet.m_6469_(damage.m_269341_(), 100);
        var record = Ledger.get(Host.server()).records.get(pet.m_20148_());
        assertEquals("stored", record.status);
        assertEquals(2, record.generation);
        assertEquals(1, record.entity.m_128457_("Health"), 0.001);
        assertTrue(record.recoverUntil > System.currentTimeMillis());
        assertTrue(pet.m_213877_());
        Ledger.get(Host.server()).action(owner, "summon", pet.m_20148_(), "");
        assertTrue(Host.last(owner).matches("Recovering for (29\\d|300) more seconds\\."), Host.last(owner));
    }

    @Test
    void poisonReductionNeedsThePoisonEffectAndAllReductionsCapAt75Percent() throws Exception {
        var owner = Host.join("Medic");
        var pet = Host.tamed(owner, Breed.FOX);
        var magic = Host.server().m_129783_().m_269111_().magic();
        pet.unlockedSkills.add("fox_special_4"); // Forest Resilience: poison -35%
        pet.gear.setStackInSlot(2, Host.item("flea_collar", 1)); // -20% while poisoned
        pet.m_21153_(20);
        pet.m_6469_(magic, 10);
        assertEquals(10, pet.m_21223_(), 0.001, "plain magic damage is not poison");
        pet.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100));
        pet.m_21153_(20);
        // Under the poison effect, the skill and the collar add to 55%, so 10 damage becomes 4.5
        // and health ends at 15.5.
        pet.m_6469_(magic, 10);
        assertEquals(15.5, pet.m_21223_(), 0.001);
        // With the collar value set to 60 inside this block, the total of 95% is capped at 75%,
        // leaving 2.5 damage and health 17.5.
        try (var strong = Host.set(Configs.ITEM_VALUES.get("flea_collar"), 60)) {
            pet.m_21153_(20);
            pet.m_6469_(magic, 10);
            assertEquals(17.5, pet.m_21223_(), 0.001);
        }
    }
}
