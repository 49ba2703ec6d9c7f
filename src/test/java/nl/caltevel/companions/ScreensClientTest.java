/*
 * Walks one client through the companion screens with a tamed corgi, moving between screens by
 * clicking labels and buttons and asserting the open screen type after each step. On the way it
 * checks that Cancel leaves the companion active, that a sale to an absent player is refused, and
 * that a placed dog house opens its screen when used. From that screen it checks assigning,
 * storing items and the breeding station. Each step starts from the screen the previous step left
 * open, so the order matters.
 */
package nl.caltevel.companions;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import nl.caltevel.companions.client.*;

import org.junit.jupiter.api.Test;

/** Job 22: each screen opens from the server's JSON or menu, and its buttons send their requests. */
class ScreensClientTest {
    @Test
    void screensOpenAndTheirButtonsSendRequests() throws Exception {
        var mc = ClientHost.client();
        var me = mc.serverPlayer();
        var pet = Host.tamed(me, Breed.CORGI);
        var record = Ledger.get(mc.server()).records;
        // Scrolls down five steps at a fixed point to bring lower buttons, such as the trade and
        // shelter ones, into view.
        Runnable lower = () -> { for (int i = 0; i < 5; i++) mc.scrollAt(300, 120, -1); };
        mc.pressKey(80);
        ClientHost.tick(1);
        mc.clickText("Corgi");
        ClientHost.click("Skills & Training");
        assertInstanceOf(SkillScreen.class, mc.f_91080_);
        ClientHost.click("Collection");
        assertInstanceOf(CollectionScreen.class, mc.f_91080_);

        mc.clickText("Corgi");
        ClientHost.click("Release");
        // Cancel on the release prompt goes back to the collection and leaves the record active.
        ClientHost.click("Cancel");
        assertInstanceOf(CollectionScreen.class, mc.f_91080_);
        assertEquals("active", record.get(pet.m_20148_()).status);

        lower.run();
        ClientHost.click("Trade inbox");
        assertTrue(mc.screenText().contains("No pending offers. Select a pet → Sell / gift."), mc.screenText().toString());
        ClientHost.click("Back to companions");
        mc.clickText("Corgi");
        lower.run();
        ClientHost.click("Sell / gift");
        mc.typeInto((EditBox) mc.findWidget("Buyer username"), "Nobody");
        ClientHost.click("Send offer for acceptance");
        assertEquals("Choose another online player.", Host.last(me));
        ClientHost.click("Back to companions");

        // Adoption is switched on so that the shelter button leads to its screen.
        Configs.ADOPTION_ENABLED.set(true);
        lower.run();
        ClientHost.click("Animal shelter");
        assertInstanceOf(AdoptionScreen.class, mc.f_91080_); // adopting: AdoptionClientTest

        var level = me.m_284548_();
        var pos = new BlockPos(-2, 65, 2);
        var house = Host.item("basic_dog_house", 1);
        me.m_21008_(InteractionHand.MAIN_HAND, house);
        // Using the dog house item at pos places it there, and the home is then read as that
        // position's block entity.
        house.m_41720_().m_6225_(new UseOnContext(level, me, InteractionHand.MAIN_HAND, house, pos, Direction.UP));
        var home = (Homes.Home) level.m_7702_(pos);
        var hit = BlockHitResult.m_82426_(new Vec3(-1.5, 65.5, 2.5), Direction.UP, pos);
        // Using the placed block with this hit opens the home screen after one tick.
        level.m_8055_(pos).m_60664_(level, me, InteractionHand.MAIN_HAND, hit);
        ClientHost.tick(1);
        assertInstanceOf(HomeScreen.class, mc.f_91080_);
        mc.clickText("Corgi");
        ClientHost.click("Assign & store");
        assertEquals(home.id, record.get(pet.m_20148_()).home);
        assertTrue(mc.screenText().contains("Corgi  [RESIDENT]"), mc.screenText().toString());

        // Three items in inventory slot 0 give something to move; the click on menu slot 81 should
        // put all three into the home's storage slot 0.
        me.m_150109_().m_6836_(0, new ItemStack(Items.f_42398_, 3));
        ClientHost.click("Open storage");
        ClientHost.tick(1);
        assertInstanceOf(HomeStorageScreen.class, mc.f_91080_);
        mc.clickSlot(81, 0, true);
        ClientHost.tick(1);
        assertEquals(3, home.storage.getStackInSlot(0).m_41613_());
        // Key 256, Escape in GLFW, closes the storage screen, so using the block again reopens the
        // home screen for the breeding station button.
        mc.pressKey(256);
        level.m_8055_(pos).m_60664_(level, me, InteractionHand.MAIN_HAND, hit);
        ClientHost.tick(1);
        ClientHost.click("Breeding station");
        assertInstanceOf(BreedingScreen.class, mc.f_91080_);
        ClientHost.click("Collection");
        assertInstanceOf(CollectionScreen.class, mc.f_91080_);
    }
}
