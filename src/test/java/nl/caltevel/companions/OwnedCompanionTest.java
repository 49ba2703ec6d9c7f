/*
 * Has an owner and a stranger click one tamed cat, checking the chat reply, the stat changes and
 * the items used after each click, and then has the stranger inspect a wild beagle. Clicks share a
 * bonding cooldown, so the 200-tick waits between steps are what let the next interaction through.
 */
package nl.caltevel.companions;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Job 4: feeding, petting and inspecting an owned companion, and inspecting a wild one. */
class OwnedCompanionTest {
    @Test
    void ownerFeedsAndPetsWithCooldownOthersOnlyInspect() {
        var owner = Host.join("Owner");
        var stranger = Host.join("Stranger");
        var pet = Host.tamed(owner, Breed.TABBY);
        pet.unlockedSkills.add("world_companion"); // cats: purr 4 s
        pet.m_21153_(10);
        pet.hunger = 50;
        pet.stamina = 50;
        var cod = new ItemStack(Items.f_42526_, 2);
        // Feeding from health 10, hunger 50 and stamina 50 gives health +4, hunger +20, stamina
        // +15, happiness 85 and 5 experience, and uses one of the two cod.
        Host.click(owner, pet, cod);
        assertEquals("Fed companion", Host.last(owner));
        assertEquals(14, pet.m_21223_(), 0.001);
        assertEquals(70, pet.hunger);
        assertEquals(65, pet.stamina);
        assertEquals(85, pet.happiness);
        assertEquals(5, pet.experience);
        assertEquals(1, cod.m_41613_());

        // The second click lands within the cooldown, so it is refused and uses no cod.
        Host.click(owner, pet, cod);
        assertEquals("Let your companion settle before bonding again.", Host.last(owner));
        assertEquals(1, cod.m_41613_());
        Host.tick(200);
        Host.click(owner, pet, ItemStack.f_41583_);
        assertEquals("Petted companion", Host.last(owner));
        // Petting a cat with that skill gives the owner an effect lasting 80 ticks, the 4 s noted
        // above.
        assertEquals(80, owner.m_21124_(MobEffects.f_19605_).m_19557_());
        assertEquals(90, pet.happiness);

        Host.tick(200);
        Host.click(stranger, pet, cod);
        assertEquals("This companion belongs to someone else.", Host.last(stranger));
        assertEquals(1, cod.m_41613_());
        // While sneaking, the same click inspects instead of being refused, and it leaves
        // happiness unchanged.
        stranger.m_20260_(true);
        Host.click(stranger, pet, cod);
        String inspect = Host.last(stranger);
        assertTrue(inspect.startsWith("Tabby Cat • ") && inspect.endsWith(" • Kitten"), inspect);
        assertEquals(90, pet.happiness);
        Host.click(stranger, Host.spawn(Breed.BEAGLE, 4, 4), ItemStack.f_41583_);
        assertTrue(Host.last(stranger).startsWith("Beagle • "), Host.last(stranger));
    }
}
