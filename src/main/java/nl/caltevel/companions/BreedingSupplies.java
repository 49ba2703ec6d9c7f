/*
 * Defines ten breeding supply items from one table, registers each one under its id, and routes
 * their use. Used in the air, an item opens the breeding journal, sends a collection snapshot or
 * shows its help text. home handles a held supply used on a home: it installs an upgrade, applies
 * nursing care or opens the journal. use handles a held supply used on a companion: it inspects,
 * prepares a sale, or feeds or gives tonic to young pets. Both return false only when the held
 * item is not a supply, and true whenever they handled it, even if they only sent a message.
 */
package nl.caltevel.companions;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.RegistryObject;

public final class BreedingSupplies {
    /**
     * id is the registry name and help is the tooltip and fallback message; ingredient is not read
     * in this class.
     */
    public record Supply(String id,String name,String help,String ingredient) {}
    public static final List<Supply> DEFINITIONS = List.of(
        new Supply("breeding_treat","Breeding Treat","One per pairing. Use your owned home → Breeding station.","golden_carrot"),
        new Supply("puppy_food","Puppy Food","Feed young dogs: +25 food, +20 stamina, +5 happiness, heal 4 HP.","cooked_chicken"),
        new Supply("nursing_kit","Nursing Kit","Use on your home: shorten one pregnancy by 2 minutes, once per litter.","honey_bottle"),
        new Supply("comfort_bedding","Comfort Bedding","Upgrade your home once: +1 percentage point rare trait chance.","white_wool"),
        new Supply("heat_bed","Heat Bed","Upgrade a home: newborns born there start with +10 happiness.","magma_cream"),
        new Supply("milk_bottle","Milk Bottle","Feed a young companion: +20 food, heal 4 HP, +5 happiness.","milk_bucket"),
        new Supply("growth_tonic","Growth Tonic","One use per bred youngster: bonus active age; cannot skip newborn care.","glistering_melon_slice"),
        new Supply("genetics_lens","Genetics Lens","Use on your companion to inspect inherited traits and parents.","amethyst_shard"),
        new Supply("breed_record","Breed Record","Open the breeding journal, pregnancies and bloodlines.","book"),
        new Supply("adoption_certificate","Adoption Certificate","Use on your pet to open the collection and arrange a confirmed sale or gift.","paper"));
    /**
     * Empty until register runs, then filled in DEFINITIONS order so other code can look items up
     * by id.
     */
    public static final Map<String, RegistryObject<Item>> ITEMS = new LinkedHashMap<>();
    public static void register(){ for(Supply d:DEFINITIONS) ITEMS.put(d.id, Companions.ITEMS.register(d.id, ()->new SupplyItem(d))); }
    private static final class SupplyItem extends Item {
        /**
         * The lens, the record and the certificate pass 1 to this property, and every other supply
         * passes 64.
         */
        final Supply d; SupplyItem(Supply d){ super(new Properties().m_41487_(Set.of("genetics_lens","breed_record","adoption_certificate").contains(d.id)?1:64)); this.d=d; }
        public void m_7373_(ItemStack s, Level w, List<Component> l, TooltipFlag f){ l.add(Component.m_237113_(d.help)); }
        public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand){
            // Off-hand use returns the held stack at once without doing anything.
            if(hand != InteractionHand.MAIN_HAND) return InteractionResultHolder.m_19098_(player.m_21120_(hand));
            // Actions run only for a ServerPlayer, so a client-side call only builds the result
            // below.
            if(player instanceof ServerPlayer p){
                if(d.id.equals("breed_record") || d.id.equals("genetics_lens") || d.id.equals("breeding_treat")) Breeding.show(p,"","");
                else if(d.id.equals("adoption_certificate")) Network.snapshot(p);
                else Ledger.message(p,d.help);
            }
            return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
        }
    }
    /**
     * Shrinks the stack from m_21205_ by one unless m_7500_ is true, then flags the inventory as
     * changed.
     */
    public static void consume(ServerPlayer p){ if(!p.m_7500_()) p.m_21205_().m_41774_(1); p.m_150109_().m_6596_(); }
    public static boolean home(ServerPlayer p, Homes.Home home){
        if(!(p.m_21205_().m_41720_() instanceof SupplyItem item)) return false;
        String id=item.d.id;
        // Each upgrade can be installed only once. A repeat use shows a message and returns true
        // without consuming the item.
        if(id.equals("comfort_bedding")||id.equals("heat_bed")){ boolean installed=id.equals("heat_bed")?home.warmth:home.comfort; if(installed){ Ledger.message(p,"This upgrade is already installed."); return true; } if(id.equals("heat_bed")) home.warmth=true; else home.comfort=true; home.m_6596_(); consume(p); Ledger.message(p,item.d.name+" installed."); return true; }
        // Nursing is left entirely to careHome, and consume is not called here.
        if(id.equals("nursing_kit")) { Breeding.careHome(p); return true; }
        if(id.equals("breeding_treat")||id.equals("breed_record")) { Breeding.show(p,"",""); return true; }
        return false;
    }
    public static boolean use(ServerPlayer p, CompanionEntity pet, ItemStack held){
        if(!(held.m_41720_() instanceof SupplyItem item)) return false;
        String id=item.d.id;
        // The pet is checkpointed first so that the journal shows its current ledger state.
        if(id.equals("genetics_lens")||id.equals("breed_record")){ Ledger.get(p.f_8924_).checkpoint(pet); Breeding.show(p,pet.m_20148_().toString(),""); return true; }
        if(id.equals("adoption_certificate")){ Ledger.get(p.f_8924_).checkpoint(pet); Network.snapshot(p); Ledger.message(p,"Select this pet → Store → Sell / gift. Buyer confirmation is required."); return true; }
        // Any other supply, such as a treat used on a pet, only shows its help text.
        if(!Set.of("puppy_food","milk_bottle","growth_tonic").contains(id)) { Ledger.message(p,item.d.help); return true; }
        // An age at or above the adult threshold blocks all three care items.
        if(pet.lifeTicks >= Genetics.adultTicks(pet)) { Ledger.message(p,"This care item is for young companions."); return true; }
        if(id.equals("puppy_food") && !BreedingConfig.species(pet.breed).equals("dog")) { Ledger.message(p,"Use kitten food for cats or milk for other young companions."); return true; }
        // Tonic needs the setting enabled and a Bred pet that has not used a tonic and is past its
        // newborn stage.
        if(id.equals("growth_tonic") && (!BreedingConfig.TONIC.get() || !Genetics.of(pet).m_128471_("Bred") || Genetics.of(pet).m_128471_("TonicUsed") || Genetics.newborn(pet))) { Ledger.message(p,"Growth tonic is optional, once per bred youngster, after its newborn stage."); return true; }
        // The cooldown is in game ticks: nextCare becomes now plus CARE_COOLDOWN times 20, so a
        // value of 30 gives 600 ticks.
        if(pet.m_9236_().m_46467_() < pet.nextCare){ Ledger.message(p,"Companion care is on cooldown."); return true; }
        pet.nextCare = pet.m_9236_().m_46467_() + Configs.CARE_COOLDOWN.get()*20L;
        // Tonic adds TONIC_MINUTES × 1200 ticks (15 gives 18000), capped at adult age, with update
        // run before and after. Food instead raises hunger by 25 (puppy food) or 20, stamina by 20
        // and happiness by 5, each capped at 100, and heals 4.
        if(id.equals("growth_tonic")) { LifeCycle.update(pet); pet.lifeTicks=Math.min(Genetics.adultTicks(pet), pet.lifeTicks+BreedingConfig.TONIC_MINUTES.get()*1200L); Genetics.of(pet).m_128379_("TonicUsed",true); LifeCycle.update(pet); }
        else { pet.hunger=Math.min(100,pet.hunger+(id.equals("puppy_food")?25:20)); pet.stamina=Math.min(100,pet.stamina+20); pet.happiness=Math.min(100,pet.happiness+5); pet.m_5634_(4f); }
        // The pet is saved to the ledger before the item is consumed.
        Ledger.get(p.f_8924_).checkpoint(pet); consume(p); Ledger.message(p,"Used "+item.d.name+" on "+pet.m_7755_().getString());
        return true;
    }
}
