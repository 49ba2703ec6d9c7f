// Stand-in for Minecraft's net.minecraft.world.entity.player.Player (host API, not the real game): a player body with a GameProfile, an Inventory whose slots are the hands and armour, and its open menu.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final GameProfile gameProfile;
    /** The player's own inventory menu, open whenever no other menu is. */
    public final InventoryMenu f_36095_;
    /** The menu the player has open (the inventory menu when none). */
    public AbstractContainerMenu f_36096_;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.gameProfile = profile;
        m_20084_(profile.getId());
        this.f_36095_ = new InventoryMenu(inventory, level == null || !level.f_46443_, this);
        this.f_36096_ = f_36095_;
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, 0.0F);
    }

    public Inventory m_150109_() { return inventory; }

    public GameProfile m_36316_() { return gameProfile; }

    public abstract boolean m_7500_();

    @Override
    public abstract boolean m_5833_();

    @Override
    public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); }

    /** Shows a message to this player (chat, or the action bar when overlay). Plain here. */
    public void m_5661_(Component message, boolean overlay) {
    }

    // ---- hands and armour are inventory slots ------------------------------------------------

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    // ---- items -------------------------------------------------------------------------------

    /** Throws a stack in front of the player; returns the item entity, or null for an empty stack. */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrower) {
        return m_7197_(stack, false, includeThrower);
    }

    public ItemEntity m_7197_(ItemStack stack, boolean scatter, boolean includeThrower) {
        if (stack.m_41619_()) return null;
        Level level = m_9236_();
        ItemEntity item = new ItemEntity(level, m_20185_(), m_20188_() - 0.3, m_20189_(), stack.m_41777_());
        item.m_32010_(40);
        if (includeThrower) item.m_32052_(m_20148_());
        Vec3 look = m_20154_();
        item.m_20256_(scatter ? new Vec3(m_217043_().m_188583_() * 0.1, 0.2, m_217043_().m_188583_() * 0.1)
                : new Vec3(look.f_82479_ * 0.3, 0.1, look.f_82481_ * 0.3));
        stack.m_41764_(0);
        if (level != null && !level.f_46443_) level.m_7967_(item);
        return item;
    }

    // ---- menus -------------------------------------------------------------------------------

    /** Closes the open menu and returns to the inventory menu. */
    public void m_6915_() {
        if (f_36096_ != f_36095_) f_36096_.m_6877_(this);
        f_36096_ = f_36095_;
    }

    // ---- ticking -----------------------------------------------------------------------------

    /** After the living tick, the player touches the entities around it (item pick-up). */
    @Override
    public void m_8119_() {
        super.m_8119_();
        Level level = m_9236_();
        if (level == null || level.f_46443_ || m_213877_() || m_5833_()) return;
        AABB reach = m_20191_().m_82377_(1.0, 0.5, 1.0);
        for (Entity entity : level.m_6249_(this, reach, e -> !e.m_213877_())) entity.m_6123_(this);
    }

    // ---- save and load -----------------------------------------------------------------------

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Inventory", inventory.m_36026_(new ListTag()));
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        m_20084_(gameProfile.getId());
        inventory.m_36035_(tag.m_128437_("Inventory", 10));
        inventory.f_35977_ = Math.max(0, Math.min(Inventory.SELECTION_SIZE - 1, tag.m_128451_("SelectedItemSlot")));
    }
}
