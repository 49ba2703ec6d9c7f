// Stand-in for Minecraft's net.minecraft.world.level.chunk.LevelChunk (host API, not the real game): a loaded 16x16 column of a flat world; only changed blocks are stored.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk {
    /** Height of the grass surface of the flat ground. */
    public static final int SURFACE_Y = 64;

    private final Level level;
    private final int x;
    private final int z;
    private final Map<BlockPos, BlockState> changed = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();

    public LevelChunk(Level level, int x, int z) {
        this.level = level;
        this.x = x;
        this.z = z;
    }

    /** Chunk x (block x >> 4). */
    public int x() { return x; }

    /** Chunk z (block z >> 4). */
    public int z() { return z; }

    /** The flat world: bedrock at the bottom, stone, three dirt layers, grass at SURFACE_Y, air above. */
    public static BlockState generated(int minY, int y) {
        if (y == minY) return Blocks.f_50752_.m_49966_();
        if (y < SURFACE_Y - 3) return Blocks.f_50069_.m_49966_();
        if (y < SURFACE_Y) return Blocks.f_50493_.m_49966_();
        if (y == SURFACE_Y) return Blocks.f_50440_.m_49966_();
        return Blocks.f_50016_.m_49966_();
    }

    public BlockState m_8055_(BlockPos pos) {
        BlockState state = changed.get(pos);
        return state != null ? state : generated(level.m_141937_(), pos.m_123342_());
    }

    /** Stores a block; returns the previous state. */
    public BlockState set(BlockPos pos, BlockState state) {
        BlockState old = m_8055_(pos);
        BlockPos key = pos.m_7949_();
        if (state == generated(level.m_141937_(), key.m_123342_())) changed.remove(key);
        else changed.put(key, state);
        return old;
    }

    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    public void putBlockEntity(BlockEntity entity) {
        blockEntities.put(entity.m_58899_(), entity);
    }

    public BlockEntity removeBlockEntity(BlockPos pos) {
        return blockEntities.remove(pos);
    }

    /** Blocks that differ from the flat ground. */
    public Map<BlockPos, BlockState> changedBlocks() { return changed; }

    public Map<BlockPos, BlockEntity> m_62954_() { return blockEntities; }

    public void m_8092_(boolean value) {}
}
