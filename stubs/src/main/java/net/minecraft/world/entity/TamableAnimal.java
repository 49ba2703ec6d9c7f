// Stand-in for Minecraft's net.minecraft.world.entity.TamableAnimal (host API, not the real game): an animal with an owner, a tame flag and sitting on command.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal {
    private static final int TAME = 4;
    private static final int SITTING_POSE = 1;
    /**
     * Bit 8 is stub-only: the game keeps the ordered-to-sit state in a plain field, not in the
     * synced flags byte.
     */
    private static final int ORDERED_TO_SIT = 8;
    /** tame / sitting flags */
    protected static final EntityDataAccessor<Byte> f_21798_ =
            SynchedEntityData.m_135353_(TamableAnimal.class, EntityDataSerializers.f_135027_);
    /** owner UUID */
    protected static final EntityDataAccessor<Optional<UUID>> f_21799_ =
            SynchedEntityData.m_135353_(TamableAnimal.class, EntityDataSerializers.f_135041_);

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(f_21798_, (byte) 0);
        f_19804_.m_135372_(f_21799_, Optional.empty());
    }

    private boolean flag(int bit) { return (f_19804_.m_135370_(f_21798_) & bit) != 0; }

    private void flag(int bit, boolean on) {
        byte flags = f_19804_.m_135370_(f_21798_);
        f_19804_.m_135381_(f_21798_, (byte) (on ? flags | bit : flags & ~bit));
    }

    /** isTame */
    public boolean m_21824_() { return flag(TAME); }
    /** setTame */
    public void m_7105_(boolean tame) { flag(TAME, tame); }
    /** setInSittingPose */
    public void m_21837_(boolean sitting) { flag(SITTING_POSE, sitting); }
    /** isOrderedToSit */
    public boolean m_21827_() { return flag(ORDERED_TO_SIT); }
    /** setOrderedToSit */
    public void m_21839_(boolean ordered) { flag(ORDERED_TO_SIT, ordered); }

    /** getOwnerUUID */
    public UUID m_21805_() { return f_19804_.m_135370_(f_21799_).orElse(null); }
    /** setOwnerUUID */
    public void m_21816_(UUID owner) { f_19804_.m_135381_(f_21799_, Optional.ofNullable(owner)); }

    /** getOwner: the owner if it is a player or living entity in this entity's level. */
    public LivingEntity m_269323_() {
        UUID owner = m_21805_();
        Level level = m_9236_();
        if (owner == null || level == null) return null;
        Player player = level.m_46003_(owner);
        if (player != null) return player;
        // This stub also finds a non-player owner through the server level; the game's lookup
        // returns only a player.
        if (level instanceof ServerLevel server && server.m_8791_(owner) instanceof LivingEntity living) return living;
        return null;
    }

    /** isOwnedBy */
    public boolean m_21830_(LivingEntity entity) {
        return entity != null && entity.m_20148_().equals(m_21805_());
    }

    /** wantsToAttack */
    public boolean m_7757_(LivingEntity target, LivingEntity owner) { return true; }

    /** canAttack */
    @Override
    public boolean m_6779_(LivingEntity target) { return !m_21830_(target) && super.m_6779_(target); }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (m_21805_() != null) tag.m_128362_("Owner", m_21805_());
        tag.m_128379_("Sitting", m_21827_());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Only a UUID owner is read here; the game also converts an owner saved as a name string
        // to a UUID.
        if (tag.m_128403_("Owner")) {
            m_21816_(tag.m_128342_("Owner"));
            m_7105_(true);
        }
        m_21839_(tag.m_128471_("Sitting"));
        m_21837_(m_21827_());
    }
}
