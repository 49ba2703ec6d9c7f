/*
 * A tamable companion animal whose stats, size, behaviour and saved state are built from helper
 * classes such as Genetics, SkillBook, PetCharacter, LifeCycle and Content. Synced data accessors
 * carry cosmetics DNA, visible gear, emotion, command and life scale/stage, and changes to
 * cosmetics or life scale call m_6210_ so m_6972_ recomputes size. applyStats rebuilds five
 * attributes from breed config, genetics, skills and gear, and runs again whenever the gear
 * handler changes. m_6071_ either feeds or pets an owned companion, or raises per-player trust on
 * an untamed one until Ledger tames it. m_7380_ and m_7378_ write and read the persistent fields,
 * clamping numbers and capping collection sizes on load.
 */
package nl.caltevel.companions;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.LeapAtTargetGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.ForgeRegistries;

public final class CompanionEntity extends TamableAnimal {
    /**
     * Assigned only after the superclass constructor returns, so any override run before that sees
     * null; lifeScale, m_6972_ and the gear callback all check for null.
     */
    public final Breed breed;
    public PetActivities activity;
    public boolean ownerWasNear;
    public long nextGreeting, nextAbility, generation;
    /**
     * Player UUID to trust points (0..100) toward taming. Insertion order makes the first key the
     * oldest entry, which m_6071_ evicts once 16 players are tracked.
     */
    private final LinkedHashMap<UUID, Integer> trust = new LinkedHashMap<>();
    /**
     * Game-time ticks: nextBond is the earliest tick the next feed or pet is accepted; lastHitHeal
     * is the tick of the last regen_hit heal, which limits that heal to one per 60 ticks.
     */
    private long nextBond, lastHitHeal;
    public long lifeTicks, lifeAnchor, nextCare, nextFetch, fetchUntil, nextRespec, nextTraining, nextScout, xpDay;
    public boolean lifeInitialized;
    /**
     * Cleared by every command(...) call and on load; while it holds entries, the follow-owner
     * goal neither starts nor continues.
     */
    public final ArrayDeque<UUID> fetchTargets = new ArrayDeque<>();
    public int xpToday, bondXpToday;
    public final Map<String,Integer> skillInvestments = new LinkedHashMap<>();
    public final Set<String> unlockedSkills = new LinkedHashSet<>();
    public final Map<String,Long> xpCooldowns = new HashMap<>();
    public CompoundTag genetics = new CompoundTag();
    public String personality = "loyal";
    public int companionLevel = 1, experience, skillPoints;
    public int hunger = 100, happiness = 80, stamina = 100, cleanliness = 100;
    public final ItemStackHandler inventory = new ItemStackHandler(18);
    /**
     * Three equipment slots holding one item each, with Content.validGear deciding what fits. Slot
     * 0 is read by capacity() as the backpack and slot 1 by applyStats as armor.
     */
    public final ItemStackHandler gear = new ItemStackHandler(3) {
        public boolean isItemValid(int s, ItemStack stack) { return Content.validGear(s, stack); }
        public int getSlotLimit(int s) { return 1; }
        protected void onContentsChanged(int slot) {
            // Rebuilds stats on every slot change, but only once breed is set and only when
            // m_9236_().f_46443_ is false.
            if (breed != null && !m_9236_().f_46443_) applyStats();
        }
    };

    /**
     * The backpack's capacity, taken from whatever item sits in gear slot 0.
     */
    public int capacity() {
        return Content.value(gear.getStackInSlot(0), Content.Kind.BACKPACK);
    }

    /**
     * Cosmetic DNA shared through synced data; m_6972_ reads it to size the body, and an empty tag
     * means the base size is used.
     */
    private static final EntityDataAccessor<CompoundTag> COSMETICS =
            SynchedEntityData.m_135353_(CompanionEntity.class, EntityDataSerializers.f_135042_);
    public CompoundTag cosmetics() {
        return f_19804_.m_135370_(COSMETICS);
    }

    /**
     * Stores dna.m_6426_() rather than the caller's tag, then m_6210_ so the new DNA is reflected
     * in the entity's size.
     */
    public void syncCosmetics(CompoundTag dna) {
        f_19804_.m_135381_(COSMETICS, dna.m_6426_());
        m_6210_();
    }
    /**
     * VISUAL_GEAR holds one "slotN" string per filled gear slot. EMOTION and EMOTION_END together
     * form a timed mood that emotion() reads.
     */
    private static final EntityDataAccessor<CompoundTag> VISUAL_GEAR =
            SynchedEntityData.m_135353_(CompanionEntity.class, EntityDataSerializers.f_135042_);
    private static final EntityDataAccessor<String> EMOTION =
            SynchedEntityData.m_135353_(CompanionEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Long> EMOTION_END =
            SynchedEntityData.m_135353_(CompanionEntity.class, EntityDataSerializers.f_244073_);
    public CompoundTag visualGear() {
        return f_19804_.m_135370_(VISUAL_GEAR);
    }

    /**
     * Writes a fresh compound holding only filled slots, so an emptied slot disappears from the
     * synced tag. Example: a single item in slot 2 yields a tag with just the key "slot2" set to
     * that item's registry key m_135815_ value.
     */
    public void syncGear() {
        if (m_9236_().f_46443_) return;
        CompoundTag items = new CompoundTag();
        for (int slot = 0; slot < 3; slot++) {
            ItemStack stack = gear.getStackInSlot(slot);
            if (!stack.m_41619_())
                items.m_128359_("slot" + slot, ForgeRegistries.ITEMS.getKey(stack.m_41720_()).m_135815_());
        }
        f_19804_.m_135381_(VISUAL_GEAR, items);
    }

    /**
     * A repeat of the mood that is still active is ignored while more than 10 ticks remain, so
     * frequent calls don't keep extending it. Durations are raised to at least 20 ticks. Example:
     * emote("happy", 5) at tick 100 ends at 120; a second call at 105 sees 15 left and is skipped,
     * one at 112 sees 8 left and resets the end to 132.
     */
    public void emote(String mood, int ticks) {
        if (m_9236_().f_46443_) return;
        long now = m_9236_().m_46467_();
        if (f_19804_.m_135370_(EMOTION).equals(mood) && f_19804_.m_135370_(EMOTION_END) - now > 10) return;
        f_19804_.m_135381_(EMOTION, mood);
        f_19804_.m_135381_(EMOTION_END, now + Math.max(20, ticks));
    }

    /**
     * The mood counts as active up to and including its end tick; after that "calm" is reported
     * whatever EMOTION still holds.
     */
    public String emotion() {
        return m_9236_().m_46467_() <= f_19804_.m_135370_(EMOTION_END) ? f_19804_.m_135370_(EMOTION) : "calm";
    }

    private static final EntityDataAccessor<Float> LIFE_SCALE =
            SynchedEntityData.m_135353_(CompanionEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> LIFE_STAGE =
            SynchedEntityData.m_135353_(CompanionEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<String> COMMAND =
            SynchedEntityData.m_135353_(CompanionEntity.class, EntityDataSerializers.f_135030_);

    public CompanionEntity(EntityType<? extends TamableAnimal> type, Level world, Breed breed) {
        super(type, world);
        this.breed = breed;
    }

    /**
     * Default attribute values; applyStats later overwrites every one of these except f_22277_,
     * which stays at 24.
     */
    public static AttributeSupplier.Builder attributes() {
        return Animal.m_21552_().m_22268_(Attributes.f_22276_, 24)
                .m_22268_(Attributes.f_22279_, 0.29).m_22268_(Attributes.f_22281_, 3)
                .m_22268_(Attributes.f_22277_, 24).m_22268_(Attributes.f_22284_, 0)
                .m_22268_(Attributes.f_22278_, 0);
    }

    /**
     * Order matters: PetCharacter.ensure runs first so personality is set before the knockback
     * line reads it, and cosmetics are pushed before attributes. Health is min(1024,
     * base*(1+geneBonus)+skill); for example base 24, gene bonus 0.1 and skill 4 give 24*1.1+4 =
     * 30.4. Speed multiplies base by (1+geneBonus) and by (1+skill), with the skill part capped at
     * 1 and the result capped at 1.0. Damage has no cap.
     */
    public void applyStats() {
        PetCharacter.ensure(this);
        syncGear();
        if (!m_9236_().f_46443_) syncCosmetics(Genetics.of(this).m_128469_("DNA"));
        Configs.Stats stats = Configs.BREEDS.get(breed);
        m_21051_(Attributes.f_22276_).m_22100_(Math.min(1024, Genetics.base(this, "Health", stats.health().get())
                * (1 + Genetics.bonus(this, "Health")) + SkillBook.bonus(this, "health")));
        m_21051_(Attributes.f_22279_).m_22100_(Math.min(1.0, Genetics.base(this, "Speed", stats.speed().get())
                * (1 + Genetics.bonus(this, "Speed")) * (1 + Math.min(1, SkillBook.bonus(this, "speed")))));
        m_21051_(Attributes.f_22281_).m_22100_(Genetics.base(this, "Damage", stats.damage().get())
                + SkillBook.bonus(this, "damage"));
        // Armor adds the skill bonus to the value of the gear slot 1 item, capped at 20.
        m_21051_(Attributes.f_22284_).m_22100_(Math.min(20, SkillBook.bonus(this, "armor")
                + Content.value(gear.getStackInSlot(1), Content.Kind.ARMOR)));
        // The 0.05 extra applies only when personality exactly equals "Stubborn", compared
        // case-sensitively; the total is capped at 0.8.
        m_21051_(Attributes.f_22278_).m_22100_(Math.min(0.8, SkillBook.bonus(this, "knockback")
                + (personality.equals("Stubborn") ? 0.05 : 0)));
        // Caps m_21223_ at m_21233_ so a lowered maximum does not leave a value above it.
        m_21153_(Math.min(m_21223_(), m_21233_()));
    }

    /**
     * Each accessor declared above must get a default here before it can be read. COMMAND starts
     * as "follow", LIFE_SCALE as 1 and LIFE_STAGE as 2.
     */
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(VISUAL_GEAR, new CompoundTag());
        f_19804_.m_135372_(EMOTION, "calm");
        f_19804_.m_135372_(EMOTION_END, 0L);
        f_19804_.m_135372_(COSMETICS, new CompoundTag());
        f_19804_.m_135372_(COMMAND, "follow");
        f_19804_.m_135372_(LIFE_SCALE, 1F);
        f_19804_.m_135372_(LIFE_STAGE, 2);
    }

    /**
     * Reports 1 while breed is null, whatever value LIFE_SCALE holds.
     */
    public float lifeScale() { return breed == null ? 1F : f_19804_.m_135370_(LIFE_SCALE); }
    public int lifeStage() { return f_19804_.m_135370_(LIFE_STAGE); }

    /**
     * The comparison runs before the write, so m_6210_ is called only when the scale moves by more
     * than 0.001; a change of stage alone never resizes the entity.
     */
    public void syncLife(float scale, int stage) {
        boolean changed = Math.abs(lifeScale() - scale) > .001;
        f_19804_.m_135381_(LIFE_SCALE, scale);
        f_19804_.m_135381_(LIFE_STAGE, stage);
        if (changed) m_6210_();
    }

    /**
     * Without a breed or cosmetics DNA, the type's base size is scaled by lifeScale. Otherwise
     * width is DNA Width over dims[0], clamped to 0.7..1.4, and height is (Leg+Height) over
     * (dims[3]+dims[1]), clamped to 0.65..1.4. Example: Width 0.9 against dims[0] 0.6 gives 1.5,
     * which clamps to 1.4; the clamped factors then multiply the base width and height before
     * lifeScale is applied.
     */
    @Override
    public EntityDimensions m_6972_(Pose pose) {
        EntityDimensions base = m_6095_().m_20680_();
        if (breed == null || cosmetics().m_128456_())
            return base.m_20388_(lifeScale());
        CompoundTag dna = cosmetics();
        float[] dims = Phenotypes.dimensions(breed);
        float width = Math.max(.7F, Math.min(1.4F, Phenotypes.value(dna, "Width") / dims[0]));
        float height = Math.max(.65F, Math.min(1.4F, (Phenotypes.value(dna, "Leg")+Phenotypes.value(dna, "Height"))
                / (dims[3] + dims[1])));
        return EntityDimensions.m_20395_(base.f_20377_ * width, base.f_20378_ * height).m_20388_(lifeScale());
    }

    /**
     * Both checks use the same tick counter, so on multiples of 200 LifeCycle.update and
     * PetCharacter.tick run on the same tick.
     */
    protected void m_8024_() {
        super.m_8024_();
        if (f_19797_ % 200 == 0) LifeCycle.update(this);
        if (f_19797_ % 20 == 0) PetCharacter.tick(this);
    }

    /**
     * Recomputes size whenever either of the two size-affecting keys is reported changed, matching
     * the m_6210_ calls made by syncCosmetics and syncLife.
     */
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        if (LIFE_SCALE.equals(key) || COSMETICS.equals(key)) m_6210_();
    }

    public String command() { return f_19804_.m_135370_(COMMAND); }

    /**
     * Accepts any string; m_7378_ restricts loaded values to four. On the side where
     * m_9236_().f_46443_ is false, a newborn ordered to "follow" gets "stay" instead. Every call
     * cancels the running activity, drops queued fetch targets, sets m_21839_ for the three
     * resting commands, stops navigation and clears the attack target, so switching commands never
     * leaves an old task running.
     */
    public void command(String newCommand) {
        if (activity != null) activity.cancel();
        if (!m_9236_().f_46443_ && Genetics.newborn(this)
                && newCommand.equals("follow")) newCommand = "stay";
        fetchTargets.clear();
        f_19804_.m_135381_(COMMAND, newCommand);
        m_21839_(newCommand.equals("sit") || newCommand.equals("stay") || newCommand.equals("lie"));
        m_21573_().m_26573_();
        m_6710_(null);
    }

    /**
     * activity is created here before it is registered, and the follow-owner override below reads
     * activity.busy(), so that goal depends on this assignment. Fetch and melee share priority 3;
     * the leap goal starts only when PetAbilities reports the ability ready and the talent is
     * "Pounce".
     */
    protected void m_8099_() {
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(1, new SitWhenOrderedToGoal(this));
        activity = new PetActivities(this);
        f_21345_.m_25352_(2, activity);
        f_21345_.m_25352_(2, new LeapAtTargetGoal(this, .35F) {
            @Override
            public boolean m_8036_() {
                return PetAbilities.ready(CompanionEntity.this) &&
                        PetAbilities.talent(CompanionEntity.this).equals("Pounce") && super.m_8036_();
            }
        });
        f_21345_.m_25352_(3, new Retrieval.FetchGoal(this));
        f_21345_.m_25352_(3, new MeleeAttackGoal(this, 1.15, true));
        // Follows at speed 1.15, starting beyond 6 blocks and stopping within 2, but never while
        // an activity is busy or fetch targets are queued.
        f_21345_.m_25352_(4, new FollowOwnerGoal(this, 1.15, 6, 2, false){
            @Override
            public boolean m_8036_()
            {
                return !activity.busy() && fetchTargets.isEmpty() && super.m_8036_();
            }
            @Override
            public boolean m_8045_()
            {
                return !activity.busy() && fetchTargets.isEmpty() && super.m_8045_();
            }
        });
        f_21345_.m_25352_(5, new PersonalityGoal(this));
        f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, .75));
        f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 8));
        f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        f_21346_.m_25352_(1, new OwnerHurtByTargetGoal(this));
        f_21346_.m_25352_(2, new OwnerHurtTargetGoal(this));
    }

    /**
     * Refuses a target when the companion is a newborn, when m_21827_() is true, when the target
     * is a Player, or when it is a TamableAnimal whose m_21824_() is true; owner is not consulted.
     */
    public boolean m_7757_(LivingEntity target, LivingEntity owner) {
        return !Genetics.newborn(this) && !m_21827_() && !(target instanceof Player) &&
                (!(target instanceof TamableAnimal tame) || !tame.m_21824_());
    }
    /**
     * Multipliers compound on the f_22281_ attribute. Example: 6 base damage, undead_damage 0.5
     * against an f_21641_ target and water_damage 0.2 while m_20069_() gives 6*1.5*1.2 = 10.8.
     * critical_damage applies while m_21223_ is below 30% of m_21233_.
     */
    public boolean m_7327_(Entity target) {
        double damage = m_21133_(Attributes.f_22281_);
        if (target instanceof LivingEntity living && living.m_6336_() == MobType.f_21641_)
            damage *= 1+SkillBook.bonus(this, "undead_damage");
        if (m_20069_()) damage *= 1+SkillBook.bonus(this, "water_damage");
        if (m_21223_() < m_21233_()*.30)
            damage *= 1+SkillBook.bonus(this, "critical_damage");
        if (target instanceof LivingEntity living && PetAbilities.safe(living))
            damage *= PetAbilities.multiplier(this);
        boolean hit = target.m_6469_(m_269291_().m_269333_(this), (float)damage);
        if (hit) {
            m_19970_(this, target);
            // On-hit extras skip players. slow_hit becomes an f_19597_ effect of up to 200 ticks
            // at amplifier 0, and regen_hit heals at most 4, at most once per 60 ticks;
            // lastHitHeal is not saved, so the first hit after loading can always heal.
            if (target instanceof LivingEntity living && !(living instanceof Player)) {
                PetAbilities.hit(this, living);
                int slow = (int)Math.min(200, SkillBook.bonus(this, "slow_hit"));
                if (slow > 0) living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, slow, 0));
                if (m_9236_().m_46467_()-lastHitHeal >= 60) {
                    m_5634_((float)Math.min(4, SkillBook.bonus(this, "regen_hit")));
                    lastHitHeal = m_9236_().m_46467_();
                }
            }
        }
        return hit;
    }

    /**
     * The breed comes from the entity type's registry path upper-cased; any type with no key or no
     * matching Breed constant cannot spawn. Spawns that are neither NATURAL nor CHUNK_GENERATION
     * get only the standard animal check. Natural spawns also need wild spawning enabled, the
     * dimension id in the breed's list and Y within minY..maxY inclusive; because &&
     * short-circuits, Population.canSpawn is consulted only after those config checks pass.
     */
    public static boolean canSpawn(EntityType<CompanionEntity> type, ServerLevelAccessor world,
                                   MobSpawnType reason, BlockPos pos, RandomSource random) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(type);
        if (key == null) return false;
        final Breed breed;
        try {
            breed = Breed.valueOf(key.m_135815_().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ex) { return false; }
        if (reason != MobSpawnType.NATURAL && reason != MobSpawnType.CHUNK_GENERATION)
            return Animal.m_218104_(type, world, reason, pos, random);
        return Configs.wildEnabled() && Configs.spawns(breed).dimensions().get()
                .contains(world.m_6018_().m_46472_().m_135782_().toString()) &&
                pos.m_123342_() >= Configs.spawns(breed).minY().get() &&
                pos.m_123342_() <= Configs.spawns(breed).maxY().get() &&
                Population.canSpawn(world.m_6018_(), breed) &&
                Animal.m_218104_(type, world, reason, pos, random);
    }

    /**
     * Returns null for every partner, so no offspring is produced through this method.
     */
    public AgeableMob m_142606_(ServerLevel world, AgeableMob partner) { return null; }

    /**
     * Cats accept two fish items, and any breed accepts the treat or food Content.foodFor
     * approves. The fish_, berry_ and wheat_healing skills add fish, f_42780_ and f_42405_ for any
     * breed. FOX, GOAT and OTTER get one breed-specific match each and skip the default list;
     * every other breed accepts the four default items.
     */
    public boolean m_6898_(ItemStack stack) {
        if (breed.cat() && (stack.m_150930_(Items.f_42526_) || stack.m_150930_(Items.f_42527_)) ||
                stack.m_150930_(Companions.TREAT.get()) ||
                Content.foodFor(breed, stack))
            return true;
        if (SkillBook.bonus(this, "fish_healing") > 0 &&
                (stack.m_150930_(Items.f_42526_) || stack.m_150930_(Items.f_42527_)))
            return true;
        if (SkillBook.bonus(this, "berry_healing") > 0
                && stack.m_150930_(Items.f_42780_)) return true;
        if (SkillBook.bonus(this, "wheat_healing") > 0 && stack.m_150930_(Items.f_42405_)) return true;
        switch (breed) {
            case FOX -> { if (stack.m_150930_(Items.f_42780_)) return true; }
            case GOAT -> { if (stack.m_150930_(Items.f_42405_)) return true; }
            case OTTER -> { if (stack.m_150930_(Items.f_42526_) || stack.m_150930_(Items.f_42527_)) return true; }
            default -> {
                if (stack.m_150930_(Items.f_42580_) || stack.m_150930_(Items.f_42579_) ||
                        stack.m_150930_(Items.f_42581_) || stack.m_150930_(Items.f_42582_)) return true;
            }
        }
        return false;
    }

    /**
     * The branches run in order: off-hand ignored, sneaking shows an info line, non-owners of a
     * tamed companion are refused, and then BreedingSupplies and Content.use get first claim on
     * the held item. Past the two PASS checks the hand is either empty (petting) or holds accepted
     * food.
     */
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        ItemStack held = player.m_21120_(hand);
        // Returns SUCCESS when m_9236_().f_46443_ is set, before any state is read or changed.
        if (m_9236_().f_46443_) return InteractionResult.SUCCESS;
        if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResult.PASS;
        if (serverPlayer.m_6144_()) {
            PetCharacter.ensure(this);
            serverPlayer.m_5661_(Component.m_237113_(m_7755_().getString() + " • " +
                    Genetics.sex(Genetics.of(this)) + " • " + personality + " • " +
                    LifeCycle.phase(this)), true);
            return InteractionResult.CONSUME;
        }
        if (m_21824_() && !m_21830_(player)) {
            serverPlayer.m_5661_(Component.m_237113_(
                    "This companion belongs to someone else."), true);
            return InteractionResult.CONSUME;
        }
        if (m_21824_() && BreedingSupplies.use(serverPlayer, this, held))
            return InteractionResult.CONSUME;
        if (m_21824_() && Content.use(serverPlayer, this, held))
            return InteractionResult.CONSUME;
        if (m_21824_() && !held.m_41619_() && !m_6898_(held)) return InteractionResult.PASS;
        if (!m_6898_(held) && !held.m_41619_()) return InteractionResult.PASS;
        long now = m_9236_().m_46467_();
        if (now < nextBond) {
            serverPlayer.m_5661_(Component.m_237113_(
                    "Let your companion settle before bonding again."), true);
            return InteractionResult.CONSUME;
        }
        // The cooldown is configured in seconds and stored in ticks; for example
        // INTERACTION_SECONDS of 3 sets nextBond 60 ticks ahead. It is set before the owned and
        // untamed branches, so it also spaces trust gains.
        nextBond = now + Configs.INTERACTION_SECONDS.get() * 20L;
        boolean food = m_6898_(held);
        ItemStack foodType = held.m_41777_();
        // One item is taken from food stacks unless m_7500_() is true for the player; petting
        // consumes nothing.
        if (food && !serverPlayer.m_7500_()) held.m_41774_(1);
        if (m_21824_()) {
            if (!food) {
                // Petting only: purr and night_sight bonuses count seconds, so a purr bonus of 5
                // gives a 100-tick f_19605_ effect.
                int purr = (int)SkillBook.bonus(this, "purr");
                int night = (int)SkillBook.bonus(this, "night_sight");
                if (purr > 0) serverPlayer.m_7292_(new MobEffectInstance(MobEffects.f_19605_, purr*20));
                if (night > 0) serverPlayer.m_7292_(new MobEffectInstance(MobEffects.f_19611_, night*20));
            }
            if (food) {
                // The healing category follows foodType: either fish item maps to fish_healing,
                // f_42405_ to wheat_healing, f_42780_ to berry_healing and anything else to
                // meat_healing. Healing is 4 plus the general and category bonuses.
                String category = foodType.m_150930_(Items.f_42526_) || foodType.m_150930_(Items.f_42527_)
                        ? "fish_healing" : foodType.m_150930_(Items.f_42405_) ? "wheat_healing"
                        : foodType.m_150930_(Items.f_42780_) ? "berry_healing" : "meat_healing";
                m_5634_((float)(4 + SkillBook.bonus(this, "healing") + SkillBook.bonus(this, category)));
                hunger = Math.min(100, hunger+20); stamina = Math.min(100, stamina+15);
            }
            happiness = Math.min(100, happiness+5);
            Progression.award(this, 5, "bonding");
            serverPlayer.m_5661_(Component.m_237113_(food ? "Fed companion" : "Petted companion"), true);
        } else {
            // At 16 tracked players a new one evicts the first-inserted entry. Updating an
            // existing key keeps its position, so eviction follows first contact rather than
            // latest visit.
            if (!trust.containsKey(serverPlayer.m_20148_()) && trust.size() >= 16) trust.remove(trust.keySet().iterator().next());
            // Each interaction adds FEED_TRUST or PET_TRUST, capped at 100. Example: with
            // PET_TRUST 10 and a threshold of 50, five pets spaced by the bond cooldown reach the
            // threshold and hand the companion to Ledger for taming.
            int value = Math.min(100, trust.getOrDefault(serverPlayer.m_20148_(), 0) +
                    (food ? Configs.FEED_TRUST.get() : Configs.PET_TRUST.get()));
            trust.put(serverPlayer.m_20148_(), value);
            serverPlayer.m_5661_(Component.m_237113_("Trust: " + value + " / " +
                    Configs.TRUST_THRESHOLD.get()), true);
            if (value >= Configs.TRUST_THRESHOLD.get()) Ledger.get(serverPlayer.f_8924_).tame(serverPlayer, this);
        }
        emote("happy", 60);
        m_9236_().m_7605_(this, (byte)7);
        return InteractionResult.CONSUME;
    }

    /**
     * LifeCycle.update runs before the life fields are written so the stored lifeTicks and
     * lifeAnchor are current. activity, fetchTargets, ownerWasNear, nextGreeting, fetchUntil and
     * lastHitHeal are not written and start fresh after a reload.
     */
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128356_("NextAbility", nextAbility);
        tag.m_128365_("Genetics", Genetics.of(this).m_6426_());
        LifeCycle.update(this);
        tag.m_128356_("LifeTicks", lifeTicks);
        tag.m_128356_("LifeAnchor", lifeAnchor);
        tag.m_128379_("LifeInitialized", lifeInitialized);
        tag.m_128356_("GZGeneration", generation);
        tag.m_128359_("GZCommand", command());
        tag.m_128359_("Personality", personality);
        tag.m_128405_("CompanionLevel", companionLevel);
        tag.m_128405_("Experience", experience);
        tag.m_128405_("SkillPoints", skillPoints);
        tag.m_128405_("Hunger", hunger);
        tag.m_128405_("Happiness", happiness);
        tag.m_128405_("Stamina", stamina);
        tag.m_128405_("Cleanliness", cleanliness);
        tag.m_128365_("Inventory", inventory.serializeNBT());
        tag.m_128365_("Gear", gear.serializeNBT());
        tag.m_128356_("NextCare", nextCare);
        tag.m_128356_("NextFetch", nextFetch);
        ListTag skills = new ListTag();
        // Skills go out as a string list and investments, cooldowns and trust as compounds keyed
        // by skill id, cooldown key or UUID string; m_7378_ reads the same keys back.
        unlockedSkills.forEach(id -> skills.add(StringTag.m_129297_(id)));
        tag.m_128365_("GZSkills", skills);
        CompoundTag invested = new CompoundTag();
        skillInvestments.forEach(invested::m_128405_);
        tag.m_128365_("SkillInvestments", invested);
        tag.m_128356_("NextScout", nextScout);
        tag.m_128356_("NextTraining", nextTraining);
        tag.m_128356_("NextRespec", nextRespec);
        tag.m_128356_("XpDay", xpDay);
        tag.m_128405_("XpToday", xpToday);
        tag.m_128405_("BondXpToday", bondXpToday);
        CompoundTag cooldowns = new CompoundTag();
        xpCooldowns.forEach(cooldowns::m_128356_);
        tag.m_128365_("XpCooldowns", cooldowns);
        CompoundTag trustTag = new CompoundTag();
        trust.forEach((k, v) -> trustTag.m_128405_(k.toString(), v));
        tag.m_128365_("Trust", trustTag);
        tag.m_128356_("NextBond", nextBond);
    }

    /**
     * Genetics and the life fields are restored, and LifeCycle.loaded is called, before
     * command(...) runs, and command(...) consults Genetics.newborn. A Genetics entry that is not
     * a compound (type 10) is replaced by founder genetics derived from the entity UUID.
     */
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        nextAbility = tag.m_128454_("NextAbility");
        genetics = tag.m_128425_("Genetics", 10) ? tag.m_128469_("Genetics").m_6426_() :
                Genetics.founder(m_20148_());
        lifeTicks = tag.m_128454_("LifeTicks");
        lifeAnchor = tag.m_128454_("LifeAnchor");
        lifeInitialized = tag.m_128471_("LifeInitialized");
        LifeCycle.loaded(this);
        generation = tag.m_128454_("GZGeneration");
        String command = tag.m_128461_("GZCommand");
        // Only the four known commands are kept and anything else becomes "follow". Going through
        // command(...) also cancels any activity and clears fetch targets.
        command(Set.of("follow", "sit", "stay", "lie").contains(command)
                ? command : "follow");
        personality = tag.m_128441_("Personality") ? tag.m_128461_("Personality") : "loyal";
        // Level is at least 1 and experience and points are at least 0; missing needs fall back to
        // the field defaults 100, 80, 100 and 100 but are not clamped.
        companionLevel = Math.max(1, tag.m_128451_("CompanionLevel"));
        experience = Math.max(0, tag.m_128451_("Experience"));
        skillPoints = Math.max(0, tag.m_128451_("SkillPoints"));
        hunger = tag.m_128441_("Hunger") ? tag.m_128451_("Hunger") : 100;
        happiness = tag.m_128441_("Happiness") ? tag.m_128451_("Happiness") : 80;
        stamina = tag.m_128441_("Stamina") ? tag.m_128451_("Stamina") : 100;
        cleanliness = tag.m_128441_("Cleanliness") ? tag.m_128451_("Cleanliness") : 100;
        if (tag.m_128441_("Inventory")) inventory.deserializeNBT(tag.m_128469_("Inventory"));
        if (tag.m_128441_("Gear")) gear.deserializeNBT(tag.m_128469_("Gear"));
        nextCare = tag.m_128454_("NextCare");
        nextFetch = tag.m_128454_("NextFetch");
        fetchTargets.clear();
        trust.clear();
        // Loading keeps at most 16 trust entries, clamps each to 0..100 and skips keys that are
        // not valid UUIDs.
        CompoundTag trustTag = tag.m_128469_("Trust");
        for (String uuidText : trustTag.m_128431_()) {
            if (trust.size() >= 16) break;
            try { trust.put(UUID.fromString(uuidText), Math.max(0, Math.min(100, trustTag.m_128451_(uuidText)))); }
            catch (IllegalArgumentException ignored) {}
        }
        nextBond = tag.m_128454_("NextBond");
        unlockedSkills.clear();
        // Reads only string entries (type 8) and keeps at most 128 unlocked skills.
        for (Tag skillTag : tag.m_128437_("GZSkills", 8))
            if (unlockedSkills.size() < 128) unlockedSkills.add(skillTag.m_7916_());
        // Must run after unlockedSkills is filled: investments in skills that are not unlocked are
        // dropped, and kept ones are clamped to 0..100.
        skillInvestments.clear();
        CompoundTag invested = tag.m_128469_("SkillInvestments");
        for (String investedSkill : invested.m_128431_())
            if (unlockedSkills.contains(investedSkill))
                skillInvestments.put(investedSkill,
                        Math.max(0, Math.min(100, invested.m_128451_(investedSkill))));
        nextScout = tag.m_128454_("NextScout"); nextTraining = tag.m_128454_("NextTraining");
        nextRespec = tag.m_128454_("NextRespec"); xpDay = tag.m_128454_("XpDay");
        xpToday = Math.max(0, tag.m_128451_("XpToday")); bondXpToday = Math.max(0, tag.m_128451_("BondXpToday"));
        xpCooldowns.clear(); CompoundTag cooldowns = tag.m_128469_("XpCooldowns");
        // Keeps at most 16 cooldown entries; the rest of the saved compound is ignored.
        for (String cooldownKey : cooldowns.m_128431_()) if (xpCooldowns.size() < 16)
            xpCooldowns.put(cooldownKey, cooldowns.m_128454_(cooldownKey));
    }
}
