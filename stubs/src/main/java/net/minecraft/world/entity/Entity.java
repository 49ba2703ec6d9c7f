// Stand-in for Minecraft's net.minecraft.world.entity.Entity (host API, not the real game): position, box, UUID, synched data, save/load and removal of any entity.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Base of every entity. The level that holds an entity ticks it through {@link #m_8119_()} and
 * hears about its removal through the {@link LevelCallback} it installs with
 * {@link #setLevelCallback}; it calls {@link #onAddedToWorld()} / {@link #onRemovedFromWorld()}
 * around the entity's time in the level.
 */
public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();

    /** Why an entity left its level. */
    public enum RemovalReason {
        KILLED(false),
        DISCARDED(false),
        UNLOADED_WITH_PLAYER(false);

        private final boolean save;

        RemovalReason(boolean save) {
            this.save = save;
        }

        /** shouldSave */
        public boolean m_146966_() { return save; }
    }

    /** Installed by the level holding the entity; told once when the entity is removed. */
    public interface LevelCallback {
        void onRemove(Entity entity, RemovalReason reason);
    }

    private final EntityType<?> type;
    private Level level;
    protected final SynchedEntityData f_19804_;
    protected final RandomSource f_19796_;
    /** tickCount */
    public int f_19797_;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid;

    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private AABB bb;
    private EntityDimensions dimensions;
    private Pose pose = Pose.STANDING;
    private boolean onGround;
    protected boolean wasTouchingWater;
    private boolean shiftKeyDown;
    private boolean invisible;
    private boolean noGravity;
    private Component customName;
    private boolean customNameVisible;
    private CompoundTag persistentData;
    private RemovalReason removalReason;
    private boolean addedToWorld;
    private LevelCallback levelCallback;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19796_ = RandomSource.m_216335_(java.util.concurrent.ThreadLocalRandom.current().nextLong());
        this.uuid = UUID.randomUUID();
        this.dimensions = type.m_20680_();
        this.bb = dimensions.m_20393_(0, 0, 0);
        this.f_19804_ = new SynchedEntityData(this);
        m_8097_();
    }

    /** defineSynchedData: subclasses define their keys here (called from the constructor). */
    protected void m_8097_() {}

    /** onSyncedDataUpdated: called whenever a synched value changes. */
    public void m_7350_(EntityDataAccessor<?> key) {}

    // ---- identity -------------------------------------------------------------------------

    /** getType */
    public EntityType<?> m_6095_() { return type; }
    /** getId */
    public int m_19879_() { return id; }
    /** getUUID */
    public UUID m_20148_() { return uuid; }
    /** setUUID */
    public void m_20084_(UUID uuid) { this.uuid = uuid; }
    /** getRandom */
    public RandomSource m_217043_() { return f_19796_; }

    /** level */
    public Level m_9236_() { return level; }
    /** getServer */
    public MinecraftServer m_20194_() { return level == null ? null : level.m_7654_(); }

    // ---- names ----------------------------------------------------------------------------

    /** getName: the custom name, else the type's name. */
    public Component m_7755_() { return customName != null ? customName : m_5677_(); }
    /** getTypeName */
    protected Component m_5677_() { return type.m_20676_(); }
    /** setCustomName */
    public void m_6593_(Component name) { this.customName = name; }
    /** hasCustomName */
    public boolean m_8077_() { return customName != null; }

    // ---- position and box -----------------------------------------------------------------

    /** position */
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    /** getX */
    public double m_20185_() { return x; }
    /** getY */
    public double m_20186_() { return y; }
    /** getZ */
    public double m_20189_() { return z; }
    /** getEyeY */
    public double m_20188_() { return y + m_20192_(); }
    /** getEyeHeight */
    public float m_20192_() { return dimensions.f_20378_ * 0.85F; }
    /** blockPosition */
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }

    /** setPosRaw: moves without any other bookkeeping. */
    public void m_20343_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.bb = dimensions.m_20393_(x, y, z);
    }
    /** setPos */
    public void m_6034_(double x, double y, double z) { m_20343_(x, y, z); }
    /** moveTo */
    public void m_6027_(double x, double y, double z) { m_6034_(x, y, z); }
    /** moveTo(Vec3) */
    public void m_20219_(Vec3 pos) { m_6027_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    /** moveTo with rotation */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
    }

    /** getYRot */
    public float m_146908_() { return yRot; }
    /** setYRot */
    public void m_146922_(float yRot) { this.yRot = Float.isFinite(yRot) ? yRot % 360.0F : 0; }
    /** getXRot */
    public float m_146909_() { return xRot; }
    /** setXRot */
    public void m_146926_(float xRot) { this.xRot = Float.isFinite(xRot) ? Math.max(-90, Math.min(90, xRot)) : 0; }
    /** getYHeadRot */
    public float m_6080_() { return yRot; }

    /** getLookAngle: unit vector of the facing direction. */
    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        double flat = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * flat, -Math.sin(pitch), Math.cos(yaw) * flat);
    }

    /** getBoundingBox */
    public AABB m_20191_() { return bb; }
    /** getBbWidth */
    public float m_20205_() { return dimensions.f_20377_; }
    /** getBbHeight */
    public float m_20206_() { return dimensions.f_20378_; }

    /** getPose */
    public Pose m_20089_() { return pose; }
    /** getDimensions: the size for a pose; subclasses may vary it. */
    public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); }
    /** refreshDimensions: re-reads the size and rebuilds the box around the same feet position. */
    public void m_6210_() {
        this.dimensions = m_6972_(m_20089_());
        this.bb = dimensions.m_20393_(x, y, z);
    }

    /** getDeltaMovement */
    public Vec3 m_20184_() { return deltaMovement; }
    /** setDeltaMovement */
    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }
    /** setDeltaMovement(x, y, z) */
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }

    /** distanceToSqr(Entity) */
    public double m_20280_(Entity other) { return m_20275_(other.x, other.y, other.z); }
    /** distanceToSqr(Vec3) */
    public double m_20238_(Vec3 pos) { return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    /** distanceToSqr(x, y, z) */
    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // ---- state flags ----------------------------------------------------------------------

    /** onGround */
    public boolean m_20096_() { return onGround; }
    /** setOnGround */
    public void m_6853_(boolean onGround) { this.onGround = onGround; }
    /** isInWater: refreshed each tick from the fluid at the entity's block. */
    public boolean m_20069_() { return wasTouchingWater; }
    /** isShiftKeyDown */
    public boolean m_6144_() { return shiftKeyDown; }
    /** setShiftKeyDown */
    public void m_20260_(boolean down) { this.shiftKeyDown = down; }
    /** isInvisible */
    public boolean m_20145_() { return invisible; }
    /** hasPermissions: only players (and the console) hold permission levels. */
    public boolean m_20310_(int level) { return false; }
        /** isSpectator */
    public boolean m_5833_() { return false; }

    // ---- life -----------------------------------------------------------------------------

    /** isAlive */
    public boolean m_6084_() { return !m_213877_(); }
    /** isRemoved */
    public boolean m_213877_() { return removalReason != null; }

    /** remove: marks the entity removed and tells the level holding it. */
    public void m_142687_(RemovalReason reason) { m_146834_(reason); }
    /** setRemoved */
    protected void m_146834_(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        LevelCallback callback = levelCallback;
        if (callback != null) callback.onRemove(this, reason);
    }
    /** discard */
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    public void setLevelCallback(LevelCallback callback) { this.levelCallback = callback; }

    /** Forge: true between joining a level and leaving it. */
    public final boolean isAddedToWorld() { return addedToWorld; }
    public void onAddedToWorld() { addedToWorld = true; }
    public void onRemovedFromWorld() { addedToWorld = false; }

    /** Forge: free-form data saved with the entity as "ForgeData". */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // ---- ticking --------------------------------------------------------------------------

    /** tick: called by the level once per server tick. */
    public void m_8119_() { m_6075_(); }

    /** baseTick: counts ticks, refreshes the water state and applies left-over motion. */
    public void m_6075_() {
        f_19797_++;
        updateInWaterState();
        applyDeltaMovement();
    }

    protected void updateInWaterState() {
        if (level == null) return;
        try {
            var state = level.m_8055_(m_20183_());
            wasTouchingWater = state != null && !state.m_60819_().m_76178_();
        } catch (RuntimeException unloaded) {
            wasTouchingWater = false;
        }
    }

    /** Sideways motion (knockback, throws) moves the entity and dies away. */
    protected void applyDeltaMovement() {
        Vec3 motion = deltaMovement;
        if (motion.f_82479_ == 0 && motion.f_82481_ == 0) return;
        m_6034_(x + motion.f_82479_, y, z + motion.f_82481_);
        double keep = 0.6;
        Vec3 next = new Vec3(motion.f_82479_ * keep, motion.f_82480_, motion.f_82481_ * keep);
        if (next.m_165925_() < 1.0E-6) next = new Vec3(0, next.f_82480_, 0);
        deltaMovement = next;
    }

    // ---- damage and interaction -----------------------------------------------------------

    /** damageSources */
    public DamageSources m_269291_() { return DAMAGE_SOURCES; }

    /** hurt: plain entities take no damage. */
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    /** isInvulnerableTo */
    public boolean m_6673_(DamageSource source) { return m_213877_(); }

    /** doEnchantDamageEffects: no enchantments here. */
    public void m_19970_(LivingEntity attacker, Entity target) {}

    /** playerTouch: a player's box touched this entity. */
    public void m_6123_(Player player) {}

    // ---- save and load --------------------------------------------------------------------

    /** saveWithoutId: writes the entity's state into the tag and returns it. */
    public CompoundTag m_20240_(CompoundTag tag) {
        ListTag pos = new ListTag();
        pos.add(DoubleTag.m_128500_(x));
        pos.add(DoubleTag.m_128500_(y));
        pos.add(DoubleTag.m_128500_(z));
        tag.m_128365_("Pos", pos);
        ListTag motion = new ListTag();
        motion.add(DoubleTag.m_128500_(deltaMovement.f_82479_));
        motion.add(DoubleTag.m_128500_(deltaMovement.f_82480_));
        motion.add(DoubleTag.m_128500_(deltaMovement.f_82481_));
        tag.m_128365_("Motion", motion);
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.m_128566_(yRot));
        rotation.add(FloatTag.m_128566_(xRot));
        tag.m_128365_("Rotation", rotation);
        tag.m_128379_("OnGround", onGround);
        tag.m_128362_("UUID", uuid);
        if (customName != null) tag.m_128359_("CustomName", Component.Serializer.m_130703_(customName));
        if (customNameVisible) tag.m_128379_("CustomNameVisible", true);
        if (invisible) tag.m_128379_("Invisible", true);
        if (noGravity) tag.m_128379_("NoGravity", true);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }

    /** save: saveWithoutId plus the type id; false for entities that are not saved. */
    public boolean m_20223_(CompoundTag tag) {
        if (m_213877_() && !removalReason.m_146966_()) return false;
        tag.m_128359_("id", EntityType.m_20613_(type).toString());
        m_20240_(tag);
        return true;
    }

    /** load: reads what saveWithoutId wrote, then the subclass data. */
    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6);
        if (pos.size() == 3) m_6034_(pos.m_128772_(0), pos.m_128772_(1), pos.m_128772_(2));
        ListTag motion = tag.m_128437_("Motion", 6);
        if (motion.size() == 3) m_20334_(motion.m_128772_(0), motion.m_128772_(1), motion.m_128772_(2));
        ListTag rotation = tag.m_128437_("Rotation", 5);
        if (rotation.size() == 2) {
            m_146922_(rotation.m_128775_(0));
            m_146926_(rotation.m_128775_(1));
        }
        onGround = tag.m_128471_("OnGround");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128425_("CustomName", 8)) {
            String json = tag.m_128461_("CustomName");
            try {
                customName = Component.Serializer.m_130701_(json);
            } catch (RuntimeException bad) {
                customName = null;
            }
        }
        customNameVisible = tag.m_128471_("CustomNameVisible");
        invisible = tag.m_128471_("Invisible");
        noGravity = tag.m_128471_("NoGravity");
        if (tag.m_128425_("ForgeData", 10)) persistentData = tag.m_128469_("ForgeData").m_6426_();
        m_7378_(tag);
    }

    /** addAdditionalSaveData */
    protected abstract void m_7380_(CompoundTag tag);
    /** readAdditionalSaveData */
    protected abstract void m_7378_(CompoundTag tag);

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", x=" + x + ", y=" + y + ", z=" + z + "]";
    }
}
