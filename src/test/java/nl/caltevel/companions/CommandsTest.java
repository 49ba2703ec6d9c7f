/*
 * Runs the /gzcompanions commands from a level-2 source and a level-1 source built for the same
 * player. The level-1 source gets the dispatcher's unknown-command reply each time and changes
 * nothing. The xp command is checked through tab completion, which offers the pet's id, and
 * through its level reply. A trade journal written by hand at DEBIT_PENDING, followed by
 * Trading.start, locks the pet. It stays locked until trade_resolved marks the journal RESOLVED;
 * after that a second resolve finds nothing and storing works again.
 */
package nl.caltevel.companions;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.storage.LevelResource;

import org.junit.jupiter.api.Test;

/** Job 18: /gzcompanions list, xp (with suggestions) and trade_resolved need permission level 2. */
class CommandsTest {
    @Test
    void adminCommandsListGrantXpAndUnlockAnInterruptedTrade() throws Exception {
        var server = Host.server();
        var admin = Host.join("Admin");
        var buyer = Host.join("Buyer");
        var pet = Host.tamed(admin, Breed.HUSKY);
        var id = pet.m_20148_();
        var op = CommandSourceStack.forPlayer(admin, 2);
        var user = CommandSourceStack.forPlayer(admin, 1);

        assertEquals(List.of(id + " | Husky | active"), Host.command(op, "/gzcompanions list"));
        String unknown = "Unknown or incomplete command, see below for error";
        assertEquals(unknown, Host.command(user, "/gzcompanions list").get(0));

        var dispatcher = server.m_129892_().m_82094_();
        // Completion is requested for the parsed input after "xp ", so the single suggestion must
        // be the one companion's id.
        var suggested = dispatcher.getCompletionSuggestions(dispatcher.parse("gzcompanions xp ", op)).join().getList();
        assertEquals(List.of(id.toString()), suggested.stream().map(s -> s.getText()).toList());
        var reply = Host.command(op, "/gzcompanions xp " + id + " 500");
        // 500 xp must raise the level above 1, and the reply is matched against the pet's own
        // fields after the command has run.
        assertTrue(reply.get(0).startsWith("Companion level " + pet.companionLevel + ", " + pet.skillPoints + " skill points."), reply.toString());
        assertTrue(pet.companionLevel > 1);
        int level = pet.companionLevel;
        assertEquals(unknown, Host.command(user, "/gzcompanions xp " + id + " 500").get(0));
        assertEquals(level, pet.companionLevel);

        // A trade journal left at DEBIT_PENDING by a stopped server freezes the pet after restart.
        UUID transaction = UUID.randomUUID();
        var tag = new CompoundTag();
        tag.m_128362_("transaction", transaction); tag.m_128362_("pet", id);
        tag.m_128362_("seller", admin.m_20148_()); tag.m_128362_("buyer", buyer.m_20148_());
        tag.m_128359_("phase", "DEBIT_PENDING");
        var dir = server.m_129843_(LevelResource.f_78182_).resolve("data/caltevel-companion-trades");
        // The journal is written as the transaction id plus .nbt in the trades data folder, the
        // same file read back below to check its phase.
        AtomicRecords.replace(dir, transaction, out -> NbtIo.m_128947_(tag, out));
        // Trading.start reads the journals again as a server start would, and that is what locks
        // the pet.
        Trading.start(server);
        Host.request(admin, "store", id.toString(), "");
        assertEquals("This companion has an interrupted trade awaiting administrator review.", Host.last(admin));

        assertEquals(unknown, Host.command(user, "/gzcompanions trade_resolved " + transaction).get(0));
        assertTrue(Trading.locked(id));
        assertEquals(List.of("Trade unlocked after administrator reconciliation; no money or ownership was changed."),
                Host.command(op, "/gzcompanions trade_resolved " + transaction));
        assertFalse(Trading.locked(id));
        assertEquals("RESOLVED", NbtIo.m_128937_(dir.resolve(transaction + ".nbt").toFile()).m_128461_("phase"));
        assertEquals(List.of("No unresolved transaction found."), Host.command(op, "/gzcompanions trade_resolved " + transaction));
        Host.request(admin, "store", id.toString(), "");
        assertEquals("stored", Ledger.get(server).records.get(id).status);
    }
}
