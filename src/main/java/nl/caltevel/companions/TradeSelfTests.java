/*
 * Runs an in-server integration test of companion trading on the item-currency path, throwing
 * IllegalStateException with a reason at the first failed expectation. run builds two fake players
 * and adds them to the PlayerList's private list and UUID map so Trading can find them. It then
 * drives one ledger entry through rejected, accepted, replayed and gift trades, checking ownership
 * and slot-0 currency counts after each. Afterwards it chains the breeding and activity self
 * tests, and a finally block removes the players and their Trading state.
 */
package nl.caltevel.companions;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

public final class TradeSelfTests {
    private static void check(final boolean result, final String reason) {
        if (!result) throw new IllegalStateException("Trade integration: " + reason);
    }

    public static void run(final MinecraftServer server) throws Exception {
        // The whole test assumes Vault is not connected; with a live economy this first check
        // fails.
        check(TradeEconomy.currency(server).equals("Emeralds"), "vanilla Forge fallback");
        // nameUUIDFromBytes gives the same UUIDs on every run, so the fixtures reuse the same save
        // files.
        final ServerPlayer seller = new ServerPlayer(server, server.m_129783_(), new GameProfile(UUID.nameUUIDFromBytes("ci-trade-seller".getBytes()), "CITraderA"));
        final ServerPlayer buyer = new ServerPlayer(server, server.m_129783_(), new GameProfile(UUID.nameUUIDFromBytes("ci-trade-buyer".getBytes()), "CITraderB"));
        seller.f_8906_ = new ServerGamePacketListenerImpl(server, new Connection(PacketFlow.SERVERBOUND), seller);
        buyer.f_8906_ = new ServerGamePacketListenerImpl(server, new Connection(PacketFlow.SERVERBOUND), buyer);
        // Register the fixture players in the player list so lookups by name and UUID find them.
        final Map<UUID, ServerPlayer> index = ObfuscationReflectionHelper.getPrivateValue(PlayerList.class, server.m_6846_(), "f_11197_");
        final List<ServerPlayer> players = ObfuscationReflectionHelper.getPrivateValue(PlayerList.class, server.m_6846_(), "f_11196_");
        players.add(seller); players.add(buyer);
        index.put(seller.m_20148_(), seller); index.put(buyer.m_20148_(), buyer);
        try {
            // The buyer starts with exactly 20 currency in slot 0; every later balance check reads
            // that slot.
            buyer.m_150109_().m_6836_(0, new ItemStack(Items.f_42616_, 20));
            // Saving both players here writes their files before any trade, so persistPlayer's
            // check has a baseline to compare against.
            TradeEconomy.persistPlayer(buyer); TradeEconomy.persistPlayer(seller);
            final CompanionEntity pet = Companions.TYPES.get(Breed.LABRADOR).get().m_20615_(server.m_129783_());
            // Level 12, the cargo and the skill set here are what the sale checks at 245 expect to
            // survive.
            pet.m_21816_(seller.m_20148_()); pet.m_7105_(true); pet.generation = 1; pet.companionLevel = 12;
            pet.inventory.setStackInSlot(0, new ItemStack(Items.f_42415_, 3));
            pet.unlockedSkills.add("first_bond");
            final Ledger.Entry entry = new Ledger.Entry();
            // The ledger entry starts at generation 1, so a completed sale is expected to raise it
            // to 2.
            entry.id = UUID.nameUUIDFromBytes("ci-trade-pet".getBytes()); entry.owner = seller.m_20148_(); entry.home = UUID.randomUUID(); entry.name = "Trade Fixture"; entry.breed = "LABRADOR"; entry.generation = 1;
            pet.m_20084_(entry.id);
            pet.m_20240_(entry.entity);
            final Ledger ledger = Ledger.get(server); ledger.commit(entry);

            // The target string names the recipient and the price after the bar; 21 is one more
            // than the buyer holds, so acceptance must change nothing.
            Trading.offer(seller, entry.id.toString(), "CITraderB|21");
            UUID pending = Trading.pending(buyer.m_20148_()).get(0).id();
            Trading.accept(buyer, pending);
            check(ledger.records.get(entry.id).owner.equals(seller.m_20148_()) && buyer.m_150109_().m_8020_(0).m_41613_() == 20, "insufficient funds changed state");

            Trading.offer(seller, entry.id.toString(), "CITraderB|7");
            pending = Trading.pending(buyer.m_20148_()).get(0).id();
            // Committing a level-13 copy after the offer was made must cause acceptance to be
            // refused and leave the 20 currency untouched.
            final Ledger.Entry edited = entry.copy(); edited.entity.m_128405_("CompanionLevel", 13); ledger.commit(edited);
            Trading.accept(buyer, pending);
            check(ledger.records.get(entry.id).owner.equals(seller.m_20148_()) && buyer.m_150109_().m_8020_(0).m_41613_() == 20, "changed companion accepted");

            // Restores the original entry so the next offer matches the stored companion.
            ledger.commit(entry);
            Trading.offer(seller, entry.id.toString(), "CITraderB|7");
            pending = Trading.pending(buyer.m_20148_()).get(0).id();
            // The seller accepting their own outgoing offer must not transfer ownership.
            Trading.accept(seller, pending);
            check(ledger.records.get(entry.id).owner.equals(seller.m_20148_()), "wrong recipient accepted");
            Trading.accept(buyer, pending);
            final Ledger.Entry sold = ledger.records.get(entry.id);
            check(sold.owner.equals(buyer.m_20148_()) && sold.home == null && sold.generation == 2, "ownership transfer");
            // The buyer has 20 − 7 = 13 left; the seller had no currency, so the 7 land in the
            // first empty slot, which is slot 0.
            check(buyer.m_150109_().m_8020_(0).m_41613_() == 13 && seller.m_150109_().m_8020_(0).m_41613_() == 7, "payment totals");
            check(sold.entity.m_128451_("CompanionLevel") == 12 && !sold.entity.m_128437_("GZSkills", 8).isEmpty() && !sold.entity.m_128469_("Inventory").m_128437_("Items", 10).isEmpty(), "companion progress/cargo lost");
            // Accepting the same pending id a second time must not move currency again.
            Trading.accept(buyer, pending);
            check(buyer.m_150109_().m_8020_(0).m_41613_() == 13 && seller.m_150109_().m_8020_(0).m_41613_() == 7, "replayed payment");

            // A price of 0 makes this a gift back to the seller, so the buyer's 13 must stay.
            Trading.offer(buyer, entry.id.toString(), "CITraderA|0");
            Trading.accept(seller, Trading.pending(seller.m_20148_()).get(0).id());
            check(ledger.records.get(entry.id).owner.equals(seller.m_20148_()) && buyer.m_150109_().m_8020_(0).m_41613_() == 13, "confirmed gift");
            check(!Trading.locked(entry.id), "completed trade remained locked");

            // Filling every seller slot with a different item leaves no empty slot and no currency
            // stack to top up.
            for (int i = 0; i < seller.m_150109_().f_35974_.size(); i++) seller.m_150109_().m_6836_(i, new ItemStack(Items.f_42594_, 64));
            check(!TradeEconomy.credit(seller, 1, false), "full inventory overflow");
            BreedingSelfTests.run(server, seller, buyer);
            ActivitySelfTests.run(server, seller);
            Companions.LOG.info("GZ_TRADE_SELF_TEST_PASS: emerald fallback, persisted payment, insufficient funds, recipient authorization, changed-offer rejection, replay protection, retained cargo/skills, gift and full inventory.");
        } finally {
            // Cleanup runs even after a failed check, so the fake players never stay in the player
            // list or in Trading.
            Trading.forget(seller.m_20148_()); Trading.forget(buyer.m_20148_());
            players.remove(seller); players.remove(buyer);
            index.remove(seller.m_20148_()); index.remove(buyer.m_20148_());
        }
    }
}
