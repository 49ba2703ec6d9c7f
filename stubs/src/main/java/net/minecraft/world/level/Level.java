// Stand-in for Minecraft's net.minecraft.world.level.Level (host API, not the real game): a flat world of chunks, block states, block entities and entities, shared by server and client levels.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = dimensionKey("overworld");

    /** Flag bits for m_7731_ (kept for callers; the stand-in always applies the change the same way). */
    public static final int UPDATE_ALL = 3;

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    protected final ResourceKey<Level> dimension;
    protected long gameTime;
    protected long dayTime;
    private final DamageSources damageSources = new DamageSources();
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    /** Entities in this level by UUID, in the order they joined (players included). */
    protected final Map<UUID, Entity> entities = new LinkedHashMap<>();
    protected final List<Player> players = new ArrayList<>();
    /** Plain record of particle calls: "type x y z count". */
    public final List<String> particleLog = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
    }

    private static ResourceKey<Level> dimensionKey(String path) {
        return ResourceKey.m_135785_(Registries.DIMENSION, new ResourceLocation("minecraft", path));
    }

    // ---- identity, time, random -------------------------------------------------------------

    public ResourceKey<Level> m_46472_() { return dimension; }

    /** The server, or null on a client level. */
    @Override
    public MinecraftServer m_7654_() { return null; }

    @Override
    public long m_46467_() { return gameTime; }

    @Override
    public long m_46468_() { return dayTime; }

    /** Host plumbing: sets the game time (used when loading a saved world). */
    public void setGameTime(long time) { this.gameTime = time; }

    public void m_104637_(long time) { this.dayTime = time; }

    public DamageSources m_269111_() { return damageSources; }

    // ---- chunks ------------------------------------------------------------------------------

    private static long chunkKey(int x, int z) {
        return ((long) x << 32) ^ (z & 0xFFFFFFFFL);
    }

    /** The chunk at chunk coordinates, loading (generating) it when needed. */
    public LevelChunk m_6325_(int x, int z) {
        LevelChunk chunk = chunks.get(chunkKey(x, z));
        if (chunk == null) {
            chunk = new LevelChunk(this, x, z);
            chunks.put(chunkKey(x, z), chunk);
            onChunkLoaded(chunk);
        }
        return chunk;
    }

    /** The chunk holding a block position, loading it when needed. */
    public LevelChunk m_46745_(BlockPos pos) {
        return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    /** Hook for subclasses: a chunk was just loaded (server levels read saved data here). */
    protected void onChunkLoaded(LevelChunk chunk) {
    }

    public boolean m_7232_(int x, int z) {
        return chunks.containsKey(chunkKey(x, z));
    }

    /** Whether the chunk holding the position is loaded. */
    @Override
    public boolean m_46805_(BlockPos pos) {
        return m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    /** Host plumbing: every loaded chunk. */
    public Collection<LevelChunk> loadedChunks() {
        return chunks.values();
    }

    // ---- blocks ------------------------------------------------------------------------------

    @Override
    public BlockState m_8055_(BlockPos pos) {
        if (m_151570_(pos)) return Blocks.f_50016_.m_49966_();
        return m_46745_(pos).m_8055_(pos);
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        if (m_151570_(pos)) return null;
        return m_46745_(pos).m_7702_(pos);
    }

    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, UPDATE_ALL);
    }

    /**
     * Places a block. The old block's m_6810_ runs with the new state in place (on the server);
     * a block entity is created for an entity block when none is there.
     */
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_151570_(pos)) return false;
        BlockPos at = pos.m_7949_();
        LevelChunk chunk = m_46745_(at);
        BlockState old = chunk.m_8055_(at);
        if (old == state) return false;
        chunk.set(at, state);
        if (!f_46443_) old.m_60734_().m_6810_(old, this, at, state, false);
        else if (old.m_60734_() != state.m_60734_() && old.m_155947_()) m_46747_(at);
        if (state.m_60734_() instanceof EntityBlock entityBlock) {
            BlockEntity existing = chunk.m_7702_(at);
            if (existing == null || existing.m_58901_()) {
                BlockEntity created = entityBlock.m_142194_(at, state);
                if (created != null) m_151523_(created);
            } else {
                existing.m_155250_(state);
            }
        }
        if (!f_46443_) state.m_60734_().m_6807_(state, this, at, old, false);
        return true;
    }

    /** Removes the block (leaving its fluid, or air). */
    public boolean m_7471_(BlockPos pos, boolean moving) {
        BlockState fluidBlock = m_6425_(pos).isWater() ? Blocks.f_49990_.m_49966_()
                : m_6425_(pos).isLava() ? Blocks.f_49991_.m_49966_() : Blocks.f_50016_.m_49966_();
        return m_7731_(pos, fluidBlock, UPDATE_ALL);
    }

    public void m_151523_(BlockEntity entity) {
        BlockPos pos = entity.m_58899_();
        LevelChunk chunk = m_46745_(pos);
        BlockEntity old = chunk.m_7702_(pos);
        if (old != null && old != entity) old.m_7651_();
        entity.m_142339_(this);
        entity.m_6339_();
        chunk.putBlockEntity(entity);
    }

    public void m_46747_(BlockPos pos) {
        if (m_151570_(pos)) return;
        BlockEntity removed = m_46745_(pos).removeBlockEntity(pos.m_7949_());
        if (removed != null) removed.m_7651_();
    }

    // ---- collisions --------------------------------------------------------------------------

    /** True when no block collision box intersects the box. */
    public boolean m_45772_(AABB box) {
        int x1 = (int) Math.floor(box.f_82288_), x2 = (int) Math.floor(box.f_82291_ - 1.0E-7);
        int y1 = (int) Math.floor(box.f_82289_), y2 = (int) Math.floor(box.f_82292_ - 1.0E-7);
        int z1 = (int) Math.floor(box.f_82290_), z2 = (int) Math.floor(box.f_82293_ - 1.0E-7);
        for (int x = x1; x <= x2; x++)
            for (int y = y1; y <= y2; y++)
                for (int z = z1; z <= z2; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    VoxelShape shape = m_8055_(pos).m_60812_(this, pos);
                    for (AABB part : shape.m_83299_())
                        if (part.m_82386_(x, y, z).m_82381_(box)) return false;
                }
        return true;
    }

    /** True when the entity's box is free of block collisions. */
    public boolean m_45786_(Entity entity) {
        return m_45772_(entity.m_20191_().m_82406_(1.0E-7));
    }

    // ---- entities ----------------------------------------------------------------------------

    /** Adds an entity; see the server level for the join event. */
    public boolean m_7967_(Entity entity) {
        return addEntity(entity, false);
    }

    /**
     * Host plumbing: adds an entity to this level (fresh or loaded from disk). Refused when it is
     * removed or its UUID is already present.
     */
    public boolean addEntity(Entity entity, boolean loadedFromDisk) {
        if (entity.m_213877_() || entities.containsKey(entity.m_20148_())) return false;
        entities.put(entity.m_20148_(), entity);
        if (entity instanceof Player player && !players.contains(player)) players.add(player);
        entity.setLevelCallback((removed, reason) -> removeEntity(removed));
        entity.onAddedToWorld();
        return true;
    }

    /**
     * Host plumbing: takes an entity out of this level (it was removed, unloaded or changed level).
     * Returns false when it was not here.
     */
    public boolean removeEntity(Entity entity) {
        if (entities.get(entity.m_20148_()) != entity) return false;
        entities.remove(entity.m_20148_());
        if (entity instanceof Player player) players.remove(player);
        entity.setLevelCallback(null);
        entity.onRemovedFromWorld();
        return true;
    }

    /** Host plumbing: every entity in the level (a copy). */
    public List<Entity> allEntities() {
        return new ArrayList<>(entities.values());
    }

    /** Host plumbing: the entity with this UUID, or null. */
    public Entity entityByUuid(UUID id) {
        return id == null ? null : entities.get(id);
    }

    /** getPlayerByUUID: the player with this UUID in this level, or null. */
    public Player m_46003_(UUID id) {
        for (Player player : players) if (player.m_20148_().equals(id)) return player;
        return null;
    }

    /** Entities of a class whose box intersects the given box and that match the filter (a new, mutable list). */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : allEntities()) {
            if (!entity.m_213877_() && type.isInstance(entity) && entity.m_20191_().m_82381_(box)) {
                T cast = type.cast(entity);
                if (filter.test(cast)) found.add(cast);
            }
        }
        return found;
    }

    /** Entities other than except whose box intersects the box and that match the filter. */
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : allEntities())
            if (entity != except && !entity.m_213877_() && entity.m_20191_().m_82381_(box) && filter.test(entity))
                found.add(entity);
        return found;
    }

    /** Sends an entity status byte to watchers (plain on the server; clients run it). */
    public void m_7605_(Entity entity, byte event) {
    }

    protected void recordParticle(ParticleOptions particle, double x, double y, double z, int count) {
        if (particleLog.size() >= 200) particleLog.remove(0);
        particleLog.add(particle + " " + x + " " + y + " " + z + " " + count);
    }
}
