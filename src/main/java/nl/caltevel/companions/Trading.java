/*
 * Keeps in-memory sale offers of stored companions between two online players and runs each
 * accepted sale as a sequence of journaled phases, one NBT file per transaction. start must run
 * first: it sets the journal directory and reloads every journal whose phase is unfinished into
 * the review map. While a transaction sits in review, its pet and both players are blocked from
 * new offers and acceptances until resolve marks it resolved. offer creates an offer; accept
 * re-checks it against the ledger, moves money through TradeEconomy and commits the new owner;
 * show sends the player's offers to the client as JSON.
 */
package nl.caltevel.companions;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

public final class Trading {
 /**
  * The pet's generation and entity snapshot are captured when the offer is made, so accept can
  * reject the sale if the stored companion changed since then. vault fixes the currency at offer
  * time, and expires is an epoch-millisecond deadline.
  */
 record Offer(UUID id, UUID pet, UUID seller, UUID buyer, long generation, int price,
               boolean vault, long expires, String name, String breed, int level, CompoundTag snapshot) {}
 /**
  * Open offers keyed by offer id; insertion order is kept, so pending and show list offers oldest
  * first.
  */
 private static final Map<UUID, Offer> OFFERS = new LinkedHashMap<>();
 /**
  * Journals of interrupted transactions keyed by transaction id; any entry here locks its pet
  * through locked and both parties through partyLocked.
  */
 private static final Map<UUID, CompoundTag> REVIEW = new HashMap<>();
 /**
  * Null until start runs and again after clear; every journal write resolves its file against it.
  */
 private static Path directory;

 public static void start(MinecraftServer server) {
  directory = server.m_129843_(LevelResource.f_78182_).resolve("data/caltevel-companion-trades");
  try {
   Files.createDirectories(directory);
   try (var stream = Files.list(directory)) {
    // Only .nbt files are read, and a journal whose phase is COMPLETE, CANCELLED or RESOLVED is
    // finished and skipped; any other phase, such as PREPARED or DEBIT_PENDING, may have moved
    // money and is held for review.
    for (Path path : stream.filter(p -> p.toString().endsWith(".nbt")).toList()) {
     CompoundTag tag = NbtIo.m_128937_(path.toFile());
     if (!Set.of("COMPLETE", "CANCELLED", "RESOLVED").contains(tag.m_128461_("phase"))) {
      REVIEW.put(tag.m_128342_("transaction"), tag);
      Companions.LOG.error("Interrupted companion trade {} at {}. Pet {} is frozen. "
       + "Reconcile currency/ownership using journal {} before /gzcompanions trade_resolved {}",
       tag.m_128342_("transaction"), tag.m_128461_("phase"), tag.m_128342_("pet"), path,
       tag.m_128342_("transaction"));
     }
    }
   }
  } catch (Exception exception) {
   // A read failure stops startup instead of continuing with an empty review map, which would
   // silently unlock a pet whose trade was left half-done.
   throw new IllegalStateException("Cannot read trade journal; refusing unsafe trade recovery",
    exception);
  }
 }
 public static void clear() { OFFERS.clear(); REVIEW.clear(); directory = null; TradeEconomy.clear(); }

 public static boolean locked(UUID pet) {
  return REVIEW.values().stream().anyMatch(t -> t.m_128342_("pet").equals(pet));
 }
 private static boolean partyLocked(UUID player) {
  return REVIEW.values().stream().anyMatch(t ->
   t.m_128342_("seller").equals(player) || t.m_128342_("buyer").equals(player));
 }
 // Persists the trade phase so an interrupted trade can be reviewed after a restart.
 private static void journal(CompoundTag tag, String phase) throws Exception {
  // The phase and timestamp are written into the shared tag before the file is replaced, so the
  // file and the in-memory review entry both show the latest step.
  tag.m_128359_("phase", phase); tag.m_128356_("updatedAt", System.currentTimeMillis());
  AtomicRecords.replace(directory, tag.m_128342_("transaction"),
   output -> NbtIo.m_128947_(tag, output));
 }

 /**
  * Returns false when the id is not under review; RESOLVED is written before the entry is removed,
  * so if the write throws, the pet stays locked.
  */
 public static boolean resolve(UUID transaction) throws Exception {
  CompoundTag tag = REVIEW.get(transaction);
  if (tag == null) return false;
  journal(tag, "RESOLVED"); REVIEW.remove(transaction); return true;
 }
 private static void prune() {
  long now = System.currentTimeMillis();
  // An offer expiring exactly at now survives until the next millisecond.
  OFFERS.values().removeIf(o -> o.expires < now);
 }
 public static void forget(UUID player) {
  OFFERS.values().removeIf(o -> o.seller.equals(player) || o.buyer.equals(player));
 }
 public static void offer(ServerPlayer seller, String petId, String value) {
  prune();
  if (!Configs.TRADES_ENABLED.get()) { Ledger.message(seller, "Trading is disabled on this server."); return; }
  // value is "playerName|price"; the -1 limit keeps trailing empty fields, so "Alex|" gives two
  // fields and then fails the number parse, and "a|b|c" is rejected; malformed input returns with
  // no message.
  String[] split = value.split("\\|", -1); if (split.length != 2) return;
  int price; try { price = Integer.parseInt(split[1]); } catch (NumberFormatException ex) { return; }
  // The accepted range is 0 to TRADE_MAX_PRICE inclusive; a price of 0 is allowed, and accept then
  // skips both payment phases.
  if (price < 0 || price > Configs.TRADE_MAX_PRICE.get()) {
   Ledger.message(seller, "Price must be 0–" + Configs.TRADE_MAX_PRICE.get() + " whole currency units."); return;
  }
  ServerPlayer buyer = seller.f_8924_.m_6846_().m_11255_(split[0]);
  Ledger ledger = Ledger.get(seller.f_8924_); Ledger.Entry entry = ledger.records.get(UUID.fromString(petId));
  if (buyer == null || buyer == seller) { Ledger.message(seller, "Choose another online player."); return; }
  if (entry == null || !entry.owner.equals(seller.m_20148_()) || !entry.status.equals("stored") || locked(entry.id) || Breeding.locked(entry.id)) {
   Ledger.message(seller, "Store your companion before offering it for sale."); return;
  }
  if (partyLocked(seller.m_20148_()) || partyLocked(buyer.m_20148_())) {
   Ledger.message(seller, "An interrupted trade needs administrator review first."); return;
  }
  // The caps are 512 offers server-wide and 8 per seller; this check runs before the pet's older
  // offer is removed below, so re-offering a pet while at a cap is refused.
  if (OFFERS.size() >= 512 || OFFERS.values().stream().filter(o -> o.seller.equals(seller.m_20148_())).count() >= 8) {
   Ledger.message(seller, "Cancel an existing offer first."); return;
  }
  // Only one offer may exist per pet, so a new offer replaces any earlier one for this pet,
  // whoever its buyer was.
  OFFERS.values().removeIf(o -> o.pet.equals(entry.id));
  // With TRADE_SECONDS at 300, expires is now plus 300000 ms; the level shown is at least 1 even
  // if the entity has none.
  Offer offer = new Offer(UUID.randomUUID(), entry.id, seller.m_20148_(), buyer.m_20148_(), entry.generation,
   price, TradeEconomy.currency(seller.f_8924_).equals("Vault"), System.currentTimeMillis() + Configs.TRADE_SECONDS.get() * 1000L,
   entry.name, entry.breed, Math.max(1, entry.entity.m_128451_("CompanionLevel")), entry.entity.m_6426_());
  OFFERS.put(offer.id, offer);
  Ledger.message(buyer, seller.m_36316_().getName() + " offers " + entry.name + " for " + price + " "
   + (offer.vault ? "Vault currency" : "emeralds") + ". Open P → Trade inbox to accept or decline.");
  show(seller);
 }

 public static void cancel(ServerPlayer p, UUID id) {
  // Only the seller or the buyer can cancel; anyone else just gets their unchanged view.
  Offer o = OFFERS.get(id); if (o != null && (o.seller.equals(p.m_20148_()) || o.buyer.equals(p.m_20148_()))) OFFERS.remove(id); show(p);
 }
 public static void accept(ServerPlayer buyer, UUID id) {
  prune();
  Offer o = OFFERS.get(id); if (o == null || !o.buyer.equals(buyer.m_20148_()) || !Configs.TRADES_ENABLED.get()) {
   Ledger.message(buyer, "Offer expired or unavailable."); show(buyer); return;
  }
  ServerPlayer seller = buyer.f_8924_.m_6846_().m_11259_(o.seller); Ledger ledger = Ledger.get(buyer.f_8924_);
  Ledger.Entry e = ledger.records.get(o.pet);
  // The companion must be unchanged since the offer (same owner, stored status, generation and
  // full entity tag), nothing may be locked, and the buyer needs room for one more companion; any
  // failure drops the offer.
  if (seller == null || e == null || !e.owner.equals(o.seller) || !e.status.equals("stored") || e.generation != o.generation
   || !e.entity.equals(o.snapshot) || locked(o.pet) || Breeding.locked(o.pet) || partyLocked(o.seller)
   || partyLocked(o.buyer) || !Breeding.space(buyer.f_8924_, buyer.m_20148_(), 1)) {
   OFFERS.remove(id); Ledger.message(buyer, "Trade cancelled: owner, companion state or collection capacity changed."); show(buyer); return;
  }
  // A Vault offer is never converted to emeralds; the offer is kept so the buyer can retry once
  // Vault is back.
  if (o.vault && !TradeEconomy.currency(buyer.f_8924_).equals("Vault")) {
   Ledger.message(buyer, "Vault is unavailable. This offer will not switch currency."); return;
  }
  // The journal keeps the original companion tag so ownership can be reconciled by hand if the
  // trade stops midway.
  CompoundTag tag = new CompoundTag();
  tag.m_128362_("transaction", id); tag.m_128362_("pet", o.pet); tag.m_128362_("seller", o.seller);
  tag.m_128362_("buyer", o.buyer); tag.m_128405_("price", o.price); tag.m_128356_("createdAt", System.currentTimeMillis());
  tag.m_128359_("currency", o.vault ? "Vault" : "Emeralds"); tag.m_128365_("originalCompanion", e.tag());
  try {
   // Funds are checked before anything is journaled, so this refusal writes no file and leaves the
   // offer open.
   if (!TradeEconomy.canPay(buyer, o.price, o.vault) || !TradeEconomy.canReceive(seller, o.price, o.vault)) {
    Ledger.message(buyer, "Insufficient funds or seller's emerald inventory is full."); return;
   }
   // From PREPARED on, the transaction sits in review and locks the pet and both players until a
   // final phase is written, and start reloads it after a crash. Removing the offer here stops a
   // second acceptance.
   journal(tag, "PREPARED"); REVIEW.put(id, tag); OFFERS.remove(id);
   if (o.price > 0) {
    // Each phase is written before its money move, so after a crash the journal names the step
    // that may have happened.
    journal(tag, "DEBIT_PENDING");
    if (!TradeEconomy.debit(buyer, o.price, o.vault)) {
     journal(tag, "CANCELLED"); REVIEW.remove(id); Ledger.message(buyer, "Payment declined; no ownership transfer."); return;
    }
    journal(tag, "CREDIT_PENDING");
    if (!TradeEconomy.credit(seller, o.price, o.vault)) {
     // If the seller cannot be credited, the buyer is refunded; if the refund also fails, the
     // exception leaves REFUND_PENDING on disk and the transaction locked.
     journal(tag, "REFUND_PENDING");
     if (!TradeEconomy.credit(buyer, o.price, o.vault)) throw new IllegalStateException("Buyer refund failed");
     journal(tag, "CANCELLED"); REVIEW.remove(id);
     Ledger.message(buyer, "Seller payment declined; your payment was refunded."); return;
    }
   }
   journal(tag, "OWNERSHIP_PENDING");
   // The ledger entry is copied, then committed; bumping generation makes any offer still holding
   // the old generation fail the check in accept, and home is cleared for the new owner.
   Ledger.Entry next = e.copy(); next.owner = buyer.m_20148_(); next.home = null; next.generation++;
   next.entity.m_128362_("Owner", next.owner); ledger.commit(next);
   journal(tag, "COMPLETE"); REVIEW.remove(id);
   Ledger.message(buyer, "Bought " + next.name + " for " + o.price + " " + tag.m_128461_("currency") + ". It is stored in your collection.");
   Ledger.message(seller, "Sold " + next.name + " to " + buyer.m_36316_().getName() + " for " + o.price + " "
    + tag.m_128461_("currency"));
  } catch (Exception exception) {
   // The journal file and review entry are kept, so the pet and both players stay locked until
   // resolve is called.
   Companions.LOG.error("Companion trade {} stopped at {}; journal retained, no payment retry", id,
    tag.m_128461_("phase"), exception);
   Ledger.message(buyer, "Trade could not finish. Ask an administrator to inspect transaction " + id
    + "; do not repeat payment.");
   // When the failure came before the transaction entered review, the offer is still dropped so it
   // cannot be accepted again.
   if (!REVIEW.containsKey(id)) OFFERS.remove(id);
  }
  show(buyer);
 }

 /**
  * Returns both incoming and outgoing offers for the player, oldest first.
  */
 static List<Offer> pending(UUID player) {
  return OFFERS.values().stream().filter(o -> o.buyer.equals(player) || o.seller.equals(player)).toList();
 }
 public static void show(ServerPlayer p) {
  prune();
  JsonObject state = new JsonObject(); state.addProperty("screen", "trades");
  state.addProperty("currency", TradeEconomy.currency(p.f_8924_));
  JsonArray rows = new JsonArray();
  for (Offer o : pending(p.m_20148_())) {
   JsonObject row = new JsonObject(); row.addProperty("id", o.id.toString());
   row.addProperty("name", o.name); row.addProperty("breed", Breed.valueOf(o.breed).title);
   row.addProperty("level", o.level); row.addProperty("price", o.price);
   row.addProperty("currency", o.vault ? "Vault" : "Emeralds"); row.addProperty("incoming", o.buyer.equals(p.m_20148_()));
   ServerPlayer peer = p.f_8924_.m_6846_().m_11259_(o.buyer.equals(p.m_20148_()) ? o.seller : o.buyer);
   row.addProperty("peer", peer == null ? "Offline" : peer.m_36316_().getName());
   // When the snapshot has no Genetics entry of the checked type, founder genetics derived from
   // the pet id are used for traits and sex.
   row.addProperty("traits", Genetics.details(o.snapshot.m_128425_("Genetics", 10) ? o.snapshot.m_128469_("Genetics") : Genetics.founder(o.pet)));
   row.addProperty("bloodline", o.snapshot.m_128469_("Genetics").m_128461_("BloodlineName"));
   row.addProperty("sex", Genetics.sex(o.snapshot.m_128425_("Genetics", 10) ? o.snapshot.m_128469_("Genetics") : Genetics.founder(o.pet)));
   // Whole seconds left, rounded down and never negative; for example, 4500 ms left shows 4.
   row.addProperty("seconds", Math.max(0L, (o.expires - System.currentTimeMillis()) / 1000L));
   rows.add(row);
  }
  state.add("offers", rows); Network.send(p, state);
 }
}
