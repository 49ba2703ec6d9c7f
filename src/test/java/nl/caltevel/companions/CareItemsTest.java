/*
 * Applies care items to a tamed Labrador through Host.click and checks both the live companion and
 * its ledger copy. A healing salve raises health from 5 to 11 and the saved Health follows. Fox
 * feed is refused by species, and a grooming brush is refused while the care cooldown started by
 * the salve is still running.
 */
package nl.caltevel.companions;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Job 5: care items on an owned companion. */
class CareItemsTest {
    @Test
    void careItemsHealGroomAndRefuseWrongFeedAndCooldown() {
        var owner = Host.join("Carer");
        var pet = Host.tamed(owner, Breed.LABRADOR);
        pet.m_21153_(5);
        var salve = Host.item("healing_salve", 2);
        Host.click(owner, pet, salve);
        assertEquals("Used Healing Salve on Labrador Retriever", Host.last(owner));
        assertEquals(11, pet.m_21223_(), 0.001);
        assertEquals(1, salve.m_41613_());
        assertEquals(11, Ledger.get(Host.server()).records.get(pet.m_20148_()).entity.m_128457_("Health"), 0.001);

        var foxFeed = Host.item("fox_feed", 1);
        Host.click(owner, pet, foxFeed);
        assertEquals("This feed is for a different species.", Host.last(owner));
        assertEquals(1, foxFeed.m_41613_());
        var brush = Host.item("grooming_brush", 1);
        pet.cleanliness = 50;
        Host.click(owner, pet, brush);
        assertEquals("Companion care is on cooldown.", Host.last(owner));
        assertEquals(50, pet.cleanliness);

        // Waiting 200 ticks ends the cooldown. The brush then raises cleanliness from 50 to 70,
        // its m_41773_ value becomes 1, and the stack stays at 1.
        Host.tick(200);
        Host.click(owner, pet, brush);
        assertEquals(70, pet.cleanliness);
        assertEquals(85, pet.happiness);
        assertEquals(1, brush.m_41773_());
        assertEquals(1, brush.m_41613_());
    }
}
