/*
 * Sends fetch requests for a tamed Golden Retriever. Without a backpack the request is refused;
 * with one, the companion collects the owner's dropped sticks and diamonds over 200 ticks. Counts
 * are summed over every cargo slot, since stacks may land anywhere, and the ledger's saved
 * inventory must match the live one.
 */
package nl.caltevel.companions;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Job 12: "Fetch my items" gathers the owner's dropped items into the companion's backpack. */
class FetchTest {
    @Test
    void fetchesDroppedItemsIntoTheBackpack() {
        var owner = Host.join("Fetcher");
        var pet = Host.tamed(owner, Breed.GOLDEN_RETRIEVER);
        String id = pet.m_20148_().toString();

        Host.request(owner, "fetch", id, "");
        assertEquals("Equip a backpack before fetching items.", Host.last(owner));

        // The backpack goes into gear slot 0, which gives the cargo space the fetch fills.
        pet.gear.setStackInSlot(0, new ItemStack(Content.ITEMS.get("small_backpack").get()));
        owner.m_36176_(new ItemStack(Items.f_42398_, 5), true);
        owner.m_36176_(new ItemStack(Items.f_42415_, 2), true);
        // Step away so the owner does not pick the items up again, then wait out the pickup delay.
        owner.m_7678_(owner.m_20185_() - 4, owner.m_20186_(), owner.m_20189_(), 0F, 0F);
        Host.tick(45);
        Host.request(owner, "fetch", id, "");
        assertEquals("Fetching your dropped items into the backpack. No blocks will be broken.", Host.last(owner));

        Host.tick(200);
        int sticks = 0, diamonds = 0;
        // Summing over the whole capacity counts items wherever their stacks landed, which should
        // come to five sticks and two diamonds.
        for (int i = 0; i < pet.capacity(); i++) {
            ItemStack stack = pet.inventory.getStackInSlot(i);
            if (stack.m_150930_(Items.f_42398_)) sticks += stack.m_41613_();
            if (stack.m_150930_(Items.f_42415_)) diamonds += stack.m_41613_();
        }
        assertEquals(5, sticks);
        assertEquals(2, diamonds);
        assertTrue(pet.fetchTargets.isEmpty());
        var record = Ledger.get(Host.server()).records.get(pet.m_20148_());
        assertEquals(pet.inventory.serializeNBT(), record.entity.m_128469_("Inventory"));
    }
}
