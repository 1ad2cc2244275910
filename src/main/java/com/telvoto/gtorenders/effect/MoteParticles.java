/*
 * Public entry points for single motes. spawn writes a free mote with velocity, drag and gravity
 * as kind 0. slide writes a mote moving from a start point to an end point as kind 1. Both drop
 * motes with non-positive life, size or alpha, and both need a finite RenderProFrame.now().
 */
package com.telvoto.gtorenders.effect;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class MoteParticles {

    /**
     * Values for the sizeCurve argument.
     */
    public static final int SHRINK = 0;
    public static final int PULSE = 1;
    public static final int CONSTANT = 2;

    /**
     * Bit flags combined in flags. Only the FADE bit is passed on as a bit, while THROUGH_WALLS
     * becomes the final boolean argument.
     */
    public static final int FADE = 1;
    public static final int THROUGH_WALLS = 2;

    public static final double SPAWN_DISTANCE = 64.0;

    private MoteParticles() {}

    public static void spawn(double x, double y, double z,
                             double vx, double vy, double vz,
                             float drag, float gravity, float life,
                             float size, int sizeCurve,
                             int rgb, float alpha, int flags, MoteLook look) {
        if (life <= 0.0F || size <= 0.0F || alpha <= 0.0F) return;
        double now = RenderProFrame.now();
        if (Double.isNaN(now)) return;
        GpuMotes.write(0, x, y, z, vx, vy, vz, now, life, drag, gravity,
            size, alpha, rgb, sizeCurve, flags & FADE, 0.0F, look.rollSpeed(),
            0.0F, 0.0F, 0.0F, 0.0F, look, (flags & THROUGH_WALLS) != 0);
    }

    public static void slide(double x0, double y0, double z0,
                             double x1, double y1, double z1,
                             float life, float size, int sizeCurve,
                             int rgb, float alpha, int flags, MoteLook look) {
        if (life <= 0.0F || size <= 0.0F || alpha <= 0.0F) return;
        double now = RenderProFrame.now();
        if (Double.isNaN(now)) return;
        // slide passes 1.0 and 0.0 in the slots where spawn passes drag and gravity.
        GpuMotes.write(1, x0, y0, z0, x1 - x0, y1 - y0, z1 - z0, now, life,
            1.0F, 0.0F, size, alpha, rgb, sizeCurve, flags & FADE, 0.0F,
            look.rollSpeed(), 0.0F, 0.0F, 0.0F, 0.0F, look,
            (flags & THROUGH_WALLS) != 0);
    }
}
