// Stand-in for Mojang's PoseStack: the current transform, here one pose.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public class PoseStack {
    private final Pose pose = new Pose();

    public Pose m_85850_() {
        return pose;
    }

    public static final class Pose {
        private final Matrix4f matrix = new Matrix4f();

        public Matrix4f m_252922_() {
            return matrix;
        }
    }
}
