/*
 * Defines the catalogue of companion care items and registers one item per definition, then
 * answers questions about them: the configured or displayed strength, whether a food suits a
 * species, and which gear slot accepts a stack. The `use` method runs a care item's effect on a
 * companion in a fixed order. It checks ownership, turns away gear, checks species, applies the
 * cooldown, applies the effect, consumes the item and checkpoints the ledger. Item strength comes
 * from server config through `configured`, while tooltips read client-synced values through
 * `displayed`.
 */
package nl.caltevel.companions;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.RegistryObject;

/** Companion care consumables and equippable inventory gear. */
public final class Content {
    /**
     * The kind decides how `use` applies the value, what the tooltip says and which gear slot, if
     * any, accepts the item.
     */
    public enum Kind { FOOD, HEAL, ENERGY, GROOM, BATH, BACKPACK, ARMOR, COLLAR }
    /**
     * The value is only a default; live strength comes from config keyed by id, and the id also
     * keys `ITEMS` and `CLIENT_VALUES`.
     */
    public record Definition(String id, String name, Kind kind, int value, String ingredient) {}
    public static final List<Definition> DEFINITIONS = List.of(
            new Definition("premium_cat_food","Premium Cat Food",Kind.FOOD,30,"minecraft:cooked_salmon"),
            new Definition("kitten_food","Kitten Food",Kind.FOOD,10,"minecraft:cod"),
            new Definition("fish_treats","Fish Treats",Kind.FOOD,18,"minecraft:salmon"),
            new Definition("catnip","Catnip",Kind.ENERGY,25,"minecraft:wheat_seeds"),
            new Definition("luxury_cat_treats","Luxury Cat Treats",Kind.FOOD,35,"minecraft:cooked_cod"),
            new Definition("cat_grooming_comb","Cat Grooming Comb",Kind.GROOM,25,"minecraft:iron_ingot"),
            new Definition("cat_travel_basket","Cat Travel Basket",Kind.BACKPACK,6,"minecraft:bamboo"),
            new Definition("cat_explorer_harness","Cat Explorer Harness",Kind.ARMOR,3,"minecraft:leather"),
            new Definition("cat_food","Cat Food",Kind.FOOD,15,"minecraft:salmon"),
            new Definition("dog_food","Dog Food",Kind.FOOD,15,"minecraft:beef"),
            new Definition("premium_dog_food","Premium Dog Food",Kind.FOOD,30,"minecraft:cooked_beef"),
            new Definition("puppy_treats","Puppy Treats",Kind.FOOD,8,"minecraft:chicken"),
            new Definition("training_treats","Training Treats",Kind.ENERGY,20,"minecraft:cooked_chicken"),
            new Definition("raw_meat_mix","Raw Meat Mix",Kind.FOOD,12,"minecraft:mutton"),
            new Definition("cooked_meat_mix","Cooked Meat Mix",Kind.FOOD,25,"minecraft:cooked_mutton"),
            new Definition("fox_feed","Fox Feed",Kind.FOOD,20,"minecraft:sweet_berries"),
            new Definition("goat_feed","Goat Feed",Kind.FOOD,20,"minecraft:wheat"),
            new Definition("otter_feed","Otter Feed",Kind.FOOD,20,"minecraft:cod"),
            new Definition("healing_salve","Healing Salve",Kind.HEAL,6,"minecraft:honey_bottle"),
            new Definition("medical_kit","Companion Medical Kit",Kind.HEAL,14,"minecraft:golden_apple"),
            new Definition("energy_treat","Energy Treat",Kind.ENERGY,40,"minecraft:carrot"),
            new Definition("grooming_brush","Grooming Brush",Kind.GROOM,20,"minecraft:feather"),
            new Definition("bath_kit","Bath Kit",Kind.BATH,50,"minecraft:water_bucket"),
            new Definition("small_backpack","Small Backpack",Kind.BACKPACK,6,"minecraft:leather"),
            new Definition("medium_backpack","Medium Backpack",Kind.BACKPACK,12,"minecraft:iron_ingot"),
            new Definition("large_backpack","Large Backpack",Kind.BACKPACK,18,"minecraft:gold_ingot"),
            new Definition("leather_harness","Leather Harness",Kind.ARMOR,2,"minecraft:leather"),
            new Definition("iron_harness","Iron Harness",Kind.ARMOR,4,"minecraft:iron_ingot"),
            new Definition("diamond_harness","Diamond Harness",Kind.ARMOR,8,"minecraft:diamond"),
            new Definition("tactical_harness","Tactical Harness",Kind.ARMOR,6,"minecraft:netherite_scrap"),
            new Definition("flea_collar","Flea Collar",Kind.COLLAR,20,"minecraft:string"));
    /**
     * A LinkedHashMap keeps registration order equal to the order of `DEFINITIONS`.
     */
    public static final Map<String, RegistryObject<Item>> ITEMS = new LinkedHashMap<>();
    /**
     * Filled elsewhere with values sent to the client; ids with no entry fall back to the
     * definition default in `displayed`.
     */
    public static final Map<String, Integer> CLIENT_VALUES = new HashMap<>();
    /**
     * Expects a config entry for every definition id; the lookup is not guarded.
     */
    public static int configured(Definition d) { return Configs.ITEM_VALUES.get(d.id).get(); }
    /**
     * For example, with no client entry for catnip, this returns the default 25.
     */
    public static int displayed(Definition d) {
        return CLIENT_VALUES.getOrDefault(d.id, d.value);
    }
    /**
     * The supplier defers building each `CareItem` until the registry fires, so this must run
     * during mod setup.
     */
    public static void register() { for (Definition d : DEFINITIONS) ITEMS.put(d.id, Companions.ITEMS.register(d.id, () -> new CareItem(d))); }
    /**
     * Returns 0 for non-care items and for the wrong kind, so callers treat a result above 0 as a
     * kind check. For example, an iron harness gives 4 for ARMOR and 0 for BACKPACK.
     */
    public static int value(ItemStack stack, Kind kind) { return stack.m_41720_() instanceof CareItem c && c.definition.kind==kind ? configured(c.definition) : 0; }
    /**
     * Cat breeds take the five cat foods plus both meat mixes. Goats, foxes and otters take only
     * their own feed. Any other breed takes every food except those species feeds and the cat
     * foods. For example, a dog with fish treats fails and a dog with raw meat mix passes.
     */
    public static boolean foodFor(Breed b, ItemStack stack) {
        if (!(stack.m_41720_() instanceof CareItem c) || c.definition.kind!=Kind.FOOD) return false;
        String id=c.definition.id;
        if (b.cat()) return Set.of("cat_food","premium_cat_food","kitten_food","fish_treats","luxury_cat_treats").contains(id)
                || id.equals("raw_meat_mix") || id.equals("cooked_meat_mix");
        return switch (b) { case GOAT -> id.equals("goat_feed"); case FOX -> id.equals("fox_feed"); case OTTER -> id.equals("otter_feed");
            default -> !Set.of("goat_feed", "fox_feed", "otter_feed", "cat_food", "premium_cat_food", "kitten_food",
                    "fish_treats", "luxury_cat_treats").contains(id); };
    }
    /**
     * Slot 0 takes backpacks, slot 1 armor and slot 2 collars; any other index rejects everything.
     */
    public static boolean validGear(int slot, ItemStack stack) { return switch (slot) { case 0->value(stack,Kind.BACKPACK)>0; case 1->value(stack,Kind.ARMOR)>0; case 2->value(stack,Kind.COLLAR)>0; default->false; }; }
    public static final class CareItem extends Item {
        public final Definition definition;
        /**
         * Grooming and bath items get 128 durability, so they wear down per use instead of
         * shrinking. Gear stacks to one, and the rest use default properties.
         */
        CareItem(Definition d) { super(d.kind==Kind.GROOM || d.kind==Kind.BATH ? new Properties().m_41503_(128) : d.kind==Kind.BACKPACK || d.kind==Kind.ARMOR || d.kind==Kind.COLLAR ? new Properties().m_41487_(1) : new Properties()); definition=d; }
        @Override public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
            // Uses `displayed` rather than `configured` so the client shows the synced value.
            tooltip.add(Component.m_237113_(switch (definition.kind) {
                case FOOD ->"Use on your companion: +" + displayed(definition) + " hunger and stamina.";
                case HEAL ->"Use on your companion: restores " + displayed(definition) + " HP.";
                case ENERGY ->"Use on your companion: +" + displayed(definition) + " stamina.";
                case GROOM,BATH ->"Use on your companion: +" + displayed(definition) + " cleanliness.";
                case BACKPACK ->"Equip in Companion Inventory: " + displayed(definition) + " cargo slots.";
                case ARMOR ->"Equip in Companion Inventory: +" + displayed(definition) + " armor.";
                case COLLAR ->"Equip: reduces poison damage by " + displayed(definition) + "%.";
            }));
        }
    }
    /**
     * Returns true once the stack is a care item and the player owns the pet, even when the use is
     * refused with a message. It returns false only for non-care items or pets owned by someone
     * else.
     */
    public static boolean use(ServerPlayer owner, CompanionEntity pet, ItemStack stack) {
        if (!(stack.m_41720_() instanceof CareItem item) || !pet.m_21830_(owner)) return false;
        Definition d=item.definition;
        if (d.kind==Kind.BACKPACK || d.kind==Kind.ARMOR || d.kind==Kind.COLLAR) {
            Ledger.message(owner,"Equip this item through Companion Inventory."); return true;
        }
        if (d.kind==Kind.FOOD && !foodFor(pet.breed,stack)){ Ledger.message(owner,"This feed is for a different species."); return true; }
        // The cooldown is kept in game ticks; for example, a configured 30 seconds sets `nextCare`
        // 600 ticks ahead.
        long now=pet.m_9236_().m_46467_();
        if (now<pet.nextCare){ Ledger.message(owner,"Companion care is on cooldown."); return true; }
        // The cooldown is set only after every refusal check, so rejected attempts do not start
        // it.
        pet.nextCare=now+Configs.CARE_COOLDOWN.get()*20L;
        int v=configured(d);
        switch (d.kind){
            // Food raises both hunger and stamina, each capped at 100. It also heals 2 plus skill
            // bonuses for healing and a food category. Fox feed counts as berry, goat feed as
            // wheat, otter feed or any cat breed as fish, and everything else as meat.
            case FOOD -> { pet.hunger=Math.min(100,pet.hunger+v); pet.stamina=Math.min(100,pet.stamina+v);
                String category=d.id.equals("fox_feed") ? "berry_healing" : d.id.equals("goat_feed") ? "wheat_healing" : (d.id.equals("otter_feed") || pet.breed.cat()) ? "fish_healing" : "meat_healing";
                pet.m_5634_((float)(2+SkillBook.bonus(pet,"healing")+SkillBook.bonus(pet,category))); }
            case HEAL -> pet.m_5634_(v);
            case ENERGY -> pet.stamina=Math.min(100,pet.stamina+v);
            // Grooming and baths also add a fixed 5 happiness, regardless of the item's value.
            case GROOM,BATH -> { pet.cleanliness=Math.min(100,pet.cleanliness+v); pet.happiness=Math.min(100,pet.happiness+5); }
            default -> {}
        }
        // Creative players keep the item. Damageable items lose one durability, with the break
        // effect sent to the main hand. All other items shrink by one.
        if (!owner.m_7500_()){ if(stack.m_41763_()) stack.m_41622_(1,owner,player->player.m_21190_(InteractionHand.MAIN_HAND)); else stack.m_41774_(1); }
        // The checkpoint runs after the stats change, so the ledger records the new values.
        Ledger.get(owner.f_8924_).checkpoint(pet);
        Ledger.message(owner,"Used "+d.name+" on "+pet.m_7755_().getString()); return true;
    }
}
