// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource (host API, not the real game): plain, hands out one vertex buffer per RenderType and counts what each batch drew.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    /**
     * The immediate buffer source: vertices wait in their type's batch until endBatch, which
     * "draws" them by adding them to the drawn totals (no pixels are produced).
     */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Batch> pending = new LinkedHashMap<>();
        private final Map<RenderType, Long> drawn = new LinkedHashMap<>();
        private long drawnVertices, invalidVertices, batches;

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
            Batch batch = pending.remove(type);
            if (batch == null || batch.vertices == 0) return;
            drawn.merge(type, batch.vertices, Long::sum);
            drawnVertices += batch.vertices;
            invalidVertices += batch.invalid;
            batches++;
        }

        /** Host plumbing: vertices drawn so far, all types together. */
        public synchronized long drawnVertices() {
            return drawnVertices;
        }

        /** Host plumbing: drawn vertices with a non-finite position or colour. */
        public synchronized long invalidVertices() {
            return invalidVertices;
        }

        /** Host plumbing: how many non-empty batches were drawn. */
        public synchronized long drawnBatches() {
            return batches;
        }

        /** Host plumbing: drawn vertices per render type. */
        public synchronized Map<RenderType, Long> drawnByType() {
            return Collections.unmodifiableMap(new LinkedHashMap<>(drawn));
        }

        /** Host plumbing: vertices waiting for endBatch. */
        public synchronized long pendingVertices() {
            return pending.values().stream().mapToLong(b -> b.vertices).sum();
        }

        private static final class Batch implements VertexConsumer {
            long vertices, invalid;

            @Override public void vertex(float x, float y, float z, float red, float green, float blue, float alpha,
                                         float u, float v, int overlay, int light, float nx, float ny, float nz) {
                vertices++;
                if (!Float.isFinite(x) || !Float.isFinite(y) || !Float.isFinite(z)
                        || !Float.isFinite(red + green + blue + alpha)) invalid++;
            }
        }
    }
}
