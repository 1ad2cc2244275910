// Stand-in for Mojang's VertexConsumer: takes vertices element by element and keeps each finished
// one as {x, y, z, r, g, b, a, u, v}.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class VertexConsumer {
    public final List<float[]> vertices = new ArrayList<>();
    private final float[] vertex = new float[9];

    /** Starts a vertex at the point (x, y, z) transformed by the matrix. */
    public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        Vector3f p = matrix.transformPosition(new Vector3f(x, y, z));
        vertex[0] = p.x;
        vertex[1] = p.y;
        vertex[2] = p.z;
        return this;
    }

    public VertexConsumer m_6122_(int r, int g, int b, int a) {
        vertex[3] = r;
        vertex[4] = g;
        vertex[5] = b;
        vertex[6] = a;
        return this;
    }

    public VertexConsumer m_7421_(float u, float v) {
        vertex[7] = u;
        vertex[8] = v;
        return this;
    }

    public VertexConsumer m_86008_(int overlay) {
        return this;
    }

    public VertexConsumer m_85969_(int light) {
        return this;
    }

    public VertexConsumer m_5601_(float nx, float ny, float nz) {
        return this;
    }

    public void m_5752_() {
        vertices.add(vertex.clone());
    }
}
