// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel (host API, not the real game): the server's flat level with time, chunks loaded around spawn and players, entity join/leave events, entity ticking and saving.
package net.minecraft.server.level;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class ServerLevel extends Level implements ServerLevelAccessor {
    /** Chunks kept loaded around the world spawn (0, 0), in chunks each way. */
    public static final int SPAWN_RADIUS = 2;
    /** Chunks kept loaded around each player, in chunks each way. */
    public static final int VIEW_RADIUS = 4;

    private final MinecraftServer server;
    private final Path directory;
    /** Saved chunk data (changed blocks and block entities) by chunk, applied when a chunk loads. */
    private final Map<Long, CompoundTag> savedChunks = new HashMap<>();
    /** Saved entities by chunk, added (loaded from disk) when their chunk loads. */
    private final Map<Long, List<CompoundTag>> savedEntities = new HashMap<>();
    private boolean loadingChunk;

    /**
     * A level of the server; its saved blocks and entities live in directory (the world
     * directory for the overworld).
     */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path directory) {
        super(dimension, false);
        this.server = server;
        this.directory = directory;
    }

    @Override
    public MinecraftServer m_7654_() { return server; }

    @Override
    public ServerLevel m_6018_() { return this; }

    public RegistryAccess m_9598_() { return server.m_206579_(); }

    public void m_8615_(long time) { this.dayTime = time; }

    // ---- entities ----------------------------------------------------------------------------

    /** The live entity with this UUID (players included), or null. */
    public Entity m_8791_(UUID id) {
        Entity entity = entityByUuid(id);
        if (entity != null && entity.m_213877_()) {
            removeEntity(entity);
            return null;
        }
        return entity;
    }

    /**
     * Adds a freshly created entity. EntityJoinLevelEvent is posted first; cancelling it refuses
     * the entity and this returns false.
     */
    @Override
    public boolean m_7967_(Entity entity) {
        return addEntity(entity, false);
    }

    @Override
    public boolean addEntity(Entity entity, boolean loadedFromDisk) {
        if (entity.m_213877_()) return false;
        Entity existing = entityByUuid(entity.m_20148_());
        if (existing != null) {
            if (!existing.m_213877_()) return false;
            removeEntity(existing);
        }
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, loadedFromDisk))) return false;
        return super.addEntity(entity, loadedFromDisk);
    }

    /** Takes the entity out of the level and posts EntityLeaveLevelEvent. */
    @Override
    public boolean removeEntity(Entity entity) {
        if (!super.removeEntity(entity)) return false;
        MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
        return true;
    }

    /** Adds a player who just logged in. */
    public void m_8834_(ServerPlayer player) {
        addEntity(player, false);
        loadAround(player);
    }

    /** Takes a player out at once (log-out, tests); the player is marked removed with the reason. */
    public void m_143261_(ServerPlayer player, Entity.RemovalReason reason) {
        if (!player.m_213877_()) player.m_142687_(reason);
        removeEntity(player);
    }

    // ---- ticking -----------------------------------------------------------------------------

    /** One server tick of this level: time, chunks around players, then every entity. */
    public void tick() {
        gameTime++;
        dayTime++;
        for (Player player : new ArrayList<>(players)) loadAround(player);
        for (Entity entity : allEntities()) {
            if (!entity.m_213877_()) entity.m_8119_();
            if (entity.m_213877_()) removeEntity(entity);
        }
    }

    private void loadAround(Entity entity) {
        int cx = ((int) Math.floor(entity.m_20185_())) >> 4, cz = ((int) Math.floor(entity.m_20189_())) >> 4;
        for (int x = cx - VIEW_RADIUS; x <= cx + VIEW_RADIUS; x++)
            for (int z = cz - VIEW_RADIUS; z <= cz + VIEW_RADIUS; z++) m_6325_(x, z);
    }

    /** Loads the chunks around the world spawn. */
    public void prepareSpawn() {
        for (int x = -SPAWN_RADIUS; x <= SPAWN_RADIUS; x++)
            for (int z = -SPAWN_RADIUS; z <= SPAWN_RADIUS; z++) m_6325_(x, z);
    }

    // ---- particles (plain) -------------------------------------------------------------------

    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        recordParticle(particle, x, y, z, count);
        return players.size();
    }

    public <T extends ParticleOptions> boolean m_8624_(ServerPlayer player, T particle, boolean force, double x,
            double y, double z, int count, double dx, double dy, double dz, double speed) {
        recordParticle(particle, x, y, z, count);
        return player.m_9236_() == this;
    }

    // ---- saving and loading ------------------------------------------------------------------

    private static long chunkKey(int x, int z) {
        return ((long) x << 32) ^ (z & 0xFFFFFFFFL);
    }

    private Path chunksFile() { return directory.resolve("region").resolve("chunks.dat"); }

    private Path entitiesFile() { return directory.resolve("entities").resolve("entities.dat"); }

    /** Reads the saved chunks and entities of this level (nothing is loaded into the world yet). */
    public void loadSaved() throws IOException {
        File chunks = chunksFile().toFile();
        if (chunks.exists()) {
            for (Tag tag : NbtIo.m_128937_(chunks).m_128437_("Chunks", Tag.TAG_COMPOUND)) {
                CompoundTag chunk = (CompoundTag) tag;
                savedChunks.put(chunkKey(chunk.m_128451_("X"), chunk.m_128451_("Z")), chunk);
            }
        }
        File entityFile = entitiesFile().toFile();
        if (entityFile.exists()) {
            for (Tag tag : NbtIo.m_128937_(entityFile).m_128437_("Entities", Tag.TAG_COMPOUND)) {
                CompoundTag entity = (CompoundTag) tag;
                ListTag pos = entity.m_128437_("Pos", Tag.TAG_DOUBLE);
                int cx = pos.size() == 3 ? ((int) Math.floor(pos.m_128772_(0))) >> 4 : 0;
                int cz = pos.size() == 3 ? ((int) Math.floor(pos.m_128772_(2))) >> 4 : 0;
                savedEntities.computeIfAbsent(chunkKey(cx, cz), k -> new ArrayList<>()).add(entity);
            }
        }
    }

    @Override
    protected void onChunkLoaded(LevelChunk chunk) {
        if (loadingChunk) return;
        loadingChunk = true;
        try {
            CompoundTag saved = savedChunks.remove(chunkKey(chunk.x(), chunk.z()));
            if (saved != null) {
                for (Tag tag : saved.m_128437_("Blocks", Tag.TAG_COMPOUND)) {
                    CompoundTag b = (CompoundTag) tag;
                    Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(b.m_128461_("Block")));
                    if (block != null)
                        chunk.set(new BlockPos(b.m_128451_("X"), b.m_128451_("Y"), b.m_128451_("Z")), block.m_49966_());
                }
                for (Tag tag : saved.m_128437_("BlockEntities", Tag.TAG_COMPOUND)) {
                    CompoundTag b = (CompoundTag) tag;
                    BlockPos pos = new BlockPos(b.m_128451_("x"), b.m_128451_("y"), b.m_128451_("z"));
                    BlockEntity entity = BlockEntity.m_155241_(pos, chunk.m_8055_(pos), b);
                    if (entity != null) {
                        entity.m_142339_(this);
                        chunk.putBlockEntity(entity);
                    }
                }
                chunk.m_8092_(false);
            }
            List<CompoundTag> entities = savedEntities.remove(chunkKey(chunk.x(), chunk.z()));
            if (entities != null) for (CompoundTag tag : entities) {
                Entity entity = createEntity(tag);
                if (entity != null) addEntity(entity, true);
            }
        } finally {
            loadingChunk = false;
        }
    }

    /** Host plumbing: an entity rebuilt from a saved tag with its "id", or null when its type is unknown. */
    public Entity createEntity(CompoundTag tag) {
        return EntityType.m_20642_(tag, this).orElse(null);
    }

    /** Writes the loaded chunks' changed blocks, block entities and all non-player entities. */
    public void save() throws IOException {
        ListTag chunkList = new ListTag();
        for (CompoundTag pending : savedChunks.values()) chunkList.add(pending.m_6426_());
        for (LevelChunk chunk : loadedChunks()) {
            CompoundTag tag = new CompoundTag();
            tag.m_128405_("X", chunk.x());
            tag.m_128405_("Z", chunk.z());
            ListTag blocks = new ListTag();
            for (Map.Entry<BlockPos, BlockState> e : chunk.changedBlocks().entrySet()) {
                ResourceLocation id = ForgeRegistries.BLOCKS.getKey(e.getValue().m_60734_());
                if (id == null) continue;
                CompoundTag b = new CompoundTag();
                b.m_128405_("X", e.getKey().m_123341_());
                b.m_128405_("Y", e.getKey().m_123342_());
                b.m_128405_("Z", e.getKey().m_123343_());
                b.m_128359_("Block", id.toString());
                blocks.add(b);
            }
            ListTag blockEntities = new ListTag();
            for (BlockEntity entity : chunk.m_62954_().values()) if (!entity.m_58901_()) blockEntities.add(entity.m_187481_());
            if (blocks.isEmpty() && blockEntities.isEmpty()) continue;
            tag.m_128365_("Blocks", blocks);
            tag.m_128365_("BlockEntities", blockEntities);
            chunkList.add(tag);
            chunk.m_8092_(false);
        }
        CompoundTag chunksRoot = new CompoundTag();
        chunksRoot.m_128365_("Chunks", chunkList);
        write(chunksFile(), chunksRoot);

        ListTag entityList = new ListTag();
        for (List<CompoundTag> pending : savedEntities.values()) for (CompoundTag tag : pending) entityList.add(tag.m_6426_());
        for (Entity entity : allEntities()) {
            if (entity instanceof Player || entity.m_213877_()) continue;
            CompoundTag tag = new CompoundTag();
            if (entity.m_20223_(tag)) entityList.add(tag);
        }
        CompoundTag entitiesRoot = new CompoundTag();
        entitiesRoot.m_128365_("Entities", entityList);
        write(entitiesFile(), entitiesRoot);
    }

    /** Writes a compressed NBT file through a temporary file, so a crash never leaves half a file. */
    static void write(Path file, CompoundTag tag) throws IOException {
        Files.createDirectories(file.getParent());
        Path temp = file.resolveSibling(file.getFileName() + ".tmp");
        NbtIo.m_128944_(tag, temp.toFile());
        Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    @Override
    public String toString() {
        return "ServerLevel[" + m_46472_().m_135782_() + "]";
    }
}
