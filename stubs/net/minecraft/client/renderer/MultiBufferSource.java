// Stand-in for Minecraft's MultiBufferSource: one vertex buffer per render type. Ending a batch
// moves its vertices into drawn, which stands for what reached the screen.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, VertexConsumer> building = new LinkedHashMap<>();
        /** Per render type, its vertices as {x, y, z, r, g, b, a, u, v}. */
        public final Map<RenderType, List<float[]>> drawn = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return building.computeIfAbsent(type, t -> new VertexConsumer());
        }

        public void m_109912_(RenderType type) {
            VertexConsumer consumer = building.remove(type);
            if (consumer != null) {
                drawn.computeIfAbsent(type, t -> new ArrayList<>()).addAll(consumer.vertices);
            }
        }
    }
}
