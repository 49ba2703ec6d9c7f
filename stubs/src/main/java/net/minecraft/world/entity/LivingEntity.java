// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity (host API, not the real game): health, attributes, effects, hands, hurt/heal/death with Forge's events.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    protected boolean f_20890_; // dead
    public int f_20919_; // deathTime
    public int f_20916_; // hurtTime
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;
    protected boolean f_20899_; // jumping

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.m_22301_(type)
                ? DefaultAttributes.m_22297_(type) : DefaultAttributes.fallback());
        this.health = m_21233_();
    }

    /** createLivingAttributes */
    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    // ---- attributes and health ------------------------------------------------------------

    /** getAttributes */
    public AttributeMap m_21204_() { return attributes; }
    /** getAttribute: null when this entity's type has no such attribute. */
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }
    /** getAttributeValue */
    public double m_21133_(Attribute attribute) { return attributes.m_22181_(attribute); }

    /** getHealth */
    public float m_21223_() { return health; }
    /** getMaxHealth */
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    /** setHealth: kept within 0..max health. */
    public void m_21153_(float value) { this.health = Math.max(0.0F, Math.min(value, m_21233_())); }
    /** heal */
    public void m_5634_(float amount) {
        // Unlike Forge, no LivingHealEvent is posted, so nothing can change or cancel the amount.
        if (amount <= 0 || m_21223_() <= 0) return;
        m_21153_(m_21223_() + amount);
    }
    /** isDeadOrDying */
    public boolean m_21224_() { return m_21223_() <= 0.0F; }
    /** isAlive */
    @Override public boolean m_6084_() { return !m_213877_() && m_21223_() > 0.0F; }
    /** getMobType */
    public MobType m_6336_() { return MobType.f_21640_; }
    /** setJumping */
    public void m_6862_(boolean jumping) { this.f_20899_ = jumping; }

    // ---- effects --------------------------------------------------------------------------

    /** addEffect: a new effect, or a stronger/longer one replaces the running one. */
    public boolean m_7292_(MobEffectInstance effect) { return m_147207_(effect, null); }
    /** addEffect with source */
    public boolean m_147207_(MobEffectInstance effect, Entity source) {
        // Unlike the game, there is no canBeAffected check and no Forge effect event, and a stored
        // effect applies no attribute modifiers, so speed or slowness leave movement speed
        // unchanged.
        if (m_9236_() != null && m_9236_().f_46443_) return false;
        MobEffectInstance current = activeEffects.get(effect.m_19544_());
        if (current == null) {
            activeEffects.put(effect.m_19544_(), new MobEffectInstance(effect));
            return true;
        }
        return current.m_19558_(effect);
    }
    /** hasEffect */
    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }
    /** getEffect */
    public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }

    /** tickEffects: counts every effect down and drops the expired ones. */
    protected void m_21217_() {
        // Only counts down: unlike the game, no effect ever acts on its tick, so poison,
        // regeneration and the rest change nothing here, and no Forge expiry event is posted.
        Iterator<MobEffectInstance> it = activeEffects.values().iterator();
        while (it.hasNext()) if (!it.next().tickDown()) it.remove();
    }

    // ---- hands and equipment --------------------------------------------------------------

    /** getItemBySlot */
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }
    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }
    /** getMainHandItem */
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    /** getOffhandItem */
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    /** broadcastBreakEvent: the break animation, nothing to do here. */
    public void m_21190_(InteractionHand hand) {}
    /** swing */
    public void m_6674_(InteractionHand hand) {}

    // ---- combat ---------------------------------------------------------------------------

    /** getLastHurtByMob */
    public LivingEntity m_21188_() { return lastHurtByMob; }
    /** getLastHurtByMobTimestamp */
    public int m_21213_() { return lastHurtByMobTimestamp; }
    /** setLastHurtByMob */
    public void m_6703_(LivingEntity attacker) {
        this.lastHurtByMob = attacker;
        this.lastHurtByMobTimestamp = f_19797_;
    }
    /** getLastHurtMob */
    public LivingEntity m_21214_() { return lastHurtMob; }
    /** getLastHurtMobTimestamp */
    public int m_21215_() { return lastHurtMobTimestamp; }
    /** setLastHurtMob */
    public void m_21335_(Entity target) {
        if (target instanceof LivingEntity living) this.lastHurtMob = living;
        this.lastHurtMobTimestamp = f_19797_;
    }

    /** hasLineOfSight: same level and within 128 blocks (no ray test here). */
    public boolean m_142582_(Entity other) {
        return other != null && other.m_9236_() == m_9236_() && m_20280_(other) < 128.0 * 128.0;
    }

    /** canAttack */
    public boolean m_6779_(LivingEntity target) { return target != null && target.m_6084_(); }

    /**
     * hurt: posts LivingHurtEvent (cancel = no hurt, the amount may be changed), takes the damage
     * and dies at zero health. Returns whether the hit landed.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_() != null && m_9236_().f_46443_) return false;
        if (m_6673_(source) || m_21224_()) return false;
        // Unlike the game, no LivingAttackEvent or LivingDamageEvent is posted and neither armour
        // nor the resistance effect lowers the damage; there are no invulnerability ticks either,
        // so hits on back-to-back ticks all land.
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        float damage = event.getAmount();
        if (source.m_7639_() instanceof LivingEntity attacker) {
            m_6703_(attacker);
            attacker.m_21335_(this);
        }
        if (damage <= 0) return true;
        f_20916_ = 10;
        m_21153_(m_21223_() - damage);
        if (m_21224_()) m_6667_(source);
        return true;
    }

    /** die: posts LivingDeathEvent; a cancelled death leaves the entity as it is. */
    public void m_6667_(DamageSource source) {
        if (f_20890_ || m_213877_()) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        // Unlike the game, death here only sets the flag: no loot, experience or death message
        // follows.
        f_20890_ = true;
        if (source.m_7639_() instanceof LivingEntity killer) killer.m_21335_(this);
    }

    /** isInvulnerableTo */
    @Override
    public boolean m_6673_(DamageSource source) { return m_213877_(); }

    /** knockback: pushed away from the (x, z) direction, less with knockback resistance. */
    public void m_147240_(double strength, double x, double z) {
        if (attributes.m_22171_(Attributes.f_22278_)) strength *= 1.0 - m_21133_(Attributes.f_22278_);
        if (strength <= 0) return;
        // Unlike Forge, no LivingKnockBackEvent is posted before the push.
        Vec3 away = new Vec3(x, 0, z).m_82541_().m_82490_(strength);
        Vec3 motion = m_20184_();
        m_20334_(motion.f_82479_ / 2 - away.f_82479_, m_20096_() ? Math.min(0.4, motion.f_82480_ / 2 + strength) : motion.f_82480_,
                motion.f_82481_ / 2 - away.f_82481_);
    }

    // ---- ticking --------------------------------------------------------------------------

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_20916_ > 0) f_20916_--;
        if (!m_213877_()) m_8107_();
        m_21217_();
        if (m_21224_()) m_6153_();
    }

    /** aiStep: the server side runs the mob's brain here. */
    public void m_8107_() {
        if (m_9236_() != null && !m_9236_().f_46443_) m_6140_();
    }

    /** serverAiStep */
    protected void m_6140_() {}

    /** tickDeath: a dead entity leaves the level after 20 ticks. */
    protected void m_6153_() {
        if (!f_20890_) return;
        if (++f_20919_ >= 20 && !m_213877_()) m_142687_(RemovalReason.KILLED);
    }

    // ---- save and load --------------------------------------------------------------------

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", m_21223_());
        tag.m_128376_("HurtTime", (short) f_20916_);
        tag.m_128376_("DeathTime", (short) f_20919_);
        tag.m_128365_("Attributes", attributes.m_22180_());
        if (!activeEffects.isEmpty()) {
            ListTag effects = new ListTag();
            for (MobEffectInstance effect : activeEffects.values()) effects.add(effect.m_19555_(new CompoundTag()));
            tag.m_128365_("ActiveEffects", effects);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128425_("Attributes", 9)) attributes.m_22168_(tag.m_128437_("Attributes", 10));
        if (tag.m_128425_("Health", 99)) m_21153_(tag.m_128457_("Health"));
        f_20916_ = tag.m_128448_("HurtTime");
        f_20919_ = tag.m_128448_("DeathTime");
        if (tag.m_128425_("ActiveEffects", 9)) {
            activeEffects.clear();
            ListTag effects = tag.m_128437_("ActiveEffects", 10);
            for (int i = 0; i < effects.size(); i++) {
                MobEffectInstance effect = MobEffectInstance.m_82722_(effects.m_128728_(i));
                if (effect != null) activeEffects.put(effect.m_19544_(), effect);
            }
        }
    }
}
