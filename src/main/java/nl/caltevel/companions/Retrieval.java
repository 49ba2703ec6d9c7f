/*
 * Lets a companion with a backpack gather items its owner dropped nearby. start checks capacity,
 * stamina and a wall-clock cooldown, finds eligible items in range nearest first, queues up to
 * FETCH_LIMIT of their UUIDs on the pet, sets a world-time deadline and charges stamina. FetchGoal
 * then works on the head of that queue: it walks to the item, fills backpack slots from a copy of
 * its stack, and shrinks or removes the world item by what fit. Each item leaves the queue whether
 * it was taken, skipped or unreachable, and the pet is checkpointed only if something was picked
 * up.
 */
package nl.caltevel.companions;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;

public final class Retrieval {
    /**
     * The item counts only if its Thrower tag is this owner and, when an Owner tag exists, that is
     * this owner too; both UUIDs are read by saving the entity into a new tag.
     */
    public static boolean eligible(ItemEntity item, UUID owner) {
        if (!item.m_6084_() || item.m_32063_()) return false;
        var tag = new CompoundTag(); item.m_20240_(tag);
        return tag.m_128403_("Thrower") && owner.equals(tag.m_128342_("Thrower"))
                && (!tag.m_128403_("Owner") || owner.equals(tag.m_128342_("Owner")));
    }

    public static void start(ServerPlayer owner, CompanionEntity pet) {
        if (pet.capacity() == 0) { Ledger.message(owner,"Equip a backpack before fetching items."); return; }
        if (pet.stamina < Configs.FETCH_COST.get() || System.currentTimeMillis()<pet.nextFetch) { Ledger.message(owner,"Fetch is cooling down, or your companion needs food for stamina."); return; }
        var found = owner.m_284548_().m_6443_(ItemEntity.class, pet.m_20191_().m_82400_(Configs.FETCH_RANGE.get()), e -> eligible(e, owner.m_20148_()));
        // Sorted nearest first, so the queue head is the closest item.
        found.sort(Comparator.comparingDouble(pet::m_20280_));
        if (found.isEmpty()) { Ledger.message(owner,"No eligible items. Drop your own items nearby, then choose Fetch."); return; }
        // The queue is cleared first, so a new fetch replaces any earlier one.
        pet.command("follow"); pet.fetchTargets.clear(); found.stream().limit(Configs.FETCH_LIMIT.get()).forEach(e -> pet.fetchTargets.add(e.m_20148_()));
        // The duration is seconds turned into ticks and compared with world time in the goal,
        // while the cooldown is wall-clock milliseconds.
        pet.fetchUntil = pet.m_9236_().m_46467_() + Configs.FETCH_DURATION.get() * 20L; pet.stamina -= Configs.FETCH_COST.get();
        pet.nextFetch = System.currentTimeMillis() + Configs.FETCH_COOLDOWN.get() * 1000L;
        Ledger.get(owner.f_8924_).checkpoint(pet); Ledger.message(owner, "Fetching your dropped items into the backpack. No blocks will be broken.");
    }

    /**
     * Emptying the queue also ends FetchGoal, whose run condition needs targets.
     */
    public static void stop(CompanionEntity pet) { pet.fetchTargets.clear(); pet.m_21573_().m_26573_(); }

    public static final class FetchGoal extends Goal {
        private final CompanionEntity pet; private int repath; private boolean changed;
        public FetchGoal(CompanionEntity pet){this.pet=pet;m_7021_(EnumSet.of(Flag.MOVE,Flag.LOOK));}
        @Override public boolean m_8036_(){return !pet.fetchTargets.isEmpty()&&pet.m_5448_()==null&&!pet.m_21827_();}
        @Override public boolean m_8045_(){return m_8036_();}
        @Override public boolean m_183429_(){return true;}
        @Override public void m_8056_(){repath=0;changed=false;}
        /**
         * Any stop condition clears the whole queue; a squared distance over 1024 means more than
         * 32 blocks from the owner.
         */
        @Override public void m_8037_(){if(!(pet.m_269323_()instanceof ServerPlayer owner)||pet.m_20280_(owner)>1024||pet.m_9236_().m_46467_()>pet.fetchUntil){Retrieval.stop(pet);return;}
            // Items that vanished or are no longer eligible are dropped from the queue head.
            var e=owner.m_284548_().m_8791_(pet.fetchTargets.peek());if(!(e instanceof ItemEntity item)||!Retrieval.eligible(item,owner.m_20148_())){pet.fetchTargets.poll();return;}
            // Beyond 1.5 blocks (2.25 squared) it paths again every 20 ticks, starting on the
            // first tick since repath begins at 0; if no path is found the item is dropped.
            pet.m_21563_().m_24960_(item,20,20);if(pet.m_20280_(item)>2.25){if(--repath<=0){repath=20;if(!pet.m_21573_().m_5624_(item,1.15))pet.fetchTargets.poll();}return;}
            // A cancelled pickup event drops the item. The stack is copied so the world item stays
            // unchanged until the count that fit is known.
            if(MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(owner,item))){pet.fetchTargets.poll();return;}ItemStack rest=item.m_32055_().m_41777_();int before=rest.m_41613_();
            // Each slot gets whatever is still left; a stack only partly taken stays in the world
            // with the remainder.
            for(int i=0;i<pet.capacity()&&!rest.m_41619_();i++)rest=pet.inventory.insertItem(i,rest,false); if(rest.m_41613_()<before){changed=true;if(rest.m_41619_())item.m_146870_();else item.m_32045_(rest);}
            pet.fetchTargets.poll();repath=0;}
        /**
         * The checkpoint runs only when this run actually collected something.
         */
        @Override public void m_8041_(){pet.m_21573_().m_26573_();if(changed&&pet.m_9236_()instanceof ServerLevel level)Ledger.get(level.m_7654_()).checkpoint(pet);changed=false;}
    }
}
