/*
 * Runs an in-world self test of companion activities on a real server level, and check throws
 * IllegalStateException at the first broken expectation. run builds one fixture: a Golden
 * Retriever owned by the given player, an "active" Ledger entry for it, and a rebuilt block area.
 * It then drives Training, pet.activity ticks, gear, abilities, saving and Genetics through a
 * fixed sequence. Positions and experience carry over from step to step, so the steps must stay in
 * order. A finally block undoes the fixture whether the checks pass or throw.
 */
package nl.caltevel.companions;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class ActivitySelfTests {
    /**
     * Every message gets the same prefix; the first failed check ends run and skips the later
     * steps, while cleanup still runs.
     */
    private static void check(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException("World activity test: " + message);
        }
    }

    /**
     * The owner is placed at (204, 101, 204) and the pet six blocks along x at (210, 101, 204),
     * both inside the prepared box.
     */
    public static void run(MinecraftServer server, ServerPlayer owner) {
        ServerLevel level = server.m_129783_();
        Ledger ledger = Ledger.get(server);
        level.m_8834_(owner);
        owner.m_7678_(204.0, 101.0, 204.0, 0.0F, 0.0F);
        CompanionEntity pet = Companions.TYPES.get(Breed.GOLDEN_RETRIEVER).get().m_20615_(level);
        pet.m_21816_(owner.m_20148_());
        pet.m_7105_(true);
        pet.generation = 1;
        pet.m_6027_(210, 101, 204);
        pet.lifeInitialized = true;
        pet.lifeTicks = LifeCycle.adultTicks();
        pet.applyStats();
        // The fixture is committed as "active" under the pet's own UUID before the pet joins the
        // level; the finally block finds it again by fixture.id.
        Ledger.Entry fixture = new Ledger.Entry();
        fixture.id = pet.m_20148_();
        fixture.owner = owner.m_20148_();
        fixture.breed = pet.breed.name();
        fixture.name = "Activity fixture";
        fixture.status = "active";
        fixture.generation = 1;
        pet.m_20240_(fixture.entity);
        ledger.commit(fixture);
        // One block state at y=100 and another at y=101..104 across x 200..218 and z 200..212,
        // which is 19 by 13 columns. Every later position stays inside this box, and the cleanup
        // puts back each block that was there before.
        Map<BlockPos, BlockState> replaced = new HashMap<>();
        // All five blocks of a column, y 100 to 104, are saved before any is overwritten, so the
        // map holds 19 × 13 × 5 = 1235 states for the restore.
        for (int x = 200; x <= 218; x++) {
            for (int z = 200; z <= 212; z++) {
                for (int y = 100; y <= 104; y++) replaced.put(new BlockPos(x, y, z), level.m_8055_(new BlockPos(x, y, z)));
                level.m_46597_(new BlockPos(x, 100, z), Blocks.f_50069_.m_49966_());
                for (int y = 101; y <= 104; y++) {
                    level.m_46597_(new BlockPos(x, y, z), Blocks.f_50016_.m_49966_());
                }
            }
        }
        check(level.m_7967_(pet), "animal join");
        pet.m_6853_(true);
        pet.genetics.m_128359_("Character", "Loyal");
        pet.personality = "Loyal";

        try {
            owner.m_20260_(true);
            owner.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42579_, 3));
            // Hunger, sex and the held count of 3 are recorded before the crouching interaction,
            // and the check requires all three unchanged.
            int food = pet.hunger;
            String sex = Genetics.sex(Genetics.of(pet));
            pet.m_6071_(owner, InteractionHand.MAIN_HAND);
            check(owner.m_21205_().m_41613_() == 3 && pet.hunger == food
                    && sex.equals(Genetics.sex(Genetics.of(pet))), "crouch inspection consumed food or rerolled sex");
            owner.m_20260_(false);

            // Slots 1 and 2 show up as keys "slot1" and "slot2" in visualGear; clearing slot 2
            // must remove its key, not leave an empty value.
            pet.gear.setStackInSlot(1, new ItemStack(Content.ITEMS.get("diamond_harness").get()));
            pet.gear.setStackInSlot(2, new ItemStack(Content.ITEMS.get("flea_collar").get()));
            check(pet.visualGear().m_128461_("slot1").equals("diamond_harness")
                    && pet.visualGear().m_128461_("slot2").equals("flea_collar"), "equipped visuals did not sync");
            pet.gear.setStackInSlot(2, ItemStack.f_41583_);
            check(!pet.visualGear().m_128441_("slot2"), "removed collar stayed visible");

            ItemEntity dropped = new ItemEntity(level, pet.m_20185_(), pet.m_20186_(), pet.m_20189_(), new ItemStack(Items.f_42398_, 3));
            dropped.m_32052_(owner.m_20148_());
            dropped.m_32061_();
            level.m_7967_(dropped);
            // The UUID is kept so the lookup after fetch can prove that the level still holds this
            // very instance.
            UUID itemId = dropped.m_20148_();
            Training.start(owner, pet, "fetch");
            check(pet.activity.busy(), "fetch unavailable at level 1 without backpack");
            // After one tick fetch must still be busy with a path in progress; the pet is then
            // placed on the owner so the next tick can finish.
            pet.activity.m_8037_();
            check(pet.activity.busy() && !pet.m_21573_().m_26571_(), "fetch did not navigate back");
            pet.m_20219_(owner.m_20182_());
            pet.activity.m_8037_();
            // Identity is tested with == on the entity found by UUID, so a replaced or duplicated
            // item fails even with a count of 3.
            check(!pet.activity.busy() && level.m_8791_(itemId) == dropped
                    && dropped.m_32055_().m_41613_() == 3 && dropped.m_20280_(owner) < 1, "fetch duplicated/lost item or did not return it");
            dropped.m_146870_();

            // Experience is sampled after fetch; recall finishes right after it and must leave
            // experience unchanged.
            int xp = pet.experience;
            pet.m_6027_(210, 101, 204);
            Training.start(owner, pet, "recall");
            pet.activity.m_8037_();
            check(!pet.m_21573_().m_26571_(), "recall did not path to owner");
            pet.m_20219_(owner.m_20182_());
            pet.activity.m_8037_();
            check(!pet.activity.busy() && pet.experience == xp, "recall bypassed XP cooldown");
            Training.start(owner, pet, "stay");
            for (int i = 0; i < 100; i++) {
                pet.activity.m_8037_();
            }
            check(!pet.activity.busy() && pet.m_21827_(), "stay exercise did not complete");

            pet.command("follow");
            pet.m_6027_(205, 101, 204);
            owner.m_7678_(204.0, 101.0, 204.0, 0.0F, 0.0F);
            Training.start(owner, pet, "heel");
            check(pet.activity.busy(), "heel did not start");
            int heelXp = pet.experience;
            // Owner and pet advance 0.5 per tick, the pet one block ahead; after 26 ticks the
            // owner is at x 217 and the pet at x 218, the box's last column.
            for (int i = 1; i <= 26; i++) {
                owner.m_7678_(204 + i * 0.5, 101.0, 204.0, 0.0F, 0.0F);
                pet.m_6027_(205 + i * 0.5, 101, 204);
                pet.activity.m_8037_();
            }
            check(!pet.activity.busy() && pet.experience == heelXp, "heel completion or shared XP cooldown");

            owner.m_7678_(211.0, 101.0, 204.0, 0.0F, 0.0F);
            pet.m_6027_(212, 101, 204);
            pet.m_6853_(true);
            Training.start(owner, pet, "agility");
            // Eighty ticks with an unchanged ground flag must not finish agility; only the three
            // toggles below may complete it.
            for (int i = 0; i < 80; i++) {
                pet.activity.m_8037_();
            }
            check(pet.activity.busy(), "jump exercise completed without leaving ground");
            for (int jump = 0; jump < 3; jump++) {
                // one airborne tick followed by one landed tick per jump
                pet.m_6853_(false);
                pet.activity.m_8037_();
                pet.m_6853_(true);
                pet.activity.m_8037_();
            }
            check(!pet.activity.busy(), "three landed jumps did not complete");

            // The dry-land case: Training.start must refuse swim and leave the activity idle.
            Training.start(owner, pet, "swim");
            check(!pet.activity.busy(), "dry-land swim accepted");

            owner.m_7678_(204.0, 101.0, 204.0, 0.0F, 0.0F);
            pet.m_6027_(207, 101, 204);
            pet.m_6853_(true);
            // The ore sits six blocks from the pet along x; a real path to stand is required
            // before guide begins, so a later failure cannot come from an unreachable target.
            BlockPos ore = new BlockPos(213, 101, 204);
            level.m_46597_(ore, Blocks.f_49996_.m_49966_());
            check(Scouting.matches(level.m_8055_(ore), "ores"), "ore tag query");
            BlockPos stand = ore.m_122024_();
            check(pet.m_21573_().m_7864_(stand, 0) != null, "guide has no real path");
            pet.activity.begin("guide", null, stand, ore);
            // One tick from x 207 must not end guide; once owner and pet are placed beside the
            // ore, the next tick must finish it.
            pet.activity.m_8037_();
            check(pet.activity.busy(), "guide ended before arrival");
            owner.m_7678_(211.0, 101.0, 204.0, 0.0F, 0.0F);
            pet.m_6027_(212.5, 101, 204.5);
            pet.activity.m_8037_();
            check(!pet.activity.busy(), "guide did not mark reached ore");

            for (Breed breed : Breed.values()) {
                check(SkillBook.nodes(breed).stream().anyMatch(node -> node.id.equals("world_signature")),
                        "missing migrated talent node " + breed);
                check(SkillBook.nodes(breed).size() >= 28, "missing field skills " + breed);
            }
            // With the skill unlocked, the "Hamstring" talent and nextAbility reset to 0, the hit
            // on a zombie standing at the pet must lower its health, add the effect and start the
            // ability cooldown.
            pet.unlockedSkills.add("world_signature");
            pet.genetics.m_128359_("Talent", "Hamstring");
            pet.nextAbility = 0;
            Zombie target = new Zombie(level);
            target.m_20219_(pet.m_20182_());
            float before = target.m_21223_();
            check(pet.m_7327_(target) && target.m_21223_() < before
                    && target.m_21023_(MobEffects.f_19597_), "signature did not apply real damage/effect");
            check(!PetAbilities.ready(pet), "ability cooldown missing");

            // The pet is saved to a tag and loaded into a fresh entity of its breed; genetics,
            // nextAbility and visualGear must match after applyStats.
            CompoundTag saved = new CompoundTag();
            pet.m_20240_(saved);
            CompanionEntity reloaded = Companions.TYPES.get(pet.breed).get().m_20615_(level);
            reloaded.m_20258_(saved);
            reloaded.applyStats();
            check(reloaded.genetics.equals(pet.genetics) && reloaded.nextAbility == pet.nextAbility
                    && reloaded.visualGear().equals(pet.visualGear()), "character/talent/cooldown/gear reload");

            // Both parents start from the fixture and differ in id, name and Genetics "Talent".
            // Seed 7654 makes the 100 children repeatable; each child needs a talent from the
            // breed's pool and a character from PetCharacter.CHARACTERS, and both parent talents
            // must appear across the run.
            Ledger.Entry mother = fixture.copy();
            pet.m_20240_(mother.entity);
            Ledger.Entry father = fixture.copy();
            father.id = UUID.randomUUID();
            father.name = "Other";
            father.entity = mother.entity.m_6426_();
            mother.entity.m_128469_("Genetics").m_128359_("Talent", "Guardian");
            father.entity.m_128469_("Genetics").m_128359_("Talent", "Power Bite");
            Random random = new Random(7654);
            HashSet<String> inheritedTalents = new HashSet<>();
            for (int i = 0; i < 100; i++) {
                CompoundTag child = Genetics.child(mother, father, random, 5);
                check(Arrays.asList(PetAbilities.pool(pet.breed)).contains(child.m_128461_("Talent")),
                        "cross-species talent");
                check(Arrays.asList(PetCharacter.CHARACTERS).contains(child.m_128461_("Character")),
                        "invalid inherited character");
                inheritedTalents.add(child.m_128461_("Talent"));
            }
            // A fixed seed keeps the 100 children deterministic.
            check(inheritedTalents.contains("Guardian") && inheritedTalents.contains("Power Bite"),
                    "both parent talents were not inherited");

            Homes.Home breeding = new Homes.Home(BlockPos.f_121853_, Homes.INDOOR.get().m_49966_());
            check(Homes.breedingHouse(breeding), "breeding house used regular home screen");
            check(!Homes.breedingHouse(new Homes.Home(BlockPos.f_121853_, Homes.BASIC.get().m_49966_())), "ordinary house changed");
            Companions.LOG.info("GZ_ACTIVITY_SELF_TEST_PASS: crouch inspection, gear sync/reload, real fetch identity/navigation, recall and stay, ore guidance, XP cooldown, all field trees, signature damage, inherited talents and breeding-house routing.");
        } finally {
            // Cleanup runs on success and failure alike. Crouch is reset because an early failure
            // can leave it set. The fixture record is released, so no collection lists the
            // discarded pet.
            pet.activity.cancel();
            // The stored record is re-read and copied, so release builds on what the ledger holds;
            // its generation goes from 1 to 2.
            Ledger.Entry released = ledger.records.get(fixture.id).copy();
            released.status = "released";
            released.generation++;
            ledger.commit(released);
            pet.m_146870_();
            owner.m_20260_(false);
            level.m_143261_(owner, Entity.RemovalReason.DISCARDED);
            // Restores the 1235 saved states last, after the pet and owner are gone.
            replaced.forEach(level::m_46597_);
        }
    }
}
