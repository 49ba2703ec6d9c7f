/*
 * Drives companion progression on the server: awards experience with per-source cooldowns, daily
 * caps and a Learning bonus, hands level-ups to ProgressionRules, and lets owners unlock or reset
 * skills. Skill edits change the pet first, then call applyStats and saveProgression; on any
 * RuntimeException the previous skills, points and cooldown are restored before rethrowing.
 * ownedForProgression can return a detached entity rebuilt from a stored ledger record, and
 * saveProgression writes such an entity back only while the record is still stored with the same
 * generation and owner. state turns the pet and each skill node into JSON for the skills screen,
 * reusing blockedReason.
 */
package nl.caltevel.companions;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class Progression {
    /**
     * XP needed to leave the given level, using the configured base and growth; clamping is done
     * in ProgressionRules.threshold.
     */
    public static long threshold(int level) {
        return ProgressionRules.threshold(level, Configs.XP_BASE.get(), Configs.XP_GROWTH.get());
    }

    public static void award(CompanionEntity pet, int amount, String source) {
        if (!pet.m_21824_() || pet.m_9236_().f_46443_ || amount <= 0 || Genetics.newborn(pet)) return;
        long now = pet.m_9236_().m_46467_();
        // An unseen source defaults to Long.MIN_VALUE / 2, so now - last cannot overflow and the
        // first award from a source always clears the cooldown.
        long last = pet.xpCooldowns.getOrDefault(source, Long.MIN_VALUE / 2);
        // The cooldown is configured in seconds and world time counts ticks, so it is multiplied
        // by 20; 30 seconds means 600 ticks between awards from one source.
        if (now - last < Configs.XP_SOURCE_COOLDOWN.get() * 20L) return;
        // Stamped before the daily and bonding limits, so an award later rejected by those limits
        // still restarts this source's cooldown.
        pet.xpCooldowns.put(source, now);
        // Day index from the Unix epoch in UTC wall-clock time, not world time; when it changes,
        // both daily counters restart at zero.
        long day = Math.floorDiv(System.currentTimeMillis(), 86_400_000L);
        if (pet.xpDay != day) {
            pet.xpDay = day;
            pet.xpToday = 0;
            pet.bondXpToday = 0;
        }
        // Bonding is limited by how many awards land per day, not by how much XP they carry.
        if (source.equals("bonding")) {
            if (pet.bondXpToday >= Configs.BOND_AWARDS.get()) return;
            pet.bondXpToday++;
        }

        // The Learning bonus works as a fraction: a bonus of 0.25 turns 40 into round(50.0) = 50.
        // The result is capped at one million before the cast to int.
        amount = (int) Math.min(1_000_000L,
                Math.round(amount * (1 + nl.caltevel.companions.Genetics.bonus(pet,
                        "Learning"))));

        // Only what fits under the daily cap is granted; with a cap of 500 and 480 earned today,
        // an amount of 50 grants 20. A cap already passed clamps to zero rather than going
        // negative.
        int granted = Math.max(0, Math.min(amount, Configs.XP_DAILY_CAP.get() - pet.xpToday));
        pet.xpToday += granted;
        // The returned xp is what is left past the last threshold crossed, and is reset to 0 at
        // the level cap.
        var result = ProgressionRules.award(pet.companionLevel, pet.experience, granted,
                Configs.MAX_LEVEL.get(), Configs.XP_BASE.get(), Configs.XP_GROWTH.get(),
                Configs.POINTS_PER_LEVEL.get());
        pet.companionLevel = result.level();
        // ProgressionRules bounds xp at 2,000,000,000, which still fits in an int.
        pet.experience = (int) result.xp();
        pet.skillPoints += result.earnedPoints();
        // The owner hears about it only when the award earned skill points, which happens only on
        // a level-up.
        if (result.earnedPoints() > 0 && pet.m_269323_() instanceof ServerPlayer owner)
            Ledger.message(owner, pet.m_7755_().getString() + " reached level "
                    + pet.companionLevel + " (+" + result.earnedPoints()
                    + " skill points).");
    }

    /**
     * Returns null for a malformed id, a companion the ledger doesn't accept, another owner,
     * another level, or a distance over 8 blocks (a squared distance over 64).
     */
    public static CompanionEntity ownedNearby(ServerPlayer p, String id) {
        UUID uuid;
        try { uuid = UUID.fromString(id); } catch (IllegalArgumentException ex) { return null; }
        Ledger ledger = Ledger.get(p.f_8924_);
        CompanionEntity pet = ledger.loaded.get(uuid);
        return pet != null && ledger.accepts(pet) && pet.m_21830_(p)
                && pet.m_9236_() == p.m_9236_() && !(pet.m_20280_(p) > 64D) ? pet : null;
    }

    /**
     * Returns the loaded entity when the ledger accepts it, otherwise a detached entity rebuilt
     * from a stored record; returns null for bad or trade-locked ids, missing, foreign or released
     * records, and records that are neither loaded nor stored.
     */
    public static CompanionEntity ownedForProgression(ServerPlayer p, String id) {
        UUID uuid;
        try { uuid = UUID.fromString(id); } catch (IllegalArgumentException ex) { return null; }
        if (Trading.locked(uuid)) return null;
        Ledger ledger = Ledger.get(p.f_8924_);
        Ledger.Entry entry = ledger.records.get(uuid);
        if (entry == null || !entry.owner.equals(p.m_20148_()) || entry.status.equals("released"))
            return null;
        CompanionEntity live = ledger.loaded.get(uuid);
        if (live != null && ledger.accepts(live)) return live;
        // Any status other than stored without an accepted live entity is refused with a prompt to
        // summon, so only stored records are rebuilt here.
        if (!entry.status.equals("stored")) {
            Ledger.message(p, "Summon this unloaded companion before editing its skills.");
            return null;
        }
        // Breed.valueOf throws on an unknown breed name. This method does not add the entity to a
        // level; it only carries the stored data, id, owner and generation so saveProgression can
        // match it and write it back.
        CompanionEntity pet = Companions.TYPES.get(Breed.valueOf(entry.breed)).get()
                .m_20615_(p.m_284548_());
        if (pet == null) return null;
        pet.m_20258_(entry.entity.m_6426_()); pet.m_20084_(entry.id);
        // The generation is copied so the generation check in saveProgression matches this record.
        pet.m_21816_(entry.owner); pet.m_7105_(true); pet.generation = entry.generation;
        pet.applyStats(); return pet;
    }

    /**
     * Accepted live pets are checkpointed; a detached stored pet is written into a copy of its
     * record and committed; any other case throws so the caller can roll back.
     */
    public static void saveProgression(CompanionEntity pet) {
        Ledger ledger = Ledger.get(pet.m_20194_());
        if (ledger.accepts(pet)) { ledger.checkpoint(pet); return; }
        Ledger.Entry entry = ledger.records.get(pet.m_20148_());
        if (entry != null && entry.status.equals("stored") && entry.generation == pet.generation
                && entry.owner.equals(pet.m_21805_())) {
            // The copy gets a new tag filled from the pet, so the current entry is left as it was
            // until commit replaces it.
            var next = entry.copy(); next.entity = new CompoundTag(); pet.m_20240_(next.entity);
            ledger.commit(next); return;
        }
        // applyUnlock and respec catch this and undo their changes before rethrowing.
        throw new IllegalStateException("Companion changed while editing progression");
    }

    /**
     * Unknown node ids are ignored without a message; a blocked unlock sends the reason to the
     * player instead of throwing.
     */
    public static void unlock(ServerPlayer p, CompanionEntity pet, String id) {
        var node = SkillBook.nodes(pet).stream().filter(n -> n.id.equals(id)).findFirst().orElse(null);
        if (node == null) return;
        String blocked = blockedReason(pet, node);
        if (!blocked.isEmpty()) { Ledger.message(p, blocked); return; }
        applyUnlock(pet, node);
        Ledger.message(p, "Unlocked " + node.name + ": " + SkillBook.description(node));
    }

    /**
     * Requirements are checked again here, so a call that skips unlock's check throws instead of
     * spending points.
     */
    static void applyUnlock(CompanionEntity pet, SkillBook.Node node) {
        if (!blockedReason(pet, node).isEmpty())
            throw new IllegalArgumentException("Unlock requirements not met");
        // The investment records the cost paid, which respec later sums as its refund.
        pet.unlockedSkills.add(node.id); pet.skillInvestments.put(node.id, node.cost);
        pet.skillPoints -= node.cost;
        // Stats are applied before saving so the saved entity has the new skill; on failure the
        // three changes are undone and stats reapplied before rethrowing.
        try { pet.applyStats(); saveProgression(pet); }
        catch (RuntimeException ex) {
            pet.unlockedSkills.remove(node.id); pet.skillInvestments.remove(node.id);
            pet.skillPoints += node.cost; pet.applyStats(); throw ex;
        }
    }

    public static void respec(ServerPlayer p, CompanionEntity pet) {
        // The cooldown is an absolute wall-clock deadline in milliseconds kept on the pet.
        long now = System.currentTimeMillis(); if (now < pet.nextRespec) { Ledger.message(p,"Respec is on cooldown."); return; }
        // Emeralds are counted across the whole inventory here, but none are taken until the save
        // has succeeded.
        int price = Configs.RESPEC_EMERALDS.get(); if (p.m_150109_().m_18947_(net.minecraft.world.item.Items.f_42616_) < price) { Ledger.message(p,"Respec requires " + price + " emeralds."); return; }
        // The refund is the sum of recorded investments; nodes bought for 2 and 3 points give back
        // 5.
        int refund = pet.skillInvestments.values().stream().mapToInt(Integer::intValue).sum();
        // Snapshots are taken before clearing, so a failed save restores the exact previous state,
        // insertion order included.
        var invested = new LinkedHashMap<>(pet.skillInvestments); var old = new LinkedHashSet<>(pet.unlockedSkills);
        int points = pet.skillPoints; long cooldown = pet.nextRespec;
        pet.unlockedSkills.clear(); pet.skillInvestments.clear(); pet.skillPoints += refund; pet.nextRespec = now + Configs.RESPEC_COOLDOWN.get() * 1000L;
        try { pet.applyStats(); saveProgression(pet); }
        catch (RuntimeException ex) { pet.unlockedSkills.addAll(old); pet.skillInvestments.putAll(invested); pet.skillPoints=points; pet.nextRespec=cooldown; pet.applyStats(); throw ex; }
        // Takes min(price, stack size) from each emerald stack in slot order; a price of 5 with
        // stacks of 3 and 10 takes 3, then 2.
        for (int i=0;i<p.m_150109_().m_6643_() && price>0;i++) { var stack=p.m_150109_().m_8020_(i); if(stack.m_150930_(net.minecraft.world.item.Items.f_42616_)){int n=Math.min(price,stack.m_41613_());stack.m_41774_(n);price-=n;} }
        p.m_150109_().m_6596_();
    }

    /**
     * Checks run in a fixed order and return the first failure: already unlocked, level,
     * prerequisite, points. An empty requires field means no prerequisite, and an empty result
     * means the node can be unlocked.
     */
    public static String blockedReason(CompanionEntity pet, SkillBook.Node node) {
        if (pet.unlockedSkills.contains(node.id)) return "Already unlocked.";
        if (pet.companionLevel < node.level) return "Requires level " + node.level + " (current: " + pet.companionLevel + ").";
        if (!node.requires.isEmpty() && !pet.unlockedSkills.contains(node.requires)) return "Unlock prerequisite: " + node.requires + ".";
        if (pet.skillPoints < node.cost) return "Requires " + node.cost + " skill points (available: " + pet.skillPoints + "). Train or assist in combat to level up.";
        return "";
    }

    public static JsonObject state(CompanionEntity pet) {
        JsonObject o = new JsonObject(); o.addProperty("screen","skills");
        o.addProperty("character", pet.personality); o.addProperty("characterDescription", PetCharacter.description(pet.personality));
        o.addProperty("talent", PetAbilities.talent(pet)); o.addProperty("talentDescription", PetAbilities.description(PetAbilities.talent(pet)));
        o.addProperty("id", pet.m_20148_().toString()); o.addProperty("name", pet.m_7755_().getString());
        o.addProperty("breed", pet.breed.title); o.addProperty("level", pet.companionLevel); o.addProperty("xp", pet.experience); o.addProperty("nextXp", threshold(pet.companionLevel));
        o.addProperty("points", pet.skillPoints); o.addProperty("respecCost",Configs.RESPEC_EMERALDS.get());
        o.addProperty("health",pet.m_21133_(Attributes.f_22276_)); o.addProperty("armor",pet.m_21133_(Attributes.f_22284_)); o.addProperty("damage",pet.m_21133_(Attributes.f_22281_)); o.addProperty("speed",pet.m_21133_(Attributes.f_22279_));
        JsonArray nodes = new JsonArray(); for (var n : SkillBook.nodes(pet)) {
            // Signature nodes show the pet's talent and the ability cooldown instead of the
            // generic node text.
            JsonObject v = SkillBook.JSON.toJsonTree(n).getAsJsonObject(); v.addProperty("description", n.effect.equals("signature") ? PetAbilities.talent(pet) + ": " + PetAbilities.description(PetAbilities.talent(pet)) + " Cooldown: " + BehaviourConfig.ABILITY_SECONDS.get() + "s; costs 5 stamina. Unlock then triggers automatically in combat.":SkillBook.description(n)); v.addProperty("blockedReason", blockedReason(pet,n)); v.addProperty("icon", SkillBook.icon(n.effect));
            v.addProperty("currentEffect", SkillBook.describeTotal(pet,n,false)); v.addProperty("nextEffect", SkillBook.describeTotal(pet,n,true));
            // The node's value is added only while it is still locked, so an unlocked node shows
            // the same current and next value.
            v.addProperty("currentValue", SkillBook.bonus(pet,n.effect)); v.addProperty("nextValue", SkillBook.bonus(pet,n.effect)+(pet.unlockedSkills.contains(n.id)?0:n.value));
            // canUnlock repeats the conditions of blockedReason inline, so a change to either must
            // be made in both.
            v.addProperty("unlocked", pet.unlockedSkills.contains(n.id)); v.addProperty("canUnlock", !pet.unlockedSkills.contains(n.id)&&pet.companionLevel>=n.level&&pet.skillPoints>=n.cost&&(n.requires.isEmpty()||pet.unlockedSkills.contains(n.requires))); nodes.add(v);
        } o.add("nodes", nodes); return o;
    }
}
