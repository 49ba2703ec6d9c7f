/*
 * Runs the hybrid-breeding self-test against a live server: it breeds founders across species,
 * follows three generations, and checks body-shape DNA, heritage skill nodes and their damage
 * effect, a save/load round trip, sibling variety, and every pairing of breeds. check() throws an
 * IllegalStateException on the first failed condition, so the success log line appears only after
 * every check passes. The Random is seeded with 7319, so it draws the same number sequence on
 * every run.
 */
package nl.caltevel.companions;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;

public final class HybridSelfTests {
    private static void check(boolean ok, String message) { if(!ok) throw new IllegalStateException("Hybrid test: "+message); }
    /**
     * Builds a first-generation entry: a random id, the breed's name and title, and a Genetics tag
     * from Genetics.founder keyed by that id.
     */
    private static Ledger.Entry founder(Breed b){Ledger.Entry e=new Ledger.Entry();e.id=UUID.randomUUID();e.breed=b.name();e.name=b.title;e.entity.m_128365_("Genetics",Genetics.founder(e.id));return e;}
    public static void run(MinecraftServer server){
        Ledger.Entry dog=founder(Breed.PIT_BULL),goat=founder(Breed.GOAT),cat=founder(Breed.PERSIAN),otter=founder(Breed.OTTER);
        Random random=new Random(7319);
        check(Breeding.compatible(Breed.PIT_BULL,Breed.GOAT),"dog/goat disallowed");
        // With CROSS_SPECIES off, dog×goat must be refused while dog×husky is still allowed; the
        // setting is then put back to true.
        BreedingConfig.CROSS_SPECIES.set(false);check(!Breeding.compatible(Breed.PIT_BULL,Breed.GOAT)&&Breeding.compatible(Breed.PIT_BULL,Breed.HUSKY),"config toggle");BreedingConfig.CROSS_SPECIES.set(true);
        check(Breeding.offspringBreed(dog,goat)==Breed.MIXED_BREED,"hybrid accidentally becomes cat");
        // Breeds dog×goat with 5 as the last argument; the child's DNA must show Horn above 4 and
        // Hoof above 0.5.
        CompoundTag gen=Genetics.child(dog,goat,random,5);CompoundTag dna=gen.m_128469_("DNA");
        check(Phenotypes.value(dna,"Horn")>4&&Phenotypes.value(dna,"Hoof")>.5,"first-generation goat features missing");
        Ledger.Entry hybrid=founder(Breed.MIXED_BREED);hybrid.entity.m_128365_("Genetics",gen);
        // Chains dog×goat, then ×cat, then ×otter; the third child's Bloodline must hold exactly 4
        // keys.
        CompoundTag second=Genetics.child(hybrid,cat,random,5);Ledger.Entry hybrid2=founder(Breed.MIXED_BREED);hybrid2.entity.m_128365_("Genetics",second);
        CompoundTag third=Genetics.child(hybrid2,otter,random,5);
        check(third.m_128469_("Bloodline").m_128431_().size()==4,"multigeneration ancestry lost");
        // Level 100 and 99 skill points are set before applyStats() so that SkillBook.nodes sees a
        // fully built pet.
        CompanionEntity pet=Companions.TYPES.get(Breed.MIXED_BREED).get().m_20615_(server.m_129783_());pet.genetics=third;pet.companionLevel=100;pet.skillPoints=99;pet.applyStats();
        List<SkillBook.Node> tree=SkillBook.nodes(pet); SkillBook.validate(tree.toArray(SkillBook.Node[]::new));
        check(tree.stream().anyMatch(n->n.id.startsWith("heritage_goat_"))&&tree.stream()
                .anyMatch(n->n.id.startsWith("heritage_otter_"))&&tree.stream()
                .anyMatch(n->n.id.startsWith("heritage_pit_bull_")),"ancestral skill branches missing");
        // orElseThrow throws NoSuchElementException, not a check() message, when the node is
        // absent.
        SkillBook.Node hornSkill=tree.stream().filter(n->n.id.equals("heritage_goat_special_4")).findFirst().orElseThrow();
        double before=SkillBook.bonus(pet,"damage");pet.unlockedSkills.add(hornSkill.id);pet.applyStats();
        check(SkillBook.bonus(pet,"damage")>before,"inherited skill has no real effect");
        // A write and read through m_20240_ and m_20258_ must keep the cosmetics and give exactly
        // the same damage bonus, compared with ==.
        CompoundTag saved=new CompoundTag();pet.m_20240_(saved);CompanionEntity restored=Companions.TYPES.get(Breed.MIXED_BREED).get().m_20615_(server.m_129783_());
        restored.m_20258_(saved);restored.applyStats();
        check(restored.cosmetics().equals(pet.cosmetics())&&SkillBook.bonus(restored,"damage")==SkillBook.bonus(pet,"damage"),"save reload lost appearance or inherited skills");
        HashSet<String> shapes=new HashSet<>();
        // 100 dog×golden-retriever children are keyed as "Width:Muzzle:Leg", and more than 15
        // distinct keys are required.
        Ledger.Entry mate=founder(Breed.GOLDEN_RETRIEVER);for(int i=0;i<100;i++){CompoundTag g=Genetics.child(dog,mate,random,5);CompoundTag d=g.m_128469_("DNA");shapes.add(Phenotypes.value(d,"Width")+":"+Phenotypes.value(d,"Muzzle")+":"+Phenotypes.value(d,"Leg"));}
        check(shapes.size()>15,"siblings differ only by colour");
        // Covers every ordered pair of breeds, including a breed with itself: each SHAPE value
        // must be finite and the first ancestral pool non-empty.
        for(Breed a:Breed.values())for(Breed b:Breed.values()){CompoundTag g=Genetics.child(founder(a),founder(b),random,5);for(String key:Phenotypes.SHAPE)check(Float.isFinite(Phenotypes.value(g.m_128469_("DNA"),key)),"invalid geometry "+a+"/"+b);check(!PetAbilities.ancestralPool(founder(a),founder(b))[0].isEmpty(),"empty talent pool");}
        Companions.LOG.info("GZ_HYBRID_SELF_TEST_PASS: 676 breed pairs, visible species features, multi-generation ancestry, distinct sibling shapes, dynamic skill effects, DNA/skills restart persistence, cross-species config.");
    }
}
