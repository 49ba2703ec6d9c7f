/*
 * Starts and finishes companion training sessions. start checks the mode and the pet's state,
 * hands "find" to Scouting, picks the nearest eligible dropped item for fetch, then begins the
 * activity on the pet. completed charges stamina, adds happiness, and grants XP only once the
 * pet's training cooldown has passed, then checkpoints the pet in the ledger. input, forget and
 * clear do nothing.
 */
package nl.caltevel.companions;

import java.util.Comparator;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;

public final class Training {
 public static void start(ServerPlayer p, CompanionEntity pet, String mode) {
  // An unknown mode returns without any message.
  if (!Set.of("fetch","recall","stay","find","heel","swim","agility").contains(mode)) return;
  if (Genetics.newborn(pet)) { Ledger.message(p, "Newborns need care before training."); return; }
  if (pet.activity.busy()) { Ledger.message(p, "Finish or stop the current activity first."); return; }
  if (pet.stamina < 5) { Ledger.message(p, "Feed your companion before training."); return; }
  if (mode.equals("find")) {
   // Scouting targets ores when the pet is at least one eighth Goat or Dachshund by ancestry, so
   // exactly 0.125 qualifies; otherwise it targets flora.
   Scouting.start(p,pet,Genetics.ancestry(pet,Breed.GOAT)>=.125||Genetics.ancestry(pet,Breed.DACHSHUND)>=.125?"ores":"flora"); return;
  }
  if (mode.equals("swim") && (!pet.m_20069_() || !p.m_20069_())) {
   Ledger.message(p, "Enter shallow, safe water together before starting Swim. Travel eight blocks together."); return; }
  if (mode.equals("agility") && (!pet.m_20096_() || pet.m_20069_() || pet.m_20280_(p) > 36)) {
   Ledger.message(p, "Stand near your companion on dry, solid ground for jump practice."); return; }
  UUID target = null;
  if (mode.equals("fetch")) {
   var items = p.m_284548_().m_6443_(ItemEntity.class,
    pet.m_20191_().m_82400_(Configs.FETCH_RANGE.get()+Math.min(8,SkillBook.bonus(pet,"fetch_range"))),
    item -> Retrieval.eligible(item,p.m_20148_()));
   // Sorting by the pet's distance makes the first item the nearest one.
   items.sort(Comparator.comparingDouble(pet::m_20280_));
   if (items.isEmpty()) { Ledger.message(p,"Drop an item with Q, wait a moment, then choose Fetch. No backpack needed."); return; }
   target = items.get(0).m_20148_();
  } else if (mode.equals("recall") && pet.m_20280_(p) < 16) {
   Ledger.message(p,"Stand 4–8 blocks away to practise recall."); return;
  }
  // Only fetch supplies a target; every other mode starts with a null target.
  pet.activity.begin(mode,target,null,null);
   Ledger.message(p, switch(mode){case"fetch"->"Your companion is fetching the dropped item and bringing it back.";case"recall"->"Calling your companion over...";case"heel"->"Walk twelve blocks with your companion close beside you.";case"swim"->"Swim eight blocks together; stay close and in safe water.";case"agility"->"Stay nearby while your companion practises three jumps.";default->"Your companion is practising a five-second stay.";});
 }
 public static void completed(ServerPlayer owner,CompanionEntity pet,String mode) {
  // The stamina cost is 5 minus the truncated work_efficiency bonus, at least 1, and stamina never
  // drops below 0; a bonus of 2.7 costs 3, and a bonus of 6 costs 1.
  pet.stamina = Math.max(0,pet.stamina-Math.max(1,5-(int)SkillBook.bonus(pet,"work_efficiency")));
  pet.happiness = Math.min(100,pet.happiness+3);
  // Stamina and happiness change on every completion; only the reward waits for the cooldown.
  boolean rewarded=System.currentTimeMillis()>=pet.nextTraining;
  // The training_cooldown bonus cuts the cooldown by at most 60%: 60 s with a bonus of 0.25 gives
  // 45000 ms. XP example: 20 base, a training_xp bonus of 0.5 and a Silly pet on fetch give
  // round(20 × 1.5 × 1.10) = 33.
  if(rewarded){pet.nextTraining=System.currentTimeMillis()+(long)(Configs.TRAINING_COOLDOWN.get()
   *1000L*(1-Math.min(.6,SkillBook.bonus(pet,"training_cooldown"))));Progression.award(pet,(int)Math.round(
    Configs.TRAINING_XP.get()*(1+Math.min(1,SkillBook.bonus(pet,"training_xp")))*(pet.personality.equals("Silly")&&mode.equals("fetch")||pet.personality.equals("Loyal")&&mode.equals("recall")?1.10:1)),"training");
    }
  // A recall heal happens only on a rewarded completion and is capped at 4.
  if(rewarded&&mode.equals("recall"))pet.m_5634_((float)Math.min(4,SkillBook.bonus(pet,"recall_heal")));
  Ledger.get(owner.f_8924_).checkpoint(pet);
 }
 public static void input(ServerPlayer p,String token){}
 public static void forget(UUID owner){}
 public static void clear(){}
}
