// Stand-in for Minecraft's net.minecraft.world.entity.item.ItemEntity (host API, not the real game): a dropped item stack with thrower, owner, pick-up delay and age.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;

public class ItemEntity extends Entity {
    private static final EntityDataAccessor<ItemStack> DATA_ITEM =
            SynchedEntityData.m_135353_(ItemEntity.class, EntityDataSerializers.f_135033_);
    /** Pick-up delay that never counts down. */
    private static final int INFINITE_PICKUP_DELAY = 32767;
    /** Age that never counts up. */
    private static final int INFINITE_LIFETIME = -32768;
    /** Ticks before an item on the ground disappears. */
    public static final int LIFETIME = 6000;

    private int age;
    private int pickupDelay;
    private int health = 5;
    private UUID thrower;
    private UUID target;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, 0, 0, 0);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        m_20334_(dx, dy, dz);
        m_32045_(stack);
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(DATA_ITEM, ItemStack.f_41583_);
    }

    /** getItem */
    public ItemStack m_32055_() { return f_19804_.m_135370_(DATA_ITEM); }
    /** setItem */
    public void m_32045_(ItemStack stack) { f_19804_.m_276349_(DATA_ITEM, stack, true); }

    /** setThrower */
    public void m_32052_(UUID thrower) { this.thrower = thrower; }
    /** setTarget: only this player may pick the item up (null: anyone). */
    public void m_266426_(UUID target) { this.target = target; }

    /** setNoPickUpDelay */
    public void m_32061_() { pickupDelay = 0; }
    /** setPickUpDelay */
    public void m_32010_(int ticks) { pickupDelay = ticks; }
    /** hasPickUpDelay */
    public boolean m_32063_() { return pickupDelay > 0; }

    @Override
    public void m_8119_() {
        if (m_32055_().m_41619_()) {
            m_146870_();
            return;
        }
        // This stub's tick adds no gravity, movement or merging with nearby item stacks, all of
        // which the game's item entity does.
        super.m_8119_();
        if (pickupDelay > 0 && pickupDelay != INFINITE_PICKUP_DELAY) pickupDelay--;
        if (m_9236_() != null && !m_9236_().f_46443_) {
            if (age != INFINITE_LIFETIME) age++;
            // The limit here is the fixed 6000 ticks, where Forge uses each item's own lifespan
            // and fires an expire event that can extend it.
            if (age >= LIFETIME) m_146870_();
        }
    }

    /**
     * playerTouch: the player takes what fits in the inventory once the delay is over, if the
     * item is meant for them and EntityItemPickupEvent is not cancelled.
     */
    @Override
    public void m_6123_(Player player) {
        if (m_9236_() == null || m_9236_().f_46443_ || m_213877_() || pickupDelay > 0) return;
        if (target != null && !target.equals(player.m_20148_())) return;
        if (MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(player, this))) return;
        ItemStack stack = m_32055_();
        int before = stack.m_41613_();
        ItemStack copy = stack.m_41777_();
        player.m_150109_().m_36054_(copy);
        if (copy.m_41613_() == before) return;
        if (copy.m_41619_()) {
            m_146870_();
            stack.m_41764_(0);
        } else {
            m_32045_(copy);
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // No per-item immunity is checked here, unlike the game, where for example fire-resistant
        // items ignore fire damage.
        if (m_6673_(source) || m_9236_() == null || m_9236_().f_46443_) return false;
        health = (int) (health - amount);
        if (health <= 0) m_146870_();
        return true;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128376_("Health", (short) health);
        tag.m_128376_("Age", (short) age);
        tag.m_128376_("PickupDelay", (short) pickupDelay);
        if (thrower != null) tag.m_128362_("Thrower", thrower);
        if (target != null) tag.m_128362_("Owner", target);
        if (!m_32055_().m_41619_()) tag.m_128365_("Item", m_32055_().m_41739_(new CompoundTag()));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        health = tag.m_128448_("Health");
        age = tag.m_128448_("Age");
        if (tag.m_128441_("PickupDelay")) pickupDelay = tag.m_128448_("PickupDelay");
        thrower = tag.m_128403_("Thrower") ? tag.m_128342_("Thrower") : null;
        target = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        m_32045_(ItemStack.m_41712_(tag.m_128469_("Item")));
        if (m_32055_().m_41619_()) m_146870_();
    }
}
