/*
 * Places a basic dog house and a birthing pen through the player's interaction manager, then
 * drives the home screen from the client. The dog house holds one companion, so a second
 * assignment is refused until the first resident is unassigned. Sticks shift-clicked into its
 * 9-slot storage drop on the ground when the owner breaks the block, and breaking it also clears
 * the resident's home. A neighbour's break attempt fails. Using the pen opens the breeding screen
 * rather than a home screen.
 */
package nl.caltevel.companions;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import nl.caltevel.companions.client.BreedingScreen;
import nl.caltevel.companions.client.HomeScreen;
import nl.caltevel.companions.client.HomeStorageScreen;

import org.junit.jupiter.api.Test;

/** Job 13: place a home, use it, assign/unassign from its screen, its storage, break protection and removal. */
class HomesClientTest {
    @Test
    void homeScreenAssignsStoresAndRemovalUnassigns() {
        var mc = ClientHost.client();
        var me = mc.serverPlayer();
        var beagle = Host.tamed(me, Breed.BEAGLE);
        var fox = Host.tamed(me, Breed.FOX);
        var ledger = Ledger.get(mc.server());
        BlockPos pos = place(me, "basic_dog_house", new BlockPos(3, 64, -3));
        var home = (Homes.Home) me.m_284548_().m_7702_(pos);
        assertEquals(me.m_20148_(), home.owner);

        use(me, pos);
        assertInstanceOf(HomeScreen.class, mc.f_91080_);
        assertTrue(mc.screenText().contains("COMPANION HOME — Capacity 1"), mc.screenText().toString());
        mc.clickText("Beagle");
        ClientHost.click("Assign & store");
        assertEquals("stored", ledger.records.get(beagle.m_20148_()).status);
        assertEquals(home.id, ledger.records.get(beagle.m_20148_()).home);
        assertTrue(mc.screenText().contains("Beagle  [RESIDENT]"));
        mc.clickText("Fox");
        ClientHost.click("Assign & store");
        assertEquals("This home is full.", Host.last(me));
        assertEquals("active", ledger.records.get(fox.m_20148_()).status);
        mc.clickText("Beagle  [RESIDENT]");
        ClientHost.click("Unassign");
        // Unassigning frees the single place, so the Fox assignment that follows succeeds.
        assertNull(ledger.records.get(beagle.m_20148_()).home);
        mc.clickText("Fox");
        ClientHost.click("Assign & store");
        assertEquals(home.id, ledger.records.get(fox.m_20148_()).home);

        me.m_150109_().m_6836_(0, new ItemStack(Items.f_42398_, 7));
        ClientHost.click("Open storage");
        assertInstanceOf(HomeStorageScreen.class, mc.f_91080_);
        var menu = (HomeStorageMenu) mc.f_91074_.f_36096_;
        assertEquals(9, menu.capacity());
        // Index 9 is the first slot past the 9-slot capacity, and it reports false.
        assertFalse(menu.f_38839_.get(9).m_6659_());
        mc.clickSlot(81, 0, true); // hotbar slot 0, shift-click into the storage
        ClientHost.tick(1);
        assertEquals(7, home.storage.getStackInSlot(0).m_41613_());

        ServerPlayer other = ClientHost.join("Neighbour");
        // The neighbour's break fails and the same home object stays in place. The owner's break
        // succeeds: it clears the block, drops the seven stored sticks nearby and removes the
        // Fox's home link.
        assertFalse(other.f_8941_.m_9280_(pos));
        assertSame(home, me.m_284548_().m_7702_(pos));
        assertTrue(me.f_8941_.m_9280_(pos));
        assertTrue(me.m_284548_().m_8055_(pos).m_60795_());
        var drops = me.m_284548_().m_6443_(ItemEntity.class, new AABB(pos).m_82400_(1), e -> e.m_32055_().m_150930_(Items.f_42398_));
        assertEquals(7, drops.get(0).m_32055_().m_41613_());
        assertNull(ledger.records.get(fox.m_20148_()).home);

        BlockPos pen = place(me, "birthing_pen", new BlockPos(-3, 64, -3));
        use(me, pen);
        assertInstanceOf(BreedingScreen.class, mc.f_91080_);
    }

    /** The player right-clicks the top of the ground block with the home item in hand. */
    private static BlockPos place(ServerPlayer p, String item, BlockPos ground) {
        p.m_21008_(InteractionHand.MAIN_HAND, Host.item(item, 1));
        p.f_8941_.m_7179_(p, p.m_284548_(), p.m_21205_(), InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(ground), Direction.UP, ground, false));
        // The empty hand shows the item was used up in placing the home, which stands on top of
        // the ground block, so the position above is returned.
        assertTrue(p.m_21205_().m_41619_());
        return ground.m_7494_();
    }

    /** The player right-clicks the block with an empty hand; the reply reaches the client in the next tick. */
    private static void use(ServerPlayer p, BlockPos pos) {
        p.f_8941_.m_7179_(p, p.m_284548_(), p.m_21205_(), InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        ClientHost.tick(1);
    }
}
