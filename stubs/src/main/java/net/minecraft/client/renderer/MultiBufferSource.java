// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource (host API, not the real game): plain, hands out one vertex buffer per RenderType until its batch ends.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    /**
     * The immediate buffer source: vertices go to their type's batch until endBatch, which
     * "draws" them (no pixels are produced).
     */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Batch> pending = new LinkedHashMap<>();

        /** getBuffer */
        @Override public synchronized VertexConsumer m_6299_(RenderType type) {
            if (type == null) throw new NullPointerException("render type");
            return pending.computeIfAbsent(type, t -> new Batch());
        }

        /** endBatch: draws every pending batch. */
        public synchronized void m_109911_() {
            for (RenderType type : pending.keySet().toArray(new RenderType[0])) m_109912_(type);
        }

        /** endBatch(RenderType): draws that type's pending batch. */
        public synchronized void m_109912_(RenderType type) {
            pending.remove(type);
        }

        private static final class Batch implements VertexConsumer {
            @Override public void vertex(float x, float y, float z, float red, float green, float blue, float alpha,
                                         float u, float v, int overlay, int light, float nx, float ny, float nz) {
            }
        }
    }
}
