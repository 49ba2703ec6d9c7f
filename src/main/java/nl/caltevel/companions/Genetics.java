/*
 * Builds and reads the genetics compound tag that companions and ledger entries carry. Founders
 * without stored genetics get a default tag derived from their UUID. Bred children get a tag from
 * `child` that combines both parents' stats, traits, talents, ancestry and bloodline. Other
 * methods read that tag to find relatedness through shared ancestor ids, stat bonuses capped by
 * the configured gene cap, blended base stats from bloodline weights, and growth timing for bred
 * animals.
 */
package nl.caltevel.companions;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

/** Inheritance, bloodlines, relatedness checks, and genetic stat bonuses. */
public final class Genetics {
    /**
     * Sex follows the lowest UUID bit, with an even value giving female. There is no Bred flag, so
     * `newborn` is false and `adultTicks` uses the lifecycle default.
     */
    public static CompoundTag founder(UUID id) {
        CompoundTag g=new CompoundTag();
        g.m_128405_("Version",1);
        g.m_128379_("Female",(id.getLeastSignificantBits()&1)==0);
        g.m_128359_("Trait","Loyal"); g.m_128359_("Rarity","Common");
        return g;
    }

    /**
     * For a ledger entry, a missing compound gives a fresh founder tag that is not stored back.
     */
    public static CompoundTag of(Ledger.Entry e) { return e.entity.m_128425_("Genetics",10)? e.entity.m_128469_("Genetics") : founder(e.id); }
    public static CompoundTag of(CompanionEntity p) {
        // For a live companion, an empty tag is replaced and kept, so later reads see the same
        // founder data.
        if (p.genetics.m_128456_()) p.genetics=founder(p.m_20148_());
        return p.genetics;
    }
    public static String sex(CompoundTag g) { return g.m_128471_("Female") ? "Female" : "Male"; }

    /**
     * The set always contains the companion's own id as well as every recorded ancestor id.
     */
    private static Set<UUID> family(UUID id, CompoundTag g) {
        HashSet<UUID> ids = new HashSet<>(); ids.add(id);
        for (Tag t : g.m_128437_("Ancestors",10)) { CompoundTag a=(CompoundTag)t; if(a.m_128403_("Id")) ids.add(a.m_128342_("Id")); }
        return ids;
    }
    public static boolean related(Ledger.Entry a, Ledger.Entry b) {
        // Any shared id counts: siblings share parents, and a parent appears in its child's
        // ancestor list.
        Set<UUID> left=family(a.id,of(a)); left.retainAll(family(b.id,of(b))); return !left.isEmpty();
    }
    public static double ancestry(CompanionEntity p, Breed b) {
        CompoundTag line=of(p).m_128469_("Bloodline");
        // With no bloodline, the own breed weighs 1 and every other breed 0; otherwise an absent
        // breed reads 0.
        return line.m_128456_() ? (p.breed==b?1:0) : line.m_128459_(b.name());
    }
    /**
     * The result is clamped to between 0 and the gene cap; a missing stat reads 0.
     */
    public static double bonus(CompanionEntity p, String stat) { return Math.max(0,Math.min(BreedingConfig.GENE_CAP.get(),of(p).m_128459_(stat))); }

    /** Blends the configured base stats of each bloodline species by their ancestry weights. */
    public static double base(CompanionEntity p, String stat, double current) {
        CompoundTag line=of(p).m_128469_("Bloodline");
        if (line.m_128456_()) return current;
        double value=0,weight=0;
        // Unknown breed names are skipped, and weights are clamped to 0–1 and then normalized. For
        // example, weights 0.75 and 0.25 with health 20 and 10 give 17.5. Any stat other than
        // Health or Speed reads damage.
        for (String name : line.m_128431_()) try {
            Configs.Stats s=Configs.BREEDS.get(Breed.valueOf(name));
            double w=Math.max(0,Math.min(1,line.m_128459_(name)));
            value+=w*(switch(stat){case "Health"->s.health().get();case "Speed"->s.speed().get();default->s.damage().get();});
            weight+=w;
        } catch (IllegalArgumentException ignored) {}
        return weight>0 ? value/weight : current;
    }

    /** Bred companions count as newborn until the configured number of minutes has passed. */
    public static boolean newborn(CompanionEntity p) {
        // Minutes are converted at 1200 ticks each.
        return of(p).m_128471_("Bred") && p.lifeTicks < BreedingConfig.NEWBORN.get()*1200L;
    }
    public static long adultTicks(CompanionEntity p) {
        // Taking the larger of adolescent+1 and adult minutes means a bred animal never turns
        // adult before adolescence ends.
        return of(p).m_128471_("Bred") ? Math.max(BreedingConfig.ADOLESCENT.get()+1,BreedingConfig.ADULT.get())*1200L : LifeCycle.adultTicks();
    }

    public static String details(CompoundTag g) {
        return (g.m_128441_("Character")?g.m_128461_("Character")+" / "+g.m_128461_("Talent")+" • ":"")
            + (g.m_128425_("DNA",10)?Phenotypes.label(g.m_128469_("DNA"))+" • ":"")
            + g.m_128461_("Rarity") + " • " + g.m_128461_("Trait")
            + String.format(Locale.ROOT," | Health +%.0f%%, speed +%.0f%%, XP +%.0f%%",100*g.m_128459_("Health"),100*g.m_128459_("Speed"),100*g.m_128459_("Learning"));
    }

    public static CompoundTag child(Ledger.Entry father, Ledger.Entry mother, Random r, int rarePercent) {
        CompoundTag g=new CompoundTag();
        g.m_128405_("Version",1); g.m_128379_("Bred",true); g.m_128379_("Female",r.nextBoolean());
        g.m_128362_("Father",father.id); g.m_128362_("Mother",mother.id);
        g.m_128359_("FatherName",father.name); g.m_128359_("MotherName",mother.name);
        CompoundTag fatherGenes=of(father), motherGenes=of(mother);
        // Founders read generation 0, so a child of two founders is generation 1.
        g.m_128405_("Generation",Math.max(fatherGenes.m_128451_("Generation"),motherGenes.m_128451_("Generation"))+1);

        // Parents sit at depth 1, and each parent's ancestors shallower than 3 move one deeper,
        // keeping the smaller depth if reached twice. A grandparent at 2 becomes 3, and a depth-3
        // entry is dropped.
        LinkedHashMap<UUID,Integer> ancestors=new LinkedHashMap<>(); ancestors.put(father.id,1); ancestors.put(mother.id,1);
        for (CompoundTag parent:List.of(fatherGenes,motherGenes)) for(Tag t:parent.m_128437_("Ancestors",10)){
            CompoundTag a=(CompoundTag)t; if(a.m_128403_("Id")&&a.m_128451_("Depth")<3) ancestors.merge(a.m_128342_("Id"),a.m_128451_("Depth")+1,Math::min);
        }
        ListTag list=new ListTag(); ancestors.forEach((id,depth)->{CompoundTag a=new CompoundTag();a.m_128362_("Id",id);a.m_128405_("Depth",depth);list.add(a);});
        g.m_128365_("Ancestors",list);

        // A rare roll picks one of three gift traits. Otherwise a random parent's trait is
        // inherited, and a blank trait becomes Loyal. Any trait other than Loyal marks the child
        // Rare.
        boolean rare=r.nextInt(100)<rarePercent; String[] rareTraits={"Healthy","Agile","Fast Learner"};
        String trait=rare?rareTraits[r.nextInt(3)]:(r.nextBoolean()?fatherGenes:motherGenes).m_128461_("Trait"); if(trait.isBlank())trait="Loyal";
        g.m_128359_("Trait",trait); g.m_128359_("Rarity",rare||!trait.equals("Loyal")?"Rare":"Common");
        for(String k:List.of("Health","Speed","Learning")){
            // Each stat is the parents' average plus a drift of −0.01 to +0.03, with 0.03 more
            // when the trait matches. For example, 0.10 and 0.06 with the top roll and Healthy
            // give 0.14 health, within the cap.
            double value=(fatherGenes.m_128459_(k)+motherGenes.m_128459_(k))/2+(r.nextInt(5)-1)*0.01;
            boolean gift=(k.equals("Health")&&trait.equals("Healthy"))||(k.equals("Speed")&&trait.equals("Agile"))||(k.equals("Learning")&&trait.equals("Fast Learner"));
            g.m_128347_(k,Math.max(0,Math.min(BreedingConfig.GENE_CAP.get(),value+(gift?.03:0))));
        }
        g.m_128359_("Character",r.nextInt(100)<BehaviourConfig.ABILITY_MUTATION.get()
            ?PetCharacter.CHARACTERS[r.nextInt(PetCharacter.CHARACTERS.length)]
            :(r.nextBoolean()?PetCharacter.character(fatherGenes,father.id):PetCharacter.character(motherGenes,mother.id)));
        // A parent without a stored talent falls back to its breed's founder talent.
        String fatherTalent=fatherGenes.m_128441_("Talent")?fatherGenes.m_128461_("Talent"):PetAbilities.founder(Breed.valueOf(father.breed),father.id);
        String motherTalent=motherGenes.m_128441_("Talent")?motherGenes.m_128461_("Talent"):PetAbilities.founder(Breed.valueOf(mother.breed),mother.id);
        String[] pool=PetAbilities.ancestralPool(father,mother);
        String talent=r.nextInt(100)<BehaviourConfig.ABILITY_MUTATION.get()?pool[r.nextInt(pool.length)]:(r.nextBoolean()?fatherTalent:motherTalent);
        // A talent outside the ancestral pool is replaced by a random pool entry, so the pool must
        // not be empty.
        if(!Arrays.asList(pool).contains(talent))talent=pool[r.nextInt(pool.length)]; g.m_128359_("Talent",talent);
        g.m_128365_("DNA",Phenotypes.child(father,mother,r)); g.m_128365_("Bloodline",Phenotypes.bloodlineTag(father,mother)); g.m_128359_("BloodlineName",Phenotypes.bloodline(father,mother));
        return g;
    }
}
