/*
 * Checks that logging in pushes the server's configured item values to the client copy that
 * tooltips read. It first compares every definition's client value with its configured value, then
 * overrides the iron harness value to 7, logs the player out and back in over a fresh connection,
 * ticks the client once, and reads the new number from the item's last tooltip line.
 */
package nl.caltevel.companions;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.Test;

/** Job 25: at login the client receives the server's configured item values for its tooltips. */
class ItemValuesClientTest {
    @Test
    void loginSendsTheConfiguredValuesToTheTooltips() throws Exception {
        var mc = ClientHost.client();
        var me = mc.serverPlayer();
        for (var d : Content.DEFINITIONS) assertEquals(Content.configured(d), Content.CLIENT_VALUES.get(d.id()), d.id());

        try (var value = Host.set(Configs.ITEM_VALUES.get("iron_harness"), 7)) {
            var players = mc.server().m_6846_();
            players.m_11286_(me);
            players.m_11261_(new Connection(PacketFlow.SERVERBOUND), me);
            ClientHost.tick(1);
            assertEquals(7, Content.CLIENT_VALUES.get("iron_harness"));
            var lines = Host.item("iron_harness", 1).tooltipLines(mc.f_91073_, TooltipFlag.NORMAL);
            assertEquals("Equip in Companion Inventory: +7 armor.", lines.get(lines.size() - 1).getString());
        }
    }
}
