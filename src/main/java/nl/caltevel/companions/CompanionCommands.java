/*
 * Registers a command tree rooted at "gzcompanions" whose source must pass the requires predicate,
 * with three branches. trade_resolved parses a transaction UUID and hands it to Trading.resolve,
 * which reports whether an unresolved transaction was found. list prints id, name and status for
 * each Ledger entry the calling player owns. xp awards experience to an owned companion through
 * ProgressionRules, then saves it with Progression.saveProgression and restores the old fields if
 * the save throws. Each executor returns 1 on success and 0 otherwise.
 */
package nl.caltevel.companions;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.UUID;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Admin diagnostics plus operator-confirmed recovery from an ambiguous trade. */
public final class CompanionCommands {
    /**
     * Static, so registering the class object on the Forge event bus, as Companions does, is
     * enough to subscribe it.
     */
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("gzcompanions").requires(s -> s.m_6761_(2))
            .then(Commands.m_82127_("trade_resolved").then(Commands.m_82129_("transaction_uuid", StringArgumentType.word()).executes(c -> {
                try {
                    // UUID.fromString throws on malformed text; that exception is caught below
                    // like any other.
                    boolean resolved = Trading.resolve(UUID.fromString(StringArgumentType.getString(c, "transaction_uuid")));
                    c.getSource().m_288197_(() -> Component.m_237113_(resolved ? "Trade unlocked after administrator reconciliation; no money or ownership was changed." : "No unresolved transaction found."), true);
                    return resolved ? 1 : 0;
                } catch (Exception ex) {
                    c.getSource().m_81352_(Component.m_237113_("Unable to resolve transaction: " + ex.getMessage()));
                    return 0;
                }
            })))
            .then(Commands.m_82127_("list").executes(c -> {
                ServerPlayer p = c.getSource().m_81375_();
                // A player with no owned entries gets no output, yet the command still returns 1.
                for (Ledger.Entry entry : Ledger.get(p.f_8924_).owned(p)) c.getSource().m_288197_(() -> Component.m_237113_(entry.id + " | " + entry.name + " | " + entry.status), false);
                return 1;
            }))
            .then(Commands.m_82127_("xp").then(Commands.m_82129_("companion_uuid", StringArgumentType.word()).suggests((c, b) -> {
                ServerPlayer p = c.getSource().m_230896_();
                // When the source has no player, no suggestions are offered, but the builder's
                // future is still returned.
                if (p != null) for (Ledger.Entry e : Ledger.get(p.f_8924_).owned(p)) b.suggest(e.id.toString());
                return b.buildFuture();
            }).then(Commands.m_82129_("amount", IntegerArgumentType.integer(1, 1_000_000)).executes(c -> {
                ServerPlayer p = c.getSource().m_81375_();
                CompanionEntity pet = Progression.ownedForProgression(p, StringArgumentType.getString(c, "companion_uuid"));
                // An id that Progression.ownedForProgression rejects ends the command with 0 and
                // no message from this method.
                if (pet == null) return 0;
                ProgressionRules.Result result = ProgressionRules.award(pet.companionLevel, pet.experience, IntegerArgumentType.getInteger(c, "amount"),
                    Configs.MAX_LEVEL.get(), Configs.XP_BASE.get(), Configs.XP_GROWTH.get(), Configs.POINTS_PER_LEVEL.get());
                // Snapshot taken before any field changes, so a failed save can roll back the
                // in-memory companion and still rethrow.
                int level = pet.companionLevel, xp = pet.experience, points = pet.skillPoints;
                pet.companionLevel = result.level();
                pet.experience = (int) result.xp();
                // Level and xp are replaced outright, while earned points are added to the points
                // already held.
                pet.skillPoints += result.earnedPoints();
                try {
                    Progression.saveProgression(pet);
                } catch (RuntimeException ex) {
                    pet.companionLevel = level;
                    pet.experience = xp;
                    pet.skillPoints = points;
                    throw ex;
                }
                c.getSource().m_288197_(() -> Component.m_237113_("Companion level " + pet.companionLevel + ", " + pet.skillPoints + " skill points. Admin XP grant bypasses daily activity limits."), true);
                return 1;
            })))));
    }
}
