/*
 * Checks breeding supplies one interaction at a time, through Host.click on companions and block
 * use on a placed home. It covers milk on a young companion, comfort bedding on a dog house, and
 * the refusals and once-only rules of puppy food, milk and growth tonic. Refusals are checked by
 * their reply and, where asserted, by an unchanged stack.
 */
package nl.caltevel.companions;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Job 6: breeding supplies on a young companion and on a home. */
class BreedingSuppliesTest {
    @Test
    void milkFeedsAYoungCompanionAndBeddingUpgradesAHomeOnce() {
        var owner = Host.join("Breeder");
        var pup = Host.tamed(owner, Breed.CORGI);
        pup.hunger = 40;
        pup.m_21153_(10);
        var milk = Host.item("milk_bottle", 2);
        Host.click(owner, pup, milk);
        assertEquals("Used Milk Bottle on Corgi", Host.last(owner));
        // Milk raises hunger from 40 to 60 and the value set with m_21153_ from 10 to 14, and uses
        // one of the two bottles.
        assertEquals(60, pup.hunger);
        assertEquals(14, pup.m_21223_(), 0.001);
        assertEquals(85, pup.happiness);
        assertEquals(1, milk.m_41613_());

        var level = Host.server().m_129783_();
        var pos = new BlockPos(3, 65, 3);
        var house = Host.item("basic_dog_house", 1);
        owner.m_21008_(InteractionHand.MAIN_HAND, house);
        house.m_41720_().m_6225_(new UseOnContext(level, owner, InteractionHand.MAIN_HAND, house, pos, Direction.UP));
        var home = (Homes.Home) level.m_7702_(pos);
        assertEquals(owner.m_20148_(), home.owner);
        var bedding = Host.item("comfort_bedding", 2);
        owner.m_21008_(InteractionHand.MAIN_HAND, bedding);
        var hit = BlockHitResult.m_82426_(new Vec3(3.5, 65.5, 3.5), Direction.UP, pos);
        level.m_8055_(pos).m_60664_(level, owner, InteractionHand.MAIN_HAND, hit);
        assertEquals("Comfort Bedding installed.", Host.last(owner));
        // Bedding sets only the comfort flag while warmth stays false; a second use is refused,
        // and the bedding stack stays at 1.
        assertTrue(home.comfort);
        assertFalse(home.warmth);
        level.m_8055_(pos).m_60664_(level, owner, InteractionHand.MAIN_HAND, hit);
        assertEquals("This upgrade is already installed.", Host.last(owner));
        assertEquals(1, bedding.m_41613_());
    }

    @Test
    void suppliesRefuseTheWrongCompanionAndTonicGrowsABredYoungsterOnce() {
        var owner = Host.join("Nurse");
        var kitten = Host.tamed(owner, Breed.SIAMESE);
        var puppyFood = Host.item("puppy_food", 1);
        Host.click(owner, kitten, puppyFood);
        assertEquals("Use kitten food for cats or milk for other young companions.", Host.last(owner));
        assertEquals(1, puppyFood.m_41613_());
        var grown = Host.tamed(owner, Breed.BEAGLE);
        // A Beagle set to the adult threshold shows that milk is refused by age, which is a
        // separate rule from the species refusal above.
        grown.lifeTicks = LifeCycle.adultTicks();
        Host.click(owner, grown, Host.item("milk_bottle", 1));
        assertEquals("This care item is for young companions.", Host.last(owner));

        var nurse = Host.join("Nurse2"); // two active companions is the limit
        var bred = Host.tamed(nurse, Breed.DALMATIAN);
        var tonic = Host.item("growth_tonic", 2);
        Host.click(nurse, bred, tonic);
        assertTrue(Host.last(nurse).startsWith("Growth tonic is optional"), "not bred");
        Genetics.of(bred).m_128379_("Bred", true);
        bred.lifeTicks = 12000; // newborn stage (10 minutes) just over
        Host.click(nurse, bred, tonic);
        assertEquals("Used Growth Tonic on Dalmatian", Host.last(nurse));
        // The tonic moves lifeTicks from 12000 to about 30000, within 5, and uses one of the two
        // tonics.
        assertEquals(30000, bred.lifeTicks, 5);
        assertEquals(1, tonic.m_41613_());
        // After the 200-tick wait, the refusal comes from the once-per-youngster rule named in the
        // assertion, and no tonic is taken.
        Host.tick(200);
        Host.click(nurse, bred, tonic);
        assertTrue(Host.last(nurse).startsWith("Growth tonic is optional"), "once per youngster");
        assertEquals(1, tonic.m_41613_());
    }
}
