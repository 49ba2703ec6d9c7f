/*
 * Builds, stores and reads per-breed skill trees for companions, kept as pretty-printed JSON files
 * in the config folder's caltevel-companions/skills directory. load() writes missing files from
 * defaults(), validates each one, adds any missing activity nodes once per breed, and only then
 * swaps the results into BOOKS, bumping a revision counter. nodes(CompanionEntity) adds inherited
 * copies of donor breeds' specialisation lines on top of the stored tree and caches them per
 * entity until the genes object or revision changes. bonus, describeTotal, icon and description
 * turn a tree and a pet's unlocked ids into summed values and display text.
 */
package nl.caltevel.companions;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.fml.loading.FMLPaths;

/** Breed-specific skill trees stored as editable JSON files in caltevel-companions/skills. */
public final class SkillBook {
    /**
     * One pretty-printing Gson serves both writing (default and merged trees) and reading, so
     * files stay hand-editable.
     */
    public static final Gson JSON = new GsonBuilder().setPrettyPrinting().create();
    /** Effect keys a skill node may use. */
    public static final Set<String> EFFECTS = Set.of("health", "armor", "speed", "damage", "knockback", "fall", "fire", "drowning", "freezing", "projectile",
            "healing", "training_xp", "training_cooldown", "recovery", "poison", "slow_hit", "regen_hit",
            "undead_damage", "water_damage", "critical_damage", "meat_healing", "berry_healing", "fish_healing", "wheat_healing",
            "scout_cooldown", "scout_results", "purr", "night_sight", "signature", "ability_haste",
            "search_range", "work_speed", "work_efficiency", "fetch_range", "recall_heal");

    /**
     * Public fields and a no-arg constructor let Gson fill nodes from JSON, and a field missing
     * from a file keeps its initializer: requires "", level 1, cost 1, maxRank 1. row and column
     * place the node on the tree grid, and requires names one prerequisite node id.
     */
    public static final class Node {
        public String id, name, branch, effect, requires = ""; public int level = 1, cost = 1, maxRank = 1, row, column; public double value;
        public Node() {}
        Node(String id,String name,String branch,String effect,double value,int level,int row,int column,String req){this.id=id;this.name=name;this.branch=branch;this.effect=effect;this.value=value;this.level=level;this.row=row;this.column=column;this.requires=req;}
    }
    /**
     * Filled only by load(); until then nodes(Breed) sees an empty map and returns an empty list.
     */
    private static final EnumMap<Breed,List<Node>> BOOKS = new EnumMap<>(Breed.class);
    /**
     * Short factory for the default tables; cost and maxRank stay at their defaults of 1.
     */
    private static Node n(String id,String n,String b,String e,double v,int l,int r,int c,String req){return new Node(id,n,b,e,v,l,r,c,req);}

    /**
     * Layout: three core branches in columns 0-2, each a four-node chain over rows 0-3; the breed
     * line in column 3; activity nodes in rows 4-6 below them.
     */
    public static List<Node> defaults(Breed b) {
        ArrayList<Node> nodes = new ArrayList<>();
        nodes.add(n("first_bond","First Bond","Bonding","healing",2,2,0,0,""));
        nodes.add(n("eager_student","Eager Student","Bonding","training_xp",0.15,8,1,0,"first_bond"));
        nodes.add(n("focused_practice","Focused Practice","Bonding","training_cooldown",0.15,16,2,0,"eager_student"));
        nodes.add(n("safe_recovery","Safe Recovery","Bonding","recovery",0.20,28,3,0,"focused_practice"));
        nodes.add(n("healthy_companion","Healthy Companion","Endurance","health",4,3,0,1,""));
        nodes.add(n("sure_footed","Sure Footed","Endurance","fall",0.20,10,1,1,"healthy_companion"));
        nodes.add(n("strong_frame","Strong Frame","Endurance","knockback",0.15,20,2,1,"sure_footed"));
        nodes.add(n("natural_guard","Natural Guard","Endurance","armor",2,32,3,1,"strong_frame"));
        nodes.add(n("swift_paws","Swift Paws","Utility","speed",0.08,4,0,2,""));
        nodes.add(n("steady_breath","Steady Breath","Utility","drowning",0.25,12,1,2,"swift_paws"));
        nodes.add(n("warm_coat","Warm Coat","Utility","freezing",0.30,24,2,2,"steady_breath"));
        nodes.add(n("toxin_tolerance","Toxin Tolerance","Utility","poison",0.25,36,3,2,"warm_coat"));
        // Each breed case supplies four names, effects and values, index-aligned with each other;
        // a breed that is not named, OTTER included, gets the default aquatic set.
        String[] names; String[] fx; double[] v;
        switch (b) {
            case LABRADOR, GOLDEN_RETRIEVER -> { names = new String[]{"Retriever's Appetite","River Endurance","Loyal Recovery","Master Retriever"}; fx = new String[]{"meat_healing","drowning","recovery","speed"}; v = new double[]{3,0.30,0.15,0.10}; }
            case BLACK_LABRADOR -> { names = new String[]{"Fish Reward","Deep Breath","Water Defense","River Guardian"}; fx = new String[]{"fish_healing","drowning","armor","water_damage"}; v = new double[]{4,0.40,2,0.30}; }
            case PIT_BULL -> { names = new String[]{"Powerful Bite","Iron Resolve","Protective Frame","Last Stand"}; fx = new String[]{"damage","knockback","health","critical_damage"}; v = new double[]{1,0.25,6,0.35}; }
            case GERMAN_SHEPHERD -> { names = new String[]{"Rapid Response","Intercepting Bite","Field Armor","Infected Hunter"}; fx = new String[]{"speed","slow_hit","armor","undead_damage"}; v = new double[]{0.08,30,2,0.25}; }
            case HUSKY -> { names = new String[]{"Arctic Coat","Snow Runner","Expedition Recovery","Winter Endurance"}; fx = new String[]{"freezing","speed","recovery","health"}; v = new double[]{0.45,0.12,0.20,6}; }
            case ROTTWEILER -> { names = new String[]{"Heavy Guard","Hold the Line","Crushing Bite","Fortress Guardian"}; fx = new String[]{"armor","knockback","damage","projectile"}; v = new double[]{3,0.25,2,0.20}; }
            case BEAGLE -> { names = new String[]{"Forager's Reward","Trail Runner","Quick Learner","Persistent Hunter"}; fx = new String[]{"berry_healing","speed","training_xp","slow_hit"}; v = new double[]{4,0.10,0.20,30}; }
            case BORDER_COLLIE -> { names = new String[]{"Farm Nutrition","Agile Worker","Fast Training","Healthy Worker"}; fx = new String[]{"wheat_healing","speed","training_cooldown","health"}; v = new double[]{4,0.10,0.20,6}; }
            case DACHSHUND -> { names = new String[]{"Cave Footing","Tunnel Defense","Toxic Cave Resilience","Cave Survivor"}; fx = new String[]{"fall","armor","poison","recovery"}; v = new double[]{0.25,2,0.30,0.20}; }
            case DALMATIAN -> { names = new String[]{"Firefighter Coat","Rescue Sprint","Ember Guard","Rescue Recovery"}; fx = new String[]{"fire","speed","health","recovery"}; v = new double[]{0.40,0.12,4,0.25}; }
            case CORGI -> { names = new String[]{"Comfort Food","Eager Learner","Quick Practice","Second Wind"}; fx = new String[]{"meat_healing","training_xp","training_cooldown","regen_hit"}; v = new double[]{4,0.25,0.20,0.50}; }
            case MIXED_BREED -> { names = new String[]{"Adaptable Learner","Resilient Body","Balanced Guard","Versatile Bite"}; fx = new String[]{"training_xp","health","armor","damage"}; v = new double[]{0.20,4,2,1}; }
            case FOX -> { names = new String[]{"Berry Specialist","Forest Sprint","Slowing Pounce","Forest Resilience"}; fx = new String[]{"berry_healing","speed","slow_hit","poison"}; v = new double[]{5,0.15,40,0.35}; }
            case GOAT -> { names = new String[]{"Mountain Feed","Mountain Landing","Steady Hooves","Powerful Horns"}; fx = new String[]{"wheat_healing","fall","knockback","damage"}; v = new double[]{5,0.45,0.30,2}; }
            case TABBY -> { names = new String[]{"Soft Landing","Curious Whiskers","Comforting Purr","Patient Explorer"}; fx = new String[]{"fall","scout_results","purr","scout_cooldown"}; v = new double[]{0.35,2,5,0.25}; }
            case BLACK_CAT -> { names = new String[]{"Silent Paws","Night Companion","Shadow Pounce","Moonlit Explorer"}; fx = new String[]{"speed","night_sight","slow_hit","scout_cooldown"}; v = new double[]{0.10,30,35,0.30}; }
            case WHITE_CAT -> { names = new String[]{"Snow Coat","Snowfield Scout","Gentle Purr","Ice Landing"}; fx = new String[]{"freezing","scout_results","purr","fall"}; v = new double[]{0.40,2,8,0.30}; }
            case TUXEDO -> { names = new String[]{"Curious Nose","Patient Search","Quick Return","Shared Supper"}; fx = new String[]{"scout_results","scout_cooldown","speed","fish_healing"}; v = new double[]{3,0.30,0.12,4}; }
            case CALICO -> { names = new String[]{"Botanical Curiosity","Wide Search","Soft Landing","Comforting Company"}; fx = new String[]{"scout_results","scout_cooldown","fall","purr"}; v = new double[]{4,0.25,0.35,8}; }
            case SIAMESE -> { names = new String[]{"Social Learner","Affectionate Purr","Shared Practice","Fresh Fish"}; fx = new String[]{"training_xp","purr","training_cooldown","fish_healing"}; v = new double[]{0.25,10,0.25,4}; }
            case MAINE_COON -> { names = new String[]{"Sturdy Frame","Gentle Giant","Long Stride","Safe Landing"}; fx = new String[]{"health","purr","speed","fall"}; v = new double[]{6,8,0.12,0.45}; }
            case BENGAL -> { names = new String[]{"Jungle Sprint","Curious Explorer","Leaping Pounce","Rapid Scout"}; fx = new String[]{"speed","scout_results","slow_hit","scout_cooldown"}; v = new double[]{0.15,4,40,0.40}; }
            case BRITISH_SHORTHAIR -> { names = new String[]{"Calm Companion","Solid Guard","Protective Pounce","Quick Recovery"}; fx = new String[]{"purr","armor","slow_hit","recovery"}; v = new double[]{10,3,40,0.25}; }
            case PERSIAN -> { names = new String[]{"Precious Companion","Relaxing Purr","Pampered Appetite","Graceful Landing"}; fx = new String[]{"training_xp","purr","fish_healing","fall"}; v = new double[]{0.20,12,5,0.40}; }
            default -> { names = new String[]{"Fish Specialist","Extended Dive","River Hunter","Aquatic Recovery"}; fx = new String[]{"fish_healing","drowning","water_damage","recovery"}; v = new double[]{5,0.50,0.35,0.20}; }
        }
        // Builds a chain in column 3 where each node requires the previous one; for i=0 the id
        // ends "_special_1", level 6, row 0, no prerequisite, and for i=3 it ends "_special_4",
        // level 60, row 3, requiring "_special_3". nodes(CompanionEntity) later finds these by the
        // "_special_" prefix.
        for (int i = 0; i < 4; i++) nodes.add(n(b.id() + "_special_" + (i + 1), names[i], b.title, fx[i], v[i], 6 + i * 18, i, 3, i == 0 ? "" : b.id() + "_special_" + i));
        nodes.addAll(activityDefaults(b));
        return nodes;
    }
    /** World-activity nodes, placed in rows 4-6 below the core and breed traits. */
    public static List<Node> activityDefaults(Breed b) {
        // Tracking breeds (BEAGLE, DACHSHUND, FOX and any breed whose cat() is true) get 4 search
        // blocks per search node instead of 2.
        boolean tracking = b == Breed.BEAGLE || b == Breed.DACHSHUND || b == Breed.FOX || b.cat();
        boolean fetching = b == Breed.LABRADOR || b == Breed.GOLDEN_RETRIEVER || b == Breed.BLACK_LABRADOR;
        ArrayList<Node> nodes = new ArrayList<>();
        nodes.add(n("world_search","Follow My Nose","Fieldwork","search_range",tracking ? 4 : 2,5,4,0,""));
        // HUSKY and BENGAL get 0.15 work speed, every other breed 0.10.
        nodes.add(n("world_work_speed","Eager Worker","Fieldwork","work_speed",b == Breed.HUSKY || b == Breed.BENGAL ? 0.15 : 0.10,14,5,0,"world_search"));
        nodes.add(n("world_search_master","Expert Tracker","Fieldwork","search_range",tracking ? 4 : 2,30,6,0,"world_work_speed"));
        nodes.add(n("world_fetch","Long Distance Fetch","Retrieval","fetch_range",fetching ? 6 : 3,5,4,1,""));
        // Retrievers and BORDER_COLLIE get 2 less stamina per activity, others 1.
        nodes.add(n("world_efficiency","Efficient Worker","Retrieval","work_efficiency",fetching || b == Breed.BORDER_COLLIE ? 2 : 1,18,5,1,"world_fetch"));
        nodes.add(n("world_return","Restful Recall","Retrieval","recall_heal",b.cat() || b == Breed.CORGI ? 2 : 1,32,6,1,"world_efficiency"));
        nodes.add(n("world_signature","Inherited Talent","Special ability","signature",1,8,4,2,""));
        nodes.add(n("world_ability_haste","Practised Talent","Special ability","ability_haste",0.15,22,5,2,"world_signature"));
        nodes.add(n("world_ability_master","Mastered Talent","Special ability","ability_haste",0.20,42,6,2,"world_ability_haste"));
        // Picks the companion-column effect in this order: cat, GOAT, OTTER, FOX, guard breeds,
        // otherwise training_xp.
        String effect = b.cat() ? "purr" : b == Breed.GOAT ? "fall" : b == Breed.OTTER ? "drowning" : b == Breed.FOX ? "scout_results" : b == Breed.GERMAN_SHEPHERD || b == Breed.ROTTWEILER ? "projectile" : "training_xp";
        // purr gives 4 seconds and scout_results 3 locations; every other pick, such as GOAT's
        // fall, gets 0.15. The expert node repeats the same effect and amount, so both unlocked
        // double it.
        double amount = effect.equals("purr") ? 4 : effect.equals("scout_results") ? 3 : 0.15;
        nodes.add(n("world_companion","Natural Specialist",b.title,effect,amount,12,4,3,""));
        nodes.add(n("world_companion_expert","Seasoned Specialist",b.title,effect,amount,26,5,3,"world_companion"));
        nodes.add(n("world_companion_master","Trusted Partner",b.title,"health",4,45,6,3,"world_companion_expert"));
        return nodes;
    }

    /**
     * Work is built in a separate map so that a failure on any breed leaves the previous BOOKS
     * untouched.
     */
    public static void load() {
        EnumMap<Breed,List<Node>> next = new EnumMap<>(Breed.class);
        Path dir = FMLPaths.CONFIGDIR.get().resolve("caltevel-companions/skills");
        try {
            Files.createDirectories(dir);
            for (Breed b : Breed.values()) {
                Path p = dir.resolve(b.id()+".json");
                // CREATE_NEW makes the write fail rather than overwrite if the file appears
                // between the exists check and the write.
                if (!Files.exists(p)) Files.writeString(p,JSON.toJson(defaults(b)),StandardCharsets.UTF_8,StandardOpenOption.CREATE_NEW);
                // An empty file parses to null, and validate rejects null, so the whole load
                // fails.
                Node[] arr = JSON.fromJson(Files.readString(p),Node[].class); validate(arr);
                // The marker file records that the activity merge has run for this breed; while it
                // exists the merge is skipped, so activity nodes a user later deletes are not
                // added back.
                Path migrated = dir.resolve(b.id()+".world-skills-v1");
                if (!Files.exists(migrated)) {
                    ArrayList<Node> merged = new ArrayList<>(Arrays.asList(arr));
                    HashSet<String> ids = new HashSet<>(); merged.forEach(node -> ids.add(node.id));
                    // Only activity ids not already present are added, so edited values in
                    // existing nodes are kept.
                    for (Node extra : activityDefaults(b)) if (!ids.contains(extra.id)) merged.add(extra);
                    // The merged tree is validated again because the merge can push it over the
                    // limit, e.g. a 120-node file plus 12 activity nodes gives 132, above 128, and
                    // the load fails.
                    validate(merged.toArray(Node[]::new));
                    if (merged.size() != arr.length) {
                        // The file is only rewritten when something was added, and its prior
                        // content is copied aside first.
                        Files.copy(p,dir.resolve(b.id()+".pre-world-skills.json"),StandardCopyOption.REPLACE_EXISTING);
                        // Writing to a temporary file and atomically moving it over the target
                        // means the tree file is never left half-written.
                        Path tmp=dir.resolve(b.id()+".json.tmp"); Files.writeString(tmp,JSON.toJson(merged),StandardCharsets.UTF_8); Files.move(tmp,p,StandardCopyOption.REPLACE_EXISTING,StandardCopyOption.ATOMIC_MOVE);
                    }
                    // The marker is written even when nothing was merged, so the check runs once
                    // per breed.
                    Files.writeString(migrated,"Additive 0.7.0 migration complete. Existing skill values retained.");
                    arr = merged.toArray(Node[]::new);
                }
                // An immutable copy is stored, so callers of nodes(Breed) cannot alter the shared
                // book.
                next.put(b,List.copyOf(Arrays.asList(arr)));
            }
        } catch (Exception e) {
            // Invalid configuration is not usable. Keep the previous in-memory book and force an error.
            throw new IllegalStateException("Invalid companion skills configuration; existing files retained",e);
        }
        // The swap happens only after every breed loaded and validated.
        BOOKS.clear(); BOOKS.putAll(next);
        // Bumping revision makes every cached inherited tree stale; clearing the cache also drops
        // the old entries at once.
        revision++; INHERITED.clear();
    }
    /**
     * Throws on the first problem it finds, so a caller learns only that some node failed.
     */
    public static void validate(Node[] nodes){
        // An empty array, a null (empty file) or more than 128 nodes is rejected.
        if (nodes==null||nodes.length==0||nodes.length>128) throw new IllegalArgumentException("Each skill tree must contain 1-128 nodes");
        Map<String,Node> map=new HashMap<>();
        // Each node needs a lowercase id of 1-64 characters from [a-z0-9_], unique within the tree
        // (map.put returns the earlier node on a duplicate), a name and branch of at most 80
        // characters, a known effect, a finite value in 0-100, level and cost in 1-100, maxRank
        // exactly 1, row 0-100, column 0-16, and a non-null requires.
        for(Node n:nodes) if(n==null||n.id==null||!n.id.matches("[a-z0-9_]{1,64}")||map.put(n.id,n)!=null||n.name==null||n.name.length()>80||n.branch==null||n.branch.length()>80||!EFFECTS.contains(n.effect)||!Double.isFinite(n.value)||n.value<0||n.value>100||n.level<1||n.level>100||n.cost<1||n.cost>100||n.maxRank!=1||n.row<0||n.row>100||n.column<0||n.column>16||n.requires==null) throw new IllegalArgumentException("Invalid or duplicate skill node");
        // Walks each node's prerequisite chain to a node with empty requires; reaching the same id
        // twice means a cycle and an id absent from the map means a missing prerequisite. Example:
        // a requires b, b requires a gives seen {a, b}, and the walk then reaches a again and
        // throws.
        for(Node n:nodes){HashSet<String> seen=new HashSet<>();Node c=n;while(!c.requires.isEmpty()){if(!seen.add(c.id))throw new IllegalArgumentException("Cyclic prerequisite: "+n.id);c=map.get(c.requires);if(c==null)throw new IllegalArgumentException("Missing prerequisite: "+n.id);}}
    }
    /**
     * Returns the loaded tree, or an empty list for a breed with no entry.
     */
    public static List<Node> nodes(Breed b){return BOOKS.getOrDefault(b,List.of());}
    /**
     * Cache entry: the genes object the tree was built from, the finished tree, and the revision
     * at build time.
     */
    private record Inherited(CompoundTag genes, List<Node> nodes, int revision) {}
    /**
     * Weak keys let an entry go away once its entity is no longer referenced elsewhere.
     */
    private static final java.util.Map<CompanionEntity, Inherited> INHERITED = new java.util.WeakHashMap<>();
    private static int revision;
    /** The visible tree includes the companion's own breed plus up to four dominant donor specialisation lines. */
    public static List<Node> nodes(CompanionEntity pet) {
        CompoundTag genes=Genetics.of(pet), line=genes.m_128469_("Bloodline");
        // When m_128456_ is true for the Bloodline tag, the pet sees only its own breed's stored
        // tree and nothing is cached.
        if(line.m_128456_())return nodes(pet.breed);
        // The cached tree is reused only for the same genes object (identity, not equal content)
        // and the current revision.
        Inherited cached=INHERITED.get(pet);if(cached!=null&&cached.genes()==genes&&cached.revision()==revision)return cached.nodes();
        ArrayList<Node> result=new ArrayList<>(nodes(pet.breed));int donorCount=0;
        // Keeps Bloodline keys whose m_128459_ value is at least 0.05, sorts them by that value
        // high to low, breaks ties alphabetically by key, and takes at most four.
        for(String id:line.m_128431_().stream().filter(k->line.m_128459_(k)>=0.05).sorted(java.util.Comparator.comparingDouble(line::m_128459_).reversed().thenComparing(k->k)).limit(4).toList()){
            // Keys must be Breed constant names; any other key is skipped and does not use up a
            // column.
            Breed b;try{b=Breed.valueOf(id);}catch(IllegalArgumentException ex){continue;}
            int row=7;String prev="";
            for(Node src:nodes(b))if(src.id.startsWith(b.id()+"_special_")){
                // Each copy gets the id prefix "heritage_" so it cannot clash with the pet's own
                // ids, keeps 65% of the donor value (0.30 becomes 0.195), sits in column
                // donorCount from row 7 down below the activity rows, and requires the previous
                // copy. Levels run 10, 22, 34, 46 for rows 7-10.
                String nid="heritage_"+src.id;Node copy=n(nid,src.name,"Inherited: "+b.title,src.effect,src.value*0.65,10+(row-7)*12,row++,donorCount,prev);result.add(copy);prev=nid;
            }
            // Counted only after a breed resolves, so columns stay contiguous from 0.
            donorCount++;
        }
        List<Node> immutable=List.copyOf(result);INHERITED.put(pet,new Inherited(genes,immutable,revision));return immutable;
    }
    /**
     * Sums values of unlocked nodes in the visible tree with a matching effect; e.g. a HUSKY with
     * healthy_companion (4) and Winter Endurance (6) unlocked gets 10 health. Inherited copies
     * count only if their heritage_ ids are unlocked.
     */
    public static double bonus(CompanionEntity pet,String effect){double t=0;for(Node n:nodes(pet))if(n.effect.equals(effect)&&pet.unlockedSkills.contains(n.id))t+=n.value;return t;}
    /**
     * With after set and the node not yet unlocked, the total includes its value, showing what
     * unlocking it would give; otherwise it shows the current total.
     */
    public static String describeTotal(CompanionEntity pet,Node node,boolean after){Node total=new Node();total.effect=node.effect;total.value=bonus(pet,node.effect)+(after&&!pet.unlockedSkills.contains(node.id)?node.value:0);return description(total);}
    /**
     * Effects without a case, such as training_xp or purr, fall back to the book icon.
     */
    public static String icon(String effect){ return "minecraft:" + switch(effect){case "health","healing","regen_hit"->"golden_apple";case "armor","projectile"->"iron_chestplate";case "speed","fall"->"leather_boots";case "damage","undead_damage","critical_damage","slow_hit"->"iron_sword";case "fish_healing","drowning","water_damage"->"cod";case "berry_healing"->"sweet_berries";case "wheat_healing"->"wheat";case "meat_healing"->"cooked_beef";case "freezing"->"snowball";case "fire"->"blaze_powder";case "poison"->"milk_bucket";case "knockback"->"shield";default->"book";}; }
    /**
     * Fractions are shown as rounded percentages (0.15 becomes 15%); slow_hit divides the value by
     * 20 for seconds, so 30 shows as 1.5. fall, fire, drowning, freezing, poison and projectile
     * have no case and reach the last branch, e.g. fall 0.20 reads "fall damage reduction +20%".
     */
    public static String description(Node n){ return switch(n.effect){case "signature"->n.value<=0?"Inherited talent locked.":"Inherited talent enabled. Triggers on a successful combat hit; costs 5 stamina and uses the server ability cooldown.";case "ability_haste"->"Special ability cooldown -"+Math.round(n.value*100)+"% (maximum reduction 50%).";case "search_range"->"Search radius +"+(int)n.value+" blocks (total radius capped at 20). Pet leads you to reachable ore/flora and waits for you.";case "work_speed"->"World activity navigation speed +"+Math.round(n.value*100)+"% (bonus capped at 35%).";case "work_efficiency"->"Completed world activities cost "+(int)n.value+" less stamina (minimum cost 1).";case "fetch_range"->"Fetch search radius +"+(int)n.value+" blocks (bonus capped at 8). Returns your actual dropped item.";case "recall_heal"->"Completed recall heals the pet by "+n.value+" HP, only when training XP cooldown is ready (cap 4 HP).";case "scout_results"->"Scouting returns up to "+(int)n.value+" additional locations (maximum 32).";case "scout_cooldown"->"Scouting cooldown -"+Math.round(n.value*100)+"% (maximum reduction 60%).";case "purr"->"Petting grants the owner Regeneration I for "+(int)n.value+" seconds; bonding cooldown applies.";case "night_sight"->"Petting grants the owner Night Vision for "+(int)n.value+" seconds; bonding cooldown applies.";case "health"->"Maximum health +"+n.value+" HP.";case "armor"->"Armor +"+n.value+" points.";case "damage"->"Melee damage +"+n.value+" HP.";case "speed"->"Movement speed +"+Math.round(n.value*100)+"% of breed base.";case "knockback"->"Knockback resistance +"+Math.round(n.value*100)+" percentage points (cap 80%).";case "healing"->"Food healing +"+n.value+" HP.";case "meat_healing","fish_healing","berry_healing","wheat_healing"->"Healing from "+n.effect.replace("_healing","")+" +"+n.value+" HP.";case "training_xp"->"Training XP +"+Math.round(n.value*100)+"% (total bonus capped at 100%).";case "training_cooldown"->"Training cooldown -"+Math.round(n.value*100)+"% of base (maximum reduction 60%).";case "recovery"->"Incapacitation recovery time -"+Math.round(n.value*100)+"% (maximum reduction 60%).";case "slow_hit"->"Successful melee hits slow non-player targets for "+String.format(java.util.Locale.ROOT,"%.1f",n.value/20)+" seconds.";case "regen_hit"->"Successful melee hits restore "+n.value+" HP (3-second cooldown).";case "undead_damage"->"Melee damage against undead +"+Math.round(n.value*100)+"%.";case "water_damage"->"Melee damage while swimming +"+Math.round(n.value*100)+"%.";case "critical_damage"->"Melee damage below 30% health +"+Math.round(n.value*100)+"%.";default->n.effect+" damage reduction +"+Math.round(n.value*100)+"% (total reduction capped at 75%).";}; }
}
