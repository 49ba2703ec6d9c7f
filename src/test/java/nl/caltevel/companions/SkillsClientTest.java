/*
 * Opens the skill screen for a level 2 beagle with 3 skill points and checks unlocking and respec
 * through the confirm screen. A skill locked by level disables its Unlock button and keeps the
 * screen open. An affordable skill goes through a confirm step, spends one point and shows
 * UNLOCKED. Respec is refused without 16 emeralds; with 20 it clears the skills, refunds the
 * points, takes 16 emeralds and sets a cooldown that is also saved in the ledger record.
 */
package nl.caltevel.companions;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import nl.caltevel.companions.client.CompanionConfirmScreen;
import nl.caltevel.companions.client.SkillScreen;

import org.junit.jupiter.api.Test;

/** Job 9: the skill screen from the collection; unlock through the confirm screen, refusals, respec. */
class SkillsClientTest {
    @Test
    void unlockAndRespecFromTheSkillScreen() {
        var mc = ClientHost.client();
        var me = mc.serverPlayer();
        var pet = Host.tamed(me, Breed.BEAGLE);
        pet.companionLevel = 2;
        pet.skillPoints = 3;
        mc.pressKey(80);
        ClientHost.tick(1);
        mc.clickText("Beagle");
        ClientHost.click("Skills & Training");
        assertInstanceOf(SkillScreen.class, mc.f_91080_);
        assertTrue(mc.screenText().contains("Beagle | Level 2 | SP 3"));

        mc.clickText("Eager Student");
        assertTrue(mc.screenText().contains("Requires level 8 (current: 2)."), mc.screenText().toString());
        // The Unlock widget is inactive for a skill above the pet's level, so clicking it leaves
        // the skill screen open.
        assertFalse(mc.findWidget("Unlock").f_93623_);
        mc.clickButton("Unlock");
        assertInstanceOf(SkillScreen.class, mc.f_91080_);

        mc.clickText("First Bond");
        mc.clickButton("Unlock");
        assertInstanceOf(CompanionConfirmScreen.class, mc.f_91080_);
        assertTrue(mc.screenText().contains("Spend 1 skill points."), mc.screenText().toString());
        ClientHost.click("Confirm");
        assertInstanceOf(SkillScreen.class, mc.f_91080_);
        assertTrue(pet.unlockedSkills.contains("first_bond"));
        assertEquals(2, pet.skillPoints);
        assertTrue(Host.last(me).startsWith("Unlocked First Bond: "), Host.last(me));
        assertTrue(mc.screenText().contains("UNLOCKED"));
        assertTrue(mc.screenText().contains("Beagle | Level 2 | SP 2"));

        // With only the starting inventory the respec is refused and the skill stays unlocked.
        mc.clickButton("Respec (16 emeralds)");
        ClientHost.click("Confirm");
        assertEquals("Respec requires 16 emeralds.", Host.last(me));
        assertTrue(pet.unlockedSkills.contains("first_bond"));

        me.m_150109_().m_36054_(new ItemStack(Items.f_42616_, 20));
        mc.clickButton("Respec (16 emeralds)");
        ClientHost.click("Confirm");
        assertTrue(pet.unlockedSkills.isEmpty());
        assertEquals(3, pet.skillPoints);
        // 20 emeralds minus the 16 charged leaves 4, and the 2 points left plus the 1 spent give
        // back 3.
        assertEquals(4, me.m_150109_().m_18947_(Items.f_42616_));
        // The cooldown ends more than 3,500,000 ms from now, just under an hour.
        assertTrue(pet.nextRespec > System.currentTimeMillis() + 3_500_000L);
        assertTrue(mc.screenText().contains("Beagle | Level 2 | SP 3"));
        // The record's saved NBT holds the new points and respec time right away, with no world
        // save in between.
        var saved = Ledger.get(mc.server()).records.get(pet.m_20148_()).entity;
        assertEquals(3, saved.m_128451_("SkillPoints"));
        assertEquals(pet.nextRespec, saved.m_128454_("NextRespec"));

        // A second respec inside the cooldown is refused and charges no emeralds.
        mc.clickButton("Respec (16 emeralds)");
        ClientHost.click("Confirm");
        assertEquals("Respec is on cooldown.", Host.last(me));
        assertEquals(4, me.m_150109_().m_18947_(Items.f_42616_));
    }
}
