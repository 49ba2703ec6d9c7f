// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks (host API, not the real game): the vanilla blocks this host knows, registered under minecraft: ids when this class loads; ores go into forge:ores and flowers into minecraft:flowers.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.registries.ForgeRegistry;

/**
 * Registers each listed vanilla block under its minecraft: id as a plain Block built from
 * properties, and binds the ore and flower tags in code. In Minecraft, many of these blocks (grass
 * block, sand, gravel, plants, flowers) have their own block classes, and tags are loaded from
 * data packs.
 */
public final class Blocks {
    public static final Block f_50016_ = register("air", new AirBlock(Properties.m_284310_().m_60910_().m_60996_().m_280170_()));
    public static final Block f_50069_ = register("stone", solid(1.5F));
    public static final Block f_50440_ = register("grass_block", solid(0.6F).m_60918_(SoundType.f_56740_));
    public static final Block f_50493_ = register("dirt", solid(0.5F).m_60918_(SoundType.f_56739_));
    public static final Block f_50652_ = register("cobblestone", solid(2.0F));
    public static final Block f_50752_ = register("bedrock", solid(-1.0F));
    public static final Block f_49992_ = register("sand", solid(0.5F).m_60918_(SoundType.f_56746_));
    public static final Block f_49994_ = register("gravel", solid(0.6F).m_60918_(SoundType.f_56739_));
    /**
     * Water and lava are plain Blocks that carry a fluid state here, while in Minecraft they are
     * LiquidBlock instances.
     */
    public static final Block f_49990_ = register("water", Properties.m_284310_().m_60910_().m_280170_().fluid(FluidState.WATER));
    public static final Block f_49991_ = register("lava", Properties.m_284310_().m_60910_().m_280170_().fluid(FluidState.LAVA));

    // Ores (all in forge:ores).
    public static final Block f_49995_ = ore("gold_ore");
    public static final Block f_49996_ = ore("iron_ore");
    public static final Block f_49997_ = ore("coal_ore");

    // Small plants the flora scout also looks for (not in minecraft:flowers).
    public static final Block f_50034_ = register("grass", plant());
    public static final Block f_50035_ = register("fern", plant());
    public static final Block f_50072_ = register("brown_mushroom", plant());
    public static final Block f_50073_ = register("red_mushroom", plant());
    public static final Block f_50685_ = register("sweet_berry_bush", plant());

    // Flowers (all in minecraft:flowers).
    public static final Block f_50111_ = flower("dandelion");
    public static final Block f_50112_ = flower("poppy");

    static {
        for (String ore : new String[] {"deepslate_gold_ore", "deepslate_iron_ore", "deepslate_coal_ore", "copper_ore",
                "deepslate_copper_ore", "redstone_ore", "deepslate_redstone_ore", "lapis_ore", "deepslate_lapis_ore",
                "diamond_ore", "deepslate_diamond_ore", "emerald_ore", "deepslate_emerald_ore", "nether_gold_ore",
                "nether_quartz_ore", "ancient_debris"})
            ore(ore);
        for (String flower : new String[] {"blue_orchid", "allium", "azure_bluet", "red_tulip", "orange_tulip",
                "white_tulip", "pink_tulip", "oxeye_daisy", "cornflower", "lily_of_the_valley", "wither_rose",
                "torchflower", "sunflower", "lilac", "rose_bush", "peony", "flowering_azalea", "pink_petals"})
            flower(flower);
    }

    private Blocks() {}

    private static Properties solid(float strength) {
        return Properties.m_284310_().m_60978_(strength);
    }

    private static Properties plant() {
        return Properties.m_284310_().m_60910_().m_60966_().m_60918_(SoundType.f_56740_).m_280170_();
    }

    private static Block register(String id, Properties properties) {
        return register(id, new Block(properties));
    }

    private static Block register(String id, Block block) {
        ResourceLocation key = new ResourceLocation("minecraft", id);
        ForgeRegistry<Block> registry = ForgeRegistry.of(Registries.f_256747_);
        if (registry.m_7745_(key) == null) registry.register(key, block);
        return block;
    }

    /** Host plumbing: makes sure the vanilla blocks are registered (loading this class does it). */
    public static void bootstrap() {
    }

    private static Block ore(String id) {
        Block block = register(id, solid(3.0F).m_60999_());
        BlockTags.FORGE_ORES.bind(List.of(block));
        return block;
    }

    private static Block flower(String id) {
        Block block = register(id, plant());
        BlockTags.f_13041_.bind(List.of(block));
        return block;
    }

    /** The air block: no shape at all. */
    static final class AirBlock extends Block {
        AirBlock(Properties properties) { super(properties); }
    }
}
