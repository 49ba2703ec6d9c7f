/*
 * Gives each pet a fixed character and talent when ensured, and on every tick turns that character
 * into occasional emotes. Missing gene entries are filled from the pet's UUID, so a given UUID
 * always yields the same character. tick handles greetings first, then alert and tired states, and
 * only then an idle character emote.
 */
package nl.caltevel.companions;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Stable founder-selected gene; visible behavior is emotion-gated and rate-limited. **/
public final class PetCharacter {
    /**
     * founder indexes this array by UUID hash, so reordering it changes the character of pets with
     * no stored gene.
     */
    public static final String[] CHARACTERS = {"Loyal", "Silly", "Stubborn", "Curious", "Gentle", "Energetic"};

    public static void ensure(CompanionEntity pet) {
        CompoundTag genes = Genetics.of(pet);
        // Existing entries are never overwritten.
        if (!genes.m_128441_("Character")) genes.m_128359_("Character", founder(pet.m_20148_()));
        if (!genes.m_128441_("Talent")) genes.m_128359_("Talent", PetAbilities.founder(pet.breed, pet.m_20148_()));
        pet.personality = genes.m_128461_("Character");
    }

    /**
     * floorMod keeps the index in 0..5 even for negative hashes; a hash of -7 gives index 5.
     */
    public static String founder(UUID id) { return CHARACTERS[Math.floorMod(id.hashCode(), CHARACTERS.length)]; }
    /**
     * Falls back to the founder pick without storing it, unlike ensure.
     */
    public static String character(CompoundTag genes, UUID id) { return genes.m_128441_("Character") ? genes.m_128461_("Character") : founder(id); }
    /**
     * Loyal and any unknown name share the default text.
     */
    public static String description(String character) { return switch (character) {
        case "Silly" -> "Play bows, head tilts and playful steps around you; +10% fetch training XP.";
        case "Stubborn" -> "A short head shake before calm training; stronger resolve in combat.";
        case "Curious" -> "Explores nearby safe ground, sniffs and tilts its head; searches two blocks farther.";
        case "Gentle" -> "Quiet greeting and comforting company.";
        case "Energetic" -> "Eager greetings, lively steps and little hops; faster work.";
        default -> "Attentive and affectionate; earns 10% extra recall training XP.";
    }; }

    public static void tick(CompanionEntity pet) {
        if (!BehaviourConfig.PERSONALITY.get() || !pet.m_21824_() || Genetics.newborn(pet)) return;
        // Clearing ownerWasNear here makes the owner's next approach count as a fresh arrival.
        if (!(pet.m_269323_() instanceof ServerPlayer owner) || pet.m_9236_() != owner.m_9236_()) { pet.ownerWasNear=false; return; }
        boolean near = pet.m_20280_(owner) < 64 && pet.m_142582_(owner); long now=pet.m_9236_().m_46467_();
        // Greets only on the change from not near to near, spaced at least GREETING_SECONDS*20
        // ticks apart.
        if (near && !pet.ownerWasNear && now >= pet.nextGreeting) {
            pet.nextGreeting = now + BehaviourConfig.GREETING_SECONDS.get() * 20L; pet.emote("happy",100);
            ((ServerLevel)pet.m_9236_()).m_8767_(ParticleTypes.f_123750_,pet.m_20185_(),pet.m_20186_()+pet.m_20206_()+.2,pet.m_20189_(),3,.2,.12,.2,0);
        }
        pet.ownerWasNear = near;
        // A target, or low happiness or stamina, takes priority and suppresses the idle emote.
        if(pet.m_5448_()!=null){pet.emote("alert",25);return;} if(pet.happiness<35||pet.stamina<15){pet.emote("tired",30);return;}
        // Each pet gets a 20-tick window in every 220, offset by its UUID; with an offset of 0 it
        // may emote at times 0-19, 220-239 and so on, only when idle, not m_21827_ and calm.
        if(Math.floorMod(now+pet.m_20148_().getLeastSignificantBits(),220)<20&&!pet.activity.busy()&&!pet.m_21827_()&&pet.emotion().equals("calm"))pet.emote(switch(pet.personality){case"Silly"->"play";case"Stubborn"->"stubborn";case"Curious"->"sniff";case"Energetic"->"happy";case"Gentle"->"gentle";default->pet.happiness>=70?"happy":"tired";},65);
    }
}
