/*
 * Runs one timed pet task at a time (heel, swim, agility, fetch, recall, stay or guide) as a Goal.
 * begin resets all progress fields and sets a deadline, and the tick method dispatches on the task
 * string. Each branch paths the pet through the rate-limited move helper, cancels, or calls
 * finish, which clears the task before reporting it to Training and messaging the owner. An empty
 * task string means idle, and cancel releases any carried item and stops navigation.
 */
package nl.caltevel.companions;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;

/** Server-side sustained tasks; tutorials grade these actions, not messages. */
public final class PetActivities extends Goal {
    private final CompanionEntity pet;
    /**
     * Empty means no task; busy() and the tick dispatch both test this instead of null.
     */
    private String task = "";
    private UUID itemId;
    private BlockPos destination, resource;
    private boolean carrying;
    /**
     * repath counts down between path requests in move, but the stay branch reuses it as an
     * up-counter; wait holds the Stubborn delay in ticks.
     */
    private int repath, wait;
    private long deadline;
    /**
     * Progress state for heel and swim (owner's previous position, distance credited) and for
     * agility (landings, ticks until the next jump, whether the pet has left the ground).
     */
    private Vec3 lastOwner; private double travelled; private int jumps, jumpDelay; private boolean airborne;

    public PetActivities(CompanionEntity pet) { this.pet=pet; m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK)); }
    public boolean busy(){return !task.isEmpty();} public String task(){return task;}

    public void begin(String mode, UUID item, BlockPos target, BlockPos resource) {
        // cancel runs first so a previous fetch releases its item before the fields are
        // overwritten.
        cancel(); pet.command("follow"); this.task=mode; this.itemId=item; destination=target; this.resource=resource;
        // Example: TASK_SECONDS of 30 puts the deadline 600 ticks ahead; a Stubborn pet then waits
        // 25 ticks before acting.
        deadline=pet.m_9236_().m_46467_()+BehaviourConfig.TASK_SECONDS.get()*20L; wait=pet.personality.equals("Stubborn")?25:0; repath=0;
        // jumpDelay starts at 10, so the first agility jump comes sooner than the 20-tick gap used
        // after each landing.
        lastOwner=pet.m_269323_()==null?null:pet.m_269323_().m_20182_(); travelled=0; jumps=0; jumpDelay=10; airborne=false;
    }

    public void cancel() {
        // Only an item being carried is released: its velocity is zeroed and m_32061_ is called,
        // as in the fetch hand-over.
        if (carrying && pet.m_9236_() instanceof ServerLevel world && world.m_8791_(itemId) instanceof ItemEntity stack) {
            stack.m_20256_(Vec3.f_82478_); stack.m_32061_();
        }
        task=""; itemId=null; carrying=false; pet.m_21573_().m_26573_();
    }

    /**
     * m_8045_ repeats this check, so clearing the task, m_21827_ turning true or a m_5448_ target
     * appearing stops the goal, and m_8041_ then cancels.
     */
    @Override public boolean m_8036_(){return busy() && !pet.m_21827_() && pet.m_5448_()==null;}
    @Override public boolean m_8045_(){return m_8036_();} @Override public boolean m_183429_(){return true;}
    @Override public void m_8041_(){cancel();}

    @Override public void m_8037_() {
        // Aborts when the owner is not a ServerPlayer, is in another level, is beyond the 4096
        // threshold, or the deadline has passed.
        if (!(pet.m_269323_() instanceof ServerPlayer owner) || pet.m_9236_() != owner.m_9236_() || pet.m_20280_(owner)>4096 || pet.m_9236_().m_46467_()>deadline){cancel();return;}
        // Post-decrement: with wait at 25 the pet emotes for 25 ticks, then wait keeps going
        // negative and no longer blocks.
        if (wait-->0){pet.emote("stubborn",5);return;}
        if (task.equals("heel") || task.equals("swim")) {
            // lastOwner is updated every tick, even when the step is not credited.
            boolean water=task.equals("swim"); double step=lastOwner==null?0:owner.m_20182_().m_82546_(lastOwner).m_165924_(); lastOwner=owner.m_20182_();
            // Steps over 1.5 earn nothing, so sudden jumps in position are not counted; swim also
            // needs both to pass m_20069_.
            if (pet.m_20280_(owner)<=16 && step<=1.5 && (!water || pet.m_20069_()&&owner.m_20069_())) travelled+=step;
            if (travelled>=(water?8:12)) {finish(owner,water?"Swim complete — travelled eight blocks together.":"Heel complete — walked twelve blocks together.");return;}
            // The pet stops only when within the 2.25 threshold and paths to the owner otherwise.
            if (pet.m_20280_(owner)<=16 && !(pet.m_20280_(owner)>2.25)) pet.m_21573_().m_26573_(); else move(owner.m_20182_()); pet.m_21563_().m_24960_(owner,20,20); return;
        }
        if (task.equals("agility")) {
            pet.m_21573_().m_26573_(); if (pet.m_20280_(owner)>36 || pet.m_20069_()){cancel();return;} pet.m_21563_().m_24960_(owner,25,25);
            // A jump counts on landing: airborne is set while off the ground, and the first
            // grounded tick afterwards increments jumps. The third landing finishes.
            if(!pet.m_20096_())airborne=true; else if(airborne){airborne=false;jumps++;jumpDelay=20;if(jumps>=3){finish(owner,"Agility complete — three controlled jumps.");return;}}
            if(pet.m_20096_()&&--jumpDelay<=0){pet.m_21569_().m_24901_();jumpDelay=20;pet.emote("play",20);} return;
        }
        if (task.equals("fetch")) {
            // The item must still exist and pass m_6084_, or the fetch cancels.
            Entity e=owner.m_284548_().m_8791_(itemId); if(!(e instanceof ItemEntity stack)||!stack.m_6084_()){cancel();return;}
            // Eligibility and the pickup event are checked only before pickup; if posting the
            // event returns true, the fetch cancels.
            if(!carrying){ if(!Retrieval.eligible(stack,owner.m_20148_())){cancel();return;} pet.emote("sniff",5); if(pet.m_20280_(stack)>2.25){move(stack.m_20182_());return;} if(MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(owner,stack))){cancel();return;} carrying=true;}
            // While carried, the stack is re-placed every tick 0.4 forward of the pet at 0.6 of
            // its height, with m_32010_(20) renewed.
            stack.m_32010_(20); stack.m_20256_(Vec3.f_82478_); Vec3 mouth=pet.m_20182_().m_82549_(pet.m_20154_().m_82490_(.4)).m_82520_(0,pet.m_20206_()*.6,0); stack.m_6034_(mouth.f_82479_,mouth.f_82480_,mouth.f_82481_); if(pet.m_20280_(owner)>4){move(owner.m_20182_());return;}
            // carrying is cleared before finish so the cancel inside finish does not release the
            // item a second time.
            stack.m_6034_(owner.m_20185_(),owner.m_20186_()+.3,owner.m_20189_()); stack.m_266426_(owner.m_20148_()); stack.m_32061_(); carrying=false; finish(owner,"Fetch complete — brought your item back."); return;
        }
        if (task.equals("recall")) { if(pet.m_20280_(owner)>4) move(owner.m_20182_()); else finish(owner,"Recall complete — your companion came to you."); return; }
        // repath serves as the hold counter here, zeroed by begin; 100 ticks matches the five
        // seconds in the message, after which the pet is told to sit.
        if (task.equals("stay")) { pet.m_21573_().m_26573_(); pet.emote("attentive",10); if(++repath>=100){finish(owner,"Stay practice complete — held position for five seconds."); pet.command("sit");} return; }
        if (task.equals("guide")) {
            // Cancels when the resource is unset, m_46805_ fails, or the block there no longer
            // matches ores or flora.
            if(resource==null||!owner.m_284548_().m_46805_(resource)||!(Scouting.matches(owner.m_284548_().m_8055_(resource),"ores")||Scouting.matches(owner.m_284548_().m_8055_(resource),"flora"))){cancel();return;}
            if(pet.m_20280_(owner)>100){pet.m_21573_().m_26573_();pet.m_21563_().m_24960_(owner,25,25);return;}
            if(pet.m_20238_(Vec3.m_82539_(destination))>2.25){pet.emote("sniff",10);move(Vec3.m_82539_(destination));return;}
            pet.m_21573_().m_26573_(); pet.m_21563_().m_24946_(resource.m_123341_()+.5,resource.m_123342_()+.5,resource.m_123343_()+.5); pet.emote("point",20);
            // Completes only once the owner is within 25 while the pet waits at the destination.
            if(pet.m_20280_(owner)<=25){owner.m_284548_().m_8624_(owner,ParticleTypes.f_123810_,true,resource.m_123341_()+.5,resource.m_123342_()+1.0,resource.m_123343_()+.5,12,.3,.3,.3,0);finish(owner,"Found it! "+resource.m_123341_()+", "+resource.m_123342_()+", "+resource.m_123343_());}
        }
    }

    /**
     * Paths at most once every 15 calls. Example: a work_speed bonus of 0.5 is capped at 0.35, and
     * Energetic adds 0.08, giving speed 1.53.
     */
    private void move(Vec3 target){if(--repath>0)return;repath=15;double speed=1.1+Math.min(.35,SkillBook.bonus(pet,"work_speed"))+(pet.personality.equals("Energetic")?.08:0);if(!pet.m_21573_().m_26519_(target.f_82479_,target.f_82480_,target.f_82481_,speed)){if(pet.m_269323_() instanceof ServerPlayer p)Ledger.message(p,"I cannot reach that spot. Clear a path and try again.");cancel();}}
    /**
     * The task name is saved before cancel clears it, so Training receives the finished task.
     */
    private void finish(ServerPlayer owner,String text){String completed=task;cancel();Training.completed(owner,pet,completed);pet.emote("happy",65);Ledger.message(owner,text);}
}
